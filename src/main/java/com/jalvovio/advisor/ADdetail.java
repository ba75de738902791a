/*
 * Shows a product's details from a serialized Bean passed in the launching Intent: text fields, a
 * progress bar and a percentage label, plus two tabbed fragments loaded from per-product URLs.
 * onCreate parses the progress value, builds both URLs, binds views and listeners, then opens tab
 * 0. Clicks switch tabs, share, start a collect request through CollectTask, or open the order
 * screen. The two fragments are created on first selection and then only hidden or shown, so each
 * keeps its state between tab switches.
 */
package com.jalvovio.advisor;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.bean.Order;
import com.jalvovio.advisor.fragment.Base_more;
import com.jalvovio.advisor.fragment.Base_use;
import com.jalvovio.advisor.util.ShareUils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class ADdetail extends BaseActivityAd implements View.OnClickListener{
	public Context mContext;
	/**
	 * Never read in this class; the product id used for URLs and collecting comes from bean.
	 */
	private String product_id;
	/**
	 * Detail URL, Contants2.url + "detail/" + product id; handed to the fragment for tab 0.
	 */
	private String url;
	/**
	 * Handed to the fragment for tab 1.
	 */
	private String urlMore;

	/********基本信息********/
	TextView mIntroduce;
	TextView mMore;
	ImageView mRight;
	TextView ad_detail;
	TextView ad_yjnhsy;
	TextView ad_fxf;
	TextView ad_symjq;
	TextView ad_ywc;
	LinearLayout mLinearLayout;
	ProgressBar mBar;

	int screenWidth;
	int screenHight;
	Bean bean;
	TextView mProductCollect,mProductOrder;
	
	/**
	 * Ten labels along the progress bar; only the one for the current tenth is made visible.
	 */
	TextView l1,l2,l3,l4,l5,l6,l7,l8,l9,l10;//进度
	/**
	 * Progress value from bean.field_proce, or 0 when it cannot be parsed as an int.
	 */
	int pr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// Must be set before setTabSelection at the end of onCreate, which opens a transaction on
		// it.
		fragmentManager=getFragmentManager();
		setContentView(R.layout.activity_ad_chanpindetail);
		initActionBarWithTitle("产品详情");
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHight = getWindowManager().getDefaultDisplay().getHeight();
		
		bean=(Bean) getIntent().getSerializableExtra("bean");
		try {
			// A value such as "35.5" or an empty string fails to parse, so pr becomes 0 and the
			// first label is shown.
			pr=Integer.parseInt(bean.field_proce);
		} catch (Exception e) {
			pr=0;
			
			e.printStackTrace();
		}
		url=Contants2.url+"detail/"+bean.product_id;
		urlMore=Contants2.url+"detail_more/"+bean.product_id;
		// init and setListener must run before setTabSelection, which sets backgrounds on
		// mIntroduce and mMore.
		init();
		setListener();
		setTabSelection(0);
	}
	
	private void init() {
		mProductCollect=(TextView) findViewById(R.id.ad_product_collect);
		mProductOrder=(TextView) findViewById(R.id.ad_product_order);
		mLinearLayout=(LinearLayout) findViewById(R.id.ad_de_l);
		l1=(TextView) findViewById(R.id.l1);
		l2=(TextView) findViewById(R.id.l2);
		l3=(TextView) findViewById(R.id.l3);
		l4=(TextView) findViewById(R.id.l4);
		l5=(TextView) findViewById(R.id.l5);
		l6=(TextView) findViewById(R.id.l6);
		l7=(TextView) findViewById(R.id.l7);
		l8=(TextView) findViewById(R.id.l8);
		l9=(TextView) findViewById(R.id.l9);
		l10=(TextView) findViewById(R.id.l10);
		// Hides all ten labels first so that only the label picked below ends up visible.
		cleanView();
		// Buckets of ten: pr 35 falls in 31..40 and shows l4; 0 or less goes to l1 and 91 or more
		// to l10. The label shows the raw field_proce string, not pr.
		if(pr>10&&pr<=20){
			l2.setVisibility(View.VISIBLE);
			l2.setText(bean.field_proce+"%");
		}else if(pr<=10){
			l1.setVisibility(View.VISIBLE);
			l1.setText(bean.field_proce+"%");
		}else if(pr>20&&pr<=30){
			l3.setVisibility(View.VISIBLE);
			l3.setText(bean.field_proce+"%");
		}else if(pr>30&&pr<=40){
			l4.setVisibility(View.VISIBLE);
			l4.setText(bean.field_proce+"%");
		}else if(pr>40&&pr<=50){
			l5.setVisibility(View.VISIBLE);
			l5.setText(bean.field_proce+"%");
		}else if(pr>50&&pr<=60){
			l6.setVisibility(View.VISIBLE);
			l6.setText(bean.field_proce+"%");
		}else if(pr>60&&pr<=70){
			l7.setVisibility(View.VISIBLE);
			l7.setText(bean.field_proce+"%");
		}else if(pr>70&&pr<=80){
			l8.setVisibility(View.VISIBLE);
			l8.setText(bean.field_proce+"%");
		}else if(pr>80&&pr<=90){
			l9.setVisibility(View.VISIBLE);
			l9.setText(bean.field_proce+"%");
		}else if(pr>90||pr==100){
			l10.setVisibility(View.VISIBLE);
			l10.setText(bean.field_proce+"%");
		}
		
		mIntroduce=(TextView) findViewById(R.id.ad_jibenxin_huan);
		mMore=(TextView) findViewById(R.id.ad_gengduo_huan);
		mRight=(ImageView) findViewById(R.id.ad_bar_right);
		mRight.setImageResource(R.drawable.ad_fenxiang);
		ad_detail=(TextView) findViewById(R.id.ad_detail);
		ad_yjnhsy=(TextView) findViewById(R.id.ad_yjnhsy);
		ad_fxf=(TextView) findViewById(R.id.ad_fxf);
		ad_symjq=(TextView) findViewById(R.id.ad_symjq);
		ad_ywc=(TextView) findViewById(R.id.ad_ywc);
		mBar=(ProgressBar) findViewById(R.id.ad_progress_value);
		// The bar takes the parsed pr, so an unparsable value leaves it at 0.
		mBar.setProgress(pr);
		ad_detail.setText(bean.commerce_product_title);
		ad_yjnhsy.setText(bean.field_expected_annual);
		ad_fxf.setText(bean.field_issue_expenses);
		ad_symjq.setText(bean.field_remain_days);
		ad_ywc.setText(bean.field_complete_amount);
		
		
	}
	
	private void setListener() {
		mRight.setOnClickListener(this);
		mIntroduce.setOnClickListener(this);
		mMore.setOnClickListener(this);
		mProductCollect.setOnClickListener(this);
		mProductOrder.setOnClickListener(this);
	}

	public void cleanView(){
		l1.setVisibility(View.INVISIBLE);
		l2.setVisibility(View.INVISIBLE);
		l3.setVisibility(View.INVISIBLE);
		l4.setVisibility(View.INVISIBLE);
		l5.setVisibility(View.INVISIBLE);
		l6.setVisibility(View.INVISIBLE);
		l7.setVisibility(View.INVISIBLE);
		l8.setVisibility(View.INVISIBLE);
		l9.setVisibility(View.INVISIBLE);
		l10.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_jibenxin_huan) {
			setTabSelection(0);
		} else if (v.getId() == R.id.ad_gengduo_huan) {
			setTabSelection(1);
		} else if (v == mRight) {
			ShareUils.share("我想现在可以", this);

		}else if(v==mProductCollect){
			// A user id of 0 or more counts as logged in; otherwise the login screen opens and
			// nothing is sent.
			if(ShareHelper.getUserId(mContext)>=0){
				if(HttpUtils_2.netWorkStatus(mContext)){
					Utils.dialogLoad(mContext, "请稍候...");
					// The loading dialog opened here is closed in CollectTask.getData.
					new CollectTask(HttpPostDate.setAddCollect(ShareHelper.getUserId(mContext), bean.product_id)).execute();
				}else{
					Utils.showToast(mContext, "网络不给力");
				}
			}else{
				Intent intent=new Intent(this, ADLogin.class);
				startActivity(intent);
			}
		}else if(v==mProductOrder){
			Intent intent=new Intent(this, ADCustomerInfoActivity.class);
			((MyApplication)getApplication()).putValues("bean", bean);
			startActivity(intent);
		}
	}

	/**
	 * Posts the collect request to Contants2.AD_ADD_COLLECT and updates the collect button from
	 * the reply.
	 */
	public class CollectTask extends BaseTask{

		public CollectTask(List<NameValuePair> params) {
			super(true, mContext, Contants2.AD_ADD_COLLECT, params, "POST");
		
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Closes the dialog before any branch, so it is dismissed on success and on failure.
			Utils.closeDialog();
			// Only resultOk 2 leads to parsing the reply; any other value is shown as a connection
			// failure.
			if(resultOk==2){
				if(result!=null){
					List<Order> lists=JsonTools.jsonArray(result, Order.class);
					// A non-empty Order list counts as success; the button is then disabled so the
					// product cannot be collected twice from this screen.
					if(lists!=null&&lists.size()>0){
						mProductCollect.setEnabled(false);
						mProductCollect.setBackgroundResource(R.drawable.ques_gray);
						mProductCollect.setText("已收藏");
						Utils.showToast(mContext, "收藏成功");
					}else{
						Utils.showToast(mContext, "收藏失败");
					}
				}else{
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}else{
				// Skips the toast when the activity is already closing.
				if(!isFinishing()){
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}
		}
		
	}

	/**
	 * Fragment for tab 1, built with urlMore; null until that tab is first chosen.
	 */
	Base_use mBase_use;
	/**
	 * Fragment for tab 0, built with url; null until that tab is first chosen.
	 */
	Base_more more;

	//碎片管理器
	FragmentManager fragmentManager;

	public void setTabSelection(int index) {
		// Resets both tab backgrounds so only the chosen tab is highlighted below.
		clearSelection();

		//开启一个Fragment事务
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		//先隐藏
		hideFragments(transaction);

		// Any index other than 0 or 1 only hides both fragments and highlights no tab.
		if(index==0){
			//选中基本信息时改变按钮背景图片
			mIntroduce.setBackgroundResource(R.drawable.ad_jibenxinxi_d);
			//如果more还是null就新建
            if(more==null){
            	// Added once on first selection; later selections call show, so no duplicate
            	// fragment is placed in R.id.framelayout.
            	more=new Base_more(this,url);
				transaction.add(R.id.framelayout, more);
			}else{
				//显示more
				transaction.show(more);
			}
		}else if(index==1){
			//选中更多时改变按钮的背景
			mMore.setBackgroundResource(R.drawable.ad_jibenxinxi_d);
			if(mBase_use==null){
				mBase_use=new Base_use(this,urlMore);
				transaction.add(R.id.framelayout, mBase_use);
			}else{
				transaction.show(mBase_use);
			}			
		}
		//提交事务
		transaction.commit();
	}
	//隐藏所有已添加的Fragment
	private void hideFragments(FragmentTransaction transaction){
		// Null checks skip a fragment that has not been added yet.
		if(more!=null){
			transaction.hide(more);
		}
		if(mBase_use!=null){
			transaction.hide(mBase_use);
		}
	}

	//还原到默认状态
	private void clearSelection(){
		// Both tabs use the same background here; setTabSelection then replaces the chosen one
		// with ad_jibenxinxi_d.
		mIntroduce.setBackgroundResource(R.drawable.ad_backgroud);
		mMore.setBackgroundResource(R.drawable.ad_backgroud);
	}

	
}

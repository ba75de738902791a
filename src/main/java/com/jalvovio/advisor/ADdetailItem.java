/*
 * Shows the product chosen for recommendation and the clients it will go to, then posts that
 * recommendation to the server. onCreate picks up the client list and the product that an earlier
 * screen left in the application object. If there are no clients it closes at once. init fills the
 * labels, with the product's category deciding which fields appear. onSendClick gathers the
 * clients' phone numbers and runs the nested task, whose callback either confirms and returns to
 * ADMainActivity or reports failure.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.clean.SortModel;
import com.jalvovio.advisor.util.BaseTask2;
import com.jalvovio.advisor.util.HttpPostTask;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADdetailItem extends BaseActivityAd{
	/**
	 * Request task that posts the recommendation body to Contants2.AD_POST_TUJIAN as a POST. It
	 * reads the outer mContext when constructed, so it must only be built after onCreate has set
	 * that field.
	 */
	class myIntent extends BaseTask2{

		public myIntent(JSONObject jsonObject) {
			super(true, mContext, Contants2.AD_POST_TUJIAN, jsonObject, "POST");

		}

		@Override
		protected void getData(String jSON, int resultOk) {
			// A code of 2 is taken as success. Any other value, including a failed request, shows
			// the failure toast and keeps the user on this screen.
			if(resultOk==2){
				Toast.makeText(mContext, "已发送", 0).show();
				Intent intent=new Intent(ADdetailItem.this, ADMainActivity.class);
				startActivity(intent);
				onBackClick();
			}else{
				Toast.makeText(mContext, "发送失败", 0).show();				
			}
		}

	}

	public static final boolean needLogin =true;
	private Bean mBean;
	private List<SortModel> mTt;

	
	public Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_xiangqing_item);
		initActionBarWithTitle("推荐客户产品");
		// The list comes from the application object under "sortmodel", not from the Intent. A
		// null or empty list means there is nobody to send to, so the screen closes before init,
		// which expects at least one name.
		mTt = (List<SortModel>) ((MyApplication) getApplication()).removeValues("sortmodel");
		if(mTt==null||mTt.size()==0){
			finish();
			LogUtils.LogD("推荐", "没有推荐人列表");
			return ;
		}
		// mBean may be null here. init then skips the product labels.
		mBean=(Bean) ((MyApplication)getApplication()).removeValues("bean");
		// Set before any send, because myIntent's constructor passes mContext to the base task.
		mContext=this;
		init();
	}
	
	
	
	
	private void init()
	{
		// Builds a leading space followed by "name," for each client. For names A and B this gives
		// " A,B,".
		StringBuilder tString=new StringBuilder(" ");
		for(SortModel s:mTt)
		{
			tString.append(s.getName()+",");
		}
		// Drops the trailing comma, leaving " A,B". The list is known to be non-empty here, so the
		// last character is always a comma.
		tString.deleteCharAt(tString.length()-1);
		initTextView(R.id.ad_sendusers,tString.toString());
		
		if(mBean!=null){
			//初始化界面
			if("私募".equals(mBean.field_dproduct_category)){
				initTextView(R.id.ad_detailltem_title2, "封闭期");
				initTextView(R.id.ad_detailltem_title1, "最新净值");
				initTextView(R.id.android_baifeng, mBean.field_new_net_worth+"元");
			}else if("信托".equals(mBean.field_dproduct_category)){
				initTextView(R.id.ad_detailltem_title1, "预期收益");
				initTextView(R.id.android_baifeng, mBean.field_zcgl_expected_earnin+"%");
				initTextView(R.id.ad_detailltem_title2, "期限");
			}else{
				initTextView(R.id.android_baifeng, mBean.field_expected_annual+"%");
				initTextView(R.id.ad_detailltem_title1, "预期年化收益");
				initTextView(R.id.ad_detailltem_title2, "期限");
				initTextView(R.id.android_qixie_mouth, mBean.field_deadline);
			}
			initTextView(R.id.android_qixie, mBean.getField_issue_expenses());
			initTextView(R.id.android_av_tile,mBean.getCommerce_product_title());
		}
		
	}
	
	private void initTextView(int id,String value)
	{
		TextView av=(TextView) findViewById(id);
		av.setText(value);
	}
	
	public void onSendClick(View view)
	{
		ArrayList<String> msids = new ArrayList<String>();
		for(SortModel s:mTt)
		{
			msids.add(s.getPhone());
		}
		// Each client's phone number becomes a recipient, and the product body is built from
		// mBean.
		new myIntent(HttpPostTask.setTusong(msids, HttpPostTask.setProductBody(mBean.getCommerce_product_title(), mBean, mContext), "产品推荐")).execute();

	}

}

/*
 * Builds the advisor home screen. onCreate binds views, starts a banner-image request and a
 * product-list request, then makes this activity the click handler for the shortcut views. Both
 * requests are BaseTask subclasses whose getData callback receives the response text and a status
 * code, with 2 handled as success. The product list is fetched by the same request on first load,
 * on pull-to-refresh and on the loading view's retry button, and each success refills the shared
 * beans list behind one adapter. onResume switches the avatar area between logged-in and
 * logged-out looks, and onClick routes each tapped view to its screen, sending some through login
 * first.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.advisor.adpter.ADCollectAdpter;
import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsHomeImageInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.ImageCycleView;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADHomeActivity extends BaseActivityAd implements View.OnClickListener {
    TextView                     ad_shouye_zhanghu, mad_shouye_touxiang,
					    mad_shouye_daoqichanpin, ad_shouye_xingzhendingdan, ad_shouye_xinzhengkehu,
					    android_shouyeyeji;
    LinearLayout		    ad_shouye_kehuguanli, ad_shouye_jinxuan, ad_shouye_zichanpeiz,
					    ad_chanpintijiao, android_shouye_kehuyaoqing, ad_shouye_licaishi,
					    ad_shouye_mingxing, mad_l3, mad_l4;

    LinearLayout mCustomerOrder, mInsurance, mTrust, mManagement,mPrivate;
    ImageView mImageView;
    RelativeLayout mLayout;
    /**
     * Rebuilt as a new list on every successful banner response, then handed to mAdView.
     */
    private ArrayList<String> mHomeImages;
    private ImageCycleView    mAdView;
    /**
     * The click callback is empty, so tapping a banner image does nothing.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
	@Override
	public void onImageClick(int position, View imageView) {
	}
    };
    int	      i	    = 0;
    /**
     * Passed unchanged as the third argument of mAdView.setImageResources.
     */
    public int stype = 1;

    private Context mContext;
    private RefreshListView mListView;
    /**
     * Stays null until the first non-empty product response; setAdapter creates it once and only
     * notifies it afterwards.
     */
    private ADCollectAdpter mAdapter;
    private LoadingPreView loadingPreView;
    /**
     * The adapter holds this same list instance, so responses clear and refill it in place rather
     * than assigning a new list.
     */
    public List<Bean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_shouye_gaiban);
	mContext = this;
	// init must run before setData2, because setData2 and the task callbacks use mListView and
	// loadingPreView, which are only assigned in init.
	init();
	setData();
	setData2();
	setListener();
    }

    private void init() {
	ad_shouye_zhanghu = (TextView) findViewById(R.id.ad_shouye_zhanghu);
	android_shouyeyeji = (TextView) findViewById(R.id.android_shouyeyeji);
	mImageView = (ImageView) findViewById(R.id.android_shouye_xinxi);
	 mad_l3 = (LinearLayout) findViewById(R.id.ad_shouye_l3);
	 ad_shouye_kehuguanli = (LinearLayout) findViewById(R.id.ad_shouye_kehuguanli);
	 ad_shouye_jinxuan = (LinearLayout) findViewById(R.id.ad_shouye_jinxuan);
	 ad_shouye_zichanpeiz = (LinearLayout) findViewById(R.id.ad_shouye_zichanpeiz);
	 ad_chanpintijiao = (LinearLayout) findViewById(R.id.ad_chanpintijiao);
	 android_shouye_kehuyaoqing = (LinearLayout) findViewById(R.id.android_shouye_kehuyaoqing);
	ad_shouye_licaishi = (LinearLayout) findViewById(R.id.ad_shouye_licaishi);
	 ad_shouye_mingxing = (LinearLayout) findViewById(R.id.ad_shouye_mingxing);
	mad_shouye_touxiang = (TextView) findViewById(R.id.ad_shouye_touxiang);
	 mad_shouye_daoqichanpin = (TextView) findViewById(R.id.ad_shouye_daoqichanpin);
	 ad_shouye_xingzhendingdan = (TextView) findViewById(R.id.ad_shouye_xingzhendingdan);
	ad_shouye_xinzhengkehu = (TextView) findViewById(R.id.ad_shouye_xinzhengkehu);

	mCustomerOrder = (LinearLayout) findViewById(R.id.ad_customer_order);
	mInsurance = (LinearLayout) findViewById(R.id.ad_home_insurance);
	mTrust = (LinearLayout) findViewById(R.id.ad_home_trust);
	mManagement = (LinearLayout) findViewById(R.id.ad_home_management);
	mPrivate = (LinearLayout) findViewById(R.id.ad_home_private);

	beans = new ArrayList<>();
	mListView = (RefreshListView) findViewById(R.id.ad_collect_list);
	loadingPreView = (LoadingPreView) findViewById(R.id.loading_preview_project);
	// Pull-to-refresh re-issues the same product request as the first load; its success or failure
	// branch ends the refresh indicator.
	mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
	    @Override
	    public void onRefresh() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
		    new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT, null,
			    "GET").execute();

		} else {
		    // With no network no task starts, so the indicator is ended here or it would keep
		    // spinning.
		    mListView.onRefreshComplete();
		}
	    }
	    @Override
	    public void onLoadMore() {
	    }
	});

// loadingPreview的事件监听
	loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
	    @Override
	    public void onRetryClickListener(View v) {
		// Reached from the failed-load view that HomePdtTask shows when the list was never
		// displayed.
		if (HttpUtils_2.netWorkStatus(mContext)) {
		    new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT, null, "GET").execute();

		} else {
		    Utils.showToast(mContext, "网络不给力");
		}
	    }
	});
    }


    /**
     * 设置监听
     */
    private void setListener() {
	mImageView.setOnClickListener(this);
	mad_l3.setOnClickListener(this);
	ad_shouye_kehuguanli.setOnClickListener(this);
	ad_shouye_jinxuan.setOnClickListener(this);
	ad_shouye_zichanpeiz.setOnClickListener(this);
	ad_chanpintijiao.setOnClickListener(this);
	android_shouye_kehuyaoqing.setOnClickListener(this);
	ad_shouye_licaishi.setOnClickListener(this);
	ad_shouye_mingxing.setOnClickListener(this);
	mad_shouye_touxiang.setOnClickListener(this);
	mad_shouye_daoqichanpin.setOnClickListener(this);
	ad_shouye_xingzhendingdan.setOnClickListener(this);
	ad_shouye_xinzhengkehu.setOnClickListener(this);
	android_shouyeyeji.setOnClickListener(this);
	mCustomerOrder.setOnClickListener(this);
	mInsurance.setOnClickListener(this);
	mTrust.setOnClickListener(this);
	mManagement.setOnClickListener(this);
	mPrivate.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
	super.onResume();
	// Runs on every return to this screen, so a login done elsewhere is reflected here; a stored
	// id of 0 counts as logged in.
	if(ShareHelper.getUserId(mContext) >= 0){
	    mad_shouye_touxiang.setBackgroundResource(R.drawable.touxiang);
	    // Disabling the avatar while logged in means its click branch only fires in the logged-out
	    // state.
	    mad_shouye_touxiang.setEnabled(false);
	    android_shouyeyeji.setText("业绩(元)");
	    ad_shouye_zhanghu.setVisibility(View.VISIBLE);
	}else{
	    mad_shouye_touxiang.setBackgroundResource(R.drawable.ad_shouye_touxiang_item);
	    mad_shouye_touxiang.setEnabled(true);
	    android_shouyeyeji.setText("点击头像登录");
	    ad_shouye_zhanghu.setVisibility(View.GONE);
	}
    }

    private void setData2() {
	if (HttpUtil.netWorkStatus(mContext)) {
	    // Hiding the list first lets HomePdtTask treat a hidden list as the first load: it swaps
	    // the loading view for the list on success or shows the failed state on error.
	    mListView.setVisibility(View.GONE);
	    loadingPreView.setVisibility(View.VISIBLE);
	    new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT, null, "GET").execute();
	} else {
	    Utils.showToast(mContext, "网络未连接,请链接网络");
	}
    }


    /**
     * 设置数据
     */
    private void setData() {
	// mAdView must be assigned before ImageTask completes, since its getData writes into it.
	mAdView = (ImageCycleView) findViewById(R.id.ad_view);
	new ImageTask().execute();
    }


    @Override
    public void onClick(View v) {
	if(R.id.android_banner == v.getId()){
	    if(ShareHelper.getUserId(this) > 0){
	    }
	    Intent intent = new Intent(this, ADLogin.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_jinxuan) {
	    Intent intent = new Intent(this, ADONFullActivity.class);
	    ((MyApplication) getApplication()).putValues("isbackvisable","visable");
	    startActivity(intent);
	}
	else if (R.id.ad_shouye_l3 == v.getId()) {
	    Intent intent = new Intent(this, ADMovieActivity.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_kehuguanli) {
	    Intent intent = new Intent(this, ADCustomer.class);
	    ((MyApplication) getApplication()).putValues("ADCustomerShowBack","show");
	    startActivity(intent);
	}
	else if (v == ad_shouye_zichanpeiz) {
	    Intent intent = new Intent(this, ADProperty.class);
	    startActivity(intent);
	}
	else if (v == ad_chanpintijiao) {
	    Intent intent = new Intent(this, ADSubmit.class);
	    startActivity(intent);
	}
	else if (v == android_shouye_kehuyaoqing) {
	    Intent intent = new Intent(this, ADInviteClite.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_licaishi) {
	    // Both cookie states show the same toast, so no screen opens from this view.
	    if (CookieUtils.getCookieStore() == null) {
		Utils.showToast(mContext, "功能暂未开放，敬请期待！");

	    } else {
		Utils.showToast(mContext, "功能暂未开放，敬请期待！");
	    }
	}
	else if (v == ad_shouye_mingxing) {
	    Intent intent = new Intent(this, ADStarActivity.class);
	    startActivity(intent);
	    // When the user id is 0 or less, the login screen is started after the star screen and so
	    // sits on top of it.
	    if(ShareHelper.getUserId(this) > 0){
	    } else {
	    Intent intent1 = new Intent(this, ADLogin.class);
	    startActivity(intent1);
	    }
	}
	else if (v == ad_shouye_jinxuan) {
	    Intent intent = new Intent(this, ADONFullActivity.class);
	    ((MyApplication) getApplication()).putValues("isbackvisable","visable");
	    startActivity(intent);
	}
	else if (R.id.ad_shouye_l3 == v.getId()) {
	    Intent intent = new Intent(this, ADMovieActivity.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_kehuguanli) {
	    if(ShareHelper.getUserId(mContext) >= 0){
		Intent intent = new Intent(this, ADCustomer.class);
		((MyApplication) getApplication()).putValues("ADCustomerShowBack","show");
		startActivity(intent); } else {
			    Intent intent = new Intent(this, ADLogin.class);
			    startActivity(intent);
			}
	}
	else if (v == ad_shouye_zichanpeiz) {
	    Intent intent = new Intent(this, ADProperty.class);
	    startActivity(intent);
	}
	else if (v == ad_chanpintijiao) {
	    Intent intent = new Intent(this, ADSubmit.class);
	    startActivity(intent);
	}
	else if (v == android_shouye_kehuyaoqing) {
	    Intent intent = new Intent(this, ADInviteClite.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_licaishi) {
	    if (CookieUtils.getCookieStore() == null) {
		Utils.showToast(mContext, "功能尚未开放，敬请期待！");

	    } else {
		Utils.showToast(mContext, "功能尚未开放，敬请期待！");
	    }
	}
	else if (v == ad_shouye_mingxing) {
	    Intent intent = new Intent(this, ADStarActivity.class);
	    startActivity(intent);
	}
	else if (v == mad_shouye_touxiang) {
	    // Normally only reachable when logged out, since onResume disables this view otherwise;
	    // the extra check keeps logged-in taps from opening login.
	    if(!ShareHelper.getIsLogin(this)){
		Intent intent = new Intent(this, ADLogin.class);
		startActivity(intent);
	    }
	}
	else if (v == mad_shouye_daoqichanpin) {
	    Intent intent = new Intent(this, ADDaoqiDetail.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_xingzhendingdan) {
	    Intent intent = new Intent(this, ADXinzhen.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_xinzhengkehu) {
	    Intent intent = new Intent(this, ADKehu.class);
	    startActivity(intent);
	}
	else if (v == mImageView) {
	    Intent intent = new Intent(this, ADEmale.class);
	    startActivity(intent);
	}
	else if (v == mad_shouye_touxiang) {
	    Intent intent = new Intent(this, ADLogin.class);
	    startActivity(intent);
	}
	else if (v == mad_shouye_daoqichanpin) {
	    Intent intent = new Intent(this, ADDaoqiDetail.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_xingzhendingdan) {
	    Intent intent = new Intent(this, ADXinzhen.class);
	    startActivity(intent);
	}
	else if (v == ad_shouye_xinzhengkehu) {
	    Intent intent = new Intent(this, ADKehu.class);
	    startActivity(intent);
	}
	else if (v == mImageView) {
	    Intent intent = new Intent(this, ADEmale.class);
	    startActivity(intent);
	}
	else if(v==mCustomerOrder){
	    // Orders are gated on the stored id: 0 or more opens ADOrder, a negative id opens login
	    // instead.
	    if(ShareHelper.getUserId(mContext) >= 0){
		Intent intent = new Intent(this, ADOrder.class);
		startActivity(intent); } else {
			    Intent intent = new Intent(this, ADLogin.class);
			    startActivity(intent);
			}

	}else if(v == mInsurance){
	    Intent intent = new Intent(mContext,
		    ADHomePdtActivity.class);
	    // The four product shortcuts open the same activity and differ only in this string extra,
	    // "0" to "3", which the receiver must read as a string.
	    intent.putExtra("home_click", "0");
	    startActivity(intent);
	}else if(v == mTrust){
	    Intent intent = new Intent(mContext,
		    ADHomePdtActivity.class);
	    intent.putExtra("home_click", "1");
	    startActivity(intent);
	}else if(v == mManagement){
	    Intent intent = new Intent(mContext,
		    ADHomePdtActivity.class);
	    intent.putExtra("home_click", "2");
	    startActivity(intent);
	}else if(v == mPrivate){
	    Intent intent = new Intent(mContext,
		    ADHomePdtActivity.class);
	    intent.putExtra("home_click", "3");
	    startActivity(intent);
	}
    }


    class ImageTask extends BaseTask {
	public ImageTask() {
	    // Fixed GET request to the home-images endpoint with no body.
	    super(ADHomeActivity.this.mContext, Contants2.HOME_IMAGES, null, "GET");
	}

	@Override
	protected void getData(String result, int resultOk) {
	    // Only status 2 is handled; any other status leaves the banner untouched.
	    if (resultOk == 2) {
		mHomeImages = new ArrayList<String>();
		if (result != null) {
		    List<CsHomeImageInfo> infos = new ArrayList<CsHomeImageInfo>();
		    try {
			// On a parse exception, infos keeps the empty list created above, so the loop adds
			// nothing and the banner is set to an empty list.
			infos = JsonTools.jsonArray(result, CsHomeImageInfo.class);
		    } catch (Exception e) {
			e.printStackTrace();

		    }

		    for (int i = 0; i < infos.size(); i++) {
			mHomeImages.add(infos.get(i).body);

		    }
		    // Skipped when result is null, leaving the banner as it was while mHomeImages is
		    // already reset to empty.
		    mAdView.setImageResources(mHomeImages,
			    mAdCycleViewListener, stype);
		}
	    }
	}
    }

    class HomePdtTask extends BaseTask {
	public HomePdtTask(Context mContext, String url, JSONObject obj, String method) {
	    // The obj argument is not passed on; every request here goes out with a null body,
	    // matching all callers in this class.
	    super(mContext, url, null, method);
	}

	@Override
	protected void getData(String result, int resultOk) {

	    // Status 2 fills the list; a failure ends the refresh indicator, offers a retry before the
	    // first load and shows a toast.
	    if (resultOk == 2) {
		mListView.onRefreshComplete();
		if (result != null) {
		    // A hidden list marks the first successful load, so the loading view is removed at
		    // this point even if the parsed list turns out empty.
		    if (mListView.getVisibility() != View.VISIBLE) {
			mListView.setVisibility(View.VISIBLE);
			loadingPreView.setVisibility(View.GONE);}
		    // A response that parses to null or to no items takes the else branch and hides the
		    // list, leaving neither list nor loading view visible.
		    List<Bean> lists = JsonTools.jsonArray(result,
			    Bean.class);
		    if (lists != null && lists.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			// Clearing before addAll replaces old items instead of appending, e.g. a 3-item
			// response after a 5-item one leaves exactly 3.
			beans.clear();
			beans.addAll(lists);
			setAdapter();
		    } else {
			// A null result skips this block entirely, so the list keeps its previous contents and
			// visibility.
			mListView.setVisibility(View.GONE);
		    }
		}
	    } else if (resultOk == 16) {
		    // Status 16 sends the identical request again without ending the refresh indicator;
		    // the next response's branch ends it.
		    new HomePdtTask(ADHomeActivity.this.mContext, Contants2.AD_GET_PRODUCT, null,
			    "GET").execute();
		} else {
		    mListView.onRefreshComplete();
		    // Skips the failed view and toast once the activity is finishing, so no UI is updated
		    // for a screen that is closing.
		    if (!isFinishing()) { if (mListView.getVisibility() != View.VISIBLE) loadingPreView.showLoadFailedStatus();
			Utils.showToast(ADHomeActivity.this.mContext, "与服务器连接失败，请稍后再试");}
		}
	}

	private void setAdapter() {
	    // The first call wires the adapter and item clicks; later calls only notify, since beans
	    // was already refilled in place.
	    if (mAdapter == null) {
		mAdapter = new ADCollectAdpter(ADHomeActivity.this,
			ADHomeActivity.this.mContext, beans);
		mListView.setAdapter(mAdapter);
		mListView
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> arg0, View arg1,
				    int postion, long arg3) { Bean bean = beans
					    .get(postion - 1);
				    Intent intent = new Intent(
					    ADHomeActivity.this,
					    ADdetail.class);
				    Bundle bundle = new Bundle();
				    // putSerializable requires Bean to be Serializable; the detail screen reads it
				    // back under the key "bean".
				    bundle.putSerializable("bean", bean);
				    intent.putExtras(bundle);
				    startActivity(intent);
				}
			});
	    } else {
		mAdapter.notifyDataSetChanged();}
	}
    }
}

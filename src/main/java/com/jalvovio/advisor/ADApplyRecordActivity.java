/*
 * Lists the signed-in user's application records. The first load, pull-to-refresh and the retry
 * button each start a TradeTask when the network is up. It POSTs HttpPostDate.setOrder with the
 * user id from ShareHelper to Contants2.ORDER_URL. getData switches between the list, the
 * no-record layout and the loading preview, using the list's visibility to tell a first load from
 * a later one. The apply button opens ADContract.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovio.advisor.adpter.ADApplyRecordAdapter;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsTradeInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请记录
 */
public class ADApplyRecordActivity extends BaseActivityAd implements View.OnClickListener {
	private RefreshListView mListView;
	private TextView mBuyLabel;
	private LinearLayout mNorecordLayout;
	private Context mContext;
	private List<CsTradeInfo> tradeInfos;
	private ADApplyRecordAdapter mAdapter;
	private LoadingPreView loadingPreView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_apply_record);
		initActionBarWithTitle("申请记录");
		mContext=this;
		init();
		// setDate and setListener use the views that init finds, so init must come first.
		setDate();
		setListener();
	}
	
	
	
	
	
	/**
	 * 初始化
	 */
	public void init(){
		mListView=(RefreshListView) findViewById(R.id.ad_apply_listview);
		loadingPreView=(LoadingPreView) findViewById(R.id.loading_preview_project);
		mBuyLabel=(TextView) findViewById(R.id.ad_apply);
		mNorecordLayout=(LinearLayout) findViewById(R.id.ad_apply_layout);
		mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			@Override
			public void onRefresh() {
				// Offline, the refresh is ended at once so the pull header does not stay spinning.
				if(HttpUtils_2.netWorkStatus(mContext)){
					new TradeTask(HttpPostDate.setOrder(ShareHelper.getUserId(mContext))).execute();
				}else{
				mListView.onRefreshComplete();}
			}
			@Override
			public void onLoadMore() {
			}
		});
		
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
			@Override
			public void onRetryClickListener(View v) {
				if(HttpUtils_2.netWorkStatus(mContext)){
					new TradeTask(HttpPostDate.setOrder(ShareHelper.getUserId(mContext))).execute();	
				}else{
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
	}
	
	/**
	 * 设置数据
	 */
	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// The list is hidden during the first load, so getData can treat "list not visible" as
			// meaning the first load is still pending.
			mListView.setVisibility(View.GONE);
			mNorecordLayout.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new TradeTask(HttpPostDate.setOrder(ShareHelper.getUserId(mContext))).execute();	
		}else{
				// Offline at start only a toast is shown; no task runs, and the three views keep
				// their layout defaults.
				Utils.showToast(mContext, "网络未连接,请链接网络");
			}
		}

	/**
	 * 监听
	 */
	private void setListener() {
		mBuyLabel.setOnClickListener(this);
	}
	
	
	/**
	 * listview数据适配器
	 */
	public void setAdapter() {
		// Later loads replace tradeInfos, so a new adapter is built around the new list each time.
		mAdapter = new ADApplyRecordAdapter(this, mContext, tradeInfos);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_apply:
			Intent intent = new Intent(mContext, ADContract.class);
			startActivity(intent);
			break;
            }
	}
	
	/**
	 * 请求数据
	 *
	 */
	public class TradeTask extends BaseTask1{

		public TradeTask(JSONObject lists) {
			super(mContext, Contants2.ORDER_URL, lists, "POST");
		}
		
		@Override
		protected void getData(String result, int resultOk) {
			// Every reply, successful or not, ends the refresh state.
			mListView.onRefreshComplete();
			if(resultOk==2){
				if(result!=null){
					// The first successful reply swaps the loading preview for the list.
					if(mListView.getVisibility()!=View.VISIBLE){
						mListView.setVisibility(View.VISIBLE);
						mNorecordLayout.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
						}		
					JSONObject object1;
					try {
						object1 = new JSONObject(result);
						// Replies whose re-serialized JSON is 20 characters or fewer are treated
						// as having no records.
						if(object1.toString().length()<=20){
							mNorecordLayout.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);	
						}else{
						 // org.json throws JSONException when "success" is missing or is not an
						 // array; that is caught below and only logged, so the views stay as set
						 // above.
						 JSONArray array=object1.getJSONArray("success");
							if(array!=null){
							mNorecordLayout.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);	
							// The parsed list replaces tradeInfos, and setAdapter wraps it in a
							// new adapter.
							tradeInfos=JsonTools.jsonObjArray(array, CsTradeInfo.class);
							setAdapter();
							}else{
								mNorecordLayout.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);									
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}				
			}		
			}else {
				// A first load that fails offers the retry. The toast is skipped once the activity
				// is finishing, so a late reply after leaving the page shows nothing.
				if(mListView.getVisibility()!=View.VISIBLE){
					loadingPreView.showLoadFailedStatus();
				}
				if(!isFinishing()){
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}
		}
	}
}

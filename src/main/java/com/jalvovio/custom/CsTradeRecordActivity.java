/*
 * Shows the signed-in user's trade records in a pull-to-refresh list, fetched by a POST whose body
 * is built from the user id that ShareHelper returns. onCreate looks up the views, starts the
 * first request when a network is present, and wires the clicks. Pulling the list down and
 * pressing the loading view's retry button both start the same request again. Each TradeTask reply
 * switches between the list, the no-record layout and the loading view. It also refills the shared
 * tradeInfos list that the adapter reads.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.adapter.TradeAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsTradeInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsTradeRecordActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private RelativeLayout mLayout_left;
	private RefreshListView mListView;
	private TradeAdapter mAdapter;
	/**
	 * Created once and never replaced, only cleared and refilled, so an adapter built on it keeps
	 * seeing the current records.
	 */
	private List<CsTradeInfo> tradeInfos = new ArrayList<CsTradeInfo>();
	private LoadingPreView loadingPreView;
	private TextView mBuyLabel;
	private LinearLayout mNorecordLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_trade);
		mContext=this;
		// init must run before setDate and setListener, because both use the views that init looks
		// up.
		init();
		setDate();
		setListener();
	}
	
	public void init(){
		mListView = (RefreshListView) findViewById(R.id.cs_trade_listview);
		loadingPreView=(LoadingPreView) findViewById(R.id.loading_preview_project);
		//头部布局
		mLayout_left = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "交易记录", R.drawable.cs_top_back, 0,true, false);
		//去购买
		mBuyLabel = (TextView) findViewById(R.id.cs_trade_buy);
		//无记录时显示
		mNorecordLayout = (LinearLayout) findViewById(R.id.cs_trade_layout);
		mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			public void onRefresh() {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new TradeTask(HttpPostDate.setOrder(ShareHelper.getUserId(mContext))).execute();
				} else {
					// Offline, the refresh animation is still stopped here, so the list is not
					// left in its refreshing state.
					mListView.onRefreshComplete();
				}
			}

			public void onLoadMore() {

			}
		});
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
				public void onRetryClickListener(View v) {
					if (HttpUtils_2.netWorkStatus(mContext)) {
						// Unlike setDate, retry starts the request without changing visibility
						// first, and the reply handler switches the views.
						new TradeTask(HttpPostDate.setOrder(ShareHelper.getUserId(mContext))).execute();
					} else {
						Utils.showToast(mContext, "网络不给力");
					}
				
				}
		});
	}
	
	private void setDate(){
		if(HttpUtils_2.netWorkStatus(mContext)){
			mListView.setVisibility(View.GONE);
			mNorecordLayout.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new TradeTask(HttpPostDate.setOrder(ShareHelper.getUserId(mContext))).execute();
		}else{
			// Offline, only a toast is shown and no visibility changes, so the views keep their
			// inflated state.
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}
	
	private void setListener(){
		mLayout_left.setOnClickListener(this);
		mBuyLabel.setOnClickListener(this);
	}
	
	/**
	 * The adapter is built once around tradeInfos; later replies refill that same list, so
	 * notifyDataSetChanged shows them.
	 */
	public void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new TradeAdapter(this,mContext, tradeInfos);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		if(v.getId()==R.id.cs_left_layout){
			this.finish();
		}else if(v.getId()==R.id.cs_trade_buy){
			// The buy label opens CsHomePdtActivity with the extra home_click set to "0"; the back
			// layout only finishes this screen.
			Intent intent=new Intent(mContext,CsHomePdtActivity.class);
			intent.putExtra("home_click", "0");
			startActivity(intent);
		}
	}
	
	public class TradeTask extends BaseTask1 {
		public TradeTask(JSONObject lists) {
			super(true, mContext, Contants.ORDER_URL, lists, "POST");
		}
		/**
		 * resultOk 2 marks a successful request; any other value ends the refresh animation and
		 * shows a toast, the toast only while the activity is not finishing.
		 */
		protected void getData(String result,int resultOk) {
			if(resultOk==2){
				mListView.onRefreshComplete();
				if (result!= null) {
					// The views are switched only while the list is hidden, which is the case
					// after the first load started by setDate; on later refreshes the list is
					// already visible and this is skipped.
					if (mListView.getVisibility() != View.VISIBLE) {
						mListView.setVisibility(View.VISIBLE);
						mNorecordLayout.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
					}
					try {
						JSONObject jsonObject=new JSONObject(result);
						// Example: a reply of {"success":[]} serializes back to 14 characters, so
						// it takes the no-record branch here without the array being read.
						if(jsonObject.toString().length()<=20){
							mNorecordLayout.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}else{
							// org.json's getJSONArray throws when "success" is missing or is not
							// an array, and that exception lands in the catch below.
							JSONArray dataArray=jsonObject.getJSONArray("success");
							if(dataArray!=null){
								mNorecordLayout.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								// Clearing before addAll replaces the records rather than
								// appending them, so refreshing with the same data does not show
								// duplicates.
								tradeInfos.clear();
								tradeInfos.addAll(JsonTools.jsonObjArray(dataArray, CsTradeInfo.class));
								setAdapter();
							}else{
								mNorecordLayout.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
							
						}
					} catch (JSONException e) {
						// A parse failure is only printed, so the views keep the state set above
						// and the old records stay in the list.
						e.printStackTrace();
					}	
				}
			}else{
				mListView.onRefreshComplete();
				if(!isFinishing()){
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}
		}
	}
	
	
}

/*
 * Shows a pull-to-refresh list of products fetched by GET from Contants2.AD_GET_PRODUCT_GS, drawn
 * by ADPdtTrustAdapter; tapping a row opens ADdetail. onCreateView calls setData itself right
 * after init, and init also installs the refresh and retry listeners, so loading begins before the
 * view is returned. Each load runs a fresh HomePdtTask. Its getData swaps between the list, the
 * loading view and the no-content layout, and refills mBeans, the list the adapter is built on.
 */
package com.jalvovio.advisor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.advisor.ADdetail;
import com.jalvovio.advisor.adpter.ADPdtTrustAdapter;
import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 共赢
 */
public class ADHomeWinFragement extends Fragment {
	private static String TAG = "CsNewsActivity";
	private RefreshListView mPdtList;
	private TextView mNoContentLabel;//暂无的提示
	/** 产品适配器 */
	private ADPdtTrustAdapter mPdtAdapter;
	/**  加载 */
	private LoadingPreView loadingPreView;
	/** 上下文对象  */
	private Context mContext;
	private Activity mActivity;
	/**
	 * Allocated once in init and never reassigned; each successful response clears and refills it
	 * in place.
	 */
	List<Bean> mBeans;
	private RelativeLayout mNoLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.ad_category_listivew,null);
		mContext=getActivity();
		mActivity = getActivity();
		// setData uses the views init looks up, so init must come first.
		init(view);

		setData();
		return view;
	}

	/**
	 * Offline at start, this only shows a toast: no panel visibility changes and the loading view
	 * is not set to its failed state.
	 */
	private void setData() {
		if (mContext==null) {
			mContext=getActivity();
		}
		if (HttpUtils_2.netWorkStatus(mContext)) {
			mPdtList.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new HomePdtTask().execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void init(View view) {
		mBeans = new ArrayList<Bean>();
		mPdtList = (RefreshListView) view.findViewById(R.id.ad_category_pdts);
		loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);
		mNoLayout = (RelativeLayout) view.findViewById(R.id.ad_nocontent);
		mPdtList.setonRefreshListener(new RefreshListView.OnUpdateListListener() {	
			@Override
			public void onRefresh() {
				// Offline, the refresh header closes at once; online it stays open until getData
				// calls onRefreshComplete.
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new HomePdtTask().execute();
				}else{
					mPdtList.onRefreshComplete();
				}
			}
			@Override
			public void onLoadMore() {
			}
		});
		
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {	
			@Override
			public void onRetryClickListener(View v) {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new HomePdtTask().execute();
				}else{
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
	}

	
	/** 获取产品数据 */
	class HomePdtTask extends BaseTask {
		public HomePdtTask() {
			super(true, mContext, Contants2.AD_GET_PRODUCT_GS, null, "GET");
		}
		
		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk 2 updates the list. Other values close the refresh header and, while the
			// list is hidden, show the load-failed state.
			if (resultOk == 2) {
					mPdtList.onRefreshComplete();
					// Swaps the panels only while the list is hidden, as on the first load; a
					// pull-to-refresh finds it visible and skips this.
					if (mPdtList.getVisibility()!=View.VISIBLE) {
						mPdtList.setVisibility(View.VISIBLE);
						loadingPreView.setVisibility(View.GONE);
						mNoLayout.setVisibility(View.GONE);
					}
					List<Bean> lists = JsonTools.jsonArray(result, Bean.class);
					// Cleared before the size check, so a null or empty parse result leaves no old
					// rows.
					mBeans.clear();
					if (lists!=null && lists.size()>0) {
						mPdtList.setVisibility(View.VISIBLE);
						mBeans.addAll(lists);
						setAdapter();
					}else{
						mPdtList.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
						mNoLayout.setVisibility(View.VISIBLE);						
					}
			} else {
				mPdtList.onRefreshComplete();
				// Only this failure branch clears isLoading; the success branch never touches it.
				mPdtList.isLoading=false;	
				if (mPdtList.getVisibility()!=View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
				}
			}
		}
		private void setAdapter() {
			// The adapter and click listener are created on the first non-empty result; later
			// results only call notifyDataSetChanged.
			if (mPdtAdapter == null) {
				mPdtAdapter = new ADPdtTrustAdapter(mActivity,mContext, mBeans);
				mPdtList.setAdapter(mPdtAdapter);
				mPdtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long id) {
						// Row positions are one ahead of mBeans indices: row 1 opens
						// mBeans.get(0), sent to ADdetail as the Serializable extra "bean".
						Bean bean = mBeans.get(postion-1);
						Intent intent = new Intent(mActivity, ADdetail.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bean);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			} else {
				mPdtAdapter.notifyDataSetChanged();
			}
		}
	}

}

/*
 * Shows a pull-to-refresh product list loaded by GET from Contants2.AD_GET_PRODUCT_HW and drawn by
 * ADPdtInsuranceAdapter; tapping a row opens ADdetail. Views and listeners are bound in
 * onCreateView, the first request starts in onActivityCreated, and each refresh or retry click
 * creates a new HomePdtTask. That task's getData toggles the list, the loading view and the
 * no-content layout, and refills mBeans, which the adapter is constructed with.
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
import com.jalvovio.advisor.adpter.ADPdtInsuranceAdapter;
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
 * vip
 *
 */
public class ADHomeVipFragement extends Fragment {
	private static String TAG = "CsNewsActivity";
	private RefreshListView mPdtList;
	private TextView mNoContentLabel;//暂无的提示
	/** 产品适配器 */
	private ADPdtInsuranceAdapter mPdtAdapter;
	/**  加载 */
	private LoadingPreView loadingPreView;
	/** 上下文对象  */
	private Context mContext;
	private Activity mActivity;
	/**
	 * Allocated once in init and only mutated afterwards: each successful response clears and
	 * refills it.
	 */
	List<Bean> mBeans;
	private RelativeLayout mNoLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.ad_category_listivew,null);
		mContext=getActivity();
		mActivity = getActivity();
		// Order matters: setListener uses the views init finds, and would hit null fields if it
		// were called first.
		init(view);
		setListener();
		return view;
	}

	private void setListener() {
		mPdtList.setonRefreshListener(new RefreshListView.OnUpdateListListener() {	
			@Override
			public void onRefresh() {
				// An offline refresh is closed immediately; an online one stays open until the
				// task's getData ends it.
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

	/**
	 * Online, it hides the list behind the loading view and fetches. Offline, it shows the failed
	 * state and leaves the retry listener to fetch later.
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
			loadingPreView.showLoadFailedStatus();
		}
	}

	private void init(View view) {
		mBeans = new ArrayList<Bean>();
		mPdtList = (RefreshListView) view.findViewById(R.id.ad_category_pdts);
		loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);
		mNoLayout = (RelativeLayout) view.findViewById(R.id.ad_nocontent);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	     super.onActivityCreated(savedInstanceState);
	     // Loading starts here, once onCreateView has bound the views and listeners.
	     setData();
	}
	
	/** 获取产品数据 */
	class HomePdtTask extends BaseTask {
		public HomePdtTask() {
			super(true, mContext, Contants2.AD_GET_PRODUCT_HW, null, "GET");
		}
		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk 2 parses the body. Any other value clears isLoading, closes the refresh
			// state and, before the first success, shows the load-failed state.
			if (resultOk == 2) {
					mPdtList.onRefreshComplete();
					// Only a success that finds the list still hidden swaps the panels; a refresh
					// finds it visible and skips this block.
					if (mPdtList.getVisibility()!=View.VISIBLE) {
						mPdtList.setVisibility(View.VISIBLE);
						loadingPreView.setVisibility(View.GONE);
						mNoLayout.setVisibility(View.GONE);
					}
					List<Bean> lists = JsonTools.jsonArray(result, Bean.class);
					// Emptied before the size check, so a null or empty parse result leaves no
					// stale rows behind.
					mBeans.clear();
					if (lists!=null && lists.size()>0) {
						mBeans.addAll(lists);
						setAdapter();
					}else{
						mPdtList.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
						mNoLayout.setVisibility(View.VISIBLE);						
					}
			} else {
				mPdtList.isLoading=false;	
				mPdtList.onRefreshComplete();
				if (mPdtList.getVisibility()!=View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
				}
			}
		}
		private void setAdapter() {
			// The first non-empty result builds the adapter and the click listener; every later
			// one only calls notifyDataSetChanged.
			if (mPdtAdapter == null) {
				mPdtAdapter = new ADPdtInsuranceAdapter(mActivity,mContext, mBeans);
				mPdtList.setAdapter(mPdtAdapter);
				mPdtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long id) {
						// Subtracting one maps a row position to an mBeans index, e.g. row 3 opens
						// mBeans.get(2), which is passed to ADdetail as the Serializable "bean".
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

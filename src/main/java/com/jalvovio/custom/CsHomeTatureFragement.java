/*
 * Loads the product list from Contants.PRODUCT_TAUTURE into a pull-to-refresh list, switching
 * between a loading/failure view, the list and a no-content layout. The view is inflated and wired
 * in onCreateView, and onActivityCreated triggers the first GET through setData.
 * HomePdtTask.getData parses the reply into PdtInfos, which the adapter shares, so each reply
 * refills that list in place. Refresh and retry start a new task only when the network check
 * passes.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvovio.adapter.CsHomePdtAdapter;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsProductInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CsHomeTatureFragement extends Fragment {
	private static String TAG= "CsNewsActivity";
	private RefreshListView mPdtList;
	private CsHomePdtAdapter mPdtAdapter;
	private Context mContext;
	private LoadingPreView loadingPreView;
	private List<CsProductInfo> PdtInfos;
	private TextView mNoContentLabel;
	private Activity mActivity;
	private ScrollView mNoLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_category_listivew, null);
		mContext = getActivity();
		mActivity=getActivity();
		init(view);
		// setListener attaches to views found by init, so init must run first.
		setListener();
		return view;
	}

	private void setListener() {
		mPdtList.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			@Override
			public void onRefresh() {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new HomePdtTask().execute();
				} else {
					// Without a connection the refresh header is closed immediately instead of
					// waiting for a reply that never comes.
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
				} else {
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
	}
	private void setData(){
		if(mContext==null){
			mContext=getActivity();
		}
		if(HttpUtils_2.netWorkStatus(mContext)){
			// Hiding the list marks this as a first load; getData checks the list's visibility to
			// decide between showing the list and showing the failed state.
			mPdtList.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new HomePdtTask().execute();
		}else{
			loadingPreView.showLoadFailedStatus();
		}
	}

	private void init(View view) {
		// The adapter receives this exact list, so it is cleared and refilled rather than
		// reassigned.
		PdtInfos = new ArrayList<CsProductInfo>();
		mPdtList = (RefreshListView) view.findViewById(R.id.cs_category_pdts);
		loadingPreView=(LoadingPreView) view.findViewById(R.id.loading_preview_project);
		mNoLayout=(ScrollView) view.findViewById(R.id.cs_nocontent);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setData();
	}
	class HomePdtTask extends BaseTask {
		public HomePdtTask() {
			super(mContext, Contants.PRODUCT_TAUTURE, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk == 2 is handled as a reply to parse; any other value clears
			// isLoading, closes the refresh header and, on the first load, shows the failed state.
			if (resultOk == 2) {
				mPdtList.onRefreshComplete();
				// The list is still hidden only after the first load, so this is where the loading
				// view gives way to the list.
				if(mPdtList.getVisibility()!= View.VISIBLE){
					mPdtList.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}
				List<CsProductInfo> lists = JsonTools.jsonArray(result,
						CsProductInfo.class);
				// Clearing happens before the size check, so an empty or null parse result also
				// removes the previous rows.
				PdtInfos.clear();
				if (lists != null && lists.size() > 0) {
					mNoLayout.setVisibility(View.GONE);
					PdtInfos.addAll(lists);
					setAdapter();
				} else {
					// On an empty reply the list keeps the visibility set above, and notifying the
					// adapter makes it drop the rows just cleared from PdtInfos.
					loadingPreView.setVisibility(View.GONE);
					mNoLayout.setVisibility(View.VISIBLE);
					if (mPdtAdapter != null) {
						mPdtAdapter.notifyDataSetChanged();
					}
				}
			} else {
				mPdtList.isLoading=false;
				mPdtList.onRefreshComplete();
				if (mPdtList.getVisibility() != View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
				}
			}
		}
		private void setAdapter() {
			// The adapter is built on the first reply that has rows; after that the shared list is
			// only refreshed through notify.
			if(mPdtAdapter==null){
				mPdtAdapter=new CsHomePdtAdapter(mContext, PdtInfos);
				mPdtList.setAdapter(mPdtAdapter);
			}else{
				mPdtAdapter.notifyDataSetChanged();
			}
		}
	}
}

/*
 * Lists products fetched by a GET to Contants.PRODUCT_SUREWIN, with pull-to-refresh and retry.
 * Views are bound and listeners wired in onCreateView, and the first fetch starts from
 * onActivityCreated through setData. Every fetch runs a fresh HomePdtTask. The task's getData
 * decides whether the list, the loading/failed preview or the no-content layout is visible.
 * Products are held in PdtInfos, which backs a single adapter that is notified on later loads.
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

public class CsHomeWinFragement extends Fragment {
	private static String TAG = "CsNewsActivity";
	/**
	 * Product list given to the adapter. It is reassigned nowhere after init, only cleared and
	 * refilled on success.
	 */
	private List<CsProductInfo> PdtInfos;
	private CsHomePdtAdapter mPdtAdapter;

	private Context mContext;
	private Activity mActivity;

	private RefreshListView mPdtList;
	private TextView mNoContentLabel;
	private ScrollView mNoLayout;
	private LoadingPreView loadingPreView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_category_listivew, null);
		mContext = getActivity();
		mActivity = getActivity();
		// init comes first because setListener calls methods on mPdtList and loadingPreView, which
		// init fills in.
		init(view);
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
					// Without a network the refresh indicator is closed right away, since no task
					// will run to close it.
					mPdtList.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
		loadingPreView
				.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
					@Override
					public void onRetryClickListener(View v) {
						// A retry click repeats the first-load request. Offline, it shows a toast
						// and the preview stays in its failed state.
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new HomePdtTask().execute();
						} else {
							Utils.showToast(mContext, "网络不给力");
						}
					}
				});
	}

	private void setData() {
		// Guards against mContext still being null by taking it from getActivity().
		if (mContext == null) {
			mContext = getActivity();
		}
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// The list stays hidden during the first fetch, and getData uses that hidden state to
			// recognise a first load.
			mPdtList.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new HomePdtTask().execute();
		} else {
			// No task runs when offline at start, and the failed state's retry click is handled in
			// setListener.
			loadingPreView.showLoadFailedStatus();
		}
	}

	private void init(View view) {
		PdtInfos = new ArrayList<CsProductInfo>();
		mPdtList = (RefreshListView) view.findViewById(R.id.cs_category_pdts);
		loadingPreView = (LoadingPreView) view
				.findViewById(R.id.loading_preview_project);
		mNoLayout = (ScrollView) view.findViewById(R.id.cs_nocontent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setData();
	}

	/** 获得产品列表数据 */
	class HomePdtTask extends BaseTask {
		public HomePdtTask() {
			// GET to Contants.PRODUCT_SUREWIN without parameters, with the reply delivered to
			// getData.
			super(mContext, Contants.PRODUCT_SUREWIN, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk == 2 is treated as success; any other value clears the loading
			// flag, ends the refresh and shows the failed status on first load.
			if (resultOk == 2) {
				mPdtList.onRefreshComplete();
				// The list is revealed and the preview hidden only when the list was hidden, which
				// is the case on the first load. Refreshes skip this step.
				if (mPdtList.getVisibility() != View.VISIBLE) {
					mPdtList.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}
				List<CsProductInfo> lists = JsonTools.jsonArray(result,
						CsProductInfo.class);
				// PdtInfos is emptied before the size check, so a null or empty result removes old
				// rows. For example, with 3 rows shown, an empty refresh leaves 0 rows and shows
				// the no-content layout.
				PdtInfos.clear();
				if (lists != null && lists.size() > 0) {
					mNoLayout.setVisibility(View.GONE);
					PdtInfos.addAll(lists);
					setAdapter();
				} else {
					mPdtList.setVisibility(View.GONE);
					loadingPreView.setVisibility(View.GONE);
					mNoLayout.setVisibility(View.VISIBLE);
				}
			} else {
				mPdtList.isLoading = false;
				mPdtList.onRefreshComplete();
				// A failed refresh over a visible list keeps the old rows, and the failed status
				// appears only when the list is hidden.
				if (mPdtList.getVisibility() != View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
				}
			}
		}

		private void setAdapter() {
			// Only the first success builds the adapter on PdtInfos. Later successes refill that
			// list and just notify the adapter.
			if (mPdtAdapter == null) {
				mPdtAdapter = new CsHomePdtAdapter(mContext, PdtInfos);
				mPdtList.setAdapter(mPdtAdapter);
			} else {
				mPdtAdapter.notifyDataSetChanged();
			}
		}
	}
}

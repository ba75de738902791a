/*
 * Loads a news list with a GET to Contants.GET_NEWS_PRODUCT and shows it in a pull-to-refresh list
 * through an ImageAdapter. onCreateView runs init, which creates newInfos and wires the listeners,
 * and then setData, which starts the first NewDataTask; pull-to-refresh starts later ones.
 * NewDataTask.getData refills newInfos in place, stores its size with ShareHelper.setCheckNews,
 * and then binds or notifies the adapter.
 */
package com.jalvovio.advisor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvovio.adapter.ImageAdapter;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.NewsInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ADPaymentFragment extends Fragment implements View.OnClickListener {
	private Activity mActivity;
	private Context mContext;
	private static String TAG = "CsNewsActivity";

	private RefreshListView mCommissionList;
	/**
	 * Shared by reference with mNewsAdapter and refilled in place by getData, never replaced.
	 */
	private List<NewsInfo> newInfos;
	/**
	 * Null until the first reply with code 2.
	 */
	private ImageAdapter mNewsAdapter;
	private LoadingPreView loadingPreView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ad_commission, null);
		mContext = getActivity();
		mActivity = getActivity();

		init(view);

		setData();

		return view;
	}

	private void init(View view) {
		newInfos = new ArrayList<NewsInfo>();
		mCommissionList = (RefreshListView) view
				.findViewById(R.id.ad_commission_list);
		loadingPreView = (LoadingPreView) view
				.findViewById(R.id.loading_preview_project);

		mCommissionList.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

			@Override
			public void onRefresh() {
				// Offline, refresh only closes the header.
				if (!HttpUtils_2.netWorkStatus(mContext)) {
					mCommissionList.onRefreshComplete();
				} else {
					new NewDataTask().execute();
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
						if (!HttpUtils_2.netWorkStatus(mContext)) {
							Utils.showToast(mContext, "网络不给力");
						}
					}
				});
	}

	private void setData() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// When online, the list is hidden behind the loading view until NewDataTask answers.
			mCommissionList.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new NewDataTask().execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			mActivity.finish();
		}
	}

	class NewDataTask extends BaseTask {
		public NewDataTask() {
			super(mContext, Contants.GET_NEWS_PRODUCT, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Code 2 replaces the contents of newInfos with the parsed list; a null parse result
			// leaves newInfos empty and the stored count unchanged.
			if (resultOk == 2) {
				mCommissionList.onRefreshComplete();
				if (mCommissionList.getVisibility() != View.VISIBLE) {
					mCommissionList.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}

				List<NewsInfo> lists = JsonTools.getNewsFromJSon(result);

				newInfos.clear();
				if (lists != null) {
					newInfos.addAll(lists);
					// The stored count is the number of items just loaded, for example 8 for a
					// reply of eight items.
					ShareHelper.setCheckNews(mContext, newInfos.size());
				}

				// Runs even when newInfos ends up empty, so an existing adapter is still told the
				// list was cleared.
				setAdapter();
			} else {
				// Any other code still closes the header and swaps the loading view out for the
				// list, so the earlier items stay on screen.
				mCommissionList.onRefreshComplete();
				if (mCommissionList.getVisibility() != View.VISIBLE) {
					mCommissionList.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}
				// The toast is skipped once the activity is finishing.
				if (!mActivity.isFinishing()) {
					Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
				}
			}
		}

	}

	/**
	 * The first call creates the ImageAdapter on newInfos; later calls notify it of the in-place
	 * change.
	 */
	private void setAdapter() {

		if (mNewsAdapter == null) {
			mNewsAdapter = new ImageAdapter(mContext, newInfos);
			mCommissionList.setAdapter(mNewsAdapter);
		} else {
			mNewsAdapter.notifyDataSetChanged();
		}
	}
}

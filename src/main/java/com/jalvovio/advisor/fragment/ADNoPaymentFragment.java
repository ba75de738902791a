/*
 * Shows a pull-to-refresh list of news fetched by GET from Contants.GET_NEWS_PRODUCT. onCreateView
 * binds the views and listeners in init, then loads at once through setData, and pull-to-refresh
 * runs a new NewDataTask. getData refills newInfos in place and calls setAdapter, which builds
 * ImageAdapter on the first success and only notifies it afterwards. There is no no-content panel:
 * both success and failure leave the list visible.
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

/**
 * Lists news items with ImageAdapter, loaded through NewDataTask.
 */
public class ADNoPaymentFragment extends Fragment implements View.OnClickListener {
	private static String TAG = "CsNewsActivity";
	private RefreshListView mNews_infos;
	/** 新闻适配器 */
	private ImageAdapter mNewsAdapter;

	/** 加载中界面 */
	private LoadingPreView loadingPreView;
	/** 上下文对象  */
	private Context mContext;
	private Activity mActivity;
	/**
	 * Created once in init and mutated in place; it is the list handed to ImageAdapter.
	 */
	private List<NewsInfo> newInfos;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.ad_commission,null);
		mContext=getActivity();
		mActivity = getActivity();
		// init must run before setData, which uses mNews_infos and loadingPreView.
		init(view);
		setData();
		return view;
	}

	private void init(View view) {

		newInfos = new ArrayList<NewsInfo>();
		mNews_infos = (RefreshListView) view.findViewById(R.id.ad_commission_list);
		loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);
		mNews_infos.setonRefreshListener(new RefreshListView.OnUpdateListListener() {	
			@Override
			public void onRefresh() {
				// Offline, refresh only closes the refresh state. Online the task completes it.
				if (!HttpUtils_2.netWorkStatus(mContext)) {
					mNews_infos.onRefreshComplete();
				} else {
					new NewDataTask().execute();
				}
			}
			@Override
			public void onLoadMore() {
			}
		});
		
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {	
			@Override
			public void onRetryClickListener(View v) {
				if (!HttpUtils_2.netWorkStatus(mContext)) {
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
	}

	/**
	 * When online this hides the list behind the loading view and loads it. When offline it shows
	 * a toast instead.
	 */
	private void setData() {

		if (HttpUtils_2.netWorkStatus(mContext)) {
			mNews_infos.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new NewDataTask().execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}


	@Override
	public void onClick(View v) {
		// Closes the host activity for a click on cs_left_layout; any other id is ignored.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.cs_left_layout:
			mActivity.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Called after every success, even an empty one. For example, a first success with 5 items
	 * creates ImageAdapter; a later one that parses to nothing clears newInfos and notifies the
	 * adapter, leaving an empty but visible list.
	 */
	private void setAdapter() {
		if (mNewsAdapter == null) {
			mNewsAdapter = new ImageAdapter(mContext, newInfos);
			mNews_infos.setAdapter(mNewsAdapter);
		} else {
			mNewsAdapter.notifyDataSetChanged();
		}
	}
	/** 获取新闻数据 */
	class NewDataTask extends BaseTask {
		public NewDataTask() {
			// Uses the four-argument BaseTask constructor, while the product fragments'
			// HomePdtTask passes an extra true first.
			super(mContext, Contants.GET_NEWS_PRODUCT, null, "GET");
		}
		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk 2 counts as success. Any other value closes the refresh header, shows the
			// list in place of the loading view, and shows a toast unless the activity is finishing.
			if (resultOk == 2) {
					mNews_infos.onRefreshComplete();
					if (mNews_infos.getVisibility()!=View.VISIBLE) {
						mNews_infos.setVisibility(View.VISIBLE);
						loadingPreView.setVisibility(View.GONE);
					}
					List<NewsInfo> lists = JsonTools.getNewsFromJSon(result);
					newInfos.clear();
					// A null parse result leaves newInfos empty and skips setCheckNews; a non-null
					// one, even an empty one, passes its size, e.g. 0.
					if (lists!=null) {
						newInfos.addAll(lists);
						ShareHelper.setCheckNews(mContext, newInfos.size());
					}
					setAdapter();
			} else {
				mNews_infos.onRefreshComplete();
				if (mNews_infos.getVisibility()!=View.VISIBLE) {
					mNews_infos.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}
				if (!mActivity.isFinishing()) {
					Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
				}		
			}
		}
	}
}

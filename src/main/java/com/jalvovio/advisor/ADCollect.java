/*
 * Lists the signed-in user's saved items. On creation, when the network is up, it hides the list,
 * shows the loading preview and posts the user id through CollectTask; pull-to-refresh and the
 * preview's retry button send the same request. The callback refills beans and calls setAdapter,
 * which builds the adapter and row click handler on the first data and afterwards only notifies
 * it. Tapping a row opens ADdetail with that Bean.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvovio.advisor.adpter.ADCollectAdpter;
import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ADCollect extends BaseActivityAd {

	private RefreshListView mListView;

	public static final boolean needLogin = true;

	/**
	 * The adapter receives this same list, so results are cleared and added into it, never
	 * reassigned.
	 */
	public List<Bean> beans;

	private ADCollectAdpter mAdapter;

	private Context mContext;

	private LoadingPreView loadingPreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_collect);

		initActionBarWithTitle("我的收藏");

		mContext = this;

		init();

		setData();

		setListener();
	}

	private void init() {
		beans = new ArrayList<>();
		mListView = (RefreshListView) findViewById(R.id.ad_collect_list);
		loadingPreView = (LoadingPreView) findViewById(R.id.loading_preview_project);
		mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

			@Override
			public void onRefresh() {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new CollectTask(HttpPostDate.setADOrder(ShareHelper
							.getUserId(mContext))).execute();
				} else {
					// Offline, the refresh header closes at once with no message.
					mListView.onRefreshComplete();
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
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new CollectTask(HttpPostDate.setADOrder(ShareHelper
									.getUserId(mContext))).execute();
						} else {
							Utils.showToast(mContext, "网络不给力");
						}
					}
				});

	}

	private void setData() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			mListView.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new CollectTask(HttpPostDate.setADOrder(ShareHelper.getUserId(mContext)))
					.execute();
		} else {
			// Offline at launch no request is made; data can load later only through
			// pull-to-refresh or the retry button.
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void setListener() {

	}

	public void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new ADCollectAdpter(this, mContext, beans);
			mListView.setAdapter(mAdapter);
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int postion, long arg3) {
							// List positions run one higher than the beans index: tapping position
							// 3 opens beans.get(2).
							Bean bean = beans.get(postion - 1);
							Intent intent = new Intent(ADCollect.this,
									ADdetail.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean", bean);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
		} else {
			// After the first load the adapter already points at beans, so a notification is
			// enough to redraw the new contents.
			mAdapter.notifyDataSetChanged();
		}
	}

	public class CollectTask extends BaseTask {

		public CollectTask(List<NameValuePair> lists) {
			super(true, mContext, Contants2.AD_MY_COLLECT, lists,
					"POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {
				mListView.onRefreshComplete();
				if (result != null) {
					if (mListView.getVisibility() != View.VISIBLE) {
						mListView.setVisibility(View.VISIBLE);
						loadingPreView.setVisibility(View.GONE);
					}
					List<Bean> lists = JsonTools.jsonArray(result, Bean.class);
					// A null or empty parse hides the list and leaves beans untouched; since the
					// preview was hidden just above, nothing is shown.
					if (lists != null && lists.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						beans.clear();
						beans.addAll(lists);
						setAdapter();
					} else {
						mListView.setVisibility(View.GONE);
					}
				}
			} else if (resultOk == 16) {
				// On code 16 the identical request is sent again with a freshly read user id.
				new CollectTask(HttpPostDate.setADOrder(ShareHelper
						.getUserId(mContext))).execute();
			} else {
				// On failure the refresh header is closed; on a first load the preview shows the
				// retry state, and a toast is shown only while the activity is still running.
				mListView.onRefreshComplete();
				if (!isFinishing()) {
					if (mListView.getVisibility() != View.VISIBLE) {
						loadingPreView.showLoadFailedStatus();
					}
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}
		}

	}
}

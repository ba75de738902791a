/*
 * Shows one forum thread's posts in a pull-to-refresh list. onCreate reads the required tid extra
 * and calls setData, which hides the list behind a loading view and calls getData. getData
 * requests page 1 of the viewthread endpoint with the shared cookie store, keeps the reply's
 * formhash and installs a new ADSubjectAdapter. Pull-to-refresh and the retry button run getData
 * again when the device is online. The reply button passes tid and the latest formhash on, so
 * formhash stays null until a load succeeds.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvovio.advisor.adpter.ADSubjectAdapter;
import com.jalvovio.advisor.entity.ADSubjectlistEntity;
import com.jalvovio.advisor.entity.ADSubjectlistEntity.VariablesEntity.PostlistEntity;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.advisor.util.ShareUils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;

/**
 * @des : 主题详情
 */
public class ADSubjectActivity extends BaseActivityAd implements View.OnClickListener {
	public static final boolean needLogin = true;
	private HttpUtils httpUtils;
	private String formhash;
	private String tid;
	public static CookieStore cookieStore = null;
	private RefreshListView mListView;
	private Context mContext;
	private TextView mShare;
	private LoadingPreView loadingPreView;
	ResponseInfo<String> responseInfo;
	private TextView mReply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ad_subject);
		initActionBarWithTitle("主题详情");
		mContext = this;
		Init();
		setListener();
		tid = getIntent().getExtras().getString("tid");
		Log.e("tid", tid);
		// Called after Init and setListener because it toggles the list and the loading view.
		setData();
	}

	private void getData() {

		httpUtils = new HttpUtils();
		// 设置cookie保持连接
		httpUtils.configCookieStore(CookieUtils.getCookieStore());
		httpUtils
				.send(HttpRequest.HttpMethod.GET,
						"http://forum.example/discuz/api/mobile/iyz_index.php?version=4&android=1&iyzversion=2&module=viewthread&tid="
								+ tid + "&page=1",
						new RequestCallBack<String>() {
							private List<PostlistEntity> mPostListEntity;

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// Ends any pull-refresh animation first, whatever the reply holds.
								mListView.onRefreshComplete();
								// Only the first successful load swaps the loading view for the
								// list; later refreshes find it visible already.
								if (mListView.getVisibility() != View.VISIBLE) {
									mListView.setVisibility(View.VISIBLE);
									loadingPreView.setVisibility(View.GONE);
								}
								String result = responseInfo.result;
								// Starts from an empty list, so if parsing throws before the
								// assignment the adapter is still built, with no posts.
								mPostListEntity = new ArrayList<PostlistEntity>();
								try {

									Gson gson = new Gson();

									ADSubjectlistEntity fromJson = gson
											.fromJson(result,
													ADSubjectlistEntity.class);

									mPostListEntity = fromJson.getVariables()
											.getPostlist();
									formhash = fromJson.getVariables()
											.getFormhash();

								} catch (Exception e) {
									e.printStackTrace();
								}
								// Each load builds a fresh adapter with page 1 only. onLoadMore
								// does nothing, so no further pages are ever requested.
								ADSubjectAdapter adapter = new ADSubjectAdapter(
										ADSubjectActivity.this,
										mPostListEntity, mListView);
								mListView.setAdapter(adapter);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								mListView.onRefreshComplete();
								// A failure shows the error state only before any successful load;
								// a failed refresh keeps the posts already shown.
								if (mListView.getVisibility() != View.VISIBLE) {
									loadingPreView.showLoadFailedStatus();
								}
							}
						});

	}

	private void Init() {

		mListView = (RefreshListView) findViewById(R.id.ad_subject_listview);
		loadingPreView = (LoadingPreView) findViewById(R.id.ad_subject_loadingpreview);
		mReply = (TextView) findViewById(R.id.ad_subject_reply);
		mShare = (TextView) findViewById(R.id.ad_subject_share);
	}

	private void setListener() {
		mReply.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mListView
				.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

					@Override
					public void onRefresh() {

						if (HttpUtil.netWorkStatus(ADSubjectActivity.this)) {
							getData();
						} else {
							// Offline, the refresh just stops without a request.
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onLoadMore() {

					}
				});

		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {

			@Override
			public void onRetryClickListener(View v) {
				if (HttpUtil.netWorkStatus(mContext)) {

					getData();

				} else {
					Utils.showToast(mContext, "网络不给力");
				}

			}
		});
	}

	private void setData() {
		// 判断网络状态，有网加载网络数据，无网显示加载失败
		if (mContext == null) {
			mContext = this;
		}
		if (HttpUtil.netWorkStatus(mContext)) {
			mListView.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			getData();

		} else {
			// Offline at start, the error state is shown at once and no request is made until a
			// retry.
			loadingPreView.showLoadFailedStatus();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_subject_share) {
			ShareUils.share("分享", this);
		} else if (v.getId() == R.id.ad_subject_reply) {
			// The two bundles are merged by putExtras, so the reply screen receives both tid and
			// formhash.
			Intent intent = new Intent(this,ADReplyPostActivity.class);
			Bundle tbundle=new Bundle();
			tbundle.putString("tid", tid);
			intent.putExtras(tbundle);
			Bundle bundle=new Bundle();
			bundle.putString("formhash", formhash);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}

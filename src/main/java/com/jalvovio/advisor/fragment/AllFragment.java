/*
 * Shows the thread list of one forum inside a pull-to-refresh list. The list is requested with the
 * fid held by the hosting ADInformationActivity, filtered by author and ordered by dateline.
 * onCreateView inflates the layout and wires the refresh and retry listeners; onActivityCreated
 * then calls setData, which starts the first load or shows the failed state when offline. getData
 * sends a GET using the shared cookie store; on success it parses the JSON with Gson, writes the
 * forum's name and counts into the host activity's text views, and installs a fresh adapter plus a
 * click handler that opens ADSubjectActivity for the tapped thread. The list's visibility records
 * whether a first load has succeeded, and that decides how failures are reported.
 */
package com.jalvovio.advisor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.jalvovio.advisor.ADInformationActivity;
import com.jalvovio.advisor.ADSubjectActivity;
import com.jalvovio.advisor.adpter.ADInformationAdapter;
import com.jalvovio.advisor.entity.ADInformationlistEntity;
import com.jalvovio.advisor.entity.ADInformationlistEntity.VariablesEntity.ForumEntity;
import com.jalvovio.advisor.entity.ADInformationlistEntity.VariablesEntity.ForumThreadlistEntity;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.LoadingPreView.OnRetryClickListener;
import com.jalvovio.widget.RefreshListView;
import com.jalvovio.widget.RefreshListView.OnUpdateListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: AllFragment.java
 * </p>
 * <p>
 * Description: 专家 圈子 全部的fragment
 * </p>
 */
public class AllFragment extends Fragment {
	private static final String TAG = "AllFragment";
	private RefreshListView mListView;
	private LoadingPreView loadingPreView;
	private Context mContext;
	private Activity mActivity;
	private ForumEntity mForumEntity;
	public static AllFragment newInstance(String param) {
		AllFragment allFragment = new AllFragment();
		Bundle bundle = new Bundle();
		allFragment.setArguments(bundle);
		return allFragment;
	}
	private String fid;
	private String formhash;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.ad_information_filelist,
				container, false);
		// Both fields hold the host activity; mContext is used for network checks and toasts, and
		// stays null until this runs.
		mContext = getActivity();
		mActivity = getActivity();
		init(contentView);
		setListener();
		return contentView;

	}

	private void init(View contentView) {
		mListView = (RefreshListView) contentView
				.findViewById(R.id.ad_information_listview);
		loadingPreView = (LoadingPreView) contentView
				.findViewById(R.id.ad_information_loadingpreview);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mListView and loadingPreView are already bound when the
		// first load begins.
		setData();
	}

	private void setListener() {
		mListView.setonRefreshListener(new OnUpdateListListener() {

			@Override
			public void onRefresh() {
				// Offline refreshes end the pull indicator at once instead of leaving it spinning.
				if (HttpUtil.netWorkStatus(mContext)) {
					getData();
				} else {
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		// Retry calls getData directly; a success then swaps the loading view for the list because
		// the list is still hidden.
		loadingPreView.setOnRetryClickListener(new OnRetryClickListener() {
			@Override
			public void onRetryClickListener(View view) {
				if (HttpUtil.netWorkStatus(mContext)) {
					getData();
				} else {
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
	}

	private void setData() {
		// Guards against a null context by taking the host activity again.
		if (mContext == null) {
			mContext = getActivity();
		}
		if (HttpUtil.netWorkStatus(mContext)) {
			// Hiding the list marks this as a first load: onSuccess and onFailure check its
			// visibility to choose between swapping views and showing a toast.
			mListView.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			getData();
		} else {
			loadingPreView.showLoadFailedStatus();
		}
	}

	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		// Shares the app-wide cookie store from CookieUtils, so cookies held there go out with
		// this request.
		httpUtils.configCookieStore(CookieUtils.getCookieStore());
		// The host must be an ADInformationActivity or this cast throws; fid is read on every
		// call, so a refresh uses the host's current value.
		final ADInformationActivity mContent = (ADInformationActivity) getActivity();
		String currentFid = mContent.fid;
		Log.e("m", currentFid);
		httpUtils.send(
				HttpMethod.GET,
				"http://forum.example/discuz/api/mobile/iyz_index.php?version=4&android=1&iyzversion=2&module=forumdisplay&fid="
						+ currentFid + "&filter=author&orderby=dateline",
				new RequestCallBack<String>() {
					// Holds the list from the latest successful response; the click handler below
					// indexes into it.
					private List<ForumThreadlistEntity> mForumThreadlistEntity;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mListView.onRefreshComplete();
						// Only the first success swaps the loading view for the list; later
						// refreshes find it visible and leave it alone.
						if (mListView.getVisibility() != View.VISIBLE) {
							mListView.setVisibility(View.VISIBLE);
							loadingPreView.setVisibility(View.GONE);
						}
						String string = responseInfo.result;
						// Starts empty so that if parsing throws before the list is assigned, the
						// adapter still receives a non-null, empty list.
						mForumThreadlistEntity = new ArrayList<ForumThreadlistEntity>();
						mForumEntity = new ADInformationlistEntity.VariablesEntity.ForumEntity();
						ADInformationActivity mContent = (ADInformationActivity) getActivity();
						// Any failure in parsing or in filling the header views is printed and
						// swallowed; the list keeps whatever was assigned before the exception.
						try {
							Gson gson = new Gson();
							ADInformationlistEntity fromJson = gson.fromJson(
									string, ADInformationlistEntity.class);
							mForumThreadlistEntity = fromJson.getVariables()
									.getForum_threadlist();
							mForumEntity = fromJson.getVariables().getForum();
							mContent.mInfoTv1.setText(mForumEntity.getName());
							mContent.mInfoTv2.setText(mForumEntity.getThreads());
							mContent.mInfoTv3.setText(mForumEntity.getPosts());
							mContent.mInfoTv4.setText(mForumEntity
									.getTodayposts());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A new adapter is built on every success, replacing the rows shown
						// before.
						ADInformationAdapter adapter = new ADInformationAdapter(
								getActivity(), mForumThreadlistEntity,
								mListView);
						mListView.setAdapter(adapter);
						mListView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 传递数据
								Intent intent = new Intent(getActivity(),
										ADSubjectActivity.class);
								Bundle bundle = new Bundle();
								// The click position is shifted down by one before indexing, so
								// position 1 opens the first thread (index 0) and position 3 the
								// third (index 2).
								bundle.putString(
										"tid",
										mForumThreadlistEntity.get(
												position - 1).getTid());
								Log.e("tid", position + "");
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The pull indicator is always stopped; with the list still hidden the
						// loading view shows its failed state with retry, otherwise a toast
						// appears and the current rows stay.
						mListView.onRefreshComplete();
						if (mListView.getVisibility() != View.VISIBLE) {
							loadingPreView.showLoadFailedStatus();
						} else {
							Utils.showToast(mContext, "网络不给力");
						}
					}
				});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "AllFragment-----onDestroy");
	}
}

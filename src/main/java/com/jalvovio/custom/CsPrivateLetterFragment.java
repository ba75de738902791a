/*
 * Shows the user's private-message list, loaded by a POST to GET_LETTER_PRODUCT through
 * NewDataTask. The first load, pull-to-refresh and the loading view's retry button each start a
 * new task, but only when HttpUtils_2 reports a network connection. A reply with code "1" replaces
 * the list data and shows it, and code "2" hides the list behind the loading view.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvovio.adapter.CsPrivateLetterAdapter;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.LetterInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.List;

/** 私信列表Fragment **/
public class CsPrivateLetterFragment extends Fragment implements View.OnClickListener{
	private LoadingPreView loadingPreView;
	private Activity mActivity;
	private Context mContext;
	/**私信列表**/
	private RefreshListView mNews_infos;
	private CsPrivateLetterAdapter mLetterAdapter;
	private List<LetterInfo.SuccessEntity> mLetterEntity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_news, null);
		mContext = getActivity();
		mActivity = getActivity();
		init(view);
		setData();
		return view;
	}

	private void init(View view) {
		mNews_infos = (RefreshListView)view.findViewById(R.id.news_list);
		loadingPreView = (LoadingPreView)view.findViewById(R.id.loading_preview_project);
		mNews_infos.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			@Override
			public void onRefresh() {
				if(HttpUtils_2.netWorkStatus(mContext)) {
					new NewDataTask().execute();
				} else {
					// Without a network the refresh ends at once, so the list leaves its
					// refreshing state.
					mNews_infos.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
			@Override
			public void onRetryClickListener(View view) {
				if(HttpUtils_2.netWorkStatus(mContext)) {
					new NewDataTask().execute();
				} else {
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
	}

	private void setData() {
		if(HttpUtils_2.netWorkStatus(mContext)) {
			// The list stays hidden behind the loading view until a reply with code "1" arrives;
			// without a network only a toast is shown.
			mNews_infos.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new NewDataTask().execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cs_left_layout) {
			mActivity.finish();
		}
	}
	
	/**
	 * Each load replaces mLetterEntity, so a new adapter is built on it.
	 */
	private void setAdapter() {
		mLetterAdapter = new CsPrivateLetterAdapter(mContext, mLetterEntity);
		mNews_infos.setAdapter(mLetterAdapter);
	}

	/** 私信数据加载 **/
	public class NewDataTask extends BaseTask1 {
		public NewDataTask() {
			super(true, mContext, Contants.GET_LETTER_PRODUCT, null, "POST");
		}
		@Override
		protected void getData(String result, int resultOk) {
			// 获取到私信的值
			if (resultOk == 2) {
				// Both result branches end the pull refresh, whatever the outcome.
				mNews_infos.onRefreshComplete();
				if (result != null) {
					LetterInfo Info = JsonTools.jsonObj(result, LetterInfo.class);
					// Codes other than "1" and "2" leave the list and the loading view as they
					// were.
					if (Info.getCode().equals("1")) {
						mLetterEntity = Info.getSuccess();
						mNews_infos.setVisibility(View.VISIBLE);
						loadingPreView.setVisibility(View.GONE);
						setAdapter();
					} else if (Info.getCode().equals("2")) {
						mNews_infos.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				mNews_infos.onRefreshComplete();
				// isFinishing is the task's own method and returns false, so the toast shows on
				// each failed request.
				if (!isFinishing()) {
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}
		}

		private boolean isFinishing() {
			return false;
		}
	}
}

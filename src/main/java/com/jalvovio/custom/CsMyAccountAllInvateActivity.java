/*
 * Shows the signed-in user's accumulated earnings records in a pull-to-refresh list, one row per
 * record with a title, a date and an amount in 元. onCreate looks up views and wires listeners in
 * init, then setData starts the first DataTask POST to Contants.CS_ALL with parameters built from
 * the stored user id; pull-to-refresh and the loading view's retry button send the same request.
 * DataTask.getData refills the shared moneyInfos list from the parsed response and calls
 * setAdapter, which creates DateAdapter over that list once and afterwards only notifies it.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsAllInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.LoadingPreView.OnRetryClickListener;
import com.jalvovio.widget.RefreshListView;
import com.jalvovio.widget.RefreshListView.OnUpdateListListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CsMyAccountAllInvateActivity extends BaseActivity implements
		OnClickListener {

	private Activity mActivity;
	private Context mContext;
	private RefreshListView mNews_infos;
	private DateAdapter mNewsAdapter;
	private RelativeLayout mLayout_left;
	/**
	 * Shared by reference with DateAdapter and never reassigned after init; it is cleared and
	 * refilled in place so the adapter always reads current rows.
	 */
	private List<CsAllInfo> moneyInfos;
	private LoadingPreView loadingPreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_myaccount_all_invate);
		mContext = this;
		mActivity = this;
		// init must run before setData, because setData uses the list view and loading view that
		// init looks up.
		init();
		setData();
		setListener();
	}

	private void init() {
		moneyInfos = new ArrayList<CsAllInfo>();
		mNews_infos = (RefreshListView) findViewById(R.id.cs_all_invate_list);
		loadingPreView = (LoadingPreView) findViewById(R.id.loading_preview_project);
		mLayout_left = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(mActivity, "累计收益", R.drawable.cs_top_back, 0, true,
				false);

		mNews_infos
				.setonRefreshListener(new OnUpdateListListener() {

					// Each refresh reissues the whole request; without network no request is made
					// and onRefreshComplete is called at once so the refresh ends.
					@Override
					public void onRefresh() {
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new DataTask(HttpPostDate.setMoney(ShareHelper.getUserId(mContext) + "")).execute();
						} else {
							mNews_infos.onRefreshComplete();
						}
					}

					// Left empty: every response replaces the whole list, so there is nothing to
					// append.
					@Override
					public void onLoadMore() {
					}
				});

		loadingPreView
				.setOnRetryClickListener(new OnRetryClickListener() {

					// Retry from the loading view sends the same request as the first load;
					// without network it only shows a toast.
					@Override
					public void onRetryClickListener(View view) {
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new DataTask(HttpPostDate.setMoney(ShareHelper.getUserId(mContext) + "")).execute();
						} else {
							Utils.showToast(mContext, "网络不给力");
						}
					}
				});

	}

	/**
	 * On first load the list is hidden and the loading view shown until DataTask.getData swaps
	 * them on success; without network neither view changes and no request is made.
	 */
	private void setData() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			mNews_infos.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new DataTask(HttpPostDate.setMoney(ShareHelper.getUserId(mContext) + "")).execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void setListener() {
		mLayout_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			finish();
		}
	}

	/**
	 * The first call binds a new adapter to moneyInfos; later calls only notify it, since the
	 * adapter already holds that same list.
	 */
	private void setAdapter() {
		if (mNewsAdapter == null) {
			mNewsAdapter = new DateAdapter(mContext, moneyInfos);
			mNews_infos.setAdapter(mNewsAdapter);
		} else {
			mNewsAdapter.notifyDataSetChanged();
		}
	}

	class DateAdapter extends BaseAdapter {

		private Context mContext;
		private List<CsAllInfo> infos;

		public DateAdapter(Context mContext, List<CsAllInfo> infos) {
			super();
			this.mContext = mContext;
			this.infos = infos;
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the row id; rows carry no other stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cs_account_already_buy_item, null);
				holder = new ViewHolder();
				holder.node_title = (TextView) convertView
						.findViewById(R.id.cs_account_already_buy_title);
				holder.node_time = (TextView) convertView
						.findViewById(R.id.cs_account_already_buy_time);
				holder.node_money = (TextView) convertView
						.findViewById(R.id.cs_account_already_buy_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.node_title.setText(infos.get(position).getTitle());
			holder.node_time.setText(infos.get(position).getField_expe_date());
			// The amount is shown as returned, with 元 appended and no formatting.
			holder.node_money.setText(infos.get(position)
					.getField_zcgl_expected_earnings() + "元");
			return convertView;
		}

		class ViewHolder {
			public TextView node_title, node_time, node_money;
		}
	}

	class DataTask extends BaseTask {

		public DataTask(List<NameValuePair> lists) {
			// Passes true, the context, the Contants.CS_ALL endpoint, the parameter list and POST
			// to BaseTask.
			super(true, mContext, Contants.CS_ALL, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// A resultOk of 2 is the only value treated as a usable response; any other value goes
			// to the else branch.
			if (resultOk == 2) {
				mNews_infos.onRefreshComplete();
				if (mNews_infos.getVisibility() != View.VISIBLE) {
					mNews_infos.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}

				List<CsAllInfo> lists = JsonTools.jsonArray(result,
						CsAllInfo.class);
				// Clearing first makes each refresh replace the rows instead of appending
				// duplicates, and leaves the list empty when nothing usable comes back.
				moneyInfos.clear();
				if (lists != null && !lists.isEmpty()) {
					// Only the first parsed row's order id is checked: if it is null the whole
					// response is dropped, so a one-item array whose item lacks order_id shows an
					// empty list.
					if (lists.get(0).getOrder_id() != null) {
						moneyInfos.addAll(lists);
					}
				}
				// Runs even when the list is empty, so the first successful response with no rows
				// still binds an adapter.
				setAdapter();

			} else {
				// On failure the refresh ends but the list and loading view keep their current
				// visibility; the toast is skipped while the activity is finishing.
				mNews_infos.onRefreshComplete();
				if (!isFinishing()) {
					Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
				}
			}
		}
	}
}

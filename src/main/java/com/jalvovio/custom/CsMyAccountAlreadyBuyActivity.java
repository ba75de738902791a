/*
 * Shows the signed-in user's invested principal records in a pull-to-refresh list, each row with a
 * title, a transaction time and a total in 元. onCreate runs init to find views and wire listeners,
 * then setData sends the first DataTask POST to Contants.CS_ALREADY with parameters built from the
 * stored user id; pull-to-refresh and the loading view's retry button send the same request.
 * DataTask.getData refills the shared moneyInfos list from the parsed response and calls
 * setAdapter, which binds DateAdapter to that list once and afterwards only notifies it.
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
import com.jalvovio.bean.CsAlreadyInfo;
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

public class CsMyAccountAlreadyBuyActivity extends BaseActivity implements
		OnClickListener {

	private Activity mActivity;
	private Context mContext;
	private RefreshListView mNews_infos;
	private DateAdapter mNewsAdapter;
	private RelativeLayout mLayout_left;
	/**
	 * The same list instance backs DateAdapter; it is only cleared and refilled, never replaced,
	 * so the adapter sees every update.
	 */
	private List<CsAlreadyInfo> moneyInfos;
	private LoadingPreView loadingPreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_myaccount_already_buy);
		mContext = this;
		mActivity = this;
		// init has to come first: setData touches the list and loading views that init finds.
		init();
		setData();
		setListener();
	}

	private void init() {
		moneyInfos = new ArrayList<CsAlreadyInfo>();
		mNews_infos = (RefreshListView) findViewById(R.id.cs_alreay_buy_list);
		loadingPreView = (LoadingPreView) findViewById(R.id.loading_preview_project);
		mLayout_left = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(mActivity, "已投本金", R.drawable.cs_top_back, 0, true,
				false);

		mNews_infos
				.setonRefreshListener(new OnUpdateListListener() {

					// A refresh repeats the full request; with no network it calls
					// onRefreshComplete immediately and sends nothing.
					@Override
					public void onRefresh() {
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new DataTask(HttpPostDate.setMoney(ShareHelper.getUserId(mContext) + "")).execute();
						} else {
							mNews_infos.onRefreshComplete();
						}
					}

					// Nothing to do here, since each response replaces all rows.
					@Override
					public void onLoadMore() {
					}
				});

		loadingPreView
				.setOnRetryClickListener(new OnRetryClickListener() {

					// Same request as the first load; with no network only a toast is shown.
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
	 * Hides the list and shows the loading view before the first request; DataTask.getData
	 * reverses this on success. With no network no request is sent and the views stay as laid out.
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
	 * Creates and binds the adapter on the first call, then just notifies it, because it already
	 * holds moneyInfos.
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
		private List<CsAlreadyInfo> infos;

		public DateAdapter(Context mContext, List<CsAlreadyInfo> infos) {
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
			// Row position serves as the id.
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
			holder.node_time.setText(infos.get(position).getField_txn_time());
			// The total is displayed unformatted with 元 appended.
			holder.node_money.setText(infos.get(position).getCommerce_total()
					+ "元");
			return convertView;
		}

		class ViewHolder {
			public TextView node_title, node_time, node_money;
		}
	}

	class DataTask extends BaseTask {

		public DataTask(List<NameValuePair> lists) {
			// Hands true, the context, the Contants.CS_ALREADY endpoint, the parameter list and
			// POST to BaseTask.
			super(true, mContext, Contants.CS_ALREADY, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk 2 is handled as a usable response.
			if (resultOk == 2) {
				mNews_infos.onRefreshComplete();
				if (mNews_infos.getVisibility() != View.VISIBLE) {
					mNews_infos.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}

				List<CsAlreadyInfo> lists = JsonTools.jsonArray(result,
						CsAlreadyInfo.class);
				// Cleared before refilling so repeated refreshes do not stack duplicate rows.
				moneyInfos.clear();
				if (lists != null && !lists.isEmpty()) {
					// Only the first row's order id decides: when it is null nothing is added,
					// e.g. a one-item array without order_id leaves the list empty.
					if (lists.get(0).getOrder_id() != null) {
						moneyInfos.addAll(lists);
					}
				}
				// Called even for an empty result so an adapter gets bound on the first success.
				setAdapter();

			} else {
				// On failure only the refresh ends; view visibility is left as is, and no toast
				// appears while finishing.
				mNews_infos.onRefreshComplete();
				if (!isFinishing()) {
					Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
				}
			}
		}
	}
}

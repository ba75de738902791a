/*
 * Shows the signed-in user's orders with status "checkout_review" in a pull-to-refresh list, each
 * row carrying a fixed status label. onCreateView, pull-to-refresh and the loading view's retry
 * button each start an AllTask. AllTask posts the user-id parameters from HttpPostDate.setOwnData
 * to Contants2.AD_MY_ORDER. Its getData filters the reply into mInfos, the single list shared with
 * the adapter, so the list is refilled in place and setAdapter binds once and then only notifies.
 * init must come before setDate, because it creates mInfos and finds the views that setDate
 * changes.
 */
package com.jalvovio.advisor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Order;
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

public class ADOrderReportFragment extends Fragment {

	private RefreshListView mOwnListview;
	private Context mContext;
	/**
	 * Filtered orders; created once in init and handed to AllAdapter by reference, so it must be
	 * cleared and refilled rather than replaced.
	 */
	private List<Order> mInfos;
	/**
	 * Stays null until the first result that has a matching order.
	 */
	private AllAdapter mAdapter;
	private LoadingPreView loadingPreView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ad_order_all, null);
		mContext = getActivity();

		init(view);

		setDate();

		return view;
	}

	/**
	 * First load: when online, the loading view replaces the list until AllTask answers; when
	 * offline, a toast is shown and nothing is requested.
	 */
	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			mOwnListview.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new AllTask(HttpPostDate.setOwnData(ShareHelper
					.getUserId(mContext))).execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void init(View view) {
		mInfos = new ArrayList<Order>();
		mOwnListview = (RefreshListView) view.findViewById(R.id.cs_own_list);

		loadingPreView = (LoadingPreView) view
				.findViewById(R.id.loading_preview_project);

		mOwnListview.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

			@Override
			public void onRefresh() {
				// No task runs when offline, so the header is closed here instead of in getData.
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new AllTask(HttpPostDate.setOwnData(ShareHelper
							.getUserId(mContext))).execute();
				} else {
					mOwnListview.onRefreshComplete();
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
						// Same request as the first load; getData decides which view becomes
						// visible.
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new AllTask(HttpPostDate.setOwnData(ShareHelper
									.getUserId(mContext))).execute();
						} else {
							Utils.showToast(mContext, "网络不给力");
						}
					}
				});
	}

	class AllTask extends BaseTask {

		public AllTask(List<NameValuePair> lists) {
			// The request goes to Contants2.AD_MY_ORDER by POST with lists as its parameters, and
			// the reply comes back through getData.
			super(true, mContext, Contants2.AD_MY_ORDER, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// The refresh header is closed for every code; only resultOk 2 updates the screen, other
			// codes show the load-failed state while the list is hidden, else a message.
			mOwnListview.onRefreshComplete();
			if (resultOk == 2) {
				// The first successful reply swaps the loading view for the list; later ones find
				// the list already visible.
				if (mOwnListview.getVisibility() != View.VISIBLE) {
					mOwnListview.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}

				// An empty default means a parse exception, which is only logged, leaves mInfos
				// empty and hides the list.
				List<Order> lists = new ArrayList<Order>();

				try {
					lists = JsonTools.jsonArray(result, Order.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// keep the same list instance the adapter holds
				mInfos.clear();
				for (Order order : lists) {
					// Only "checkout_review" orders are kept; for example, a reply of four orders
					// with one in review gives mInfos size 1 and a single row.
					if (order.getStatus().equals("checkout_review")) {
						mInfos.add(order);
					}
				}

				if (mInfos != null && mInfos.size() > 0) {
					mOwnListview.setVisibility(View.VISIBLE);
					setAdapter();
				} else {
					// An empty result hides the list without notifying the adapter; a later
					// non-empty result reaches setAdapter, which notifies it.
					mOwnListview.setVisibility(View.GONE);
				}
			} else if (mOwnListview.getVisibility() != View.VISIBLE) {
				loadingPreView.showLoadFailedStatus();
			} else {
				Utils.showToast(mContext, "网络不给力");
			}
		}

	}

	/**
	 * Creates the adapter on mInfos once; after that it only notifies, relying on mInfos being the
	 * same instance.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new AllAdapter(mContext, mInfos);
			mOwnListview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	class AllAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * The same list object as the fragment's mInfos.
		 */
		private List<Order> infos;

		public AllAdapter(Context mContext, List<Order> mInfos) {
			this.mContext = mContext;
			this.infos = mInfos;
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return infos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Returns the position as the id, so ids shift when the filtered list changes.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when there is no view to recycle; their TextViews are found
			// once and stored in the tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_order_item, null);
				holder = new ViewHolder();
				holder.node_title = (TextView) convertView
						.findViewById(R.id.ad_order_title);
				holder.node_order_id = (TextView) convertView
						.findViewById(R.id.ad_order_id);
				holder.node_time = (TextView) convertView
						.findViewById(R.id.ad_order_time);
				holder.node_status = (TextView) convertView
						.findViewById(R.id.ad_order_status);
				holder.node_status2 = (TextView) convertView
						.findViewById(R.id.ad_order_status2);
				holder.node_money = (TextView) convertView
						.findViewById(R.id.ad_order_money);
				holder.node_username = (TextView) convertView
						.findViewById(R.id.ad_order_username);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// mInfos and infos are the same list, so either one gives the row's order.
			Order info = mInfos.get(position);

			holder.node_order_id.setText(info.getOrder_id());
			holder.node_time.setText(info.getField_appointmentdate());
			holder.node_title.setText(info.getTitle());
			holder.node_username.setText(info.getContact_name());

			// Category "海外" selects the 万美元 suffix and every other category selects 万元, after the
			// amount goes through both Utils money helpers.
			if (info.getField_dproduct_category().equals("海外")) {
				holder.node_money
						.setText(Utils.getParseMoney1(Utils.getParseMoney(info
								.getAmount())) + "万美元");
			} else {
				holder.node_money
						.setText(Utils.getParseMoney1(Utils.getParseMoney(info
								.getAmount())) + "万元");
			}

			// Both visibilities are set on every bind, so a recycled row shows only status2 with
			// this fragment's fixed label.
			holder.node_status2.setVisibility(View.VISIBLE);
			holder.node_status.setVisibility(View.GONE);

			holder.node_status2.setText("待确认");

			return convertView;
		}

		class ViewHolder {
			public TextView node_order_id;
			public TextView node_title;
			public TextView node_time;
			public TextView node_status;
			public TextView node_status2;
			public TextView node_money;
			public TextView node_username;
		}

	}

}

/*
 * Loads the user's orders from the AD_MY_ORDER endpoint with a name-value-pair POST through
 * BaseTask, keeps only orders whose status is "checkout_complete", and lists them with
 * pull-to-refresh and retry. The first load, refresh and retry all start the same AllTask. Its
 * getData swaps the loading view for the list on the first good response, then refills the mInfos
 * list shared with the adapter. Rows are display-only, each with a fixed status label and no click
 * handling.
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

public class ADOrderConfirmFragment extends Fragment {

	private Context mContext;
	private List<Order> mInfos;
	private AllAdapter mAdapter;
	private RefreshListView mOwnListview;
	private LoadingPreView loadingPreView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ad_order_all, null);
		mContext = getActivity();
		init(view);
		// init assigns the views and mInfos that setDate and getData use, so it must run first.
		setDate();
		return view;
	}

	/**
	 * First load: the list is hidden and the loading view shown so that getData's visibility check
	 * recognises the first response. Offline, only a toast is shown.
	 */
	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			mOwnListview.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new AllTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void init(View view) {
		mInfos = new ArrayList<Order>();
		mOwnListview = (RefreshListView) view.findViewById(R.id.cs_own_list);
		loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);

		// Offline, the refresh is ended at once so the list does not stay in its refreshing state.
		mOwnListview.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			@Override
			public void onRefresh() {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new AllTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
				} else {
					mOwnListview.onRefreshComplete();
				}
			}

			// There is no paging, so every load fetches the full list.
			@Override
			public void onLoadMore() {
			}
		});
		// Retry repeats the first-load request without resetting visibility.
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
			@Override
			public void onRetryClickListener(View v) {
				if(HttpUtils_2.netWorkStatus(mContext))
				{
					new AllTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
				}
				else
				{
					Utils.showToast(mContext,"网络不给力");
				}
				
			}
		});
	}
	
	/**
	 * 显示数据
	 */
	private void setAdapter() {
		// The first non-empty result creates and binds the adapter. Later results just notify it,
		// since it reads the same mInfos instance.
		if (mAdapter == null) {
			mAdapter = new AllAdapter(mContext, mInfos);
			mOwnListview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 网络数据，显示数据
	 */
	class AllTask extends BaseTask {

		public AllTask(List<NameValuePair> lists) {
			// The request body here is a NameValuePair list from setOwnData, not the JSON object
			// the "all" tab sends, though both target AD_MY_ORDER.
			super(true, mContext, Contants2.AD_MY_ORDER, lists,"POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk 2 updates the screen. Other codes end the refresh and, while the list is
			// hidden, show the loading view's failed state for retry.
			if (resultOk == 2) {
				mOwnListview.onRefreshComplete();
				if (mOwnListview.getVisibility() != View.VISIBLE) {
					mOwnListview.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}
				// Starting with an empty list means a parse exception leaves no rows, so the list
				// is hidden below instead of the handler failing.
				List<Order> lists = new ArrayList<Order>();
				try {
					lists = JsonTools.jsonArray(result, Order.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// keep the list instance shared with the adapter
				mInfos.clear();
				// Only completed orders pass. For example, two "checkout_complete" orders among
				// five returned give two rows.
				for(Order order : lists){
					if(order.getStatus().equals("checkout_complete"))
					{
						mInfos.add(order);
					}
				}
				
				// With no matching orders the list is hidden, and the loading view was already
				// hidden, so neither view shows.
				if (mInfos != null && mInfos.size() > 0) {
					mOwnListview.setVisibility(View.VISIBLE);
					setAdapter();
				} else {
					mOwnListview.setVisibility(View.GONE);
				}
			} else {
				mOwnListview.onRefreshComplete();
				if (mOwnListview.getVisibility() != View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
				}
			}
		}
	}
	
	
	/**
	 * Reads rows from the list passed in, which is the fragment's mInfos. getView reads mInfos
	 * directly, which is the same instance.
	 */
	class AllAdapter extends BaseAdapter {
		private Context mContext;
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
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row's views are looked up once and cached in the tag; recycled rows reuse the
			// cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_order_item, null);
				holder = new ViewHolder();
				holder.node_title = (TextView) convertView.findViewById(R.id.ad_order_title);
				holder.node_order_id = (TextView) convertView.findViewById(R.id.ad_order_id);
				holder.node_time = (TextView) convertView.findViewById(R.id.ad_order_time);
				holder.node_status = (TextView) convertView.findViewById(R.id.ad_order_status);
				holder.node_status2 = (TextView) convertView.findViewById(R.id.ad_order_status2);
				holder.node_money = (TextView) convertView.findViewById(R.id.ad_order_money);
				holder.node_username = (TextView) convertView.findViewById(R.id.ad_order_username);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Order info = mInfos.get(position);
			holder.node_order_id.setText(info.getOrder_id());
			holder.node_time.setText(info.getField_appointmentdate());
			holder.node_title.setText(info.getTitle());
			holder.node_username.setText(info.getContact_name());
			// Category "海外" gets the "万美元" suffix and other categories "万元", after getParseMoney
			// and getParseMoney1 format the amount.
			if(info.getField_dproduct_category().equals("海外"))
			{
				holder.node_money.setText("" + Utils.getParseMoney1(Utils.getParseMoney(info.getAmount())) + "万美元");
			}
			else
			{
				holder.node_money.setText("" + Utils.getParseMoney1(Utils.getParseMoney(info.getAmount())) + "万元");
			}
			// Every row shows node_status2 with the fixed text "已结佣" in place of node_status. No
			// click listener is set, so rows only display.
			holder.node_status2.setVisibility(View.VISIBLE);
			holder.node_status.setVisibility(View.GONE);
			holder.node_status2.setText("已结佣");
			return convertView;
		}

		class ViewHolder {
			public TextView node_order_id, node_title, node_status, node_time, node_money, node_status2, node_username;
		}
	}
}

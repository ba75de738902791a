/*
 * Loads the user's orders from the AD_MY_ORDER endpoint with a JSON-object POST, keeps only orders
 * whose status is "checkout_checkout", and shows them in a pull-to-refresh list. The first load,
 * pull-to-refresh and the loading view's retry button all start the same AllTask, whose getData
 * swaps the loading view for the list on the first good response. The fragment creates mInfos once
 * and hands it to the adapter, so each later load clears and refills that same list and only
 * notifies the adapter. Tapping a row opens a report screen chosen by the order's product category
 * and finishes the host activity, or asks for real-name verification first.
 */
package com.jalvovio.advisor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.advisor.ADMyReportActivity;
import com.jalvovio.advisor.ADMyReportInsuranceActivity;
import com.jalvovio.advisor.AsMyRealNameActivity;
import com.jalvovio.advisor.bean.Order;
import com.jalvovio.base.BaseTask1;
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

import org.json.JSONObject;

public class ADOrderAllFragment extends Fragment {
	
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
		// init must run before setDate, because setDate reads mOwnListview and loadingPreView,
		// which init assigns.
		init(view);
		setDate();
		return view;
	}

	/**
	 * Initial load: hiding the list and showing the loading view makes getData treat the first
	 * response as a first load, since its swap only runs while the list is not visible. Offline,
	 * only a toast appears and no request is sent.
	 */
	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			mOwnListview.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new AllTask(HttpPostDate.setGainDate(ShareHelper.getUserId(mContext))).executeJsonArrayRequest();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void init(View view) {
		mInfos = new ArrayList<Order>();
		mOwnListview = (RefreshListView) view.findViewById(R.id.cs_own_list);
		loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);
		// Pull-to-refresh reloads the whole list. Offline it still calls onRefreshComplete, so the
		// list leaves its refreshing state.
		mOwnListview.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			@Override
			public void onRefresh() {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new AllTask(HttpPostDate.setGainDate(ShareHelper.getUserId(mContext))).executeJsonArrayRequest();
				} else {
					mOwnListview.onRefreshComplete();
				}
			}

			// No paging; every load fetches and refilters the full list.
			@Override
			public void onLoadMore() {
			}
		});
		
		// Retry sends the same request as the first load and leaves visibility alone, so the
		// loading view stays up until a good response arrives.
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
			@Override
			public void onRetryClickListener(View v) {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new AllTask(HttpPostDate.setGainDate(ShareHelper.getUserId(mContext))).executeJsonArrayRequest();
				} else {
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
	}
	
	/**
	 * 网络数据，显示数据
	 */
	class AllTask extends BaseTask1 {

		public AllTask(JSONObject listslists) {
			super(true,mContext, Contants2.AD_MY_ORDER, listslists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Any resultOk other than 2 ends the refresh and, while the list is hidden, shows the
			// loading view's failed state, where retry is offered.
			if (resultOk == 2) {
				mOwnListview.onRefreshComplete();
				// A null body ends the refresh but skips the visibility swap, so on a first load
				// the loading view stays shown.
				if (result == null) {
					return;
				}
				
				// Only the first good response needs this swap; later refreshes find the list
				// already visible.
				if (mOwnListview.getVisibility() != View.VISIBLE) {
					mOwnListview.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}
				
				List<Order> lists = JsonTools.jsonArray(result, Order.class);
				// keep the list instance shared with the adapter
				mInfos.clear();
			
				// Filters by status, e.g. a response of three orders where one has status
				// "checkout_checkout" leaves one row.
				for(Order order : lists){
					if(order.getStatus().equals("checkout_checkout"))
					{
						mInfos.add(order);
					}
				}
				
				// If nothing passes the filter the list is hidden, and since the loading view was
				// hidden above, neither view shows.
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
	 *  显示数据
	 */
	private void setAdapter() {
		// The adapter is built on the first non-empty result; later results only notify, because
		// the adapter holds the same mInfos instance that was just refilled.
		if (mAdapter == null) {
			mAdapter = new AllAdapter(mContext, mInfos);
			mOwnListview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Binds Order rows from the list it is given. That list is the fragment's mInfos, so getView
	 * reading mInfos directly sees the same data.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its layout and finds its seven TextViews once, storing them in
			// the tag. Recycled rows reuse that holder.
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
			// Category "海外" labels the amount with the "万美元" suffix, and any other category with
			// "万元". Both pass the amount through getParseMoney and then getParseMoney1.
			if(info.getField_dproduct_category().equals("海外"))
			{
				holder.node_money.setText("" + Utils.getParseMoney1(Utils.getParseMoney(info.getAmount())) + "万美元");
			}
			else
			{
				
				holder.node_money.setText("" + Utils.getParseMoney1(Utils.getParseMoney(info.getAmount())) + "万元");
			}
			// Visibility is set on every bind, so recycled rows always show node_status and hide
			// node_status2.
			holder.node_status.setVisibility(View.VISIBLE);
			holder.node_status2.setVisibility(View.GONE);
			// A new listener is attached on each bind. Its field captures the order at this
			// position when the row is bound.
			convertView.setOnClickListener(new View.OnClickListener() {
				Order info = mInfos.get(position);
				@Override
				public void onClick(View v) {
					// A stored real-user record is required. Without one the report screen is not
					// opened and the real-name dialog is shown instead.
					if (ShareHelper.getRealuser(mContext) != null) {
						if (info.getStatus().equals("checkout_checkout")) {
							// The literal is on the left, so a null category falls to the else
							// branch. Both branches send the same five extras and then finish the
							// host activity; only the target activity differs.
							if("海外".equals(info.getField_dproduct_category()))
							{
								// This local shadows the captured field and rereads mInfos at
								// click time.
								Order info = mInfos.get(position);
								Intent intent = new Intent(mContext,ADMyReportInsuranceActivity.class);
								intent.putExtra("order_id", info.getOrder_id());
								intent.putExtra("field_contact_id", info.getField_contact_id());
								intent.putExtra("title", info.getTitle());
								intent.putExtra("amount", info.getAmount());
								intent.putExtra("username", info.getContact_name());
								startActivity(intent);
								getActivity().finish();
							}
							else
							{
								Order info = mInfos.get(position);
								Intent intent = new Intent(mContext,ADMyReportActivity.class);
								intent.putExtra("order_id", info.getOrder_id());
								intent.putExtra("field_contact_id", info.getField_contact_id());
								intent.putExtra("title", info.getTitle());
								intent.putExtra("amount", info.getAmount());
								intent.putExtra("username", info.getContact_name());
								startActivity(intent);
								getActivity().finish();
							}
						}
					} else {
						setRealDialog();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView node_order_id, node_title, node_status, node_time, node_money, node_status2, node_username;
		}
	}
	
	//去实名认证对话框
	AlertDialog myDialog;

	/**
	 * Each call builds a new dialog. It is kept in myDialog so the button listener can dismiss it.
	 * Touching outside does not close it, and the window's content is replaced with ad_real_dialog
	 * after show().
	 */
	private void setRealDialog() {
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.ad_real_dialog);
		myDialog.getWindow().findViewById(R.id.ad_real_dialog_know)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent intent = new Intent(mContext,
								AsMyRealNameActivity.class);
						// The real-name screen gets two fixed string extras. This fragment's
						// activity is not finished, so it stays on the back stack behind that
						// screen.
						intent.putExtra("bank", "1");
						intent.putExtra("jump", "com.buy.real");
						startActivity(intent);
					}
				});
	}
}

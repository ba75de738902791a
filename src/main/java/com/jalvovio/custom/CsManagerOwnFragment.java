/*
 * Shows the signed-in user's own holdings as a pull-to-refresh list, fetched by a GET request that
 * carries the user id in its query. Every onResume calls setDate, which hides the list and the
 * empty view, shows the loading view and starts OwnTask. Pull-to-refresh and the loading view's
 * retry start the same task without that reset. OwnTask.getData parses the response into infos,
 * the list the fragment shares with OwnAdapter, and then shows either the list or the empty view.
 * Tapping a row opens CsManagerDetailActivity with the row's fields as extras, and tapping the
 * empty view opens CsHomePdtActivity.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsManagerInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CsManagerOwnFragment extends Fragment {
	private Context mContext;
	private List<CsManagerInfo> infos;
	private RefreshListView mOwnListview;
	private OwnAdapter mAdapter;
	private LoadingPreView loadingPreView;
	private View mNoLayout;
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_manager_own, null);
		this.mContext = getActivity();
		init(view);
		return view;
	}

	/**
	 * 访问数据
	 */
	private void setDate() {
		// Offline, only a toast is shown, no request starts, and the views keep their current
		// visibility.
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// Hiding the list matters because getData treats a list that is not visible as a first
			// load: on success it swaps the list in, and on error it shows the loading view's
			// failed state.
			mOwnListview.setVisibility(View.GONE);
			mNoLayout.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new OwnTask().execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the holdings after the user returns from a detail or
		// product screen.
		setDate();
	}

	/**
	 * 初始化
	 */
	private void init(View view) {
		// This list is created once and afterwards only cleared and refilled, because OwnAdapter
		// keeps the same reference and notifyDataSetChanged depends on it.
		infos = new ArrayList<CsManagerInfo>();
		mOwnListview = (RefreshListView) view.findViewById(R.id.cs_own_list);
		loadingPreView = (LoadingPreView) view
				.findViewById(R.id.loading_preview_project);
		mNoLayout = view.findViewById(R.id.cs_manager_nocontent);
		// The whole empty-state view links to the product list and passes home_click "1".
		mNoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CsHomePdtActivity.class);
				intent.putExtra("home_click", "1");
				startActivity(intent);
			}
		});
		mOwnListview
				.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

					@Override
					public void onRefresh() {
						// Offline, the refresh header is closed at once so it does not keep
						// spinning.
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new OwnTask().execute();
						} else {
							mOwnListview.onRefreshComplete();
						}
					}

					@Override
					public void onLoadMore() {
					}
				});
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {

			@Override
			public void onRetryClickListener(View v) {
				// Retry starts OwnTask without resetting visibility, so the list stays hidden and
				// getData still handles the result as a first load.
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new OwnTask().execute();
				} else {
					Utils.showToast(mContext, "网络不给力");
				}

			}
		});
	}

	private void setAdapter() {
		// The adapter is built and attached on the first non-empty result; later loads only notify
		// it, since it already reads from infos.
		if (mAdapter == null) {
			mAdapter = new OwnAdapter(mContext, infos);
			mOwnListview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 投资列表
	 * 
	 * 
	 */
	class OwnTask extends BaseTask {

		public OwnTask() {
			// The user id is appended to the URL as uid_raw; no request params are sent.
			super(true, mContext, Contants.OWN_URL + "?uid_raw="
					+ ShareHelper.getUserId(mContext), null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// resultOk == 2 loads the rows. Any other result code completes the refresh header
			// and, on the first load, shows the loading view's failed state with its retry.
			if (resultOk != 2) {
				mOwnListview.onRefreshComplete();
				if (mOwnListview.getVisibility() != View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
				}
			}
			if (resultOk == 2) {
				mOwnListview.onRefreshComplete();
				if (result != null) {
					// Only the first success dismisses the loading view; on later refreshes the
					// list is already visible and this block is skipped.
					if (mOwnListview.getVisibility() != View.VISIBLE) {
						mOwnListview.setVisibility(View.VISIBLE);
						mNoLayout.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
					}
					List<CsManagerInfo> lists = JsonTools.jsonArray(result,
							CsManagerInfo.class);
					// Clearing before adding makes each load replace the rows rather than append
					// to them; for example, a list of 3 refreshed to a response of 2 ends with 2.
					infos.clear();
					if (lists != null && lists.size() > 0) {
						mOwnListview.setVisibility(View.VISIBLE);
						mNoLayout.setVisibility(View.GONE);
						infos.addAll(lists);
						setAdapter();
					} else {
						mOwnListview.setVisibility(View.GONE);
						mNoLayout.setVisibility(View.VISIBLE);
					}

				}
			}

		}
	}

	/**
	 * 适配器
	 * 
	 * 
	 */
	class OwnAdapter extends BaseAdapter {
		private Context mContext;
		private List<CsManagerInfo> infos;

		public OwnAdapter(Context mContext, List<CsManagerInfo> infos) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Each row is inflated once and its child views are cached in a Holder set as the tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cs_manager_item, null);
				holder = new Holder();
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.cs_manager_title);
				holder.mMoney = (TextView) convertView
						.findViewById(R.id.cs_manager_earnings);
				holder.mRate = (TextView) convertView
						.findViewById(R.id.cs_manager_rate);
				holder.mDate = (TextView) convertView
						.findViewById(R.id.cs_manager_date);
				holder.mLayout1 = (LinearLayout) convertView
						.findViewById(R.id.cs_own_layout1);
				holder.mLayout2 = (LinearLayout) convertView
						.findViewById(R.id.cs_own_layout2);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CsManagerInfo info = infos.get(position);
			holder.mTitle.setText(info
					.getCommerce_product_field_data_commerce_product__commerce_produ());
			// The total and the expected earnings each get "元" appended before styling, so a total
			// of 5000 becomes "5000元".
			holder.mMoney.setText(Utils.setText_small(info.getCommerce_total()
					+ "元", true));
			holder.mRate.setText(Utils.setText_small(info.getField_zcgl_expected_earnings()+"元", true));
			//1：如果状态为已支付，则显示待确认  2：状态为支付完成显示 预计上线时间（若预计上线时间与提交时间相同显示为无）
			if(info.getCommerce_order_commerce_line_item_status().equals("checkout_payment")){
				holder.mLayout1.setVisibility(View.GONE);
				holder.mLayout2.setVisibility(View.VISIBLE);
			}
			else if(info.getCommerce_order_commerce_line_item_status().equals("checkout_complete")){
				holder.mLayout2.setVisibility(View.GONE);
				holder.mLayout1.setVisibility(View.VISIBLE);
				// For a completed order, a product time equal to product_time_1 is shown as "无";
				// otherwise the product time itself is shown.
				if(info.getField_product_time().equals(info.getField_product_time_1())){
					holder.mDate.setText("无");
				}else{
				holder.mDate.setText(info.getField_product_time());
				}
			}
			// The listener is set again on every bind, so a recycled row opens the item now at its
			// position, not the item it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CsManagerDetailActivity.class);
					intent.putExtra(
							"detail_title",
							infos.get(position)
									.getCommerce_product_field_data_commerce_product__commerce_produ());
					intent.putExtra("detail_market", infos.get(position).getCommerce_total());
					// detail_value is the expected annual figure with "%" appended; for example, 8
					// becomes "8%".
					intent.putExtra("detail_value", infos.get(position).getField_expected_annual()
							+ "%");
					intent.putExtra("detail_export_value",
							infos.get(position).getField_zcgl_expected_earnings());
					intent.putExtra("detail_trade_time",
							infos.get(position).getField_txn_time());
					intent.putExtra("detail_order_num",
							infos.get(position).getField_order_number());
					// Any status other than checkout_payment, including checkout_complete, is
					// labelled "持有中" on the detail screen.
					if (infos.get(position)
							.getCommerce_order_commerce_line_item_status()
							.equals("checkout_payment")) {
						intent.putExtra("detail_state", "已支付");
					} else {
						intent.putExtra("detail_state", "持有中");
					}
					intent.putExtra("nid",
							infos.get(position)
									.getCommerce_product_field_data_commerce_product_product_id());
					startActivity(intent);

				}
			});

			return convertView;
		}

		class Holder {
			public TextView mTitle;
			private ImageView mRecommend;
			public TextView mMoney;
			public TextView mRate;
			private LinearLayout mLayout1;
			private LinearLayout mLayout2;
			private TextView mDate;

		}

	}

}

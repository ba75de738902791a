/*
 * Lists the records returned by a POST to Contants.CS_SH for the current user, as the fourth page
 * of CsManagerActivity's pager. onResume reloads while Contants.manager_flag is true; a row tap
 * clears that flag before opening the detail screen, so returning does not refetch. The first
 * load, pull-to-refresh and loader retry all run CancelTask, whose getData refills the shared
 * infos list and switches between the list, the empty layout and the loader. CancelAdapter reads
 * that same list object, so a notify is enough after the first fill.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsGainInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 资产管理 已还清 页面
 * 
 */
public class CsManagerCancelFragment extends Fragment {
	private RefreshListView mOwnListview;
	private LoadingPreView loadingPreView;
	private CancelAdapter mAdapter;
	private Context mContext;
	private List<CsGainInfo> infos;
	// 去购买
	private TextView mNoBuyLabel;
	// 无内容的布局
	private ScrollView mNoLayout;
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_manager_cancel, null);
		// mContext must be set before init, whose listeners and tasks read it.
		mContext = getActivity();
		init(view);
		return view;
	}

	private void setDate() {
		// With a network, this shows the loader and sends CancelTask. The list stays hidden until
		// CancelTask delivers rows.
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// The list and empty layout are hidden during a full load so only the loader shows;
			// getData reveals whichever one the reply calls for.
			mOwnListview.setVisibility(View.GONE);
			mNoLayout.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new CancelTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped after a row click cleared the flag, so returning from the detail screen keeps
		// the current list.
		if (Contants.manager_flag) {
			setDate();
		}
	}

	private void init(View view) {
		// Created once and never replaced; CancelAdapter holds this same list object, so getData
		// must refill it in place.
		infos = new ArrayList<CsGainInfo>();
		mOwnListview = (RefreshListView) view.findViewById(R.id.cs_own_list);
		loadingPreView = (LoadingPreView) view
				.findViewById(R.id.loading_preview_project);
		mNoLayout = (ScrollView) view
				.findViewById(R.id.cs_manager_nocontent);
		mNoBuyLabel = (TextView) view.findViewById(R.id.cs_no_manager_buy);
		mNoBuyLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the product home with home_click set to "1".
				Intent intent = new Intent(mContext, CsHomePdtActivity.class);
				intent.putExtra("home_click", "1");
				startActivity(intent);
			}
		});

		mOwnListview.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh fetches without showing the loader; with no network it only
				// stops the spinner.
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new CancelTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
				} else {
					mOwnListview.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		// Retry from the loader's failed state; offline it only shows a toast and leaves the
		// failed state up.
		loadingPreView
				.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
					@Override
					public void onRetryClickListener(View v) {
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new CancelTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
						} else {
							Utils.showToast(mContext, "网络不给力");
						}
					}
				});
	}

	/**
	 * 中间listview填充
	 */
	private void setAdapter() {
		// The adapter is attached once; later fills only notify it, which works because it reads
		// the same infos list.
		if (mAdapter == null) {
			mAdapter = new CancelAdapter(mContext, infos);
			mOwnListview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	class CancelTask extends BaseTask {

		public CancelTask(List<NameValuePair> lists) {
			// Sends the given form pairs as a POST to Contants.CS_SH through BaseTask.
			super(true, mContext, Contants.CS_SH, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk == 2 fills the list. Any other code stops the refresh spinner and, on
			// the first load, shows the loader's failed state with its retry.
			if (resultOk == 2) {
				mOwnListview.onRefreshComplete();
				if (result != null) {
					// The list is still hidden only before the first successful reply; this hides
					// the loader and empty layout. The branch below hides the list again when no
					// rows arrive.
					if (mOwnListview.getVisibility() != View.VISIBLE) {
						mOwnListview.setVisibility(View.VISIBLE);
						mNoLayout.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
					}
					List<CsGainInfo> lists = JsonTools.jsonArray(result,
							CsGainInfo.class);
					// Cleared before the size check, so a null or empty parse result empties the
					// list and shows the empty layout.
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
			} else {
				mOwnListview.onRefreshComplete();
				// A hidden list means no rows are on screen, so the loader switches to its failed
				// state. After a successful load, a failed refresh keeps the old rows visible.
				if (mOwnListview.getVisibility() != View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
				}
			}
		}
	}

	/**
	 * 自定义adapter
	 */
	class CancelAdapter extends BaseAdapter {
		private Context mContext;
		private List<CsGainInfo> infos;

		public CancelAdapter(Context mContext, List<CsGainInfo> infos) {
			super();
			this.mContext = mContext;
			this.infos = infos;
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
			// The row position doubles as the id.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			final Holder holder;
			// Each recycled row is inflated once and its children cached in a Holder tag, so reuse
			// skips findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cs_manager_cancel_item, null);
				holder = new Holder();
				holder.title = (TextView) convertView
						.findViewById(R.id.cs_manager_cancel_title);
				holder.money = (TextView) convertView
						.findViewById(R.id.cs_manager_cancel_earnings);
				holder.state = (TextView) convertView
						.findViewById(R.id.cs_manager_cancel_state);
				holder.date = (TextView) convertView
						.findViewById(R.id.cs_manager_cancel_date);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final CsGainInfo info = infos.get(position);
			holder.title.setText(info.getTitle());
			// Products whose type equals 私募类产品 show commerce_total through Utils.getParseMoney1
			// with a 万元 suffix; others show the raw value with 元. The product type must be
			// non-null for this check.
			if (info.getField_products_type().equals("私募类产品")) {
				holder.money.setText(Utils.setText_small(Utils
						.getParseMoney1(info.getCommerce_total()) + "万元",
						true));
			} else {
				holder.money.setText(Utils.setText_small(
						info.getCommerce_total() + "元", true));
			}
			holder.state.setText(Utils.setText_small(
					info.getField_zcgl_expected_earnings() + "元", true));
			holder.date.setText(info.getField_expe_date());
			// A new listener is set on every bind, replacing the recycled row's old one so it
			// captures the current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							CsManagerDetailActivity.class);
					// Clearing the flag stops onResume from refetching when the user comes back
					// from the detail screen.
					Contants.manager_flag = false;
					Bundle bundle = new Bundle();
					// The cast needs CsGainInfo to be Serializable; the detail screen receives it
					// under the key gain.
					bundle.putSerializable("gain", (Serializable) infos.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class Holder {
			public TextView title;
			public TextView money;
			public TextView state;
			public TextView date;
		}
	}
}

/*
 * Shows the user's holdings as a pull-to-refresh list, fetched by a POST to Contants.CS_HOLD with
 * params that HttpPostDate.setOwnData builds from the user id. onResume reloads through setDate
 * only while Contants.manager_flag is true. Tapping a row clears that flag before opening
 * CsManagerDetailActivity, so later resumes skip the reload until the flag is set true again.
 * OwnTask.getData refills infos, the list shared with OwnAdapter, and shows either the list or the
 * empty-state scroll view, whose buy label opens CsHomePdtActivity. Rows format amounts by product
 * type and show either a pending block or an expected date.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsManagerInfo1;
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

public class CsManagerOwnFragment1 extends Fragment {
	private Context mContext;
	private List<CsManagerInfo1> infos;
	private RefreshListView mOwnListview;
	private OwnAdapter mAdapter;
	private LoadingPreView loadingPreView;
	private ScrollView mNoLayout;
	private TextView mNoBuyLabel;
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_manager_own, null);
		this.mContext = getActivity();
		init(view);
		return view;
	}

	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// Hiding the list makes getData treat the response as a first load: on success it
			// dismisses the loading view, and on error it shows the view's failed state.
			mOwnListview.setVisibility(View.GONE);
			mNoLayout.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new OwnTask(HttpPostDate.setOwnData(ShareHelper
					.getUserId(mContext))).execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With the flag false, a resume leaves the current rows and views untouched.
		if (Contants.manager_flag) {
			setDate();
		}
	}
	/**
	 * 初始化
	 */
	private void init(View view) {
		infos = new ArrayList<CsManagerInfo1>();
		mOwnListview = (RefreshListView) view.findViewById(R.id.cs_own_list);
		loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);
		mNoLayout = (ScrollView) view.findViewById(R.id.cs_manager_nocontent);
		// Only this label inside the empty view is clickable; it opens the product list with
		// home_click "1".
		mNoBuyLabel = (TextView)view.findViewById(R.id.cs_no_manager_buy);
		mNoBuyLabel.setOnClickListener(new View.OnClickListener() {
			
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
						if (HttpUtils_2.netWorkStatus(mContext)) {
							// The params are rebuilt for each request, so the user id is read at
							// the moment of the refresh.
							new OwnTask(HttpPostDate.setOwnData(ShareHelper
									.getUserId(mContext))).execute();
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
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new OwnTask(HttpPostDate.setOwnData(ShareHelper
							.getUserId(mContext))).execute();
				} else {
					Utils.showToast(mContext, "网络不给力");
				}

			}
		});
	}

	private void setAdapter() {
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

		public OwnTask(List<NameValuePair> params) {
			// The user id travels in the POST params rather than in the URL.
			super(true, mContext, Contants.CS_HOLD, params, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk == 2 loads rows. Any other result code completes the refresh header
			// and, if no list is showing, shows the loading view's failed state with its retry.
			if (resultOk == 2) {
				mOwnListview.onRefreshComplete();
				if (result != null) {
					if (mOwnListview.getVisibility() != View.VISIBLE) {
						mOwnListview.setVisibility(View.VISIBLE);
						mNoLayout.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
					}
					List<CsManagerInfo1> lists = JsonTools.jsonArray(result,
							CsManagerInfo1.class);
					// Clearing before adding makes each response replace the rows; a null or empty
					// array leaves infos empty and swaps the empty-state view in for the list.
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
				if (mOwnListview.getVisibility() != View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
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
		private List<CsManagerInfo1> infos;

		public OwnAdapter(Context mContext, List<CsManagerInfo1> infos) {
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
			CsManagerInfo1 info = infos.get(position);
			holder.mTitle.setText(info.getTitle());
			// Products typed "私募类产品" show the total passed through Utils.getParseMoney1 with "万元"
			// and the expected earnings exactly as sent. Every other type shows both values with
			// "元" appended and the same styling.
			if (info.getField_products_type().equals("私募类产品")) {
				holder.mMoney.setText(Utils.setText_small(
						Utils.getParseMoney1(info.getCommerce_total())+"万元", true));
				holder.mRate.setText(info
						.getField_zcgl_expected_earnings());
			} else {
				holder.mMoney.setText(Utils.setText_small(
						info.getCommerce_total() + "元", true));
				holder.mRate.setText(Utils.setText_small(
						info.getField_zcgl_expected_earnings() + "元", true));
			}
			// 预计日期为待确认时显示待确认，否则显示预计日期
			if (info.getField_expe_date().equals("待确认")) {
				holder.mLayout1.setVisibility(View.GONE);
				holder.mLayout2.setVisibility(View.VISIBLE);
			} else {
				holder.mLayout2.setVisibility(View.GONE);
				holder.mLayout1.setVisibility(View.VISIBLE);
				// Both branches set the visibility of both layouts, so a recycled row never keeps
				// the block from its previous item.
				holder.mDate.setText(info.getField_expe_date());
			}
			// The listener is set again on every bind, so a recycled row opens the item now at its
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CsManagerDetailActivity.class);
					// Clearing the flag makes onResume skip setDate for as long as the flag stays
					// false.
					Contants.manager_flag = false;
					Bundle bundle = new Bundle();
					// The whole row object goes to the detail screen under "detail". The cast
					// throws ClassCastException at click time if CsManagerInfo1 is not
					// Serializable.
					bundle.putSerializable("detail", (Serializable) infos.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			return convertView;
		}

		class Holder {
			public TextView mTitle;
			public TextView mMoney;
			public TextView mRate;
			private LinearLayout mLayout1;
			private LinearLayout mLayout2;
			private TextView mDate;

		}

	}

}

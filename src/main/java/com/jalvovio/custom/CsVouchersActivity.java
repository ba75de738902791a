/*
 * Shows the user's coupons in a pull-to-refresh list, requested by a POST whose body is built from
 * the stored user id. Startup, pulling the list down and the loading view's retry button each
 * start a VouchersTask with that same body. At startup the list and the no-record layout are
 * hidden first and the loading view is shown. The reply's code decides whether the list, the
 * no-record layout or neither is shown. On a code "1" reply, its message list becomes mMsgEntity,
 * and a fresh adapter is built on it.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.adapter.VouchersAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsVouchersMsgInfo;
import com.jalvovio.bean.CsVouchersMsgInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.List;

import org.json.JSONObject;

public class CsVouchersActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private RelativeLayout mLayout_left;
	private RefreshListView mListView;
	private VouchersAdapter mAdapter;
	private LoadingPreView loadingPreView;
	private TextView mVouchersLabel;
	private LinearLayout mNorecordLayout;
	/**
	 * Null until the first reply with code "1"; each such reply replaces it with a new list rather
	 * than refilling it.
	 */
	private List<CsVouchersMsgInfo.SuccessEntity.MsgEntity> mMsgEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_vouchers_activity);
		mContext = this;
		init();
		// init must run first, since setDate and setListener use the views and listeners that init
		// sets up.
		setDate();
		setListener();
	}
	public void init() {
		mListView = (RefreshListView) findViewById(R.id.cs_vouchers_listview);
		loadingPreView = (LoadingPreView) findViewById(R.id.loading_preview_project);
		mLayout_left = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "我的优惠券", R.drawable.cs_top_back, 0, true, false);
		// 获取更多优惠券
		mVouchersLabel = (TextView) findViewById(R.id.cs_vouchers);
		// 无记录时显示
		mNorecordLayout = (LinearLayout) findViewById(R.id.cs_vouchers_layout);
		mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
				public void onRefresh() {
					if (HttpUtils_2.netWorkStatus(mContext)) {
						new VouchersTask(HttpPostDate.setVouchers(ShareHelper.getUserId(mContext)))
								.execute();
					} else {
						// Offline, only the refresh animation is stopped, and the coupons already
						// shown stay in place.
						mListView.onRefreshComplete();
					}
				}
				public void onLoadMore() {
				}
		});
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
					public void onRetryClickListener(View v) {
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new VouchersTask(HttpPostDate.setVouchers(ShareHelper.getUserId(mContext)))
									.execute();
						} else {
							Utils.showToast(mContext, "网络不给力");
						}
					}
				});
	}

	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			mListView.setVisibility(View.GONE);
			mNorecordLayout.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new VouchersTask(HttpPostDate.setVouchers(ShareHelper.getUserId(mContext)))
					.execute();
		} else {
			// Offline, only a toast appears and no view visibility changes.
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void setListener() {
		mLayout_left.setOnClickListener(this);
		mVouchersLabel.setOnClickListener(this);
	}

	/**
	 * Each reply brings a new mMsgEntity list, so the adapter is built again on it.
	 */
	public void setAdapter() {
		// Called only from the code "1" branch, right after mMsgEntity is assigned from that
		// reply.
		mAdapter = new VouchersAdapter(this, mContext, mMsgEntity);
		mListView.setAdapter(mAdapter);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			this.finish();
		} else if (v.getId() == R.id.cs_vouchers) {
			Intent intent = new Intent(mContext, CsHomePdtActivity.class);
			// The coupon label leads to the same CsHomePdtActivity screen, with home_click "0", as
			// the buy label on the trade record screen.
			intent.putExtra("home_click", "0");
			startActivity(intent);
		}
	}

	public class VouchersTask extends BaseTask1 {
		public VouchersTask(JSONObject lists) {
			// Unlike TradeTask, this calls the BaseTask1 constructor without the leading boolean
			// argument.
			super(mContext, Contants.CS_VOUCHERSMSG, lists,
					"POST");
		}

		protected void getData(String result, int resultOk) {
			// Only resultOk 2 is treated as success; other values end the refresh and toast, the
			// toast skipped while finishing.
			if (resultOk == 2) {
				mListView.onRefreshComplete();
				if (result!= null) {
					// The body is parsed twice: first as CsVouchersMsgInfo just to read the code,
					// then as CsVouchersMsgInfo for the list itself.
					CsVouchersMsgInfo data=JsonTools.jsonObj(result, CsVouchersMsgInfo.class);
					// Code "1" means coupons exist and "0" means none; any other code changes no
					// views, so the loading view stays up. A missing success object or code is
					// treated the same way.
					if(data != null && data.getSuccess() != null && "1".equals(data.getSuccess().getCode())){
						CsVouchersMsgInfo VouchersMsgInfo = JsonTools.jsonObj(result, CsVouchersMsgInfo.class);
						mMsgEntity = VouchersMsgInfo.getSuccess().getMsg();
						// Setting all three views covers both the first load, where only the
						// loading view is visible, and later refreshes, where the list already is.
						mListView.setVisibility(View.VISIBLE);
						mNorecordLayout.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
						setAdapter();
					}else if(data != null && data.getSuccess() != null && "0".equals(data.getSuccess().getCode())){
						mNorecordLayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
					}

				}
			} else {
				mListView.onRefreshComplete();
				if (!isFinishing()) {
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}
		}
	}

}

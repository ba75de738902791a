package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.advisor.bean.item.Test1Info;
import com.jalvovio.advisor.bean.item.Test22Info;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理: the advisor's customer list. It is the content of the 4th tab of ADMainActivity and is
 * also opened on its own (home 客户管理, account centre); then the caller puts
 * "ADCustomerShowBack"="show" in MyApplication and the back arrow is shown. The list is a
 * cookie-authenticated GET of {@link #AD_CUSTOMER} answering a JSON array of contact records
 * (item.Test1Info, the und-wrapped shape HttPostAdd.setAdd sends); a row opens ADClientDetile and
 * "新增" opens ADKehu.
 */
public class ADCustomer extends BaseActivityAd {

	/** Customer list of the logged-in advisor (GET, session cookie). */
	public static String AD_CUSTOMER = Contants2.url + "adapi/customer/list";

	public static final boolean needLogin = true;

	private Context mContext;
	private RefreshListView mListView;
	private LoadingPreView loadingPreView;
	private TextView mEmpty;
	private List<Test1Info> mCustomers = new ArrayList<Test1Info>();
	private CustomerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_customer);
		mContext = this;
		// Read once at creation. Only the exact string "show" forces the back arrow; any other
		// value counts as absent.
		Object showBack = ((MyApplication) getApplication()).removeValues("ADCustomerShowBack");
		// Inside the tab host there is nothing to go back to; opened on its own it gets a back arrow.
		boolean backVisable = "show".equals(showBack) || getParent() == null;
		initActionBar("客户管理", backVisable, "新增", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, ADKehu.class));
			}
		});
		init();
		setData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from ADKehu or ADClientDetile: the list may have changed.
		if (HttpUtils_2.netWorkStatus(mContext)) {
			new CustomerTask().execute();
		}
	}

	private void init() {
		mListView = (RefreshListView) findViewById(R.id.ad_customer_list);
		loadingPreView = (LoadingPreView) findViewById(R.id.ad_customer_loadingpreview);
		mEmpty = (TextView) findViewById(R.id.ad_customer_empty);
		mAdapter = new CustomerAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			@Override
			public void onRefresh() {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new CustomerTask().execute();
				} else {
					// Even offline, the pull must be completed, so the header does not stay in its
					// refreshing state.
					mListView.onRefreshComplete();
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
					loadingPreView.showLoadingStatus();
					new CustomerTask().execute();
				} else {
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the refresh header.
				int index = position - 1;
				// Taps that fall outside the data rows are ignored. For example, position 3 opens
				// mCustomers.get(2).
				if (index < 0 || index >= mCustomers.size()) {
					return;
				}
				Test1Info info = mCustomers.get(index);
				Intent intent = new Intent(mContext, ADClientDetile.class);
				intent.putExtra("name", name(info));
				intent.putExtra("phone", value(info.field_mobile));
				intent.putExtra("image", value(info.field_avatar));
				intent.putExtra("address", value(info.field_address));
				intent.putExtra("companyt", value(info.field_company));
				intent.putExtra("uuid", info.uuid);
				intent.putExtra("contact_id", info.contact_id);
				startActivity(intent);
			}
		});
	}

	private void setData() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// On the first load, the list and the empty label stay hidden until CustomerTask
			// answers.
			mListView.setVisibility(View.GONE);
			mEmpty.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new CustomerTask().execute();
		} else {
			loadingPreView.showLoadFailedStatus();
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	/** The first value of an und-wrapped field, or "" when the field is absent or empty. */
	static String value(Test22Info field) {
		// A null field or any exception inside getUnd gives "", so a row never shows null.
		try {
			String v = field.getUnd();
			return v == null ? "" : v;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * This follows the same rule as value(), applied to contact_name.
	 */
	static String name(Test1Info info) {
		try {
			String v = info.contact_name.getUnd();
			return v == null ? "" : v;
		} catch (Exception e) {
			return "";
		}
	}

	class CustomerTask extends BaseTask {

		public CustomerTask() {
			super(true, mContext, AD_CUSTOMER, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Pull-to-refresh is ended for every outcome, success or failure.
			mListView.onRefreshComplete();
			// Only 2 is treated as success.
			if (resultOk == 2) {
				List<Test1Info> lists = null;
				try {
					lists = JsonTools.jsonArray(result, Test1Info.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the reply does not parse, the failed state covers the screen, but the old
				// rows stay in mCustomers.
				if (lists == null) {
					loadingPreView.setVisibility(View.VISIBLE);
					loadingPreView.showLoadFailedStatus("数据解析出错");
					return;
				}
				// An empty array is still a success: the list is shown with the empty label over
				// it.
				loadingPreView.setVisibility(View.GONE);
				mCustomers.clear();
				mCustomers.addAll(lists);
				mAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				mEmpty.setVisibility(mCustomers.isEmpty() ? View.VISIBLE : View.GONE);
			} else if (!isFinishing()) {
				// During a refresh the list is already visible, so the old rows stay and only the
				// toast appears.
				if (mListView.getVisibility() != View.VISIBLE) {
					loadingPreView.setVisibility(View.VISIBLE);
					loadingPreView.showLoadFailedStatus();
				}
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}

	/** One row per customer: name, mobile and company. */
	class CustomerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCustomers.size();
		}

		@Override
		public Object getItem(int position) {
			return mCustomers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_customer_item, parent, false);
			}
			Test1Info info = mCustomers.get(position);
			((TextView) convertView.findViewById(R.id.ad_customer_item_name)).setText(name(info));
			((TextView) convertView.findViewById(R.id.ad_customer_item_phone)).setText(value(info.field_mobile));
			((TextView) convertView.findViewById(R.id.ad_customer_item_company)).setText(value(info.field_company));
			return convertView;
		}
	}
}

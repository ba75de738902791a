package com.jalvovio.advisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.bean.item.Test1Info;
import com.jalvovio.advisor.bean.item.Test22Info;
import com.jalvovio.advisor.clean.SortModel;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择客户: the customer picker of the booking screen. It lists the advisor's CRM contacts
 * (crm_core_contact records, read as Test1Info) and hands the tapped one back as a one-element
 * List&lt;SortModel&gt; under the MyApplication value "sortmodel", together with the product
 * "bean" it was given, then reopens ADCustomerInfoActivity (which finished itself when it opened
 * this screen). Leaving without a choice reopens the booking screen with the product only.
 */
public class ADtuiOrderListview extends BaseActivityAd {

	public static final boolean needLogin = true;

	/** The CRM contact list, read with the session cookie. */
	private static final String CONTACT_URL = Contants2.url + "productapi/crm_core_contact";

	private Bean mBean;
	private final List<SortModel> mContacts = new ArrayList<SortModel>();
	private BaseAdapter mAdapter;
	private TextView mEmptyLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_tuiorder_listview);
		initActionBarWithTitle("选择客户");
		// The product is taken out here and held in mBean, so it can be handed back to the booking
		// screen.
		mBean = (Bean) ((MyApplication) getApplication()).removeValues("bean");

		ListView listView = (ListView) findViewById(R.id.ad_tuiorder_list);
		mEmptyLabel = (TextView) findViewById(R.id.ad_tuiorder_empty);
		// The empty view doubles as the status line: loading, offline, server failure, parse error
		// or no customers.
		listView.setEmptyView(mEmptyLabel);
		mAdapter = new ContactAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<SortModel> picked = new ArrayList<SortModel>();
				// A plain ListView with no header, so position indexes mContacts directly.
				picked.add(mContacts.get(position));
				((MyApplication) getApplication()).putValues("sortmodel", picked);
				backToBooking();
			}
		});

		if (HttpUtil.netWorkStatus(this)) {
			mEmptyLabel.setText("正在加载...");
			new ContactTask().execute();
		} else {
			mEmptyLabel.setText("网络未连接,请链接网络");
		}
	}

	@Override
	public void onBackClick() {
		backToBooking();
	}

	/** Reopens the booking screen with the product it handed over, then closes this one. */
	private void backToBooking() {
		// Without a product, there is no booking screen to rebuild, so this screen just closes.
		if (mBean != null) {
			((MyApplication) getApplication()).putValues("bean", mBean);
			startActivity(new Intent(this, ADCustomerInfoActivity.class));
		}
		// super, not this.onBackClick, which is overridden to call back here and would recurse.
		super.onBackClick();
	}

	/** A record's first "und" value, or "" when the field is absent or empty. */
	private static String firstValue(Test22Info field) {
		// Guarded explicitly instead of caught: a null field, a null und or an empty und all give
		// "".
		if (field == null || field.und == null || field.und.size() == 0) {
			return "";
		}
		String value = field.getUnd();
		return value == null ? "" : value;
	}

	private static SortModel toSortModel(Test1Info info) {
		String name = "";
		// The same guards as firstValue, applied to contact_name.
		if (info.contact_name != null && info.contact_name.und != null && info.contact_name.und.size() > 0) {
			name = info.contact_name.getUnd();
		}
		return new SortModel(info.contact_id, name == null ? "" : name, firstValue(info.field_mobile));
	}

	class ContactTask extends BaseTask {
		public ContactTask() {
			super(true, ADtuiOrderListview.this, CONTACT_URL, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// A reply that arrives while the activity is finishing is ignored.
			if (isFinishing()) {
				return;
			}
			if (resultOk != 2 || result == null) {
				mEmptyLabel.setText("与服务器连接失败，请稍后再试");
				return;
			}
			List<Test1Info> infos;
			try {
				infos = JsonTools.jsonArray(result, Test1Info.class);
			} catch (RuntimeException e) {
				e.printStackTrace();
				infos = null;
			}
			// The list is cleared before parsing is checked, so a bad reply leaves an empty list
			// showing the error text.
			mContacts.clear();
			if (infos != null) {
				for (Test1Info info : infos) {
					// Records without a contact_id are skipped, because the pick passes that id on
					// in SortModel.
					if (info != null && info.contact_id != null) {
						mContacts.add(toSortModel(info));
					}
				}
			}
			// This text is visible only when no rows remain. For example, three valid records hide
			// it; a parse failure shows "数据解析出错".
			mEmptyLabel.setText(infos == null ? "数据解析出错" : "暂无客户");
			mAdapter.notifyDataSetChanged();
		}
	}

	class ContactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ADtuiOrderListview.this)
						.inflate(R.layout.ad_tuiorder_item, parent, false);
			}
			SortModel model = mContacts.get(position);
			((TextView) convertView.findViewById(R.id.ad_tuiorder_name)).setText(model.getName());
			((TextView) convertView.findViewById(R.id.ad_tuiorder_phone)).setText(model.getPhone());
			return convertView;
		}
	}
}

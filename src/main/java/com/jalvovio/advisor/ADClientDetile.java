/*
 * Shows one client's details, taken from the launching Intent's extras, and switches one frame
 * between two fragments: follow-up records and investment products. On creation a GET task fetches
 * follow-ups for the "contact_id" extra, fills list2 and then shows the first fragment. Tapping
 * the second tab posts the client's phone number and refills mlists before showing the second
 * fragment. Each fragment is built once from these same list objects, and later switches only hide
 * and show it. A popup menu and the call and SMS buttons use the same extras.
 */
package com.jalvovio.advisor;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvovio.advisor.bean.GenJin;
import com.jalvovio.advisor.bean.GenTest1Info;
import com.jalvovio.advisor.bean.Porie;
import com.jalvovio.advisor.fragment.ADClientFamet;
import com.jalvovio.advisor.fragment.ADClientlicai;
import com.jalvovio.advisor.util.ActionItem;
import com.jalvovio.advisor.util.HttPostAdd;
import com.jalvovio.advisor.util.TitlePopup;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ADClientDetile extends BaseActivityAd implements View.OnClickListener {

	TextView mad_name, mandroid_phone_detale, mandroid_client_kehu,
			mandroid_client_licai;
	ImageView mView;
	private String name;
	private String uriImage;
	private String phone;
	private String address;
	private String company;
	TextView ad_address;
	TextView ad_company;
	private String danwei;
	private String diqu;
	private String uuid;
	ImageView ad_send_sms, ad_call_phone;
	/**
	 * 点击展开对应的pop
	 */
	private TitlePopup titlePopup;

	public static final boolean needLogin = true;

	/**
	 * Holds the raw parsed follow-up records; list2 receives only those whose five fields all
	 * convert.
	 */
	private List<GenTest1Info> infos;

	/**
	 * These exact list objects are passed to the fragments when they are first built; afterwards
	 * the tasks only add to them or clear them and never reassign the fields.
	 */
	private List<GenJin> list2 = new ArrayList<GenJin>();
	private List<Porie> mlists = new ArrayList<Porie>();
	/**
	 * Both stay null until setTabSelection first picks index 0 or 1, which is why hideFragments
	 * checks each for null.
	 */
	ADClientFamet more;
	ADClientlicai mBase_use;
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_detile);
		initActionBarWithTitle("客户信息");
		// The extra is appended to the URL as is, so a missing "contact_id" puts the text "null"
		// into the query.
		new listGEN(ADClientDetile.this, Contants2.AD_GENJING + "?contact_id=" + getIntent().getStringExtra("contact_id")).execute();
		fragmentManager = getFragmentManager();
		init();
	}

	private void init() {
		ad_company = (TextView) findViewById(R.id.ad_company);
		ad_address = (TextView) findViewById(R.id.ad_address);
		mad_name = (TextView) findViewById(R.id.ad_name);
		mView = (ImageView) findViewById(R.id.ad_bar_right);
		mView.setBackgroundResource(R.drawable.ad_move);
		mView.setOnClickListener(this);
		ad_call_phone = (ImageView) findViewById(R.id.ad_call_phone);
		mandroid_client_kehu = (TextView) findViewById(R.id.android_client_kehu);
		mandroid_client_licai = (TextView) findViewById(R.id.android_client_licai);
		mandroid_phone_detale = (TextView) findViewById(R.id.android_phone_detale);
		ad_send_sms = (ImageView) findViewById(R.id.ad_send_sms);
		mandroid_client_kehu.setOnClickListener(this);
		mandroid_client_licai.setOnClickListener(this);
		ad_call_phone.setOnClickListener(this);
		ad_send_sms.setOnClickListener(this);
		// Each extra must be stored under these exact keys by the caller; the company is read from
		// the key "companyt".
		name = getIntent().getExtras().getString("name");
		phone = getIntent().getExtras().getString("phone");
		uriImage = getIntent().getExtras().getString("image");
		address = getIntent().getExtras().getString("address");
		company = getIntent().getExtras().getString("companyt");
		uuid = getIntent().getExtras().getString("uuid");
		mad_name.setText(name);
		mandroid_phone_detale.setText(phone);
		ad_company.setText(company);
		ad_address.setText(address);
		// initData must run after the reads above, because it copies uuid, name, company, address,
		// phone and uriImage into the popup.
		initData();
		// The avatar is loaded only when an image URL was supplied; otherwise the view keeps
		// whatever the layout gave it.
		if (!TextUtils.isEmpty(uriImage)) {
			ImageLoader.getInstance().displayImage(uriImage,
					(ImageView) findViewById(R.id.ad_userhead));
		}
	}

	/**
	 * 弹出选择menu数据填充
	 */
	private void initData() {
		// Built once per screen; the three menu entries appear in the order they are added, and
		// setUuid hands the popup the client's fields for its actions.
		titlePopup = new TitlePopup(ADClientDetile.this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titlePopup.setId(2);
		titlePopup.setUuid(uuid, name, company, address, phone, uriImage);
		titlePopup.addAction(new ActionItem(ADClientDetile.this, "编辑"));
		titlePopup.addAction(new ActionItem(ADClientDetile.this, "删除"));
		titlePopup.addAction(new ActionItem(ADClientDetile.this, "推荐投资计划"));
	}

	@Override
	public void onClick(View v) {
		// This tab sends no request; it only swaps the highlight colours and shows whatever list2
		// held when the follow-up fragment was built.
		if (v.getId() == R.id.android_client_kehu) {
			mandroid_client_kehu.setBackgroundResource(R.color.hongse);
			mandroid_client_kehu.setTextColor(getResources().getColor(
					R.color.white));
			mandroid_client_licai.setBackgroundResource(R.color.huise);
			mandroid_client_licai.setTextColor(getResources().getColor(
					R.color.font_log));
			setTabSelection(0);
		} else if (v.getId() == R.id.android_client_licai) {
			// Every tap on the second tab sends a new request, and each result replaces the
			// contents of mlists.
			new addproject(ADClientDetile.this, Contants2.AD_PROJET,
					HttPostAdd.setproject2(phone), "POST").execute();
			// The highlight moves at once, but the product fragment is shown only from
			// addproject's callback, so if the task reports any code other than 2 the previous
			// fragment stays visible under the new highlight.
			mandroid_client_kehu.setBackgroundResource(R.color.huise);
			mandroid_client_kehu.setTextColor(getResources().getColor(
					R.color.font_log));
			mandroid_client_licai.setBackgroundResource(R.color.hongse);
			mandroid_client_licai.setTextColor(getResources().getColor(
					R.color.white));
		} else if (v.getId() == R.id.ad_call_phone) {
			String number = phone;
			// ACTION_CALL dials straight away rather than opening the dialer, so it needs the call
			// permission; without it the dialer opens with the number. A null phone becomes the
			// text "tel:null".
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ number));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			}
		} else if (v.getId() == R.id.ad_send_sms) {
			// The message is null, so the messaging screen opens addressed to the client with an
			// empty body.
			SendSMS(phone, null);
		} else if (v == mView) {
			// The popup opens anchored to the action bar image that was tapped.
			titlePopup.show(v);
		}
	}

	class listGEN extends BaseTask {

		public listGEN(Context mContext, String url) {
			// Sends a GET with no parameters; the contact is identified only by the query string
			// built in onCreate.
			super(true, mContext, url, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Other result codes are ignored, so no fragment appears until the first tab is
			// tapped, which then builds it from an empty list2.
			if (resultOk == 2) {
				infos = JsonTools.jsonArray(result, GenTest1Info.class);
				for (int i = 0; i < infos.size(); i++) {
					GenJin c = new GenJin();
					// A record with any of these five fields null throws on getUnd(); the catch
					// skips it, so three records where the second lacks field_sign leave two
					// entries in list2.
					try {
						c.setField_activity_date(infos.get(i).field_activity_date
								.getUnd());
						c.setField_activity_notes(infos.get(i).field_activity_notes
								.getUnd());
						c.setField_gjsign(infos.get(i).field_gjsign.getUnd());
						c.setField_sign(infos.get(i).field_sign.getUnd());
						c.setField_next_contact(infos.get(i).field_next_contact.getUnd());
					} catch (Exception e) {
						e.printStackTrace();
						// 数据不完整的记录不加入列表
						continue;
					}
					list2.add(c);
				}
				setTabSelection(0);
			}
		}

	}

	/**
	 * Posts the parameters from HttPostAdd.setproject2(phone) and rebuilds mlists from the
	 * returned array.
	 */
	class addproject extends BaseTask {

		public addproject(Context mContext, String url, List<NameValuePair> name,
				String CONNECT_TYPE) {
			super(mContext, url, name, CONNECT_TYPE);
		}

		@Override
		protected void getData(String result, int resultOk) {
			if (resultOk == 2) {
				List<Porie> lists = JsonTools.jsonArray(result, Porie.class);
				// Clearing first stops repeated taps from piling up duplicates; an empty array
				// leaves mlists empty but still shows the product fragment.
				mlists.clear();
				for (int i = 0; i < lists.size(); i++) {
					// Each parsed item's twelve fields are copied into a new Porie rather than
					// adding the parsed object itself.
					Porie p = new Porie();
					p.setCommerce_product_title(lists.get(i).commerce_product_title);
					p.setCommerce_total(lists.get(i).commerce_total);
					p.setField_deadline(lists.get(i).field_deadline);
					p.setField_expected_annual(lists.get(i).field_expected_annual);
					p.setField_proce(lists.get(i).field_proce);
					p.setField_product_time(lists.get(i).field_product_time);
					p.setField_product_time_1(lists.get(i).field_product_time_1);
					p.setField_products_type(lists.get(i).field_products_type);
					p.setField_recommend_category(lists.get(i).field_recommend_category);
					p.setField_start_amount(lists.get(i).field_start_amount);
					p.setOrder_id(lists.get(i).order_id);
					p.setUser(lists.get(i).user);
					mlists.add(p);

				}
				setTabSelection(1);
			}

		}
	}

	// 发送短信
	public void SendSMS(String phoneNumber, String message) {
		// 创建URI
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		// 创建Intent意图
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		// 设置短信内容
		intent.putExtra("sms_body", message);
		// 调用意图
		startActivity(intent);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Hiding both before showing one keeps the two fragments from overlapping in the same
		// frame.
		if (more != null) {
			transaction.hide(more);
		}
		if (mBase_use != null) {
			transaction.hide(mBase_use);
		}
	}

	/**
	 * 根据索引显示对应的Fragment
	 * 
	 * @param index
	 */
	public void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以免出现重叠的情况
		hideFragments(transaction);
		// Any index other than 0 or 1 only hides both fragments and shows nothing.
		switch (index) {
		case 0:
			if (more == null) {
				more = new ADClientFamet(ADClientDetile.this, list2);
				transaction.add(R.id.framelayout, more);
			} else {
				transaction.show(more);

			}
			break;
		case 1:
			if (mBase_use == null) {
				mBase_use = new ADClientlicai(ADClientDetile.this, mlists);
				transaction.add(R.id.framelayout, mBase_use);
			} else {
				transaction.show(mBase_use);
			}
			break;
		default:
			break;
		}
		// commit() throws IllegalStateException once the activity state has been saved, which a
		// late network callback can hit; the catch logs it and that switch is dropped.
		try {
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		mandroid_client_kehu
				.setBackgroundResource(R.drawable.ad_backgroud);
		mandroid_client_licai
				.setBackgroundResource(R.drawable.ad_backgroud);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Set right after finish() so the slide animation applies to this activity's exit.
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		super.onBackPressed();
	}

}

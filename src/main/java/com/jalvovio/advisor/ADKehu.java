package com.jalvovio.advisor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalvovio.advisor.util.HttPostAdd;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

/**
 * 新增客户: the form that adds a customer (contact) for the logged-in advisor. The body is built by
 * HttPostAdd.setAdd (a fresh uuid) and POSTed with the session cookie to {@link #AD_ADD_CUSTOMER};
 * any JSON object back counts as saved. Started with the extras ADClientDetile carries (uuid, name,
 * phone, address, companyt, image) it edits that customer instead: the form is pre-filled and
 * HttPostAdd.setAdd2 keeps the uuid, sent as a PUT to the same address.
 */
public class ADKehu extends BaseActivityAd {

	/** Adds (POST) or, by uuid, updates (PUT) a customer record. */
	public static String AD_ADD_CUSTOMER = Contants2.url + "adapi/customer/add";

	public static final boolean needLogin = true;

	private Context mContext;
	private EditText mName, mMobile, mTelephone, mEmail, mCompany, mAddress, mTags, mRemarks;
	private RadioButton mMale;
	private String uuid;
	private String image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_kehu);
		mContext = this;
		// The presence of uuid selects the mode: null adds a new customer (POST); a value edits
		// that customer (PUT).
		uuid = getIntent().getStringExtra("uuid");
		initActionBarWithTitle(uuid == null ? "新增客户" : "编辑客户");
		init();
	}

	private void init() {
		mName = (EditText) findViewById(R.id.ad_kehu_name);
		mMale = (RadioButton) findViewById(R.id.ad_kehu_male);
		mMobile = (EditText) findViewById(R.id.ad_kehu_mobile);
		mTelephone = (EditText) findViewById(R.id.ad_kehu_telephone);
		mEmail = (EditText) findViewById(R.id.ad_kehu_email);
		mCompany = (EditText) findViewById(R.id.ad_kehu_company);
		mAddress = (EditText) findViewById(R.id.ad_kehu_address);
		mTags = (EditText) findViewById(R.id.ad_kehu_tags);
		mRemarks = (EditText) findViewById(R.id.ad_kehu_remarks);
		if (uuid != null) {
			mName.setText(getIntent().getStringExtra("name"));
			mMobile.setText(getIntent().getStringExtra("phone"));
			mCompany.setText(getIntent().getStringExtra("companyt"));
			mAddress.setText(getIntent().getStringExtra("address"));
			// The avatar is not editable on this form. It is kept only so the same value is sent
			// back on save.
			image = getIntent().getStringExtra("image");
		}
		findViewById(R.id.ad_kehu_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String name = mName.getText().toString().trim();
		String mobile = mMobile.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Utils.showToast(mContext, "请输入客户姓名");
			return;
		}
		// Only the length is checked: exactly 11 characters after trimming. The other fields are
		// optional and are sent trimmed, possibly empty.
		if (mobile.length() != 11) {
			Utils.showToast(mContext, "请输入正确的手机号码");
			return;
		}
		if (!HttpUtils_2.netWorkStatus(mContext)) {
			Utils.showToast(mContext, "网络未连接,请链接网络");
			return;
		}
		// Anything other than a checked male button, including no choice at all, is sent as 女.
		String sex = mMale.isChecked() ? "男" : "女";
		String telephone = mTelephone.getText().toString().trim();
		String email = mEmail.getText().toString().trim();
		String company = mCompany.getText().toString().trim();
		String address = mAddress.getText().toString().trim();
		String tags = mTags.getText().toString().trim();
		String remarks = mRemarks.getText().toString().trim();
		// A new customer, or one without an avatar, sends "" instead of null.
		String tou = image == null ? "" : image;
		// The dialog opened here is closed in AddTask.getData on every outcome.
		Utils.dialogLoad(mContext, "正在提交...");
		if (uuid == null) {
			new AddTask(HttPostAdd.setAdd(name, sex, address, company, mobile, tags, remarks, email,
					telephone, tou, mContext), "POST").execute();
		} else {
			new AddTask(HttPostAdd.setAdd2(name, sex, address, company, mobile, tags, remarks, email,
					telephone, tou, mContext, uuid), "PUT").execute();
		}
	}

	class AddTask extends BaseTask1 {

		public AddTask(JSONObject lists, String method) {
			super(true, mContext, AD_ADD_CUSTOMER, lists, method);
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// Any non-null reply with status 2 counts as saved; the body is not read.
			if (resultOk == 2 && result != null) {
				Utils.showToast(mContext, uuid == null ? "添加成功" : "保存成功");
				// After returning, ADCustomer reloads its list in onRestart and so picks up the
				// change.
				onBackClick();
			} else if (!isFinishing()) {
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}
}

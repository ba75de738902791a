/*
 * Shows a form of five text fields and a confirm button under a title bar whose back area closes
 * the screen. On each confirm press, onClick copies the fields' current text into the matching
 * string members. It then checks them in a fixed order: name, type, term, buy date, amount.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.util.Utils;

public class FAFullTimeSystemActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView mtv;
	private TextView mPdt_name, mPdt_type, mPdt_date, mPdt_buydate,
			mPdt_amount;
	private Button mPdt_sure;
	private String mName, mType, mDate, mBuyDate, mAmount;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		mContext = this;
		init();
		setListener();
	}

	private void init() {
		mtv = (TextView) findViewById(R.id.title_bar_text);
		mtv.setText("市场全时");
		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
		mPdt_name = (TextView) findViewById(R.id.system_pdt_name);
		mPdt_type = (TextView) findViewById(R.id.system_pdt_type);
		mPdt_date = (TextView) findViewById(R.id.system_pdt_date);
		mPdt_buydate = (TextView) findViewById(R.id.system_pdt_buydate);
		mPdt_amount = (TextView) findViewById(R.id.system_pdt_amount);
		mPdt_sure = (Button) findViewById(R.id.system_sure);
	}

	private void setListener() {
		backLayout.setOnClickListener(this);
		mPdt_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back) {
			finish();
		} else if (v.getId() == R.id.system_sure) {
			mName = mPdt_name.getText().toString();
			mType = mPdt_type.getText().toString();
			mDate = mPdt_date.getText().toString();
			mBuyDate = mPdt_buydate.getText().toString();
			mAmount = mPdt_amount.getText().toString();
			// The else-if chain stops at the first empty field, so one press shows at most one
			// toast. For example, a filled name with an empty type and an empty amount reports
			// only the type. TextUtils.isEmpty treats a zero-length string as empty, but not a
			// string made of spaces.
			if (TextUtils.isEmpty(mName)) {
				Utils.showToast(mContext, "产品名称不能为空");
			}else if(TextUtils.isEmpty(mType)){
				Utils.showToast(mContext, "产品类型不能为空");
			}else if(TextUtils.isEmpty(mDate)){
				Utils.showToast(mContext, "产品期限不能为空");
			}else if(TextUtils.isEmpty(mBuyDate)){
				Utils.showToast(mContext, "购买日不能为空");
			}else if(TextUtils.isEmpty(mAmount)){
				Utils.showToast(mContext, "产品金额不能为空");
			}
		}
	}
}

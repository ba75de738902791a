/*
 * Collects a contract application: name, number and phone fields, an address field, an agreement
 * checkbox and a submit button. The action bar button opens ADApplyRecordActivity to show past
 * applications. Ticking the checkbox enables submit and turns it red; clearing it disables submit
 * and turns it grey. Tapping the agreement text opens WebActivity with the Contants2.DEAL_BUY
 * value in the "deal" extra, and tapping submit checks the network and shows a loading dialog.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;

public class ADContract extends BaseActivityAd implements View.OnClickListener {

	private TextView mOrder;

	private EditText mEdname;
	private String mContentName;

	private EditText mEdPone;
	private String mContentPone;

	private EditText mEdNum;
	private String mContentNum;

	private TextView mAddress;

	private TextView mContractText;

	private CheckBox mCheckBox;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_contract);

		initActionBar("申请合同", true, "申请记录", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ADContract.this,
						ADApplyRecordActivity.class);
				startActivity(intent);
			}
		});

		mContext = this;

		init();

		setListener();
	}

	private void init() {
		mEdname = (EditText) findViewById(R.id.ad_contract_name);
		mEdNum = (EditText) findViewById(R.id.ad_contract_num);
		mEdPone = (EditText) findViewById(R.id.ad_contract_phone);
		mAddress = (TextView) findViewById(R.id.ad_contract_address);
		mOrder = (TextView) findViewById(R.id.ad_contract_order);
		mContractText = (TextView) findViewById(R.id.ad_contract_text);
		mCheckBox = (CheckBox) findViewById(R.id.ad_contract_cbProtocol);

		mContentName = mEdname.getText().toString();
		mContentNum = mEdNum.getText().toString();
		mContentPone = mEdPone.getText().toString();
	}

	private void setListener() {
		mAddress.setOnClickListener(this);
		mOrder.setOnClickListener(this);
		mContractText.setOnClickListener(this);
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only this listener changes whether submit is enabled, so before the
						// first tick the button keeps the state set by the layout.
						if (isChecked) {
							mOrder.setEnabled(true);
							mOrder.setBackgroundResource(R.drawable.ad_red_bg);
						} else {
							mOrder.setEnabled(false);
							mOrder.setBackgroundResource(R.drawable.ques_gray);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_contract_order) {
			// Offline, nothing is submitted; the user only sees a toast asking them to connect.
			if (HttpUtils_2.netWorkStatus(mContext)) {
				Utils.dialogLoad(mContext, "正在提交");
			} else {
				Utils.showToast(mContext, "网络未连接,请链接网络");
			}
		} else if (v.getId() == R.id.ad_contract_text) {
			// The agreement page is chosen by the "deal" extra passed to WebActivity rather than
			// by a URL.
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("deal", Contants2.DEAL_BUY);
			startActivity(intent);
		}
	}

}

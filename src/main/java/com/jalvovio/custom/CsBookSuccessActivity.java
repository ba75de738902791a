package com.jalvovio.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.Utils;

/**
 * 预约成功: opened by CsPdtBuyActivity once a private-fund booking has been checked out. It shows
 * the product ("mTitle") and the booked amount ("m", in yuan, shown in 万元). Leaving it, by the
 * button, the bar or back, closes the purchase screens the way a finished payment does: the
 * "intenttype" of the product (1-4, where the purchase started) goes into Contants.INTENT_ORDER
 * and "com.buy.order" is broadcast, which the order screen turns into the jump to 理财管理. The
 * booking waits there among the unpaid orders, so that list is the one asked for.
 */
public class CsBookSuccessActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mLeftLayout;
	private TextView mTitleLabel, mMoneyLabel, mSureLabel;
	private String mIntentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_book_success);
		init();
		setData();
		setListener();
	}

	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "预约成功", R.drawable.cs_top_back, 0, true, false);
		mTitleLabel = (TextView) findViewById(R.id.cs_book_title);
		mMoneyLabel = (TextView) findViewById(R.id.cs_book_money);
		mSureLabel = (TextView) findViewById(R.id.cs_book_sure);
	}

	private void setData() {
		Intent intent = getIntent();
		mIntentType = intent.getStringExtra("intenttype");
		mTitleLabel.setText(intent.getStringExtra("mTitle"));
		// "m" is a double in yuan; a missing extra reads as 0.
		double money = intent.getDoubleExtra("m", 0);
		// String.valueOf gives text like "500000.0", which getParseMoney1 formats for display.
		mMoneyLabel.setText(Utils.getParseMoney1(String.valueOf(money)) + "万元");
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mSureLabel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout || v.getId() == R.id.cs_book_sure) {
			closeBuy();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never just returns to the order screen.
		closeBuy();
	}

	/**
	 * Going back to the order screen would only offer to book the same product again, so every
	 * way out ends the purchase.
	 */
	private void closeBuy() {
		// Set on every exit, including when no order screen is told.
		Contants.INTENT_BUY = 2;
		// Only "1" to "4" reach parseInt, so a missing or other intenttype cannot throw here.
		if ("1".equals(mIntentType) || "2".equals(mIntentType) || "3".equals(mIntentType)
				|| "4".equals(mIntentType)) {
			Contants.INTENT_ORDER = Integer.parseInt(mIntentType);
			// Local broadcast, so only receivers in this app get it.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.buy.order"));
		}
		finish();
	}
}

package com.jalvovio.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

/**
 * 大额支付: shown instead of the in-app card payment when an order is above 20000 yuan (from the
 * unpaid orders list and from the quick-pay button of CsPdtBuy2Activity). Card quick payment
 * allows at most 20000 yuan per payment at most banks (see CsPayLimitActivity), so the screen
 * tells the user the order cannot be paid that way and how to pay it instead; it can open the
 * limits table.
 */
public class CsBuyAboveActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mLeftLayout;
	private TextView mLimitLabel, mSureLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_buy_above);
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "大额支付", R.drawable.cs_top_back, 0, true, false);
		mLimitLabel = (TextView) findViewById(R.id.cs_buy_above_limit);
		mSureLabel = (TextView) findViewById(R.id.cs_buy_above_sure);
		mLeftLayout.setOnClickListener(this);
		mLimitLabel.setOnClickListener(this);
		mSureLabel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The confirm button only closes the screen; this screen never starts a payment.
		if (id == R.id.cs_left_layout || id == R.id.cs_buy_above_sure) {
			finish();
		} else if (id == R.id.cs_buy_above_limit) {
			// The limits table opens on top, so back returns here.
			startActivity(new Intent(this, CsPayLimitActivity.class));
		}
	}
}

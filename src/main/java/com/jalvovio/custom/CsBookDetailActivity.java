package com.jalvovio.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

/**
 * 预约详情: opened from the unpaid orders list (CsMyNoPayActivity) for a private-fund booking. It
 * shows what the row carries: the product ("mTitle"), the booked amount ("money", already in
 * 万), the order number ("order_id"), the payment status ("status", "0" unpaid and "1" paid), the
 * booking status ("status2", shown as sent) and the payment voucher image ("voucher_img", a URL;
 * empty while none has been uploaded).
 */
public class CsBookDetailActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mLeftLayout;
	private TextView mTitleLabel, mMoneyLabel, mOrderLabel, mStatusLabel, mStatus2Label, mNoVoucherLabel;
	private ImageView mVoucherImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_book_detail);
		init();
		setData();
		mLeftLayout.setOnClickListener(this);
	}

	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "预约详情", R.drawable.cs_top_back, 0, true, false);
		mTitleLabel = (TextView) findViewById(R.id.cs_book_detail_title);
		mMoneyLabel = (TextView) findViewById(R.id.cs_book_detail_money);
		mOrderLabel = (TextView) findViewById(R.id.cs_book_detail_order);
		mStatusLabel = (TextView) findViewById(R.id.cs_book_detail_status);
		mStatus2Label = (TextView) findViewById(R.id.cs_book_detail_status2);
		mNoVoucherLabel = (TextView) findViewById(R.id.cs_book_detail_novoucher);
		mVoucherImage = (ImageView) findViewById(R.id.cs_book_detail_voucher);
	}

	private void setData() {
		Intent intent = getIntent();
		mTitleLabel.setText(intent.getStringExtra("mTitle"));
		// money already arrives in 万, so only the unit is appended: "50" shows as "50万元".
		mMoneyLabel.setText(intent.getStringExtra("money") + "万元");
		mOrderLabel.setText(intent.getStringExtra("order_id"));
		mStatusLabel.setText(getPayState(intent.getStringExtra("status")));
		String status2 = intent.getStringExtra("status2");
		// A missing or empty booking status shows "--" instead of a blank label.
		mStatus2Label.setText(TextUtils.isEmpty(status2) ? "--" : status2);
		String voucher = intent.getStringExtra("voucher_img");
		// The literal text "null" also counts as no voucher, so it is never passed to Glide as a
		// URL.
		if (TextUtils.isEmpty(voucher) || "null".equals(voucher)) {
			mVoucherImage.setVisibility(View.GONE);
			mNoVoucherLabel.setVisibility(View.VISIBLE);
		} else {
			mNoVoucherLabel.setVisibility(View.GONE);
			mVoucherImage.setVisibility(View.VISIBLE);
			// Glide loads the image asynchronously and is tied to this activity.
			Glide.with(this).load(voucher).into(mVoucherImage);
		}
	}

	/**
	 * The order status arrives as "0" (unpaid) or "1" (paid); any other value is shown as sent.
	 */
	private String getPayState(String status) {
		if ("0".equals(status)) {
			return "待付款";
		} else if ("1".equals(status)) {
			return "已付款";
		}
		// Any other non-empty status is shown as received; empty or missing shows "--".
		return TextUtils.isEmpty(status) ? "--" : status;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			finish();
		}
	}
}

package com.jalvovio.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

/**
 * Voucher claim page: CsHomeActivity2 opens it when a voucher banner claim succeeds (code "1")
 * and it shows the picture whose URL comes in the "mImageUrl" extra.
 */
public class CsVouchersBannerActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mBackLayout;
	private ImageView mBannerImage;
	private String mImageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_vouchers_banner);
		init();
		setData();
	}

	private void init() {
		mBackLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "卡券领取", R.drawable.cs_top_back, 0, true, false);
		mBannerImage = (ImageView) findViewById(R.id.cs_vouchers_banner_image);
		mBackLayout.setOnClickListener(this);
	}

	/**
	 * Loads the picture at the "mImageUrl" extra; without a URL the placeholder of the layout
	 * stays, and a failed load shows the same placeholder.
	 */
	private void setData() {
		mImageUrl = getIntent().getStringExtra("mImageUrl");
		// Without a URL Glide is never called, so the layout's own image stays.
		if (!TextUtils.isEmpty(mImageUrl)) {
			// with(this) ties the load to this activity, so it stops when the screen is destroyed.
			Glide.with(this).load(mImageUrl)
					.placeholder(R.drawable.new_loading)
					.error(R.drawable.new_loading)
					.into(mBannerImage);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			finish();
		}
	}
}

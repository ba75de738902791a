/*
 * Shows an otherwise empty screen titled "赎回"; its back button finishes the activity.
 */
package com.jalvovio.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

/**
 * 赎回
 */
public class CsManagerDetailGainActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_own_detail_gain);
		init();
		setListener();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mBackLayout=(RelativeLayout)findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "赎回", R.drawable.cs_top_back,0, true, false);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// Only the back button has a listener; no other view on this screen reacts to taps.
		mBackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			break;

		default:
			break;
		}
	}
}

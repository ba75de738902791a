/*
 * Shows the earnings layout under a titled top bar whose back area closes the activity; it loads
 * no data of its own.
 */
package com.jalvovio.custom;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

/**
 * 累计收益
 */
public class CsTotalInvateActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout mBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_invate);
		init();
		setListener();
	}

	private void setListener() {
		mBackLayout.setOnClickListener(this);
	}

	private void init() {
		mBackLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "收益", R.drawable.cs_top_back, 0, true, false);
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled; clicks on any other view are ignored.
		if (v.getId()==R.id.cs_left_layout) {
			finish();
		}
	}

}

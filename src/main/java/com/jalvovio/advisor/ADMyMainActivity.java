/*
 * Advisor's "my" screen: it loads a layout and sets the action bar title through BaseActivityAd,
 * with no other behavior of its own.
 */
package com.jalvovio.advisor;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

/**
 * 顾问我的
 */
public class ADMyMainActivity extends BaseActivityAd{
	TextView mTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_udpwd);
		initActionBarWithTitle("我的");
		
	}
}

/*
 * Shows the recommendation record screen with its layout and title; needLogin is a public constant
 * set to true.
 */
package com.jalvovio.advisor;

import android.os.Bundle;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

/**
 * 推荐记录
 *
 */
public class ADRecimmend extends BaseActivityAd {
	public static final boolean needLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_recimmend);
		initActionBarWithTitle("我的推荐");
	}

}

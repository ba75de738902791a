/*
 * Shows the settings layout with no logic of its own and sets no action bar title.
 */
package com.jalvovio.advisor;

import android.os.Bundle;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

/**
 *@des :
 * 设置
 */
public class ADSettting extends BaseActivityAd {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice_setting);
	}

}

/*
 * Shows a fixed screen titled with the points exchange rules, whose content comes entirely from
 * the activity_ad_rule layout.
 */
package com.jalvovio.advisor;

import android.os.Bundle;
import android.widget.ImageView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

public class ADRule extends BaseActivityAd {
	ImageView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_rule);
		initActionBarWithTitle("积分兑换规则");

	}
}

/*
 * Shows a static new-order screen: it sets the layout and the action-bar title, and does nothing
 * else.
 */
package com.jalvovio.advisor;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

public class ADXinzhen extends BaseActivityAd {
	TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouye_xinzhen);
		initActionBarWithTitle("新增订单");

	}
}

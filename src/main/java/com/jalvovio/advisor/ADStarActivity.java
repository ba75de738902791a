/*
 * Shows a fixed layout under the action bar title 新闻公告; this class loads no data and handles no
 * clicks.
 */
package com.jalvovio.advisor;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

public class ADStarActivity extends BaseActivityAd{
	TextView mTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoye_mingxing);
		
		initActionBarWithTitle("新闻公告");
		
	}

}

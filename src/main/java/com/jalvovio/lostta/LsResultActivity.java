/*
 * Shows the fixed result layout that LsOrderActivity opens after a successful or already recorded
 * payment.
 */
package com.jalvovio.lostta;

import android.os.Bundle;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;

public class LsResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.ls_result);
	}
}

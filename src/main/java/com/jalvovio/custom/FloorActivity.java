/*
 * Displays the static cs_floot layout, with nothing beyond BaseActivity's own setup.
 */
package com.jalvovio.custom;

import android.os.Bundle;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;

public class FloorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_floot);
	}
	
}

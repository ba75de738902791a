/*
 * Shows the change-purse withdrawal screen. onCreate inflates the layout, init finds the back and
 * bank rows and sets the bar title through BarUtils, and setListener makes this activity their
 * click handler; onClick then routes by view id.
 */
package com.jalvovio.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

/**
 * @ClassName: CsMyPurseGainActivity 
 * @Description: 零钱包提现
 */
public class CsMyPurseGainActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout mLeftLayout;
	private RelativeLayout mBankLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_purse_gain);
		init();
		// Must follow init, because setListener dereferences the fields that init assigns.
		setListener();
	}
	
	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mBankLayout.setOnClickListener(this);
	}
	
	/** 
	 * @Title: init 
	 * @Description: 初始化
	 */
	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "零钱包提现", R.drawable.cs_top_back, 0, true, false);
		mBankLayout = (RelativeLayout) findViewById(R.id.cs_purgain_bank_layout);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through with no action.
		if (v.getId() == R.id.cs_left_layout) {
			finish();
			
		} else if (v.getId() == R.id.cs_purgain_bank_layout) {
			// The bank row opens CsMyBoundBankActivity, and this screen stays on the back stack.
			Intent intent = new Intent(this,CsMyBoundBankActivity.class);
			startActivity(intent);
			
		}
	}

}

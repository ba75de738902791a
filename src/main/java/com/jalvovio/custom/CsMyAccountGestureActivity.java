/*
 * Lets the user turn the gesture lock on or off and open the gesture change screen. The flag from
 * ShareHelper.getCheckGesture sets both the switch state and whether the change row is visible,
 * re-read in onStart and onResume. Switching on launches GestureEditActivity with request 7;
 * switching off launches GestureVerifyActivity with passtype 5 and request 5; onActivityResult
 * then stores the flag according to the result code.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.gesture.GestureEditActivity;
import com.jalvovio.gesture.GestureVerifyActivity;
import com.jalvovio.gesture.WiperSwitch;
import com.jalvovio.gesture.WiperSwitch.OnChangedListener;
import com.jalvovio.util.BarUtils;
import com.jalvovio.verify.ShareHelper;

public class CsMyAccountGestureActivity extends BaseActivity implements
		OnClickListener, OnChangedListener {

	/**
	 * Static, so these refer to the views of the most recently created instance.
	 */
	private static WiperSwitch wiperSwitch;
	private Context mContext;
	private static RelativeLayout mPass;
	private RelativeLayout mLeftLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_my_account_guester);
		mContext = this;
		init();
		setListener();
	}

	private void init() {
		mPass = (RelativeLayout) findViewById(R.id.gesture_xiugai);
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "手势密码", R.drawable.cs_top_back, 0, true, false);

		wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch1);
		wiperSwitch.setOnChangedListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Syncs the switch and change row with the stored flag each time the screen becomes
		// visible.
		if (ShareHelper.getCheckGesture(mContext)) {
			mPass.setVisibility(View.VISIBLE);
			wiperSwitch.setChecked(true);
		} else {
			wiperSwitch.setChecked(false);
			mPass.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Also runs after a launched screen returns, so a switch toggled without a matching result
		// code is put back to the stored value.
		if (ShareHelper.getCheckGesture(mContext)) {
			mPass.setVisibility(View.VISIBLE);
			wiperSwitch.setChecked(true);
		} else {
			wiperSwitch.setChecked(false);
			mPass.setVisibility(View.GONE);
		}

	}

	private void setListener() {
		mPass.setOnClickListener(this);
		mLeftLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1 and 5 clear the flag and turn the switch off; 7 sets it and shows the change
		// row. Any other code, including 0, changes nothing here.
		if (resultCode == 1) {
			ShareHelper.setCheckGesture(mContext, false);
			wiperSwitch.setChecked(false);
			mPass.setVisibility(View.GONE);
		} else if (resultCode == 5) {
			ShareHelper.setCheckGesture(mContext, false);
			mPass.setVisibility(View.GONE);
			wiperSwitch.setChecked(false);
		} else if (resultCode == 7) {
			ShareHelper.setCheckGesture(mContext, true);
			mPass.setVisibility(View.VISIBLE);
			wiperSwitch.setChecked(true);

		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			finish();
		} else if (v.getId() == R.id.gesture_xiugai) {
			// Opens verification with passtype 1 as a plain start, not for a result, and closes
			// this screen.
			Intent Verifyintent = new Intent(mContext,
					GestureVerifyActivity.class);
			Verifyintent.putExtra("passtype", "1");
			startActivity(Verifyintent);
			finish();
		}
	}

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		// The wiperSwitch here is the parameter, not the static field; the switch is kept on while
		// GestureEditActivity runs, and the flag is stored only when result code 7 comes back.
		if (checkState) {
			wiperSwitch.setChecked(true);
			Intent GestureEditintent = new Intent(mContext,
					GestureEditActivity.class);
			startActivityForResult(GestureEditintent, 7);
		} else {
			// Turning off needs verification first; the stored flag stays set until result code 5
			// returns.
			Intent Verifyintent = new Intent(mContext,
					GestureVerifyActivity.class);
			Verifyintent.putExtra("passtype", "5");
			startActivityForResult(Verifyintent, 5);

		}
	}

}

/*
 * Lets the user turn gesture unlock on or off and open the gesture change screen. The switch
 * mirrors a stored flag each time the screen starts; flipping it launches the edit screen with
 * request 7 to turn it on or the verify screen with request 5 to turn it off, and the stored flag
 * is written only when result codes 1, 5 or 7 come back. The change row is visible only while the
 * feature is on.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.gesture.GestureEditActivity;
import com.jalvovio.gesture.GestureVerifyActivity;
import com.jalvovio.gesture.WiperSwitch;
import com.jalvovio.verify.ShareHelper;

public class FASettingGesture extends BaseActivity implements View.OnClickListener, WiperSwitch.OnChangedListener {
	/**
	 * Static, so the views are shared by all instances and rebound each time init runs.
	 */
	private static WiperSwitch wiperSwitch;
	private TextView mtv;
	private RelativeLayout backLayout;
	private Context mContext;
	private static RelativeLayout mPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_guester);
		mContext = this;
		init();
		setListener();

	}

	private void init() {
		mPass = (RelativeLayout) findViewById(R.id.gesture_xiugai);
		mtv = (TextView) findViewById(R.id.title_bar_text);
		mtv.setText("手势设置");
		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
		wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch1);
		wiperSwitch.setOnChangedListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-reading the stored flag on every start puts the switch back in line with it after a
		// child screen returns without changing it.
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
		backLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 5 both store the feature as off and hide the change row; 7 stores it as on
		// and shows the row.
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
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.gesture_xiugai:
			intent = new Intent(mContext, GestureVerifyActivity.class);
			intent.putExtra("passtype", "1");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		Intent intent = null;
		if (checkState) {
			// The switch shows on at once, but the stored flag stays unchanged until the edit
			// screen returns 7.
			wiperSwitch.setChecked(true);
			intent = new Intent(mContext, GestureEditActivity.class);
			startActivityForResult(intent, 7);
		} else {
			intent = new Intent(mContext, GestureVerifyActivity.class);
			intent.putExtra("passtype", "5");
			startActivityForResult(intent, 5);
		}
	}
}

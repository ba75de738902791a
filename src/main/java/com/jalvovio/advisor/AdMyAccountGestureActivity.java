/*
 * Settings screen for turning the gesture password on or off and for changing it. The switch and
 * the change row mirror the stored flag from ShareHelper: the screen reads it again in onStart and
 * onResume, and writes it in onActivityResult. Turning the switch on opens the gesture editor, and
 * turning it off asks for the current gesture first. The result code each screen sends back
 * decides the new flag.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.gesture.GestureEditActivity;
import com.jalvovio.gesture.GestureVerifyActivity;
import com.jalvovio.gesture.WiperSwitch;
import com.jalvovio.verify.ShareHelper;

public class AdMyAccountGestureActivity extends BaseActivityAd implements View.OnClickListener,WiperSwitch.OnChangedListener {
	private Context mContext;
	/**
	 * Static, so the views are shared across instances. init reassigns them on each onCreate.
	 */
	private static WiperSwitch wiperSwitch;
	private static RelativeLayout  mPass;
	public static final boolean needLogin =true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_my_account_guester);
		initActionBarWithTitle("手势密码");
		mContext = this;
		init();
		setListener();
	}

	private void init() {
		mPass=(RelativeLayout) findViewById(R.id.gesture_xiugai);
		wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch1);
		wiperSwitch.setOnChangedListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(ShareHelper.getCheckGesture(mContext)){
			mPass.setVisibility(View.VISIBLE);
			wiperSwitch.setChecked(true);
		}else{
			wiperSwitch.setChecked(false);
			mPass.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On returning from a child screen, onActivityResult runs before onResume, so this reads a
		// flag that may have just been updated. It also resets the switch when the child ended
		// with an unhandled code.
		if(ShareHelper.getCheckGesture(mContext)){
			mPass.setVisibility(View.VISIBLE);
			wiperSwitch.setChecked(true);
		}else{
			wiperSwitch.setChecked(false);
			mPass.setVisibility(View.GONE);
		}
	}
	
	private void setListener() {
		mPass.setOnClickListener(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch follows the result code, not the request code. Codes 1 and 5 clear the flag
		// and code 7 sets it. Any other code leaves the stored flag alone.
		if(resultCode==1){
			ShareHelper.setCheckGesture(mContext, false);
			wiperSwitch.setChecked(false);
			mPass.setVisibility(View.GONE);
		}else if(resultCode==5){
		    ShareHelper.setCheckGesture(mContext, false);
		    mPass.setVisibility(View.GONE);
		    wiperSwitch.setChecked(false);
		}else if(resultCode==7){
		    ShareHelper.setCheckGesture(mContext, true);
	        mPass.setVisibility(View.VISIBLE);
	        wiperSwitch.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Opens verification with passtype "1" and closes this screen, so no result is delivered
		// back here.
		if(v.getId()==R.id.gesture_xiugai){
			Intent intent=new Intent(mContext, GestureVerifyActivity.class);
			intent.putExtra("passtype", "1");
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
	    // Switching on asks for a new gesture, and request 7 expects result 7 to store it.
	    // Switching off first verifies the gesture with passtype "5" and request 5.
	    if(checkState)
	    {
	        wiperSwitch.setChecked(true);
	        Intent mIntent=new Intent(mContext,GestureEditActivity.class);
	        startActivityForResult(mIntent, 7);
	    }
	    else
	    {
	        Intent mIntent=new Intent(mContext,GestureVerifyActivity.class);
            mIntent.putExtra("passtype", "5");
            startActivityForResult(mIntent, 5);
	    }
			
	}
	
}

/*
 * Shows the splash screen, starts JPush, and 500 ms later requests update info when a network is
 * available. Replies arrive on the handler, which either shows the update dialog or moves on to
 * logoHand. logoHand waits another 500 ms, then opens the introduction, the gesture check or the
 * main screen, and finishes. JPush pause and resume follow the activity lifecycle.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.UpdateInfo;
import com.jalvovio.finance.R;
import com.jalvovio.gesture.GestureVerifyActivity;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.UpdateState;
import com.jalvovio.verify.ShareHelper;

public class ADLogoActivity extends BaseActivity {
	private static String TAG = "CsLogoActivity-----";

	private Context mContext;
	private String mPhone;
	private String mPassword;

	private static final int LOGIN_FAILED = 0x00B;
	private static final int LOGIN_SUCESSFUL = 0x016;

	// 检测程序的版本更新
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19:
				UpdateInfo info = (UpdateInfo) msg.obj;
				if (info != null) {
					UpdateState update = new UpdateState(mContext, handler);
					update.showUpdataDialog(info);
				}
				break;

			case 20:
				logoHand();
				break;
			case 21:
				Log.d(TAG, "check update file error.");
				logoHand();
				break;
			case 22:
			case 23:
				logoHand();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo_ad);
		mContext = this;
		// 初始化推送
		JPushInterface.init(this);
		// An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once, without an update
		// check or navigation.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					boolean netStat = HttpUtil.netWorkStatus(mContext);
					if (netStat) {
						HttpUtil.requestUpdate(ADLogoActivity.this, handler, Contants2.AD_GET_UPDATE_VERSION);
					} else {				
						// Offline, the update request is skipped and navigation starts directly.
						logoHand();
					}
				}
			}, 500);
		}

	}

	private void logoHand() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// An intro value other than 1 sends the user to the introduction screen.
				if(ShareHelper.getIntro(mContext)!=1){	
					Intent itMain = new Intent(mContext, ADIntroductionActivity.class);
					startActivity(itMain);
				}else{	
				boolean checkGesture = ShareHelper.getCheckGesture(mContext);
				if (checkGesture) {
					Intent itGesture = new Intent(ADLogoActivity.this, GestureVerifyActivity.class);
					// Tells the gesture screen, by class name, which activity to open after
					// verification.
					itGesture.putExtra(GestureVerifyActivity.EXTRA_MAIN, ADMainActivity.class.getName());
					startActivity(itGesture);
				} else {
					Intent itMain = new Intent(ADLogoActivity.this, ADMainActivity.class);
					startActivity(itMain);
				}
				}
				// Runs after every branch, so the splash screen never stays on the back stack.
				finish();
			}
		}, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Splash screen that, after 1.5 s, checks connectivity and then either asks HttpUtils_2 for an
 * update, with handler as the reply target, or moves straight on. handler reacts to message codes:
 * 19 with an UpdateInfo shows the update dialog through UpdateState, while 20 to 23 all continue
 * to logoHand. logoHand waits another 0.5 s, opens the intro, the gesture check or the main
 * screen, and finishes this one.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.UpdateInfo;
import com.jalvovio.gesture.GestureVerifyActivity;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.UpdateState;
import com.jalvovio.verify.ShareHelper;

/**
 * Logo启动类，主要完成App的第一个页面的显示及版本升级检查。
 * 
 */
public class FALogoActivity extends BaseActivity {
	private static String TAG = "FALogoActivity-----";
	private static final int LOGIN_SUCESSFUL = 22;
	private static final int LOGIN_FAILED = 11;
	private Context mContext;
	private String mPhone;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		mContext = this;
		JPushInterface.init(this);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 查询更新
				boolean temp = HttpUtils_2.netWorkStatus(mContext);
				if (temp) {
					HttpUtils_2.requestUpdate(FALogoActivity.this, handler, Contants.CS_GET_UPDATE_VERSION);
				} else {
					logoHand();
				}

			}
		}, 1500);

	}

	/**
	 * Passed both to the update request and to UpdateState, so messages from either arrive in this
	 * switch.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19:
				UpdateInfo uInfo = (UpdateInfo) msg.obj;
				if (uInfo != null) {

					new UpdateState(mContext, handler).showUpdataDialog(uInfo);
				}
				break;
			case 20:
				logoHand();
				break;

			case 21:
				logoHand();
				Log.d(TAG, "check update file error.");
				break;

			case 22:
			case 23:
				logoHand();
				break;

			}
		};
	};

	private void logoHand() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 控制引导页的显示频率
				int flag = ShareHelper.getIntro(mContext);

				// Any value other than 1 sends the user to the intro. FAIntroductionActivity sets
				// the value to 1 when its button is pressed while it is 0.
				if (flag != 1) {
					Intent intent = new Intent(mContext, FAIntroductionActivity.class);
					startActivity(intent);
				} else {
					// 控制跳转到手势输入 验证页还是主页面
					if (ShareHelper.getCheckGesture(mContext)) {
						Intent intent = new Intent(FALogoActivity.this, GestureVerifyActivity.class);
						// Passes MainActivity's class name under EXTRA_MAIN for
						// GestureVerifyActivity to use.
						intent.putExtra(GestureVerifyActivity.EXTRA_MAIN, MainActivity.class.getName());
						startActivity(intent);
					} else {
						Intent intent = new Intent(FALogoActivity.this, MainActivity.class);
						startActivity(intent);
					}
				}

				// The fade transition is set right after startActivity, so it applies to the
				// switch away from the splash.
				overridePendingTransition(R.anim.fade_large, R.anim.fade_small);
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

/*
 * Splash screen that starts JPush, waits two seconds, then asks the server for a version update
 * when the network is up, or goes straight on when it is not. The update check reports back
 * through handler. Code 19 shows an update dialog with the received UpdateInfo, while the other
 * handled codes call logoHand. After a further 500 ms, logoHand opens the introduction on first
 * run, the gesture check when it is enabled, or the main screen, then closes this screen with a
 * fade.
 */
package com.jalvovio.custom;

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
import com.jalvovio.finance.FAIntroductionActivity;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.gesture.GestureVerifyActivity;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.UpdateState;
import com.jalvovio.verify.ShareHelper;

/**
 *启动页
 */
public class CsLogoActivity extends BaseActivity {
	private static String TAG = "CsLogoActivity-----";

	private Context mContext;
	private static final int LOGIN_FAILED = 11;
	private static final int LOGIN_SUCESSFUL = 22;

	private String mPhone;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_logo);
		mContext = this;

		JPushInterface.init(this);

		// When the launch only brought an existing task to the front, the splash closes at once
		// instead of running again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 判断网络
					if (HttpUtils_2.netWorkStatus(mContext)) {
						//检查网络连接和版本更新
						HttpUtils_2.requestUpdate(CsLogoActivity.this, handler, Contants.CS_GET_UPDATE_VERSION);
					} else {
						logoHand();
					}
				}
			}, 2000);

		}

	}

	private void logoHand() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Any intro value other than 1 counts as a first run.
				if (ShareHelper.getIntro(mContext) != 1) {	//0 ：第一次进入  1：不是第一次进入
					Intent intent = new Intent(mContext, FAIntroductionActivity.class);
					startActivity(intent);
				} else {									//如果不是第一次进入
					if (ShareHelper.getCheckGesture(mContext)) {
						Intent intent = new Intent(CsLogoActivity.this, GestureVerifyActivity.class);
						// Passes MainActivity's class name under GestureVerifyActivity.EXTRA_MAIN.
						intent.putExtra(GestureVerifyActivity.EXTRA_MAIN, MainActivity.class.getName());
						startActivity(intent);
					} else {
						Intent intent = new Intent(CsLogoActivity.this,
								MainActivity.class);
						startActivity(intent);
					}

				}
				CsLogoActivity.this.overridePendingTransition(R.anim.fade_large, R.anim.fade_small);
				CsLogoActivity.this.finish();
			}
		}, 500);

	}

	/**
	 * 进入主界面
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 19～23：版本检查结果，除 19 外都直接进入下一界面
			switch (msg.what) {
				// LOGIN_SUCESSFUL (22), 20, 21 and 23 all continue to logoHand; LOGIN_FAILED and
				// any other code are ignored.
				case LOGIN_SUCESSFUL:
					logoHand();
					break;

				case 20:
					logoHand();
					break;

				// This case does not call logoHand itself; the UpdateState dialog is given this
				// same handler.
				case 19:
					//执行OK之后，弹出版本更新提示框

					UpdateInfo info = (UpdateInfo) msg.obj;
					if(info!=null){
					new UpdateState(mContext,handler).showUpdataDialog(info);
					}

					break;

				case 21: //版本更新失败
					Log.d(TAG,"check update file error.");
					logoHand();
					break;

				case 23:
					logoHand();
					break;
			}
		}

	};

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

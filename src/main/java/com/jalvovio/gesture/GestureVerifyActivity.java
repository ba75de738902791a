package com.jalvovio.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.custom.CsLoginActivity;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.verify.ShareHelper;

/**
 * Checks a drawn pattern against the stored gesture password (ShareHelper.getGesture). What a
 * match does depends on extra "passtype": "5" (turning the lock off) finishes with result 5; "1"
 * (changing it) opens GestureEditActivity; none (cold start from a splash screen) opens the main
 * screen named by extra {@link #EXTRA_MAIN} (a class name; finance.MainActivity when absent).
 * After {@link #MAX_TRIES} wrong patterns, or "forgot", the lock is switched off and the user is
 * sent to CsLoginActivity (booleans "out", "disremeber", and "account" when passtype is 1 or 5);
 * a caller waiting for a result gets result 1.
 */
public class GestureVerifyActivity extends BaseActivity implements GestureLockView.OnPatternListener,
		View.OnClickListener {

	/** String extra the splash screens pass: class name of the screen to open after a match. */
	public static final String EXTRA_MAIN = "main";
	/**
	 * A wrong pattern drops the count of tries left by one: the first leaves 4, and the fifth
	 * leaves 0 and runs forgotGesture.
	 */
	private static final int MAX_TRIES = 5;
	private static final long SHOW_MS = 800;

	private final Handler handler = new Handler();
	private GestureLockView lockView;
	private TextView tip;
	private String passtype;
	private int wrongTries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_verify);
		passtype = getIntent().getStringExtra("passtype");
		tip = (TextView) findViewById(R.id.gesture_tip);
		lockView = (GestureLockView) findViewById(R.id.gesture_lock);
		lockView.setOnPatternListener(this);
		findViewById(R.id.gesture_forget).setOnClickListener(this);
	}

	@Override
	public void onPatternDone(String pattern) {
		// Stored gesture null never matches, since String.equals(null) is false.
		if (pattern.equals(ShareHelper.getGesture(this))) {
			onMatch();
			return;
		}
		wrongTries++;
		int left = MAX_TRIES - wrongTries;
		// The lock is switched off here, without showing another error first.
		if (left <= 0) {
			forgotGesture();
			return;
		}
		tip.setText("手势密码错误，还可以再输入" + left + "次");
		lockView.showError();
		// Input stays off while the wrong pattern is shown, so a new pattern cannot start until
		// the delayed clear runs SHOW_MS later.
		lockView.setInputEnabled(false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lockView.clearPattern();
				lockView.setInputEnabled(true);
			}
		}, SHOW_MS);
	}

	private void onMatch() {
		if ("5".equals(passtype)) {
			setResult(5);
		} else if ("1".equals(passtype)) {
			startActivity(new Intent(this, GestureEditActivity.class));
		} else {
			String main = getIntent().getStringExtra(EXTRA_MAIN);
			Intent intent = new Intent();
			// setClassName resolves the name inside this app's package, so EXTRA_MAIN must name a
			// screen of this app.
			intent.setClassName(this, main != null ? main : MainActivity.class.getName());
			startActivity(intent);
		}
		// Every match path ends this screen, so Back never returns to the lock.
		finish();
	}

	/** Switches the gesture lock off and sends the user to log in again. */
	private void forgotGesture() {
		ShareHelper.setCheckGesture(this, false);
		Intent intent = new Intent(this, CsLoginActivity.class);
		intent.putExtra("out", true);
		intent.putExtra("disremeber", true);
		if ("1".equals(passtype) || "5".equals(passtype)) {
			intent.putExtra("account", true);
		}
		startActivity(intent);
		// The result is set before finish() so that a caller waiting for a result receives 1.
		setResult(1);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gesture_forget) {
			forgotGesture();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending pattern clear so it cannot touch the views after the screen is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

package com.jalvovio.gesture;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

/**
 * Sets a new gesture password: the pattern is drawn twice, and when both drawings match it is
 * stored (ShareHelper.setGesture), the gesture lock is switched on (ShareHelper.setCheckGesture)
 * and the screen finishes with result code 7, which the settings screens wait for. A mismatch
 * starts over. FALogin starts it with extra "editlog" = "1" and no result; the storing is the same.
 */
public class GestureEditActivity extends BaseActivity implements GestureLockView.OnPatternListener {

	/** Result code the gesture settings screens read as "gesture set". */
	private static final int RESULT_GESTURE_SET = 7;
	/**
	 * Patterns shorter than this are refused before the first drawing is kept, and also on the
	 * second try.
	 */
	private static final int MIN_DOTS = 4;
	/**
	 * How long a refused drawing stays red before it is cleared.
	 */
	private static final long SHOW_MS = 800;

	private final Handler handler = new Handler();
	private GestureLockView lockView;
	private TextView tip;
	/**
	 * Null means the next drawing is the first one.
	 */
	private String first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_edit);
		tip = (TextView) findViewById(R.id.gesture_tip);
		lockView = (GestureLockView) findViewById(R.id.gesture_lock);
		lockView.setOnPatternListener(this);
	}

	@Override
	public void onPatternDone(String pattern) {
		if (pattern.length() < MIN_DOTS) {
			showAgain("至少连接" + MIN_DOTS + "个点，请重新绘制");
		} else if (first == null) {
			first = pattern;
			tip.setText("请再次绘制手势密码");
			lockView.clearPattern();
		} else if (first.equals(pattern)) {
			ShareHelper.setGesture(this, pattern);
			ShareHelper.setCheckGesture(this, true);
			Utils.showToast(this, "手势密码设置成功");
			// With editlog "1", no result is set, because FALogin starts this screen without
			// waiting for one.
			if (!"1".equals(getIntent().getStringExtra("editlog"))) {
				setResult(RESULT_GESTURE_SET);
			}
			finish();
		} else {
			// Forgetting the first drawing makes the user draw both again.
			first = null;
			showAgain("两次绘制不一致，请重新绘制");
		}
	}

	/** Shows the drawing in red with the message, then clears it for the next try. */
	private void showAgain(String message) {
		tip.setText(message);
		lockView.showError();
		// Input is off while the red pattern shows, so a new touch cannot clear it early.
		lockView.setInputEnabled(false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lockView.clearPattern();
				lockView.setInputEnabled(true);
			}
		}, SHOW_MS);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending clear so it never runs against a view whose screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

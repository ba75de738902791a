package com.jalvovio.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown text. {@link #setTimes(long[])} sets the remaining {day, hour, minute, second};
 * {@link #run()}, called while not running, shows the time and starts a one-second tick that
 * counts down to zero. The text is "d天h时m分s秒", or "m分s秒" (minutes including the hours and
 * days) after {@code setFlag(true)}. At zero the tick stops and, if a handler was given to
 * {@link #setTimes(long[], Handler)}, message what=1 is sent to it.
 */
public class TimeTextView extends TextView implements Runnable {

	private long seconds;
	private boolean run;
	private boolean flag;
	private Handler handler;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTimes(long[] times) {
		// The array needs at least four entries. Example: {1, 2, 3, 4} gives ((24 + 2) * 60 + 3) *
		// 60 + 4 = 93784 seconds.
		seconds = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
	}

	public void setTimes(long[] times, Handler handler) {
		setTimes(times);
		this.handler = handler;
	}

	public boolean isRun() {
		return run;
	}

	/** setRun(false) stops the tick; setRun(true) only marks it as running. */
	public void setRun(boolean run) {
		this.run = run;
		if (!run) {
			removeCallbacks(this);
		}
	}

	/** True shows minutes and seconds only. */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public void run() {
		// A repeated run() call first drops the pending tick, so ticks never stack up.
		removeCallbacks(this);
		// The first call, made while not running, shows the full time without counting down. Only
		// later ticks subtract a second.
		if (run && seconds > 0) {
			seconds--;
		}
		run = true;
		show();
		if (seconds > 0) {
			postDelayed(this, 1000);
		} else {
			// At zero the view is no longer running, and what=1 is sent once.
			run = false;
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	private void show() {
		long s = seconds % 60;
		long m = seconds / 60;
		if (flag) {
			setText(m + "分" + s + "秒");
		} else {
			// 93784 seconds gives m = 1563, which shows as 1天2时3分4秒.
			setText(m / 60 / 24 + "天" + m / 60 % 24 + "时" + m % 60 + "分" + s + "秒");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching stops the tick, so nothing is posted for a view that has left its window.
		setRun(false);
	}
}

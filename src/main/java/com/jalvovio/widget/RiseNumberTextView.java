/*
 * Animates the view's text from zero up to a stored target when start() runs. withNumber records
 * the target and whether it shows as an integer or with two decimals, and setDuration and setOnEnd
 * configure the next run. start() builds a fresh ValueAnimator from those fields; each frame
 * rewrites the text, and the end listener is called once the animator finishes.
 */
package com.jalvovio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * TextView whose {@link #start()} counts the text up from 0 to the number given to withNumber,
 * over the set duration (1500 ms unless set). A float number is shown with two decimals, an int
 * number without.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

	public interface EndListener {
		void onEndFinish();
	}

	/**
	 * An int target is also kept here as a float and cast back in start(), so withNumber(42)
	 * animates 0..42 as integers.
	 */
	private float number;
	private boolean isInt;
	private long duration = 1500;
	private EndListener endListener;

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public RiseNumberTextView withNumber(float number) {
		this.number = number;
		isInt = false;
		return this;
	}

	@Override
	public RiseNumberTextView withNumber(int number) {
		this.number = number;
		isInt = true;
		return this;
	}

	@Override
	public RiseNumberTextView setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	@Override
	public void setOnEnd(EndListener callback) {
		endListener = callback;
	}

	@Override
	public void start() {
		// Copied into a final local so the update listener keeps the format chosen at start, even
		// if withNumber is called again during the run.
		final boolean asInt = isInt;
		ValueAnimator animator = asInt ? ValueAnimator.ofInt(0, (int) number)
				: ValueAnimator.ofFloat(0f, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Object value = animation.getAnimatedValue();
				// Locale.US keeps a dot as the decimal separator on any device locale: a float
				// target of 3.14159 ends on "3.14".
				setText(asInt ? String.valueOf(value)
						: String.format(Locale.US, "%.2f", (Float) value));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The field is read when the animation ends, so a callback set after start() is
				// still called; with none set, nothing is called.
				if (endListener != null) {
					endListener.onEndFinish();
				}
			}
		});
		animator.start();
	}
}

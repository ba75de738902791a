package com.jalvovio.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalvovio.finance.R;

/**
 * An on/off toggle drawn as a rounded track with a round knob: green track with the knob on the
 * right when on, grey track with the knob on the left when off. A tap flips it and tells the
 * listener; {@link #setChecked(boolean)} only changes what is shown and never calls the listener,
 * so a listener may call it from inside OnChanged.
 */
public class WiperSwitch extends View {

	/** Told about each change made by a tap. */
	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;
	private OnChangedListener listener;
	private int colorOn;
	private int colorOff;

	public WiperSwitch(Context context) {
		this(context, null);
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WiperSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		colorOn = getResources().getColor(R.color.fa_switch_on);
		colorOff = getResources().getColor(R.color.fa_switch_off);
		setClickable(true);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/** Shows the given state without calling the listener. */
	public void setChecked(boolean checked) {
		// Setting the state it already has does not redraw.
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
		}
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so OnChanged sees the new value.
		// super.performClick() then runs any OnClickListener.
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size is 52 x 30 dp, for example 104 x 60 px at density 2. resolveSize lets an
		// exact size from the parent win.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Padding that leaves no room draws nothing.
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// A corner radius of half the height makes both ends of the track semicircles.
		float radius = h / 2f;
		track.set(left, top, left + w, top + h);
		paint.setColor(checked ? colorOn : colorOff);
		canvas.drawRoundRect(track, radius, radius, paint);

		// The knob is inset by h/12, but by at least 2 px. For example h = 60 gives radius 30,
		// inset 5 and a knob radius of 25.
		float knobRadius = radius - Math.max(2f, h / 12f);
		// The knob centre sits one track radius in from the end, centred in that end's semicircle.
		float knobX = checked ? left + w - radius : left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(knobX, top + radius, knobRadius, paint);
	}
}

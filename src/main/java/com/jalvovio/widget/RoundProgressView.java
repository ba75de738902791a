/*
 * Draws a circular progress gauge. setValue clamps the percentage, stores the colour and requests
 * a redraw, and onDraw sizes everything from the smaller side of the padded content area. A light
 * grey full circle is stroked first, then the coloured arc over it, then the percentage text
 * centred in the ring.
 */
package com.jalvovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey ring with an arc from 12 o'clock covering the given percentage, and the percentage as
 * text in the middle, both in the given colour.
 */
public class RoundProgressView extends View {

	private static final int RING_COLOR = 0xFFE5E5E5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int percent;
	private int color = Color.RED;

	public RoundProgressView(Context context) {
		super(context);
	}

	public RoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Sets the percentage (clamped to 0..100) and the colour of the arc and text. */
	public void setValue(int percent, int color) {
		// Out-of-range input is pinned to the ends: 130 becomes 100 and -5 becomes 0.
		this.percent = Math.max(0, Math.min(100, percent));
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Nothing is drawn while the view has no size yet or padding takes up all of it.
		if (size <= 0) {
			return;
		}
		float stroke = size / 10;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Half the stroke is taken off so the ring stays inside the square: a 200 px side gives
		// stroke 20 and radius 90, and the stroke's outer edge lands at 100.
		float radius = (size - stroke) / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(RING_COLOR);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(color);
		// Start angle -90 is 12 o'clock; 25 percent sweeps 90 degrees clockwise from there.
		canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// until the glyphs are centred vertically on cy.
		canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2, paint);
	}
}

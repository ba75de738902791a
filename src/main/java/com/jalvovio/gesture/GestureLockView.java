package com.jalvovio.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvovio.finance.R;

/**
 * A 3x3 grid of dots that the finger joins into a pattern. The dots are numbered 0..8 row by row,
 * and a finished pattern is reported as the string of its dots in the order they were joined, e.g.
 * "0124678". Passing straight over an unused dot between two joined ones adds it too, as on the
 * system lock screen. The drawn pattern stays on screen until {@link #clearPattern()}.
 */
public class GestureLockView extends View {

	/** Receives each finished pattern (finger lifted after touching at least one dot). */
	public interface OnPatternListener {
		void onPatternDone(String pattern);
	}

	private static final int SIZE = 3;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One digit per dot, which works because indexes stay within 0..8.
	 */
	private final StringBuilder pattern = new StringBuilder();
	/**
	 * used marks the joined dots so that none is added twice.
	 */
	private final boolean[] used = new boolean[SIZE * SIZE];

	private OnPatternListener listener;
	private float cell;
	private float offsetX;
	private float offsetY;
	private float fingerX;
	private float fingerY;
	private boolean drawing;
	private boolean error;
	private boolean inputEnabled = true;
	private int colorDot;
	private int colorOk;
	private int colorError;

	public GestureLockView(Context context) {
		this(context, null);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		colorDot = getResources().getColor(R.color.fa_gesture_dot);
		colorOk = getResources().getColor(R.color.fa_gesture_ok);
		colorError = getResources().getColor(R.color.fa_gesture_error);
		ringPaint.setStyle(Paint.Style.STROKE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/** While disabled (e.g. while a result is shown) touches are ignored. */
	public void setInputEnabled(boolean enabled) {
		this.inputEnabled = enabled;
	}

	/** Shows the current pattern in the error colour until it is cleared. */
	public void showError() {
		error = true;
		invalidate();
	}

	/** Removes the drawn pattern and the error colour. */
	public void clearPattern() {
		pattern.setLength(0);
		for (int i = 0; i < used.length; i++) {
			used[i] = false;
		}
		drawing = false;
		error = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// 280dp is used when the parent sets no bound, e.g. inside a ScrollView.
		int fallback = (int) (280 * getResources().getDisplayMetrics().density);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			w = fallback;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			h = fallback;
		}
		// The view asks for a square so the grid cells are square.
		int side = Math.min(w, h);
		setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a square centred in the view: 300x420 gives cell 100, offsetX 0 and offsetY
		// 60.
		float side = Math.min(w, h);
		cell = side / SIZE;
		offsetX = (w - side) / 2f;
		offsetY = (h - side) / 2f;
		// Strokes grow with the cell but never go below 2px (ring) and 4px (line).
		ringPaint.setStrokeWidth(Math.max(2f, cell / 30f));
		linePaint.setStrokeWidth(Math.max(4f, cell / 14f));
	}

	private float centerX(int index) {
		// Index 5 lies in column 5 % 3 = 2 and row 5 / 3 = 1.
		return offsetX + cell * (index % SIZE) + cell / 2f;
	}

	private float centerY(int index) {
		return offsetY + cell * (index / SIZE) + cell / 2f;
	}

	/** The dot under (x, y), or -1 when the point is not close enough to any dot. */
	private int hit(float x, float y) {
		// The radius is 0.35 of a cell, so two hit areas span at most 0.7 cells and never overlap.
		float radius = cell * 0.35f;
		for (int i = 0; i < SIZE * SIZE; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	private void add(int index) {
		if (pattern.length() > 0) {
			// The last char minus '0' gives the dot index back.
			int last = pattern.charAt(pattern.length() - 1) - '0';
			int r1 = last / SIZE, c1 = last % SIZE, r2 = index / SIZE, c2 = index % SIZE;
			// A dot exactly half-way between the two (same row, column or diagonal) is joined too.
			if ((r1 + r2) % 2 == 0 && (c1 + c2) % 2 == 0) {
				// 0 and 8 give 4, and 0 and 2 give 1. For 0 and 5 the column sum is odd, so
				// nothing is added.
				int middle = (r1 + r2) / 2 * SIZE + (c1 + c2) / 2;
				if (!used[middle]) {
					used[middle] = true;
					pattern.append(middle);
				}
			}
		}
		// The new dot comes after any middle dot, so the string follows the path of the finger.
		used[index] = true;
		pattern.append(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here means the rest of this gesture is not delivered either.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch wipes the old pattern and its error colour.
			clearPattern();
			drawing = true;
			// fall through: the first touch may already be on a dot
		case MotionEvent.ACTION_MOVE:
			int index = hit(fingerX, fingerY);
			// A dot that is already joined is passed over, not added again.
			if (index >= 0 && !used[index]) {
				add(index);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			drawing = false;
			invalidate();
			// Lifting the finger without touching any dot reports nothing.
			if (pattern.length() > 0 && listener != null) {
				listener.onPatternDone(pattern.toString());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is cleared without being reported.
			clearPattern();
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The cell size is 0 until onSizeChanged runs, so there is nothing to draw yet.
		if (cell <= 0) {
			return;
		}
		int active = error ? colorError : colorOk;
		for (int i = 0; i < SIZE * SIZE; i++) {
			int color = used[i] ? active : colorDot;
			ringPaint.setColor(color);
			dotPaint.setColor(color);
			canvas.drawCircle(centerX(i), centerY(i), cell * 0.3f, ringPaint);
			// Joined dots are drawn larger than unused ones.
			canvas.drawCircle(centerX(i), centerY(i), cell * (used[i] ? 0.12f : 0.08f), dotPaint);
		}
		if (pattern.length() > 0) {
			linePaint.setColor(active);
			for (int i = 1; i < pattern.length(); i++) {
				int a = pattern.charAt(i - 1) - '0';
				int b = pattern.charAt(i) - '0';
				canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
			}
			// The trailing line to the finger shows only while the finger is down.
			if (drawing) {
				int last = pattern.charAt(pattern.length() - 1) - '0';
				canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
			}
		}
	}
}

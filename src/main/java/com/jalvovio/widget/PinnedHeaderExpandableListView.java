/*
 * dispatchDraw paints the header over the rows after they are drawn. It asks the listener to
 * rebind the header only when the first visible group changes, and it records headerTop.
 * dispatchTouchEvent uses headerGroup and headerTop to decide whether a gesture began on the
 * header. Setting a listener resets headerGroup to -1, so the next draw rebinds.
 */
package com.jalvovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that draws, at its top, the header view given by the listener, updated to
 * the group of the first visible row. The next group's row pushes it up as it arrives. A tap
 * (no drag) on the header is passed to the list as a click on that group instead of on the row
 * under it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener headerUpdateListener;
	private View headerView;
	private int headerGroup = -1;
	private int headerTop;
	private boolean headerTap;
	private float downY;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		headerUpdateListener = listener;
		headerView = listener == null ? null : listener.getPinnedHeader();
		if (headerView != null && headerView.getLayoutParams() == null) {
			headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		headerGroup = -1;
		invalidate();
	}

	private int firstVisibleGroup() {
		return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView == null || getChildCount() == 0) {
			return;
		}
		int group = firstVisibleGroup();
		// A negative group, as when a list header row is at the top, draws no pinned header.
		if (group < 0) {
			return;
		}
		if (group != headerGroup) {
			headerGroup = group;
			headerUpdateListener.updatePinnedHeader(headerView, group);
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Measured on every draw at the list's inner width with unbounded height, then laid out at
		// the origin; the canvas translation places it.
		headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = headerView.getMeasuredHeight();
		headerView.layout(0, 0, width, height);

		headerTop = 0;
		// Index of the next group's row among the visible children: with flat row 10 first visible
		// and the next group at flat 12, next is 2.
		int next = getFlatListPosition(getPackedPositionForGroup(group + 1))
				- getFirstVisiblePosition();
		if (next > 0 && next < getChildCount()) {
			// With a header 40 high and that row's top at 25, headerTop is -15, pushing the header
			// up; while the row's top is 40 or lower, it stays 0.
			headerTop = Math.min(0, getChildAt(next).getTop() - height);
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), headerTop);
		headerView.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (headerView == null || headerGroup < 0) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down above the header's current bottom edge, headerTop plus its height, may be a
			// header tap.
			headerTap = ev.getY() < headerTop + headerView.getHeight();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext())
					.getScaledTouchSlop()) {
				headerTap = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (headerTap) {
				headerTap = false;
				// Cancelling the gesture in the list stops it from treating this up as a click on
				// the row beneath the header.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				int flat = getFlatListPosition(getPackedPositionForGroup(headerGroup));
				performItemClick(headerView, flat, getItemIdAtPosition(flat));
				setSelectedGroup(headerGroup);
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}

package com.jalvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more.
 * <p>
 * A header row (position 0, not selectable) holds the refresh state text, so item click
 * positions are shifted by one. Pulling the list down at its top until the header is fully shown
 * and releasing calls {@link OnUpdateListListener#onRefresh()}. A scroll that stops with the last
 * row visible and the top row scrolled away calls {@link OnUpdateListListener#onLoadMore()}.
 * <p>
 * {@link #isLoading} is true while a refresh or load-more started here is running; no load-more
 * starts while it is true. {@link #onRefreshComplete()} clears it and hides the header. A caller
 * that only clears isLoading leaves the header showing the refreshing text until the next touch,
 * and a new pull can then start.
 */
public class RefreshListView extends ListView {

	public interface OnUpdateListListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	public boolean isLoading;

	private LinearLayout header;
	private TextView headerText;
	private int headerHeight;
	private int state = STATE_DONE;
	private float startY = -1;
	private OnUpdateListListener listener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 15 dp above and below the text.
		int pad = (int) (15 * context.getResources().getDisplayMetrics().density + 0.5f);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, pad, 0, pad);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// Measured before any text is set. An empty TextView still takes one line's height.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setState(STATE_DONE);
		// null data and false: the header row is not selectable.
		addHeaderView(header, null, false);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getFirstVisiblePosition() > 0 means the header has scrolled away, so a list that
				// fits on one screen never loads more. getCount() includes the header.
				if (scrollState == SCROLL_STATE_IDLE && listener != null && !isLoading
						&& getFirstVisiblePosition() > 0
						&& getLastVisiblePosition() == getCount() - 1) {
					// Set before the callback so another idle scroll cannot start a second load.
					isLoading = true;
					listener.onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	public void setonRefreshListener(OnUpdateListListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh or load-more: clears isLoading and hides the header. */
	public void onRefreshComplete() {
		isLoading = false;
		setState(STATE_DONE);
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case STATE_DONE:
			headerText.setText("下拉刷新");
			// A negative top padding equal to its height hides the header while it stays in the
			// list.
			header.setPadding(0, -headerHeight, 0, 0);
			break;
		case STATE_PULL:
			headerText.setText("下拉刷新");
			break;
		case STATE_RELEASE:
			headerText.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			headerText.setText("正在刷新...");
			header.setPadding(0, 0, 0, 0);
			break;
		}
	}

	private boolean isPulling() {
		return state == STATE_PULL || state == STATE_RELEASE;
	}

	private boolean atTop() {
		View first = getChildAt(0);
		// With no child views, position 0 counts as the top.
		return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture takes a new starting point.
			startY = -1;
			// A refreshing text left after isLoading was cleared elsewhere is reset here.
			if (state == STATE_REFRESHING && !isLoading) {
				setState(STATE_DONE);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			if (!isPulling()) {
				if (listener == null || state == STATE_REFRESHING || !atTop()) {
					startY = -1;
					break;
				}
				// The start point follows the finger while it moves up, so the pull is measured
				// from the highest point reached.
				if (startY < 0 || y <= startY) {
					startY = y;
					break;
				}
			}
			// Half the finger travel. 200 px down with headerHeight 80 gives pull 100, top padding
			// 20 and STATE_RELEASE.
			int pull = (int) ((y - startY) / 2);
			if (pull <= 0) {
				// Moving back to or above the start ends the pull and hides the header.
				setState(STATE_DONE);
				break;
			}
			header.setPadding(0, pull - headerHeight, 0, 0);
			setState(pull > headerHeight ? STATE_RELEASE : STATE_PULL);
			// Consumed without super, so the list does not scroll while pulling.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (isPulling()) {
				boolean refresh = state == STATE_RELEASE && listener != null
						&& ev.getActionMasked() == MotionEvent.ACTION_UP;
				setState(refresh ? STATE_REFRESHING : STATE_DONE);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The list gets a cancel so the release is not handled as a click or fling.
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (refresh) {
					// Set before onRefresh so that a listener calling onRefreshComplete right away
					// clears it.
					isLoading = true;
					listener.onRefresh();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}

package com.jalvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Plain vertical LinearLayout that holds an {@link OnRefreshListener}; it has no pull gesture of
 * its own and never calls the listener.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Only stored. Nothing in this class reads it.
	 */
	private OnRefreshListener onRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		// Set after super, so an orientation given in XML is replaced by vertical.
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}
}

/*
 * Adds no behaviour: each constructor passes its arguments unchanged to the matching constructor
 * of the widget class, so a layout can name either one.
 */
package com.jalvovio.advisor.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The advisor-side name of {@link com.jalvovio.widget.RoundProgressView}.
 */
public class RoundProgressView extends com.jalvovio.widget.RoundProgressView {

	public RoundProgressView(Context context) {
		super(context);
	}

	public RoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

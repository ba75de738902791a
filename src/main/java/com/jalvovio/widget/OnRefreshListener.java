/*
 * Callback with one method, called when a refresh is requested.
 */
package com.jalvovio.widget;

public interface OnRefreshListener {
	public void onRefresh();
}

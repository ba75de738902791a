/*
 * Contract for RiseNumberTextView: number and duration setters return the view for chaining, then
 * start, with an end callback.
 */
package com.jalvovio.widget;

public interface RiseNumberBase {
	public RiseNumberTextView withNumber(float number);
	public RiseNumberTextView withNumber(int number);
	public void start();
	public RiseNumberTextView setDuration(long duration);
	public void setOnEnd(RiseNumberTextView.EndListener callback);
}

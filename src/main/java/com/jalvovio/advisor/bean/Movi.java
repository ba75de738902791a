/*
 * Holds a single public String movieTitle, null until set, and has no behaviour.
 */
package com.jalvovio.advisor.bean;

public class Movi {
	public String movieTitle;
}

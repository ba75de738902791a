/*
 * Carries one public given string with no accessors or logic.
 */
package com.jalvovio.advisor.bean;

public class TwoPesron {
	public String given;

}

/*
 * Carries one public value string with no accessors or logic.
 */
package com.jalvovio.advisor.bean;

public class ThreePsonjson {
	public String value;

}

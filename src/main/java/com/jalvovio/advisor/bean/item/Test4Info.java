/*
 * Holds one given string with a plain getter and setter.
 */
package com.jalvovio.advisor.bean.item;

public class Test4Info {
	public String given;

	public String getGiven() {
		return given;
	}

	public void setGiven(String given) {
		this.given = given;
	}
	
}

/*
 * Stores target_id, which getGiven and setGiven read and write despite their names.
 */
package com.jalvovio.advisor.bean;

public class Test4GenInfo {
	public String target_id;

	public String getGiven() {
		return target_id;
	}

	public void setGiven(String given) {
		this.target_id = given;
	}
	
}

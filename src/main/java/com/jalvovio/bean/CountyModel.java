/*
 * Holds one county name as a plain mutable string with a getter and setter.
 */
package com.jalvovio.bean;

/**
 * 区县
 */
public class CountyModel {

	private String county;

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

}

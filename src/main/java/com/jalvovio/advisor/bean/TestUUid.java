/*
 * Carries one public uuid string with no accessors or logic.
 */
package com.jalvovio.advisor.bean;

public class TestUUid {
	public String uuid;

}

/*
 * Holds the logged-in user's int uid and string uuid; uid stays 0 until set.
 */
package com.jalvovio.bean;

/**
 * 登录用户
 */
public class PersonalInfo {

	private int uid;
	private String uuid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}

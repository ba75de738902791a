package com.jalvovio.bean;

/**
 * 注册结果: the new user's id.
 */
public class RegisterBackInfo {

	/**
	 * This is a string, while PersonalInfo.uid is an int; convert one before comparing.
	 */
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}

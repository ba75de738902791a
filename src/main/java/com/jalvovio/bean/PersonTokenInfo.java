package com.jalvovio.bean;

/**
 * 登录结果: the session (sessid, session_name), the CSRF token and the user.
 */
public class PersonTokenInfo {

	private String sessid;
	private String session_name;
	private String token;
	/**
	 * No setters: all four values come from the login result and are read-only here.
	 */
	private PersonalInfo user;

	public String getSessid() {
		return sessid;
	}

	public String getSession_name() {
		return session_name;
	}

	public String getToken() {
		return token;
	}

	public PersonalInfo getUser() {
		return user;
	}
}

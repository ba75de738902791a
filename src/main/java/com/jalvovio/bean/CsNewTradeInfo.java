package com.jalvovio.bean;

/**
 * 找回交易密码结果: code 200 ok, 301 wrong ID card, 401 not logged in; msg the server's words.
 */
public class CsNewTradeInfo {

	/**
	 * Codes are strings, so compare with "200", "301" or "401", not the numbers.
	 */
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}

/*
 * Carries the feedback result code as a string; nothing is parsed or checked here.
 */
package com.jalvovio.bean;

/**
 * 意见反馈结果: code 0 ok, 1 failed.
 */
public class CsAdviceInfo {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}

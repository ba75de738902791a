package com.jalvovio.bean;

/**
 * 表示成功与否
 */
public class CsSuccessInfo {	
	//为0时失败，为1时成功，为2时，需要验证码验证
	public String success;
	
}

/*
 * Registration data held in three public string fields that start null and are read or written
 * directly. toString prints all three.
 */
package com.jalvovio.bean;

public class CsRegisterInfo {

	/**
	 * 姓名，
	 */
	public String name = null;
	/**
	 * 邮箱
	 */
	public String mail =null;
	/**
	 * 推荐码
	 */
	public String invite_code= null;
	@Override
	public String toString() {
		return "CsRegisterInfo [name=" + name + ", mail=" + mail + ", invite_code=" + invite_code + "]";
	}
	
	
	
}

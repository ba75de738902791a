/*
 * Holds a user's real name and ID card number. The fields are public, so they can be read or
 * changed directly as well as through the getters and setters.
 */
package com.jalvovio.bean;

public class RealInfo {
	/**
	 * 真实姓名
	 */
	public String field_userrealname;
	/**
	 * 身份证号码
	 */
	public String field_usercreditial;

	public String getField_userrealname() {
		return field_userrealname;
	}

	public void setField_userrealname(String field_userrealname) {
		this.field_userrealname = field_userrealname;
	}

	public String getField_usercreditial() {
		return field_usercreditial;
	}

	public void setField_usercreditial(String field_usercreditial) {
		this.field_usercreditial = field_usercreditial;
	}

}

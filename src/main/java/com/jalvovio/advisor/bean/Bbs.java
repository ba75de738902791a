/*
 * Holds a user name and password as public Strings with no accessors.
 */
package com.jalvovio.advisor.bean;

public class Bbs {
	public String useName;              //用户名
	public String usePwd ;				//密码
}

/*
 * Holds two fixed HTTP endpoints that share one host, port and datasource path.
 */
package com.jalvovio.bean;

public class LosContants {
	/**
	 * 获取群聊界面链接
	 */
	public static final String GROUP_URL = "http://datasource.finance.example:8080/datasource/getPhoneIndex.shtml";
	/**
	 * 获取群聊订单链接
	 */
	public static final String GROUP_ORDER = "http://datasource.finance.example:8080/datasource/rest/rose/add";
}

/*
 * Groups string constants and nothing else: most are dotted keys, the order values are the digit
 * strings one to five, and P_INFO is a bare word. Every value is distinct. As static final String
 * literals they are compile-time constants that javac inlines into the classes using them, so
 * changing a value means recompiling every user.
 */
package com.jalvovio.advisor.bean;

public class ADJumpContants {
	public static final String JUMP_RED_POINT = "com.red_point";
	public static final String JUMP_CUSTOMER = "com.jump.customer";
	public static final String JUMP_MANAGER = "com.jump.manager";
	public static final String JUMP_CACEL = "com.jump.cancel";
	public static final String JUMP_NO_PAY_SHOW = "com.no.pay.show";
	public static final String JUMP_NO_PAY_HIDE = "com.no.pay.hide";
	public static final String JUMP_MY = "com.jump.my";
	/**
	 * These are plain digits rather than dotted keys, so anything compared against them must match
	 * the exact text, e.g. "1" and not "01".
	 */
	public static final String JUMP_ORDER_1 = "1";
	public static final String JUMP_ORDER_2 = "2";
	public static final String JUMP_ORDER_3 = "3";
	public static final String JUMP_ORDER_4 = "4";
	public static final String JUMP_ORDER_5 = "5";
	public static final String P_INFO = "pInfo";
	public static final String JUMP_BUY_TO_PASS = "com.buy.pass";
	public static final String JUMP_BUY_TO_LOGIN = "com.buy.login";
	public static final String JUMP_BUY_TO_REAL = "com.buy.real";

	public static final String JUMP_BUY_DETAIL = "com.buy.detail";
	public static final String JUMP_BUY_MANAGER = "com.buy.manager";
	public static final String JUMP_BUY_OWN = "com.buy.own";
	public static final String JUMP_BUY_PDT = "com.buy.pdt";
	public static final String JUMP_BUY_ORDER = "com.buy.order";

	public static final String JUMP_REGISTER_TO_LOGIN = "com.action.register";

}

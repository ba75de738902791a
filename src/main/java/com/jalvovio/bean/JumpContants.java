/*
 * Collects string constants that tag navigation between screens: an action-style name for each
 * jump, one key name and five order codes. Nothing here links a sender to a receiver, so the two
 * match only when both use the same constant, and changing a value changes every place that uses
 * it.
 */
package com.jalvovio.bean;

/**
 * 跳转标识
 *
 */
public class JumpContants {
	// 修改图像 跳转 修改昵称
	public static final String JUMP_PROPERTY_JUMP = "com.jump.property.jump";
	// 重复修改昵称 跳转回 资产页 重新获取昵称
	public static final String JUMP_PROPERTY_SUBMIT = "com.jump.property.submit";
	// 购买成功，更新红点标记标识
	public static final String JUMP_RED_POINT = "com.red_point";
	// 生成订单成功跳转到订单列表
	public static final String JUMP_PDT_BUY = "com.jump.pdt.buy";
	// 购买取消跳转到我的页面
	public static final String JUMP_MY = "com.jump.my";
	// 取消订单跳转到交易订单界面
	public static final String JUMP_CACEL = "com.jump.cancel";
	// 注册成功跳转到登录界面
	public static final String JUMP_REGISTER_TO_LOGIN = "com.action.register";
	// 到账订单跳转到资产界面
	public static final String JUMP_PROPERTY = "com.jump.property";
	// 全部订单跳转到交易界面
	public static final String JUMP_MANAGER = "com.jump.manager";
	// 待支付标签显示
	public static final String JUMP_NO_PAY_SHOW = "com.no.pay.show";
	// 待支付标签隐藏
	public static final String JUMP_NO_PAY_HIDE = "com.no.pay.hide";
	// 购物页跳转到交易
	public static final String JUMP_BUY_MANAGER = "com.buy.manager";
	// 购物页跳转到订单
	public static final String JUMP_BUY_ORDER = "com.buy.order";
	// 购物页跳转到产品
	public static final String JUMP_BUY_PDT = "com.buy.pdt";
	// 跳转到资产
	public static final String JUMP_BUY_OWN = "com.buy.own";
	// 跳转到登录
	public static final String JUMP_BUY_TO_LOGIN = "com.buy.login";
	// 跳转到实名
	public static final String JUMP_BUY_TO_REAL = "com.buy.real";
	// 跳转到绑卡
	public static final String JUMP_BUY_TO_PASS = "com.buy.pass";
	// 跳转到详情
	public static final String JUMP_BUY_DETAIL = "com.buy.detail";
	// 购物完成
	public static final String JUMP_BUY_FINIFSH = "com.jump.buy.finish";
	
	/**
	 * Key name "pInfo", kept apart from the action-style names above.
	 */
	public static final String P_INFO = "pInfo";
	
	/**
	 * The order codes are the digit strings "1" to "5", so they are compared as text with equals,
	 * not as numbers.
	 */
	public static final String JUMP_ORDER_1 = "1";
	
	public static final String JUMP_ORDER_2 = "2";
	
	public static final String JUMP_ORDER_3 = "3";
	
	public static final String JUMP_ORDER_4 = "4";
	
	public static final String JUMP_ORDER_5 = "5";
	
}

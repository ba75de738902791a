/*
 * Holds the eleven fields of one payment order, all set once by the constructor and exposed only
 * through getters, so an instance cannot change after it is built.
 */
package com.jalvovio.bean;

/**
 * 支付订单: what PayServerTask posts to the pay endpoints. Channel "upacp" (UnionPay) or "bal"
 * (balance); code "1" recharge, "2" purchase.
 */
public class OrderInfo {

	private int uId;
	private String amount;
	private String subject;
	private String code;
	private String channel;
	private String orderId;
	private String couponAmount;
	private String couponType;
	private String couponCode;
	private String couponSelected;
	private String cardNum;

	/**
	 * Every argument is stored exactly as given, with no null checks or format validation. Ten of
	 * the eleven parameters are consecutive Strings, so two swapped arguments still compile. Call
	 * sites must therefore keep this exact order, e.g. couponAmount before couponType before
	 * couponCode.
	 */
	public OrderInfo(int uId, String amount, String subject, String code, String channel, String orderId,
			String couponAmount, String couponType, String couponCode, String couponSelected, String cardNum) {
		this.uId = uId;
		this.amount = amount;
		this.subject = subject;
		this.code = code;
		this.channel = channel;
		this.orderId = orderId;
		this.couponAmount = couponAmount;
		this.couponType = couponType;
		this.couponCode = couponCode;
		this.couponSelected = couponSelected;
		this.cardNum = cardNum;
	}

	public int getuId() {
		return uId;
	}

	public String getAmount() {
		return amount;
	}

	public String getSubject() {
		return subject;
	}

	public String getCode() {
		return code;
	}

	public String getChannel() {
		return channel;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getCouponSelected() {
		return couponSelected;
	}

	public String getCardNum() {
		return cardNum;
	}
}

/*
 * Holds one available discount as four strings with plain getters and setters; no conversion or
 * validation happens here.
 */
package com.jalvovio.bean;

/**
 * 可用优惠: amount in cents, type, coupon code and the result code.
 */
public class CsVouchersAmountInfo {

	/**
	 * Kept as a string of cents, so a caller must parse it and divide by 100, e.g. "500" gives 5
	 * yuan.
	 */
	private String amount;
	private String type;
	private String c_code;
	private String code;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getC_code() {
		return c_code;
	}

	public void setC_code(String c_code) {
		this.c_code = c_code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}

/*
 * The outer result wraps a SuccessEntity, and its code is read through getSuccess().getCode().
 */
package com.jalvovio.bean;

/**
 * 优惠券是否有效: success.code "1" or "2".
 */
public class CsCouponIsVoidsInfo {

	/**
	 * Stays null until filled, so getCode() can only be reached once a success object is present.
	 */
	private SuccessEntity success;

	public SuccessEntity getSuccess() {
		return success;
	}

	public static class SuccessEntity {
		private String code;

		public String getCode() {
			return code;
		}
	}
}

package com.jalvovio.bean;

/**
 * 实名信息: the verified name, ID card, bound bank card and bank.
 */
public class CsAccountInfo {

	/**
	 * Public and unchecked, and null until set, so check success before reading its fields.
	 */
	public SuccessEntity success;

	public static class SuccessEntity {
		public String name;
		public String id_card;
		public String bank_card;
		public String bank;
	}
}

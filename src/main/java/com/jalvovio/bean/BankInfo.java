/*
 * Holds a bank name and a card number as plain strings with getters and setters. Nothing is
 * checked, and either may be null until it is set.
 */
package com.jalvovio.bean;

/**
 * 已绑定的银行卡
 */
public class BankInfo {

	private String field_bank;
	private String field_bank_card_number;

	public String getField_bank() {
		return field_bank;
	}

	public void setField_bank(String field_bank) {
		this.field_bank = field_bank;
	}

	public String getField_bank_card_number() {
		return field_bank_card_number;
	}

	public void setField_bank_card_number(String field_bank_card_number) {
		this.field_bank_card_number = field_bank_card_number;
	}

}

/*
 * Holds four account amounts as raw strings and passes each through Utils.getParseMoney on every
 * read. Callers therefore see the formatted form, while toString prints the raw stored values.
 */
package com.jalvovio.bean;

import com.jalvovio.util.Utils;

/**
 * 我的账户信息bean
 */
public class CsMyAccountInfo {

	private String field_totalcapital;
	private String field_capital;
	private String field_accuin;
	private String field_balance;
	
	public String getField_totalcapital() {
		return Utils.getParseMoney(field_totalcapital);
	}
	public void setField_totalcapital(String field_totalcapital) {
		this.field_totalcapital = field_totalcapital;
	}
	public String getField_capital() {
		return Utils.getParseMoney(field_capital);
	}
	public void setField_capital(String field_capital) {
		this.field_capital = field_capital;
	}
	public String getField_accuin() {
		return Utils.getParseMoney(field_accuin);
	}
	public void setField_accuin(String field_accuin) {
		this.field_accuin = field_accuin;
	}
	/**
	 * These accessors are spelled filed_balance while the field is field_balance. Accessor-based
	 * bean property lookups see filed_balance, but field-based binding uses field_balance.
	 */
	public String getFiled_balance() {
		return Utils.getParseMoney(field_balance);
	}
	public void setFiled_balance(String filed_balance) {
		this.field_balance = filed_balance;
	}
	@Override
	public String toString() {
		return "CsMyAccountInfo [field_totalcapital=" + field_totalcapital
				+ ", field_capital=" + field_capital + ", field_accuin="
				+ field_accuin + ", filed_balance=" + field_balance + "]";
	}
	
	
	
	
	
}

/*
 * Carries the detail fields of one product as strings, each with a plain getter and setter.
 * Nothing is parsed or formatted, so values read back exactly as set, and as null for anything
 * never set. toString joins the fields into one diagnostic line.
 */
package com.jalvovio.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs.
 */
public class CsProductDetailInfo {

	/**
	 * Kept as a string, so the id is never parsed or range-checked here.
	 */
	private String product_id;
	private String commerce_product_title;
	private String commerce_product_sku;
	private String field_wanf_earnings;
	private String field_year_margin;
	private String field_new_net_worth;
	private String field_monthly_advance_degre;
	private String field_cumulative_yields;
	/**
	 * Here this is a field of its own. In CsProductInfo, by contrast, the field_expected_earnings
	 * accessors read and write field_expected_annual.
	 */
	private String field_expected_earnings;
	private String field_deadline;
	private String field_proce;
	/**
	 * Returned exactly as set. The class does not compare it with any purchase amount.
	 */
	private String field_start_amount;
	/**
	 * Stored as a string like the rest; no numeric conversion happens in this class.
	 */
	private String field_investment_number;//起投份数
	/**
	 * Not checked against any range or set of grades here.
	 */
	private String field_risk_grade;//风险等级
	private String field_private_company;
	private String field_found_date;
	/**
	 * Stored as given. The 20 and 50 codes noted in CsNoPayInfo and CsProductInfo are not checked
	 * in this class.
	 */
	private String field_products_type;
	/**
	 * Its accessors sit after toString but behave like every other pair here.
	 */
	private String field_invest_type;
	
	
	
	
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getCommerce_product_title() {
		return commerce_product_title;
	}
	public void setCommerce_product_title(String commerce_product_title) {
		this.commerce_product_title = commerce_product_title;
	}
	public String getCommerce_product_sku() {
		return commerce_product_sku;
	}
	public void setCommerce_product_sku(String commerce_product_sku) {
		this.commerce_product_sku = commerce_product_sku;
	}
	public String getField_wanf_earnings() {
		return field_wanf_earnings;
	}
	public void setField_wanf_earnings(String field_wanf_earnings) {
		this.field_wanf_earnings = field_wanf_earnings;
	}
	public String getField_year_margin() {
		return field_year_margin;
	}
	public void setField_year_margin(String field_year_margin) {
		this.field_year_margin = field_year_margin;
	}
	public String getField_new_net_worth() {
		return field_new_net_worth;
	}
	public void setField_new_net_worth(String field_new_net_worth) {
		this.field_new_net_worth = field_new_net_worth;
	}
	public String getField_monthly_advance_degre() {
		return field_monthly_advance_degre;
	}
	public void setField_monthly_advance_degre(String field_monthly_advance_degre) {
		this.field_monthly_advance_degre = field_monthly_advance_degre;
	}
	public String getField_cumulative_yields() {
		return field_cumulative_yields;
	}
	public void setField_cumulative_yields(String field_cumulative_yields) {
		this.field_cumulative_yields = field_cumulative_yields;
	}
	public String getField_expected_earnings() {
		return field_expected_earnings;
	}
	public void setField_expected_earnings(String field_expected_earnings) {
		this.field_expected_earnings = field_expected_earnings;
	}
	public String getField_deadline() {
		return field_deadline;
	}
	public void setField_deadline(String field_deadline) {
		this.field_deadline = field_deadline;
	}
	public String getField_proce() {
		return field_proce;
	}
	public void setField_proce(String field_proce) {
		this.field_proce = field_proce;
	}
	public String getField_start_amount() {
		return field_start_amount;
	}
	public void setField_start_amount(String field_start_amount) {
		this.field_start_amount = field_start_amount;
	}
	public String getField_investment_number() {
		return field_investment_number;
	}
	public void setField_investment_number(String field_investment_number) {
		this.field_investment_number = field_investment_number;
	}
	public String getField_risk_grade() {
		return field_risk_grade;
	}
	public void setField_risk_grade(String field_risk_grade) {
		this.field_risk_grade = field_risk_grade;
	}
	public String getField_private_company() {
		return field_private_company;
	}
	public void setField_private_company(String field_private_company) {
		this.field_private_company = field_private_company;
	}
	public String getField_found_date() {
		return field_found_date;
	}
	public void setField_found_date(String field_found_date) {
		this.field_found_date = field_found_date;
	}
	public String getField_products_type() {
		return field_products_type;
	}
	public void setField_products_type(String field_products_type) {
		this.field_products_type = field_products_type;
	}
	@Override
	public String toString() {
		return "CsProductDetailInfo [product_id=" + product_id + ", commerce_product_title=" + commerce_product_title +
				", commerce_product_sku=" + commerce_product_sku + ", field_wanf_earnings=" + field_wanf_earnings +
				", field_year_margin=" + field_year_margin + ", field_new_net_worth=" + field_new_net_worth +
				", field_monthly_advance_degre=" + field_monthly_advance_degre + ", field_cumulative_yields=" +
				field_cumulative_yields + ", field_expected_earnings=" + field_expected_earnings + ", field_deadline="
				+ field_deadline + ", field_proce=" + field_proce + ", field_start_amount=" + field_start_amount +
				", field_investment_number=" + field_investment_number + ", field_risk_grade=" + field_risk_grade +
				", field_private_company=" + field_private_company + ", field_found_date=" + field_found_date +
				", field_products_type=" + field_products_type + ", field_invest_type=" + field_invest_type +
				", field_proce=" + field_proce + "]";
	}
	public String getField_invest_type() {
		return field_invest_type;
	}
	public void setField_invest_type(String field_invest_type) {
		this.field_invest_type = field_invest_type;
	}
	
	
	
	
	
	
	
	
}

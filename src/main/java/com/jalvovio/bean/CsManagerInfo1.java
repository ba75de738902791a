/*
 * Serializable bean holding one investment order record as plain strings, with a getter and setter
 * per field. No getter here formats or parses its field, so callers read back exactly what the
 * setter received, or null if it was never set. Being Serializable, it can only be written out
 * whole while every field stays serializable, and all current fields are String.
 */
package com.jalvovio.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs.
 */
public class CsManagerInfo1 implements Serializable{
	private String title;//名称
	private String product_id;//ID
	private String order_id;
	/**
	 * Independent of order_status and transaction_status; setting one of the three status strings
	 * never changes the others.
	 */
	private String commerce_order_commerce_line_item_status;// 订单状态
	private String field_expected_annual;//累计回报
	/**
	 * Returned as stored. Unlike CsManagerInfo and CsNoPayInfo, this class does not pass the total
	 * through Utils.getParseMoney, so callers get the raw string.
	 */
	private String commerce_total;//投资金额，，
	private String field_txn_time;//投资时间
	private String field_order_number;//结息日
	private String field_zcgl_expected_earnings;//本金回报
	/**
	 * Kept as a string like the other amounts; nothing here adds it to or compares it with
	 * commerce_total.
	 */
	private String redemption_amount;//赎回金额
	private String field_expe_date;//到期日期
	private String order_status;
	private String transaction_status;
	private String field_institutions_time;//投资机构时间
	private String field_payment_method;
	private String field_products_type;
	//承接使用
	private String trend_path;//产品展示图标，，
	
	/**
	 * Plain accessor pair; the value is neither checked nor rewritten here.
	 */
	public String getTrend_path() {
		return trend_path;
	}
	public void setTrend_path(String trend_path) {
		this.trend_path = trend_path;
	}
	public String getField_products_type() {
		return field_products_type;
	}
	public void setField_products_type(String field_products_type) {
		this.field_products_type = field_products_type;
	}
	public String getRedemption_amount() {
		return redemption_amount;
	}
	public void setRedemption_amount(String redemption_amount) {
		this.redemption_amount = redemption_amount;
	}
	public String getField_institutions_time() {
		return field_institutions_time;
	}
	public void setField_institutions_time(String field_institutions_time) {
		this.field_institutions_time = field_institutions_time;
	}
	public String getField_payment_method() {
		return field_payment_method;
	}
	public void setField_payment_method(String field_payment_method) {
		this.field_payment_method = field_payment_method;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getCommerce_order_commerce_line_item_status() {
		return commerce_order_commerce_line_item_status;
	}
	public void setCommerce_order_commerce_line_item_status(String commerce_order_commerce_line_item_status) {
		this.commerce_order_commerce_line_item_status = commerce_order_commerce_line_item_status;
	}
	public String getField_expected_annual() {
		return field_expected_annual;
	}
	public void setField_expected_annual(String field_expected_annual) {
		this.field_expected_annual = field_expected_annual;
	}
	public String getCommerce_total() {
		return commerce_total;
	}
	public void setCommerce_total(String commerce_total) {
		this.commerce_total = commerce_total;
	}
	
	public String getField_txn_time() {
		return field_txn_time;
	}
	public void setField_txn_time(String field_txn_time) {
		this.field_txn_time = field_txn_time;
	}
	public String getField_order_number() {
		return field_order_number;
	}
	public void setField_order_number(String field_order_number) {
		this.field_order_number = field_order_number;
	}
	public String getField_zcgl_expected_earnings() {
		return field_zcgl_expected_earnings;
	}
	public void setField_zcgl_expected_earnings(String field_zcgl_expected_earnings) {
		this.field_zcgl_expected_earnings = field_zcgl_expected_earnings;
	}
	public String getField_expe_date() {
		return field_expe_date;
	}
	public void setField_expe_date(String field_expe_date) {
		this.field_expe_date = field_expe_date;
	}
	
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	
	public String getTransaction_status() {
		return transaction_status;
	}
	public void setTransaction_status(String transaction_status) {
		this.transaction_status = transaction_status;
	}
	@Override
	public String toString() {
		return "CsManagerInfo1 [title=" + title + ", product_id=" + product_id + ", order_id=" + order_id
				+ ", commerce_order_commerce_line_item_status=" + commerce_order_commerce_line_item_status
				+ ", field_expected_annual=" + field_expected_annual + ", commerce_total=" + commerce_total
				+ ", field_txn_time=" + field_txn_time + ", field_order_number=" + field_order_number
				+ ", field_zcgl_expected_earnings=" + field_zcgl_expected_earnings + ", redemption_amount="
				+ redemption_amount + ", field_expe_date=" + field_expe_date + ", order_status=" + order_status
				+ ", transaction_status=" + transaction_status + ", field_institutions_time=" + field_institutions_time
				+ ", field_payment_method=" + field_payment_method + ", field_products_type=" + field_products_type
				+ ", trend_path=" + trend_path + "]";
	}
	
	
	
	
}

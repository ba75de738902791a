/*
 * Holds one order record as strings: its title, total, time, id, status values, voucher image,
 * product type and preferential or deadline details. Every getter returns its stored value as set,
 * except the total, which goes through Utils.getParseMoney on each read. toString prints the raw
 * stored total instead.
 */
package com.jalvovio.bean;

import com.jalvovio.util.Utils;

/**
 * 未付款的项目信息bean
 */
public class CsNoPayInfo {

	private String title;//名称
	private String commerce_total;//金额
	private String created;//时间
	private String order_id;//id
	/**
	 * Stored as given; this class never checks it against the 0/1 convention in the comment.
	 */
	private String status;//0为未支付，1为已支付完成
	/**
	 * Separate from status; neither value is derived from the other here.
	 */
	private String status2;
	private String field_voucher_img;//凭证
	/**
	 * Stored as a string and not validated here, so any value other than 20 or 50 passes through
	 * as set.
	 */
	private String field_products_type;//20为普通，50为诚品及同类型
	private String field_oli_money;
	private String field_preferential_type;
	private String field_preferential_code;//定存宝时间
	private String field_deadlines;//期限，，
	
	
	
	public String getField_deadlines() {
		return field_deadlines;
	}
	public void setField_deadlines(String field_deadlines) {
		this.field_deadlines = field_deadlines;
	}
	public String getField_oli_money() {
		return field_oli_money;
	}
	public void setField_oli_money(String field_oli_money) {
		this.field_oli_money = field_oli_money;
	}
	public String getField_preferential_type() {
		return field_preferential_type;
	}
	public void setField_preferential_type(String field_preferential_type) {
		this.field_preferential_type = field_preferential_type;
	}
	public String getField_preferential_code() {
		return field_preferential_code;
	}
	public void setField_preferential_code(String field_preferential_code) {
		this.field_preferential_code = field_preferential_code;
	}
	public String getStatus2() {
		return status2;
	}
	public void setStatus2(String status2) {
		this.status2 = status2;
	}
	public String getField_voucher_img() {
		return field_voucher_img;
	}
	public void setField_voucher_img(String field_voucher_img) {
		this.field_voucher_img = field_voucher_img;
	}
	public String getField_products_type() {
		return field_products_type;
	}
	public void setField_products_type(String field_products_type) {
		this.field_products_type = field_products_type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Formatting happens on read, so setCommerce_total should receive the raw amount. An already
	 * formatted value would be passed through Utils.getParseMoney again.
	 */
	public String getCommerce_total() {
		return Utils.getParseMoney(commerce_total);
	}
	public void setCommerce_total(String commerce_total) {
		this.commerce_total = commerce_total;
	}
	@Override
	public String toString() {
		return "CsNoPayInfo [title=" + title + ", commerce_total=" + commerce_total + ", created=" + created
				+ ", order_id=" + order_id + ", status=" + status + ", status2=" + status2 + ", field_voucher_img="
				+ field_voucher_img + ", field_products_type=" + field_products_type + ", field_oli_money="
				+ field_oli_money + ", field_preferential_type=" + field_preferential_type
				+ ", field_preferential_code=" + field_preferential_code + "]";
	}
	
	
	
}

/*
 * Holds one investment-management order record as strings, filled through setters and read back
 * through getters. Most getters return the stored value as set, but three transform it on read.
 * The order total goes through Utils.getParseMoney, and the two product-time getters cut text out
 * from between tag markers, so the setters must receive the raw tagged form. toString prints the
 * raw stored values, not the transformed ones.
 */
package com.jalvovio.bean;

import com.jalvovio.util.Utils;

/**
 * 投资管理的bean类
 */
public class CsManagerInfo {

	private String field_zcgl_expected_earnings; //收益金额
	private String field_expected_annual;//已赚本金
	private String field_txn_time;//购买时间
	private String field_order_number;//投资金额
	private String commerce_product_field_data_commerce_product__commerce_produ;//名称
	private String commerce_product_field_data_commerce_product_product_id;//id号
	/**
	 * Stored and returned as given; nothing in this class checks it against 0 or 1.
	 */
	private String commerce_order_commerce_line_item_status;//=0是为未支付的数据， =1是已支付完成，是
	private String commerce_total;//订单需要金额，
	
	
	private String field_product_time;//开始时间
	private String field_product_time_1;//结束时间
	
	public String getField_zcgl_expected_earnings() {
		return field_zcgl_expected_earnings;
	}
	public void setField_zcgl_expected_earnings(String field_zcgl_expected_earnings) {
		this.field_zcgl_expected_earnings = field_zcgl_expected_earnings;
	}
	public String getField_expected_annual() {
		return field_expected_annual;
	}
	public void setField_expected_annual(String field_expected_annual) {
		this.field_expected_annual = field_expected_annual;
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
	public String getCommerce_product_field_data_commerce_product__commerce_produ() {
		return commerce_product_field_data_commerce_product__commerce_produ;
	}
	public void setCommerce_product_field_data_commerce_product__commerce_produ(
			String commerce_product_field_data_commerce_product__commerce_produ) {
		this.commerce_product_field_data_commerce_product__commerce_produ = commerce_product_field_data_commerce_product__commerce_produ;
	}
	public String getCommerce_product_field_data_commerce_product_product_id() {
		return commerce_product_field_data_commerce_product_product_id;
	}
	public void setCommerce_product_field_data_commerce_product_product_id(
			String commerce_product_field_data_commerce_product_product_id) {
		this.commerce_product_field_data_commerce_product_product_id = commerce_product_field_data_commerce_product_product_id;
	}
	public String getCommerce_order_commerce_line_item_status() {
		return commerce_order_commerce_line_item_status;
	}
	public void setCommerce_order_commerce_line_item_status(String commerce_order_commerce_line_item_status) {
		this.commerce_order_commerce_line_item_status = commerce_order_commerce_line_item_status;
	}
	/**
	 * Formatting runs on every read, so the stored value stays raw, and toString shows that raw
	 * value.
	 */
	public String getCommerce_total() {
		return Utils.getParseMoney(commerce_total);
	}
	public void setCommerce_total(String commerce_total) {
		this.commerce_total = commerce_total;
	}
	// 取出标签包裹的文本
	public String getField_product_time() {
		// Takes the text after the first '>' up to the next '<'. For example, "<span>start</span>"
		// splits on '>' into "<span" and "start</span", and the second piece splits on '<' to
		// "start". A value with no '>' has no index 1 and throws ArrayIndexOutOfBoundsException,
		// and a null value throws NullPointerException.
		return field_product_time.split(">")[1].split("<")[0];
	}
	public void setField_product_time(String field_product_time) {
		this.field_product_time = field_product_time;
	}
	public String getField_product_time_1() {
		// Same extraction and same failures as the start time. For "a>b", where no '<' follows, it
		// returns "b".
		return field_product_time_1.split(">")[1].split("<")[0];
	}
	public void setField_product_time_1(String field_product_time_1) {
		this.field_product_time_1 = field_product_time_1;
	}
	@Override
	public String toString() {
		return "CsManagerInfo [commerce_product_field_data_commerce_product__commerce_produ="
				+ commerce_product_field_data_commerce_product__commerce_produ
				+ ", commerce_product_field_data_commerce_product_product_id="
				+ commerce_product_field_data_commerce_product_product_id
				+ ", commerce_order_commerce_line_item_status="
				+ commerce_order_commerce_line_item_status
				+ ", field_zcgl_expected_earnings=" + field_expected_annual + ", commerce_total="
				+ commerce_total + ", field_product_time=" + field_product_time
				+ ", field_product_time_1=" + field_product_time_1 + "]";
	}
	
	
}

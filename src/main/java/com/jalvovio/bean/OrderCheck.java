/*
 * Holds the result of an order check: an int order id plus status, order number, transaction time,
 * query id and two oli-prefixed values, all as text. Values go in and out unchanged, and toString
 * prints all seven.
 */
package com.jalvovio.bean;

public class OrderCheck {
	/**
	 * The only numeric field; it reads 0 until setOrder_id is called, so 0 cannot be told apart
	 * from an unset id.
	 */
	private int order_id;
	private String status;
	private String field_order_number;
	/**
	 * Transaction time is kept as text; no parsing or format check happens here.
	 */
	private String field_txn_time;
	private String field_query_id;
	private String field_oli_money;
	private String field_order_oli;
	
	public String getField_oli_money() {
		return field_oli_money;
	}
	public void setField_oli_money(String field_oli_money) {
		this.field_oli_money = field_oli_money;
	}
	public String getField_order_oli() {
		return field_order_oli;
	}
	public void setField_order_oli(String field_order_oli) {
		this.field_order_oli = field_order_oli;
	}
	public String getField_txn_time() {
		return field_txn_time;
	}
	public void setField_txn_time(String field_txn_time) {
		this.field_txn_time = field_txn_time;
	}
	public String getField_query_id() {
		return field_query_id;
	}
	public void setField_query_id(String field_query_id) {
		this.field_query_id = field_query_id;
	}
	public String getField_order_number() {
		return field_order_number;
	}
	public void setField_order_number(String field_order_number) {
		this.field_order_number = field_order_number;
	}
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	@Override
	public String toString() {
		return "OrderCheck [order_id=" + order_id + ", status=" + status
				+ ", field_order_number=" + field_order_number
				+ ", field_txn_time=" + field_txn_time + ", field_query_id="
				+ field_query_id + ", field_oli_money=" + field_oli_money
				+ ", field_order_oli=" + field_order_oli + "]";
	}
	
	
	
}

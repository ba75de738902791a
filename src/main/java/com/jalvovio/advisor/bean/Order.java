/*
 * Holds one order as eleven private String fields, reachable only through getters and setters that
 * read or assign without checks, plus a toString that prints all of them. Amounts and dates stay
 * as text, and any field never set is null.
 */
package com.jalvovio.advisor.bean;

public class Order {
	/**
	 * Status is kept as free text; no code here limits it to a fixed set of values, so any string
	 * passed in is stored.
	 */
	private String status; // 订单状态
	private String uid ; //用户uid
	private String order_id; // 订单id
	/**
	 * Deposit amount as text, so "100" and "100.00" differ under equals. Parse to BigDecimal
	 * before comparing.
	 */
	private String amount;// 定金
	private String field_address;
	private String field_userrealname; // 姓名
	private String field_contact_name; // 理财师
	private String title; // 产品
	private String field_appointmentdate;
	private String field_contact_id; //理财师id
	private String field_dproduct_category;
	
	public String getField_dproduct_category() {
		return field_dproduct_category;
	}
	public void setField_dproduct_category(String field_dproduct_category) {
		this.field_dproduct_category = field_dproduct_category;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getField_address() {
		return field_address;
	}
	public void setField_address(String field_address) {
		this.field_address = field_address;
	}
	public String getField_userrealname() {
		return field_userrealname;
	}
	public void setField_userrealname(String field_userrealname) {
		this.field_userrealname = field_userrealname;
	}
	/**
	 * The accessors are named contact_name while the field is field_contact_name, so JavaBeans
	 * introspection reports the property as contact_name, and toString uses that name too.
	 */
	public String getContact_name() {
		return field_contact_name;
	}
	public void setContact_name(String contact_name) {
		this.field_contact_name = contact_name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getField_appointmentdate() {
		return field_appointmentdate;
	}
	public void setField_appointmentdate(String field_appointmentdate) {
		this.field_appointmentdate = field_appointmentdate;
	}
	public String getField_contact_id() {
		return field_contact_id;
	}
	public void setField_contact_id(String field_contact_id) {
		this.field_contact_id = field_contact_id;
	}
	
	
	/**
	 * Lists all eleven fields, with unset ones appearing as the text null.
	 */
	@Override
	public String toString() {
		return "Order [status=" + status + ", uid=" + uid + ", order_id="
				+ order_id + ", amount=" + amount + ", field_address="
				+ field_address + ", field_userrealname=" + field_userrealname
				+ ", contact_name=" + field_contact_name + ", title=" + title
				+ ", field_appointmentdate=" + field_appointmentdate
				+ ", field_contact_id=" + field_contact_id
				+ ", field_dproduct_category=" + field_dproduct_category + "]";
	}
	
	
}

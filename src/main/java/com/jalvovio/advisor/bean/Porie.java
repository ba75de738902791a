/*
 * Holds one flat record of thirteen string values, from user, product and order identifiers to the
 * field_ prefixed product attributes, with no parsing, validation or derived state. Every field is
 * public and also has a plain getter and setter, so direct field access and accessor calls read
 * and write the same storage. toString renders every field in declaration order.
 */
package com.jalvovio.advisor.bean;

public class Porie {

	/**
	 * Public fields are the only state, and the accessors below add no checks, so null or empty
	 * strings are stored and returned unchanged.
	 */
	public String user;
	public String product_id;
	public String commerce_product_title;
	public String order_id;
	/**
	 * Kept as a String like the rest, so any numeric use needs the caller to parse it and handle a
	 * value that is not a number.
	 */
	public String commerce_total;
	public String field_products_type;
	public String field_expected_annual;
	public String field_deadline;
	public String field_proce;
	public String field_start_amount;
	public String field_product_time;
	/**
	 * Independent of field_product_time; setting one never changes the other.
	 */
	public String field_product_time_1;
	public String field_recommend_category;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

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

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCommerce_total() {
		return commerce_total;
	}

	public void setCommerce_total(String commerce_total) {
		this.commerce_total = commerce_total;
	}

	public String getField_products_type() {
		return field_products_type;
	}

	public void setField_products_type(String field_products_type) {
		this.field_products_type = field_products_type;
	}

	public String getField_expected_annual() {
		return field_expected_annual;
	}

	public void setField_expected_annual(String field_expected_annual) {
		this.field_expected_annual = field_expected_annual;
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

	public String getField_product_time() {
		return field_product_time;
	}

	public void setField_product_time(String field_product_time) {
		this.field_product_time = field_product_time;
	}

	public String getField_product_time_1() {
		return field_product_time_1;
	}

	public void setField_product_time_1(String field_product_time_1) {
		this.field_product_time_1 = field_product_time_1;
	}

	public String getField_recommend_category() {
		return field_recommend_category;
	}

	public void setField_recommend_category(String field_recommend_category) {
		this.field_recommend_category = field_recommend_category;
	}

	@Override
	public String toString() {
		// Uses string concatenation, so unset fields print as null: with only user set to u1 the
		// output starts Porie [user=u1, product_id=null, commerce_product_title=null and continues
		// the same way to the closing bracket.
		return "Porie [user=" + user + ", product_id=" + product_id
				+ ", commerce_product_title=" + commerce_product_title
				+ ", order_id=" + order_id + ", commerce_total="
				+ commerce_total + ", field_products_type="
				+ field_products_type + ", field_expected_annual="
				+ field_expected_annual + ", field_deadline=" + field_deadline
				+ ", field_proce=" + field_proce + ", field_start_amount="
				+ field_start_amount + ", field_product_time="
				+ field_product_time + ", field_product_time_1="
				+ field_product_time_1 + ", field_recommend_category="
				+ field_recommend_category + "]";
	}

}

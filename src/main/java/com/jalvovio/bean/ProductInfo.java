/*
 * Holds one investment product's id, short and full names, risk level, term, annual rate and
 * amount. The id is an int and every other value is text kept exactly as set; toString prints
 * every field on one line.
 */
package com.jalvovio.bean;

/**
 * 理财产品model
 *
 */
public class ProductInfo {
	/**
	 * An int, unlike the string product_id in CsVouchersMsgInfo.ProductEntity, so values moved
	 * between the two need converting; it reads 0 until set.
	 */
	private int product_id;
	
	// 产品简称
	private String commerce_product_sku;
	// 产品全称
	private String commerce_product_title;
	// 风险等级
	private String field_invest_safety;
	// 投资期限
	private String field_invest_cycle;
	// 年化率
	private String field_year_margin;
	// 金额
	private String field_amount;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getCommerce_product_sku() {
		return commerce_product_sku;
	}

	public void setCommerce_product_sku(String commerce_product_sku) {
		this.commerce_product_sku = commerce_product_sku;
	}

	public String getCommerce_product_title() {
		return commerce_product_title;
	}

	public void setCommerce_product_title(String commerce_product_title) {
		this.commerce_product_title = commerce_product_title;
	}

	public String getField_invest_safety() {
		return field_invest_safety;
	}

	public void setField_invest_safety(String field_invest_safety) {
		this.field_invest_safety = field_invest_safety;
	}

	/**
	 * Returned as the stored text; turning it into a number or percentage is left to the caller.
	 */
	public String getField_year_margin() {
		return field_year_margin;
	}

	public void setField_year_margin(String field_year_margin) {
		this.field_year_margin = field_year_margin;
	}

	public String getField_invest_cycle() {
		return field_invest_cycle;
	}

	public void setField_invest_cycle(String field_invest_cycle) {
		this.field_invest_cycle = field_invest_cycle;
	}

	/**
	 * The amount text is returned unchanged, without the money formatting that
	 * ProductEntity.getCommerce_price applies.
	 */
	public String getField_amount() {
		return field_amount;
	}

	public void setField_amount(String field_amount) {
		this.field_amount = field_amount;
	}

	@Override
	public String toString() {
		return "ProductInfo [product_id=" + product_id
				+ ", commerce_product_sku=" + commerce_product_sku
				+ ", , commerce_product_title=" + commerce_product_title
				+ ", field_invest_safety=" + field_invest_safety
				+ ", field_year_margin=" + field_year_margin
				+ ", field_invest_cycle=" + field_invest_cycle
				+ ", field_amount=" + field_amount + "]";
	}

}

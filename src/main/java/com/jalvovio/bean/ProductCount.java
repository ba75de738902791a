/*
 * Holds four int counts, one for each product category on the home page, with getters, setters and
 * a toString that lists all four. Each count reads 0 until its setter runs, so an unset category
 * looks the same as a category with no products.
 */
package com.jalvovio.bean;

/**
 * 配置首页理财数量model
 *
 */
public class ProductCount {
	/**
	 * product_surewin稳赚
	 */
	private int product_surewin;
	/**
	 * product_highrate高收益定期
	 */
	private int product_highrate;

	/**
	 * product_tauro专享
	 */
	private int product_tauro;

	/**
	 * product_vipVIP
	 */
	private int product_vip;

	public int getProduct_surewin() {
		return product_surewin;
	}

	public void setProduct_surewin(int product_surewin) {
		this.product_surewin = product_surewin;
	}

	public int getProduct_highrate() {
		return product_highrate;
	}

	public void setProduct_highrate(int product_highrate) {
		this.product_highrate = product_highrate;
	}

	public int getProduct_tauro() {
		return product_tauro;
	}

	public void setProduct_tauro(int product_tauro) {
		this.product_tauro = product_tauro;
	}

	public int getProduct_vip() {
		return product_vip;
	}

	public void setProduct_vip(int product_vip) {
		this.product_vip = product_vip;
	}

	@Override
	public String toString() {
		return "ProductCount [product_surewin=" + product_surewin
				+ ", product_highrate=" + product_highrate + ", product_tauro="
				+ product_tauro + ", product_vip=" + product_vip + "]";
	}

}

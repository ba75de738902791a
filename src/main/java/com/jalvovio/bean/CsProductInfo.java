/*
 * Holds one product's order-detail data, mostly as strings plus an agreement list and a JSON
 * object for the purchase time window. Most getters return stored values as set. getCommerce_price
 * formats through Utils.getParseMoney, and getField_product_time turns the JSON window into a
 * status text or a value from Utils.getSubTime. The expected-earnings and expected-annual accessor
 * pairs both use field_expected_annual, and the revision-title pair shares commerce_product_title,
 * so the last setter called wins.
 */
package com.jalvovio.bean;

import com.google.gson.JsonObject;
import com.jalvovio.util.Utils;

import java.util.List;

/**
 * 自己封装的，给订单详情使用的
 *
 */
public class CsProductInfo {

	/**
	 * The list reference is stored and returned as given, so changes made to it through either
	 * side show in the other.
	 */
	private List<String> field_agreement;//协议
	private String product_id;//产品id号
	private String commerce_product_title;//产品名称
	private String commerce_product_sku;
	/**
	 * Kept as a string; no getter in this class converts a term using this unit.
	 */
	private String field_deadline_unit;//1为月单位，，，2为天单位
	private String field_products_type;//20为普通，50为诚品及同类型
	/**
	 * getField_product_time needs this object to hold "value" and "value2" members whose strings
	 * parse as long integers.
	 */
	private JsonObject field_product_time;//==得到时间戳，，需要转化值，转时间格式，，这个是购买时间
	// 购买期限长度
	private String field_deadlines;//==同上面字段类似
	private String field_recommend_category;//1,2,3,4为普通，当为5时说明为日添利
	/**
	 * Stored as given; nothing in this class checks the 0 and -1 meanings.
	 */
	private String field_remaining_amount;//0为产品未开始，-1为已售罄，或者具体数值
	private String field_start_amount;//起投金额
	private String field_wanf_earnings;// 万份收益
	private String field_year_margin;// 七日年化
	private String field_new_net_worth;// 单位净值
	private String field_monthly_advance_degre;// 月进度
	private String field_cumulative_yields;// 累计收益
	private String field_expected_annual;
	private String field_deadline;
	private String commerce_price;//本金
	private String field_product_total_amount;//产品总价值
	

	public List<String> getField_agreement() {
		return field_agreement;
	}
	public void setField_agreement(List<String> field_agreement) {
		this.field_agreement = field_agreement;
	}
	public String getField_deadlines() {
		return field_deadlines;
	}
	public void setField_deadlines(String field_deadlines) {
		this.field_deadlines = field_deadlines;
	}
	public String getField_deadline_unit() {
		return field_deadline_unit;
	}
	public void setField_deadline_unit(String field_deadline_unit) {
		this.field_deadline_unit = field_deadline_unit;
	}
	public String getField_recommend_category() {
		return field_recommend_category;
	}
	public void setField_recommend_category(String field_recommend_category) {
		this.field_recommend_category = field_recommend_category;
	}
	public String getField_remaining_amount() {
		return field_remaining_amount;
	}
	public void setField_remaining_amount(String field_remaining_amount) {
		this.field_remaining_amount = field_remaining_amount;
	}
	public String getField_product_time() {
		// Starts null and is returned null if any step below throws.
		String time = null;
		try {
			// Gson's get returns null for an absent member, so an absent key fails at getAsString
			// and lands in the catch below, as does a null field_product_time.
			String start = field_product_time.get("value").getAsString();
			String end = field_product_time.get("value2").getAsString();
			// Both values are multiplied by 1000 before comparing. The string passed on below is
			// the unscaled end value.
			long startL = Long.parseLong(start) * 1000;
			long endL = Long.parseLong(end) * 1000;
			// For example, value "200" and value2 "100" give 200000 > 100000 and the text 购买已结束,
			// while equal values give 无. Value "100" and value2 "200" reach the last branch, which
			// calls Utils.getSubTime("200").
			if(startL > endL){
				time = "购买已结束";
			}else if(startL == endL){
				time = "无";
			}else{
				time = Utils.getSubTime(end);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return time;
	}
	public void setField_product_time(JsonObject field_product_time) {
		this.field_product_time = field_product_time;
	}
	public String getCommerce_price() {
		// Formatting runs on every read, so setCommerce_price should get the raw amount; toString
		// shows that raw price.
		return Utils.getParseMoney(commerce_price);
	}
	public void setCommerce_price(String commerce_price) {
		this.commerce_price = commerce_price;
	}
	public String getCommerce_product_title() {
		return commerce_product_title;
	}
	public void setCommerce_product_title(String commerce_product_title) {
		this.commerce_product_title = commerce_product_title;
	}
	public String getField_expected_earnings() {
		// Reads field_expected_annual, the same field as getField_expected_annual, so both getters
		// always agree.
		return field_expected_annual;
	}
	/**
	 * Writes field_expected_annual, so it overwrites whatever setField_expected_annual stored, and
	 * the reverse.
	 */
	public void setField_expected_earnings(String field_expected_annual) {
		this.field_expected_annual = field_expected_annual;
	}
	
	public String getField_deadline() {
		return field_deadline;
	}
	public void setField_deadline(String field_deadline) {
		this.field_deadline = field_deadline;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	/**
	 * Second accessor pair over commerce_product_title; values written through either pair are
	 * seen by both.
	 */
	public String getCommerce_product_revision_title() {
		return commerce_product_title;
	}
	public void setCommerce_product_revision_title(String commerce_product_title) {
		this.commerce_product_title = commerce_product_title;
	}
	public String getCommerce_product_sku() {
		return commerce_product_sku;
	}
	public void setCommerce_product_sku(String commerce_product_sku) {
		this.commerce_product_sku = commerce_product_sku;
	}
	
	public String getField_products_type() {
		return field_products_type;
	}
	public void setField_products_type(String field_products_type) {
		this.field_products_type = field_products_type;
	}
	
	/**
	 * Declared among the accessors rather than with the other fields; its placement has no effect
	 * on behavior.
	 */
	private String field_proce;//机构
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
	public String getField_expected_annual() {
		return field_expected_annual;
	}
	public void setField_expected_annual(String field_expected_annual) {
		this.field_expected_annual = field_expected_annual;
	}
	public String getField_product_total_amount() {
		return field_product_total_amount;
	}
	public void setField_product_total_amount(String field_product_total_amount) {
		this.field_product_total_amount = field_product_total_amount;
	}
	
	
	
	@Override
	public String toString() {
		return "CsProductInfo [product_id=" + product_id + ", commerce_product_title=" + commerce_product_title +
				", commerce_product_sku=" + commerce_product_sku + ", field_products_type=" + field_products_type +
				", field_proce=" + field_proce + ", field_start_amount=" + field_start_amount +
				", field_wanf_earnings=" + field_wanf_earnings + ", field_year_margin=" + field_year_margin +
				", field_new_net_worth=" + field_new_net_worth + ", field_monthly_advance_degre=" +
				field_monthly_advance_degre + ", field_cumulative_yields=" + field_cumulative_yields +
				", field_expected_earnings=" + field_expected_annual + ", field_deadline=" + field_deadline +
				", commerce_price=" + commerce_price + "]";
	}
	
	
	
	
}

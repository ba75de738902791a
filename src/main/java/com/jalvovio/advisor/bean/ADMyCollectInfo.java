/*
 * Carries one product record as thirty public String fields, each with a getter and setter that
 * only read or assign it, with no check, conversion or copy. Amounts, rates, counts and dates all
 * stay as text, so callers must parse them and handle null, which is the value of any field never
 * set. Because the fields are public, a direct write and a setter call have the same effect. The
 * class implements Serializable, so a whole record can travel through Java serialization.
 */
package com.jalvovio.advisor.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes earlier serialized instances fail to load with InvalidClassException.
 */
public class ADMyCollectInfo implements Serializable	{
	public String field_shzt;
	public String field_found_date;         //成立时间
	public String field_risk_grade;         //风险等级
	public String field_invest_type;        //配置类型
	public String field_products_type;      //产品类型 
	/**
	 * Rate and amount fields like this keep the producer's text as it came, and "5.2%" and "5.2"
	 * are different strings. Settle on one form before comparing or parsing.
	 */
	public String field_year_margin;        //年化保证金  
	public String field_new_net_worth;      //新净值    
	public String field_cumulative_yields;  //累计收益率    
	public String field_private_company;    //管理机构    
	public String field_proce;              //已完成比例   
	public String field_monthly_advance_degre;  //月推进度  
	public String field_start_amount;           //年定增发行量  
	public String field_wanf_earnings;          //万份收益
	/**
	 * Kept as text, so "100" and "100.00" are unequal under equals. Parse to BigDecimal and use
	 * compareTo when amounts must be compared.
	 */
	public String commerce_price;       //lite版价格
	public String commerce_product_title; //名称
	/**
	 * A String id keeps leading zeros, e.g. "007", which parsing to a number would turn into 7, so
	 * compare ids as text.
	 */
	public String product_id;           //产品id
	
	/**
	 * Date fields are text, and sorting them with String.compareTo follows calendar order only if
	 * every value uses the same zero-padded, year-first layout.
	 */
	public String field_start_date;            //认购起始日
    public String field_end_date;              //认购截止日
    public String field_launch_date;            //发行日（成立日） 
    public String field_deadline;              //产品期限
    public String field_zcgl_expected_earnin;    //预计业绩基准 
    /**
     * A minimum amount held as text, so code that enforces it must parse it first.
     * Integer.parseInt and new BigDecimal both throw on null or non-numeric text.
     */
    public String field_investment_number;     //最低投资金额     
    public String field_earnings_interval;     //分配次数
    public String field_issue_expenses;        //发行费用\管理费=申购费
    public String field_expected_annual;       //预计期限年化
    public String field_complete_amount;       //规则完成金额
    /**
     * Days left, held as text. Arithmetic needs parsing: Integer.parseInt("12") gives 12, while a
     * value with trailing units throws NumberFormatException.
     */
    public String field_remain_days;           //剩余天数
    public String field_remaining_amount;      //剩余份额\剩余份额\购买约束
    public String field_close_period;          //产品封闭期
    public String field_dproduct_category;     //产品分类
	/**
	 * Accessor names repeat the field names verbatim, so JavaBeans introspection reports
	 * properties such as commerce_price and field_risk_grade rather than camel-case names.
	 */
	public String getCommerce_price() {
		return commerce_price;
	}
	public void setCommerce_price(String commerce_price) {
		this.commerce_price = commerce_price;
	}
	public String getField_dproduct_category() {
		return field_dproduct_category;
	}
	public void setField_dproduct_category(String field_dproduct_category) {
		this.field_dproduct_category = field_dproduct_category;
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
	public String getField_risk_grade() {
		return field_risk_grade;
	}
	public void setField_risk_grade(String field_risk_grade) {
		this.field_risk_grade = field_risk_grade;
	}
	public String getField_invest_type() {
		return field_invest_type;
	}
	public void setField_invest_type(String field_invest_type) {
		this.field_invest_type = field_invest_type;
	}	
	public String getField_products_type() {
		return field_products_type;
	}
	public void setField_products_type(String field_products_type) {
		this.field_products_type = field_products_type;
	}
	public String getField_found_date() {
		return field_found_date;
	}
	public void setField_found_date(String field_found_date) {
		this.field_found_date = field_found_date;
	}
	public String getField_start_amount() {
		return field_start_amount;
	}
	public void setField_start_amount(String field_start_amount) {
		this.field_start_amount = field_start_amount;
	}
	public String getField_proce() {
		return field_proce;
	}
	public void setField_proce(String field_proce) {
		this.field_proce = field_proce;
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
	public String getField_monthly_advance_degre() {
		return field_monthly_advance_degre;
	}
	public void setField_monthly_advance_degre(String field_monthly_advance_degre) {
		this.field_monthly_advance_degre = field_monthly_advance_degre;
	}
	public String getField_new_net_worth() {
		return field_new_net_worth;
	}
	public void setField_new_net_worth(String field_new_net_worth) {
		this.field_new_net_worth = field_new_net_worth;
	}
	public String getField_cumulative_yields() {
		return field_cumulative_yields;
	}
	public void setField_cumulative_yields(String field_cumulative_yields) {
		this.field_cumulative_yields = field_cumulative_yields;
	}	
	public String getField_private_company() {
		return field_private_company;
	}
	public void setField_private_company(String field_private_company) {
		this.field_private_company = field_private_company;
	}
	/**
	 * Returns whatever was last assigned, directly or through the setter; nothing here ties
	 * field_shzt to any other field.
	 */
	public String getField_shzt() {
		return field_shzt;
	}
	public void setField_shzt(String field_shzt) {
		this.field_shzt = field_shzt;
	}
	public String getField_start_date() {
		return field_start_date;
	}
	public void setField_start_date(String field_start_date) {
		this.field_start_date = field_start_date;
	}
	public String getField_end_date() {
		return field_end_date;
	}
	public void setField_end_date(String field_end_date) {
		this.field_end_date = field_end_date;
	}
	public String getField_launch_date() {
		return field_launch_date;
	}
	public void setField_launch_date(String field_launch_date) {
		this.field_launch_date = field_launch_date;
	}
	public String getField_deadline() {
		return field_deadline;
	}
	public void setField_deadline(String field_deadline) {
		this.field_deadline = field_deadline;
	}
	public String getField_zcgl_expected_earnin() {
		return field_zcgl_expected_earnin;
	}
	public void setField_zcgl_expected_earnin(String field_zcgl_expected_earnin) {
		this.field_zcgl_expected_earnin = field_zcgl_expected_earnin;
	}
	public String getField_investment_number() {
		return field_investment_number;
	}
	public void setField_investment_number(String field_investment_number) {
		this.field_investment_number = field_investment_number;
	}
	public String getField_earnings_interval() {
		return field_earnings_interval;
	}
	public void setField_earnings_interval(String field_earnings_interval) {
		this.field_earnings_interval = field_earnings_interval;
	}
	public String getField_issue_expenses() {
		return field_issue_expenses;
	}
	public void setField_issue_expenses(String field_issue_expenses) {
		this.field_issue_expenses = field_issue_expenses;
	}
	public String getField_expected_annual() {
		return field_expected_annual;
	}
	public void setField_expected_annual(String field_expected_annual) {
		this.field_expected_annual = field_expected_annual;
	}
	public String getField_complete_amount() {
		return field_complete_amount;
	}
	public void setField_complete_amount(String field_complete_amount) {
		this.field_complete_amount = field_complete_amount;
	}
	public String getField_remain_days() {
		return field_remain_days;
	}
	public void setField_remain_days(String field_remain_days) {
		this.field_remain_days = field_remain_days;
	}
	public String getField_remaining_amount() {
		return field_remaining_amount;
	}
	public void setField_remaining_amount(String field_remaining_amount) {
		this.field_remaining_amount = field_remaining_amount;
	}
	public String getField_close_period() {
		return field_close_period;
	}
	/**
	 * Like every setter here, this stores the argument as given: passing null clears the field,
	 * and nothing is notified.
	 */
	public void setField_close_period(String field_close_period) {
		this.field_close_period = field_close_period;
	}
  
}

/*
 * Mirrors a product detail record as forty-four String fields, one nested FieldProductTimeEntity
 * value and six lists of unknown element type, each exposed through a setter and a getter. All
 * setters come first, then all getters, then the nested time class, which holds five more strings.
 * Nothing is parsed, defaulted or copied. Each setter keeps the reference it is given and each
 * getter hands the same reference back, so null and unchecked text flow through unchanged.
 */
package com.jalvovio.bean;

import java.util.List;

// ****** 产品详情对象 ********
public class CsLetterProductsInfo {
    /**
     * product_id and commerce_product_sku are separate strings, and nothing here keeps them
     * consistent with each other.
     */
    private String product_id;
    private String commerce_product_sku;
    private String commerce_product_title;
    private String field_displays_category;
    private String field_invest_type;
    private String field_products_type;
    /**
     * Prices and amounts in this class are text, so 10000.00 compared as a string sorts before
     * 9000.00; parse to a decimal type before arithmetic or ordering.
     */
    private String commerce_price;
    private String field_dproduct_category;
    private String field_earnings_interval;
    private String field_proce;
    /**
     * field_expected_annual and field_expected_annuals are distinct fields one letter apart; a
     * setter call on either leaves the other untouched, so check which one a caller reads.
     */
    private String field_expected_annual;
    private String field_expected_annuals;
    private String field_income_category;
    private String field_start_amount;
    /**
     * field_deadline and field_deadlines follow the same one-letter pattern and are stored
     * independently.
     */
    private String field_deadline;
    private String field_deadlines;
    private String field_review;
    private String field_recommend_category;
    private String field_exclusive_recommende;
    /**
     * field_displayorder is a String, so sorting by it directly puts 10 before 2; convert it to a
     * number first.
     */
    private String field_displayorder;
    private String field_issue_expenses;
    private String field_offering_size;
    /**
     * Same name and String type as in CsGainInfo, so a value copies across by name unchanged.
     */
    private String field_payment_method;
    private String field_close_period;
    private String field_shzt;
    /**
     * The only field of a nested type; it stays null until set, so a read such as
     * getField_product_time().getValue() throws NullPointerException on a record where it was
     * never set.
     */
    private FieldProductTimeEntity field_product_time;
    private String field_open_period;
    /**
     * field_launch_dates and field_launch_date, declared further down, are two separate strings.
     */
    private String field_launch_dates;
    private String field_wanf_earnings;
    private String field_year_margin;
    /**
     * field_remaining_amount, field_complete_amount and field_total_amount are independent; no
     * code here derives one from the others.
     */
    private String field_remaining_amount;
    /**
     * field_investment_number and field_remain_days also hold text; passing an unset (null) value
     * to Integer.parseInt throws NumberFormatException.
     */
    private String field_monthly_advance_degre;
    private String field_investment_number;
    private String field_complete_amount;
    private String field_remain_days;
    /**
     * The date fields from here down are plain strings in whatever format was supplied; no
     * parsing, time zone handling or ordering check happens here.
     */
    private String field_release_date;
    private String field_found_date;
    private String field_new_net_worth;
    private String field_cumulative_yields;
    private String field_private_company;
    private String field_start_date;
    private String field_end_date;
    private String field_launch_date;
    /**
     * Spelled field_zcgl_expected_earnin, unlike field_zcgl_expected_earnings in CsGainInfo and
     * CsAllInfo, so copying between these classes by property name will not pair the two.
     */
    private String field_zcgl_expected_earnin;
    private String field_total_amount;

    /**
     * Declared as List<?>, so elements are read as Object and must be cast by the caller; nothing
     * but null can be added through this reference type.
     */
    private List<?> field_pc_recommended;
    private List<?> field_trend;
    private List<?> field_product_details;
    private List<?> field_product_more;
    private List<?> field_basic;

    /**
     * field_more and field_product_more are separate lists with no link between them.
     */
    private List<?> field_more;


    /**
     * Setters store the argument reference directly, including null, with no trimming or format
     * check; a later call simply replaces the earlier value.
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setCommerce_product_sku(String commerce_product_sku) {
        this.commerce_product_sku = commerce_product_sku;
    }

    public void setCommerce_product_title(String commerce_product_title) {
        this.commerce_product_title = commerce_product_title;
    }

    public void setField_displays_category(String field_displays_category) {
        this.field_displays_category = field_displays_category;
    }

    public void setField_invest_type(String field_invest_type) {
        this.field_invest_type = field_invest_type;
    }

    public void setField_products_type(String field_products_type) {
        this.field_products_type = field_products_type;
    }

    public void setCommerce_price(String commerce_price) {
        this.commerce_price = commerce_price;
    }

    public void setField_dproduct_category(String field_dproduct_category) {
        this.field_dproduct_category = field_dproduct_category;
    }

    public void setField_earnings_interval(String field_earnings_interval) {
        this.field_earnings_interval = field_earnings_interval;
    }

    public void setField_proce(String field_proce) {
        this.field_proce = field_proce;
    }

    public void setField_expected_annual(String field_expected_annual) {
        this.field_expected_annual = field_expected_annual;
    }

    public void setField_expected_annuals(String field_expected_annuals) {
        this.field_expected_annuals = field_expected_annuals;
    }

    public void setField_income_category(String field_income_category) {
        this.field_income_category = field_income_category;
    }

    public void setField_start_amount(String field_start_amount) {
        this.field_start_amount = field_start_amount;
    }

    public void setField_deadline(String field_deadline) {
        this.field_deadline = field_deadline;
    }

    public void setField_deadlines(String field_deadlines) {
        this.field_deadlines = field_deadlines;
    }

    public void setField_review(String field_review) {
        this.field_review = field_review;
    }

    public void setField_recommend_category(String field_recommend_category) {
        this.field_recommend_category = field_recommend_category;
    }

    public void setField_exclusive_recommende(String field_exclusive_recommende) {
        this.field_exclusive_recommende = field_exclusive_recommende;
    }

    public void setField_displayorder(String field_displayorder) {
        this.field_displayorder = field_displayorder;
    }

    public void setField_issue_expenses(String field_issue_expenses) {
        this.field_issue_expenses = field_issue_expenses;
    }

    public void setField_offering_size(String field_offering_size) {
        this.field_offering_size = field_offering_size;
    }

    public void setField_payment_method(String field_payment_method) {
        this.field_payment_method = field_payment_method;
    }

    public void setField_close_period(String field_close_period) {
        this.field_close_period = field_close_period;
    }

    /**
     * field_shzt is stored as text, and the class defines no allowed values for it.
     */
    public void setField_shzt(String field_shzt) {
        this.field_shzt = field_shzt;
    }

    /**
     * Keeps the caller's FieldProductTimeEntity instance itself, so later changes the caller makes
     * to that object show through this record too.
     */
    public void setField_product_time(FieldProductTimeEntity field_product_time) {
        this.field_product_time = field_product_time;
    }

    public void setField_open_period(String field_open_period) {
        this.field_open_period = field_open_period;
    }

    public void setField_launch_dates(String field_launch_dates) {
        this.field_launch_dates = field_launch_dates;
    }

    public void setField_wanf_earnings(String field_wanf_earnings) {
        this.field_wanf_earnings = field_wanf_earnings;
    }

    public void setField_year_margin(String field_year_margin) {
        this.field_year_margin = field_year_margin;
    }

    public void setField_remaining_amount(String field_remaining_amount) {
        this.field_remaining_amount = field_remaining_amount;
    }

    public void setField_monthly_advance_degre(String field_monthly_advance_degre) {
        this.field_monthly_advance_degre = field_monthly_advance_degre;
    }

    public void setField_investment_number(String field_investment_number) {
        this.field_investment_number = field_investment_number;
    }

    public void setField_complete_amount(String field_complete_amount) {
        this.field_complete_amount = field_complete_amount;
    }

    public void setField_remain_days(String field_remain_days) {
        this.field_remain_days = field_remain_days;
    }

    public void setField_release_date(String field_release_date) {
        this.field_release_date = field_release_date;
    }

    public void setField_found_date(String field_found_date) {
        this.field_found_date = field_found_date;
    }

    public void setField_new_net_worth(String field_new_net_worth) {
        this.field_new_net_worth = field_new_net_worth;
    }

    public void setField_cumulative_yields(String field_cumulative_yields) {
        this.field_cumulative_yields = field_cumulative_yields;
    }

    public void setField_private_company(String field_private_company) {
        this.field_private_company = field_private_company;
    }

    public void setField_start_date(String field_start_date) {
        this.field_start_date = field_start_date;
    }

    public void setField_end_date(String field_end_date) {
        this.field_end_date = field_end_date;
    }

    /**
     * field_launch_date is related to field_launch_dates by name only; each setter writes its own
     * field.
     */
    public void setField_launch_date(String field_launch_date) {
        this.field_launch_date = field_launch_date;
    }

    public void setField_zcgl_expected_earnin(String field_zcgl_expected_earnin) {
        this.field_zcgl_expected_earnin = field_zcgl_expected_earnin;
    }

    public void setField_total_amount(String field_total_amount) {
        this.field_total_amount = field_total_amount;
    }

    /**
     * Each list setter keeps the given list object, not a copy, so changing that list afterwards
     * also changes what the matching getter returns.
     */
    public void setField_pc_recommended(List<?> field_pc_recommended) {
        this.field_pc_recommended = field_pc_recommended;
    }

    public void setField_trend(List<?> field_trend) {
        this.field_trend = field_trend;
    }

    /**
     * Any List implementation may be passed here, since the parameter is List<?> and no copy is
     * made.
     */
    public void setField_product_details(List<?> field_product_details) {
        this.field_product_details = field_product_details;
    }

    public void setField_product_more(List<?> field_product_more) {
        this.field_product_more = field_product_more;
    }

    public void setField_basic(List<?> field_basic) {
        this.field_basic = field_basic;
    }

    public void setField_more(List<?> field_more) {
        this.field_more = field_more;
    }

    /**
     * Getters return fields as stored; any value never set comes back as null, since no field has
     * an initializer.
     */
    public String getProduct_id() {
        return product_id;
    }

    public String getCommerce_product_sku() {
        return commerce_product_sku;
    }

    public String getCommerce_product_title() {
        return commerce_product_title;
    }

    public String getField_displays_category() {
        return field_displays_category;
    }

    public String getField_invest_type() {
        return field_invest_type;
    }

    public String getField_products_type() {
        return field_products_type;
    }

    public String getCommerce_price() {
        return commerce_price;
    }

    public String getField_dproduct_category() {
        return field_dproduct_category;
    }

    public String getField_earnings_interval() {
        return field_earnings_interval;
    }

    public String getField_proce() {
        return field_proce;
    }

    public String getField_expected_annual() {
        return field_expected_annual;
    }

    public String getField_expected_annuals() {
        return field_expected_annuals;
    }

    public String getField_income_category() {
        return field_income_category;
    }

    public String getField_start_amount() {
        return field_start_amount;
    }

    public String getField_deadline() {
        return field_deadline;
    }

    public String getField_deadlines() {
        return field_deadlines;
    }

    public String getField_review() {
        return field_review;
    }

    public String getField_recommend_category() {
        return field_recommend_category;
    }

    public String getField_exclusive_recommende() {
        return field_exclusive_recommende;
    }

    public String getField_displayorder() {
        return field_displayorder;
    }

    public String getField_issue_expenses() {
        return field_issue_expenses;
    }

    public String getField_offering_size() {
        return field_offering_size;
    }

    public String getField_payment_method() {
        return field_payment_method;
    }

    public String getField_close_period() {
        return field_close_period;
    }

    public String getField_shzt() {
        return field_shzt;
    }

    /**
     * Returns the shared nested instance, so setters called on the result change this record's
     * time value in place.
     */
    public FieldProductTimeEntity getField_product_time() {
        return field_product_time;
    }

    public String getField_open_period() {
        return field_open_period;
    }

    public String getField_launch_dates() {
        return field_launch_dates;
    }

    public String getField_wanf_earnings() {
        return field_wanf_earnings;
    }

    public String getField_year_margin() {
        return field_year_margin;
    }

    public String getField_remaining_amount() {
        return field_remaining_amount;
    }

    public String getField_monthly_advance_degre() {
        return field_monthly_advance_degre;
    }

    public String getField_investment_number() {
        return field_investment_number;
    }

    public String getField_complete_amount() {
        return field_complete_amount;
    }

    public String getField_remain_days() {
        return field_remain_days;
    }

    public String getField_release_date() {
        return field_release_date;
    }

    public String getField_found_date() {
        return field_found_date;
    }

    public String getField_new_net_worth() {
        return field_new_net_worth;
    }

    public String getField_cumulative_yields() {
        return field_cumulative_yields;
    }

    public String getField_private_company() {
        return field_private_company;
    }

    public String getField_start_date() {
        return field_start_date;
    }

    public String getField_end_date() {
        return field_end_date;
    }

    public String getField_launch_date() {
        return field_launch_date;
    }

    public String getField_zcgl_expected_earnin() {
        return field_zcgl_expected_earnin;
    }


    /**
     * Returns the raw stored text, for example null on a record where it was never set, so guard
     * before parsing.
     */
    public String getField_total_amount() {
        return field_total_amount;
    }

    /**
     * List getters hand out the stored list itself; a caller that modifies the returned list, when
     * it is modifiable, changes this record's contents.
     */
    public List<?> getField_pc_recommended() {
        return field_pc_recommended;
    }

    public List<?> getField_trend() {
        return field_trend;
    }

    public List<?> getField_product_details() {
        return field_product_details;
    }

    public List<?> getField_product_more() {
        return field_product_more;
    }

    public List<?> getField_basic() {
        return field_basic;
    }

    public List<?> getField_more() {
        return field_more;
    }

    /**
     * Static nested, so it can be created with new CsLetterProductsInfo.FieldProductTimeEntity()
     * without any outer instance; it holds five independent strings with plain accessors.
     */
    public static class FieldProductTimeEntity {
        /**
         * value and value2 are separate strings; nothing here relates them or checks that both are
         * set.
         */
        private String value;
        private String value2;
        /**
         * timezone and timezone_db are stored as text only; no java.time conversion uses them, so
         * the caller must apply any zone itself.
         */
        private String timezone;
        private String timezone_db;
        /**
         * date_type is free text, and this class fixes no set of allowed values for it.
         */
        private String date_type;

        /**
         * Setters store arguments unchanged, null included.
         */
        public void setValue(String value) {
            this.value = value;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setTimezone_db(String timezone_db) {
            this.timezone_db = timezone_db;
        }

        public void setDate_type(String date_type) {
            this.date_type = date_type;
        }

        /**
         * Getters return what the matching setter stored, or null if it was never called.
         */
        public String getValue() {
            return value;
        }

        public String getValue2() {
            return value2;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getTimezone_db() {
            return timezone_db;
        }

        public String getDate_type() {
            return date_type;
        }
    }
}

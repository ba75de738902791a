/*
 * Holds four String values (order_id, title, field_expe_date and field_zcgl_expected_earnings)
 * behind plain getters and setters, with no validation or conversion; toString prints all four.
 */
package com.jalvovio.bean;

public class CsAllInfo {
    /**
     * Every field is a String, so dates and amounts enter and leave as raw text; callers parse
     * them and must allow for null, since no field has a default.
     */
    private String order_id;
    private String title;
    private String field_expe_date;
    private String field_zcgl_expected_earnings;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getField_expe_date() {
        return field_expe_date;
    }

    public void setField_expe_date(String field_expe_date) {
        this.field_expe_date = field_expe_date;
    }

    public String getField_zcgl_expected_earnings() {
        return field_zcgl_expected_earnings;
    }

    public void setField_zcgl_expected_earnings(String field_zcgl_expected_earnings) {
        this.field_zcgl_expected_earnings = field_zcgl_expected_earnings;
    }

    @Override
    public String toString() {
        return "CsAllInfo [order_id=" + order_id + ", title=" + title + ", field_expe_date=" + field_expe_date + ", field_zcgl_expected_earnings=" + field_zcgl_expected_earnings + "]";
    }
}

/*
 * Carries four String values (order_id, title, field_txn_time and commerce_total) through plain
 * accessors; toString prints all four.
 */
package com.jalvovio.bean;

public class CsAlreadyInfo {
    private String order_id;
    private String title;
    /**
     * The time and total are stored as text with no parsing, so a null or malformed value passes
     * through unchanged until a caller converts it.
     */
    private String field_txn_time;
    private String commerce_total;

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

    public String getField_txn_time() {
        return field_txn_time;
    }

    public void setField_txn_time(String field_txn_time) {
        this.field_txn_time = field_txn_time;
    }

    public String getCommerce_total() {
        return commerce_total;
    }

    public void setCommerce_total(String commerce_total) {
        this.commerce_total = commerce_total;
    }

    @Override
    public String toString() {
        return "CsAlreadyInfo [order_id=" + order_id + ", title=" + title + ", field_txn_time=" + field_txn_time + ", commerce_total=" + commerce_total + "]";
    }
}

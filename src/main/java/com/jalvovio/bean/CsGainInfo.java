/*
 * Bundles sixteen String values (identifiers, amounts, times, statuses and settlement details)
 * behind getter and setter pairs, plus a toString that prints every field. Nothing is parsed or
 * validated. Each setter stores its argument as given and each getter returns it, so null and
 * malformed text pass straight through to whoever reads them.
 */
package com.jalvovio.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field changes it, and instances written under the old shape then
 * fail to deserialize.
 */
public class CsGainInfo implements Serializable {
     private String product_id;          //产品编号
     private String title;               //产品名称
     private String order_id;            //订单编号
     private String commerce_total;      //购买金额
     private String field_txn_time;      //购买时间
     /**
      * Same name and type as in CsAllInfo, so a value copies across by name without conversion.
      */
     private String field_zcgl_expected_earnings;
     private String redemption_amount;   //赎回金额：
     /**
      * A single String; this class has no companion field for an upper bound, so only one value
      * travels here.
      */
     private String field_expected_annual;  //预计年收益率范围最小值
     private String field_expe_date;        //过期时间
     /**
      * Kept as plain text; nothing here checks that it matches any order_id value.
      */
     private String field_order_number;     // 赎回订单的原始订单編號
     private String order_status;         //订单状态
     /**
      * transaction_status_1 and transaction_status_2 are independent strings; setting one never
      * touches the other, and no code here ties either to order_status.
      */
     private String transaction_status_1;  // 交易状态
     private String transaction_status_2;  //交易类型
     private String field_institutions_time;

   private String field_payment_method; //收益分配方式

     /**
      * Declared last and printed last by toString, which follows declaration order.
      */
     private String field_products_type;

    /**
     * Accessors for field_products_type and redemption_amount come first, out of declaration
     * order; the order has no effect on behaviour.
     */
    public String getField_products_type() {
        return field_products_type;
    }

    public void setField_products_type(String field_products_type) {
        this.field_products_type = field_products_type;
    }

    public String getRedemption_amount() {
        return redemption_amount;
    }

    public void setRedemption_amount(String redemption_amount) {
        this.redemption_amount = redemption_amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * Stores the amount text unchanged, so a value of 1000.00 stays the string 1000.00 and is
     * never converted to a number.
     */
    public void setCommerce_total(String commerce_total) {
        this.commerce_total = commerce_total;
    }

    public String getField_txn_time() {
        return field_txn_time;
    }

    public void setField_txn_time(String field_txn_time) {
        this.field_txn_time = field_txn_time;
    }

    public String getField_zcgl_expected_earnings() {
        return field_zcgl_expected_earnings;
    }

    public void setField_zcgl_expected_earnings(String field_zcgl_expected_earnings) {
        this.field_zcgl_expected_earnings = field_zcgl_expected_earnings;
    }

    public String getField_expected_annual() {
        return field_expected_annual;
    }

    public void setField_expected_annual(String field_expected_annual) {
        this.field_expected_annual = field_expected_annual;
    }

    public String getField_expe_date() {
        return field_expe_date;
    }

    public void setField_expe_date(String field_expe_date) {
        this.field_expe_date = field_expe_date;
    }

    public String getField_order_number() {
        return field_order_number;
    }

    public void setField_order_number(String field_order_number) {
        this.field_order_number = field_order_number;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getTransaction_status_1() {
        return transaction_status_1;
    }

    public void setTransaction_status_1(String transaction_status_1) {
        this.transaction_status_1 = transaction_status_1;
    }

    public String getTransaction_status_2() {
        return transaction_status_2;
    }

    public void setTransaction_status_2(String transaction_status_2) {
        this.transaction_status_2 = transaction_status_2;
    }

    public String getField_institutions_time() {
        return field_institutions_time;
    }

    public void setField_institutions_time(String field_institutions_time) {
        this.field_institutions_time = field_institutions_time;
    }

    public String getField_payment_method() {
        return field_payment_method;
    }

    public void setField_payment_method(String field_payment_method) {
        this.field_payment_method = field_payment_method;
    }

    @Override
    public String toString() {
        // Concatenates every field and prints null for any unset one; because amounts and statuses
        // are included, anything that logs this object records them.
        return "CsGainInfo [product_id=" + product_id + ", title=" + title + ", order_id=" + order_id + ", commerce_total=" + commerce_total + ", field_txn_time=" + field_txn_time +
                ", field_zcgl_expected_earnings=" + field_zcgl_expected_earnings + ", redemption_amount=" + redemption_amount + ", field_expected_annual=" + field_expected_annual +
                ", field_expe_date=" + field_expe_date + ", field_order_number=" + field_order_number + ", order_status=" + order_status + ", transaction_status_1=" + transaction_status_1 +
                ", transaction_status_2=" + transaction_status_2 + ", field_institutions_time=" + field_institutions_time + ", field_payment_method=" + field_payment_method +
                ", field_products_type=" + field_products_type + "]";
    }
}

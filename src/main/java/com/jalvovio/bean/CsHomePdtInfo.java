/*
 * Carries fourteen String fields and one List<String> named field_agreement behind getter and
 * setter pairs. The class is Serializable with a fixed serialVersionUID. Its toString covers only
 * the thirteen string fields declared first.
 */
package com.jalvovio.bean;

import java.io.Serializable;
import java.util.List;

public class CsHomePdtInfo implements Serializable{
    /**
     * Fixed at 1, so the serialized form keeps the same ID when fields are added; removing or
     * retyping a field can still break reading older data.
     */
    private static final long serialVersionUID = 1L;

    private String product_id; // 产品编号
    private String title;    //产品名称
    private String product_type;        //预计年收益率
    private String product_money;       //产品规模
    /**
     * Money fields such as this are text; compared as strings, 900 sorts after 1000, so parse them
     * before comparing or summing.
     */
    private String product_start_money; //起投金额
    private String price;               //产品价格
    private String product_deadline;    //产品期限
    private String product_wanf;        //浮动收益
    private String remain_money;        //剩余可投金额
    /**
     * end_time is plain text in whatever format arrives; nothing here parses or checks it.
     */
    private String end_time;            //结束时间
    private String product_title;       //产品头图
    private String product_content;     //产品描述
    private String intenttype;           //投资方向

    /**
     * product_deadline and product_deadlines differ by one letter and are independent; toString
     * prints only product_deadline.
     */
    private String product_deadlines;
    /**
     * The list reference is stored and returned as is, never copied, so edits made through the
     * getter's result change this object; for serialization to succeed, the runtime list must
     * itself be Serializable.
     */
    private List<String> field_agreement;


    public List<String> getField_agreement(){
        return field_agreement;
    }
    /**
     * Accepts null, which getField_agreement then returns, so callers that iterate it must check
     * first.
     */
    public void setField_agreement(List<String> field_agreement){
        this.field_agreement = field_agreement;
    }
    public String getProduct_deadlines() {
        return product_deadlines;
    }

    public void setProduct_deadlines(String product_deadlines) {
        this.product_deadlines = product_deadlines;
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


    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
    }

    public String getProduct_start_money() {
        return product_start_money;
    }

    public void setProduct_start_money(String product_start_money) {
        this.product_start_money = product_start_money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_deadline() {
        return product_deadline;
    }

    public void setProduct_deadline(String product_deadline) {
        this.product_deadline = product_deadline;
    }

    public String getProduct_wanf() {
        return product_wanf;
    }

    public void setProduct_wanf(String product_wanf) {
        this.product_wanf = product_wanf;
    }

    public String getRemain_money() {
        return remain_money;
    }

    public void setRemain_money(String remain_money) {
        this.remain_money = remain_money;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_content() {
        return product_content;
    }

    public void setProduct_content(String product_content) {
        this.product_content = product_content;
    }

    public String getIntenttype() {
        return intenttype;
    }

    public void setIntenttype(String intenttype) {
        this.intenttype = intenttype;
    }


    /**
     * Prints null for any unset field, for example remain_money=null.
     */
    @Override
    public String toString() {
        return "CsHomePdtInfo [product_id=" + product_id + ", title=" + title + ", product_type=" + product_type + ", product_money=" + product_money + ", product_start_money=" + product_start_money + ", price=" + price + ", product_deadline=" + product_deadline +
                ", product_wanf=" + product_wanf + ", remain_money=" + remain_money + ", end_time=" + end_time + ", product_title=" + product_title +
                ", product_content=" + product_content + ", intenttype=" + intenttype + "]";
    }
}

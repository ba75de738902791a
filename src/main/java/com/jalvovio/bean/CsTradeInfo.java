/*
 * Holds one trade record's product name, time, money, order number, struts value and name as
 * strings; no field is parsed or validated.
 */
package com.jalvovio.bean;

/**
 * 交易记录
 */
public class CsTradeInfo {

	private String proName;
	private String time;
	/**
	 * Kept as text, so callers doing arithmetic must parse it themselves.
	 */
	private String money;
	private String orderNo;
	private String struts;
	/**
	 * Unlike the other five fields, this one has a getter but no setter.
	 */
	private String name;

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getName() {
		return name;
	}

	public String getStruts() {
		return struts;
	}

	public void setStruts(String struts) {
		this.struts = struts;
	}

}

/*
 * Holds one cart item's order id, product id, type and quantity, all as strings with plain getters
 * and setters.
 */
package com.jalvovio.bean;

/**
 * 购物车中的一项产品
 */
public class OrderPdtInfo {

	private String Order_id;
	private String Pdt_id;
	private String Type;
	/**
	 * Kept as text, so a caller must parse it before counting with it.
	 */
	private String Quantity;

	public String getOrder_id() {
		return Order_id;
	}

	public void setOrder_id(String Order_id) {
		// The parameter shares the field's name, so only this. makes the value reach the field.
		this.Order_id = Order_id;
	}

	public String getPdt_id() {
		return Pdt_id;
	}

	public void setPdt_id(String Pdt_id) {
		this.Pdt_id = Pdt_id;
	}

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getQuantity() {
		return Quantity;
	}

	public void setQuantity(String Quantity) {
		this.Quantity = Quantity;
	}

}

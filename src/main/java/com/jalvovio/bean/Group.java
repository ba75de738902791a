/*
 * Holds a product group's header: an int imgId, a title, an explanation and a button label, each
 * with a plain getter and setter.
 */
package com.jalvovio.bean;

/**
 * 产品分组的标题
 */
public class Group {

	/**
	 * Starts at 0 until setImgId is called.
	 */
	private int imgId;
	private String title;
	private String explain;
	private String btn;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getBtn() {
		return btn;
	}

	public void setBtn(String btn) {
		this.btn = btn;
	}

}

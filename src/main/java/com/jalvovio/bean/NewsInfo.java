/*
 * Holds one news item's title, date, summary, image and URL as strings. It is built either empty
 * and then filled by setters, or in one step by the five-argument constructor.
 */
package com.jalvovio.bean;

/**
 * 新闻model
 *
 */
public class NewsInfo {
	private String node_title;
	private String field_date;
	private String field_summary;
	private String field_image;
	private String node_url;
	
	
	public NewsInfo() {
		super();
	}
	/**
	 * The argument order differs from the field order: the URL comes first, then title, date,
	 * summary and image, so new NewsInfo(url, title, date, summary, image) fills each field
	 * directly.
	 */
	public NewsInfo(String node_url,String node_title, String field_date,
			String field_summary, String field_image) {
		super();
		this.node_url = node_url;
		this.node_title = node_title;
		this.field_date = field_date;
		this.field_summary = field_summary;
		this.field_image = field_image;
	}
	public String getNode_title() {
		return node_title;
	}
	public void setNode_title(String node_title) {
		this.node_title = node_title;
	}
	public String getField_date() {
		return field_date;
	}
	public void setField_date(String field_date) {
		this.field_date = field_date;
	}
	public String getField_summary() {
		return field_summary;
	}
	public void setField_summary(String field_summary) {
		this.field_summary = field_summary;
	}
	public String getField_image() {
		return field_image;
	}
	public void setField_image(String field_image) {
		this.field_image = field_image;
	}
	public String getNode_url() {
		return node_url;
	}
	public void setNode_url(String node_url) {
		this.node_url = node_url;
	}
	/**
	 * Prints the title first and the URL last.
	 */
	@Override
	public String toString() {
		return "NewsInfo [node_title=" + node_title + ", field_date="
				+ field_date + ", field_summary=" + field_summary
				+ ", field_image=" + field_image + ", node_url=" + node_url
				+ "]";
	}

	
}

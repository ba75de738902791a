/*
 * Holds a system message's title and date as text, with getters, setters and a toString that
 * prints both.
 */
package com.jalvovio.bean;

/**
 * 系统消息model
 *
 */
public class MsgInfo {

	private String node_title;
	private String node_date;

	public String getNode_title() {
		return node_title;
	}

	public void setNode_title(String node_title) {
		this.node_title = node_title;
	}

	public String getNode_date() {
		return node_date;
	}

	public void setNode_date(String node_date) {
		this.node_date = node_date;
	}

	@Override
	public String toString() {
		return "MsgInfo [node_title=" + node_title + ", node_date=" + node_date
				+ "]";
	}

}

/*
 * Holds one letter's subject, author, body and timestamp as independent strings with plain getters
 * and setters; nothing is checked or converted.
 */
package com.jalvovio.bean;

/**
 * 站内信详情
 */
public class CsLetterDetailInfo {

	private String subject;
	private String author;
	private String body;
	/**
	 * Kept as the raw string, since no date parsing happens in this class.
	 */
	private String timestamp;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}

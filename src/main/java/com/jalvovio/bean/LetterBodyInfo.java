/*
 * Groups a letter's content, title, type and user as private strings.
 */
package com.jalvovio.bean;

public class LetterBodyInfo {
	private String content;
	private String title;
	private String type;
	private String user;
}

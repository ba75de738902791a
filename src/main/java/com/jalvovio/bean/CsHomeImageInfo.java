package com.jalvovio.bean;

/**
 * 首页轮播图: body is the image url.
 */
public class CsHomeImageInfo {
	/**
	 * One object per image; body holds the URL, not text.
	 */
	public String body;
}

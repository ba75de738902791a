package com.jalvovio.advisor.bean;

/**
 * One element of a Drupal-style "und" array: {"value": "..."}. TestGen22Info reads the first one.
 */
public class TestGen3Info {
	/**
	 * Stays null unless the parsed element sets it.
	 */
	public String value;

	public String getValue() {
		return value;
	}

}

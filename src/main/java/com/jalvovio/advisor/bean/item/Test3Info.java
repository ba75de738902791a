package com.jalvovio.advisor.bean.item;

/**
 * One element of a Drupal-style "und" array: {"value": "..."}. Test22Info reads the first one.
 */
public class Test3Info {
	/**
	 * Stays null unless the parsed element sets it.
	 */
	public String value;

	public String getValue() {
		return value;
	}

}

/*
 * Holds a single public String status, null until assigned, and has no behaviour.
 */
package com.jalvovio.advisor.bean;

public class AdCoderInfo {
	public String status ;
}

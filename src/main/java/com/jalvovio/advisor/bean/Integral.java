/*
 * Holds one public String field and no behaviour; the field is null until assigned.
 */
package com.jalvovio.advisor.bean;

public class Integral {
	public String n ; //总积分
			
}

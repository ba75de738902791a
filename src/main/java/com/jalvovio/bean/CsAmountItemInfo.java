package com.jalvovio.bean;

/**
 * 资金流水的一条: status 0 failed, 1 done, 2 under review.
 */
public class CsAmountItemInfo {
	public String amount;
	public String type;
	public String time;
	/**
	 * status is an int, unlike the string fields, so a value never set reads as 0, which means
	 * failed.
	 */
	public int status;
}

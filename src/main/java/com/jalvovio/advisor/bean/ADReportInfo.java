package com.jalvovio.advisor.bean;

/**
 * Reply to a customer report (报备) submission: {"success": "1"} when accepted, "2" when refused.
 */
public class ADReportInfo {
	/**
	 * Kept as a string, so compare it with "1" or "2", not as a number.
	 */
	public String success;

	public String getSuccess() {
		return success;
	}

}

package com.jalvovio.bean;

/**
 * 银行卡校验结果: success "1" or "2"; quirk "1" means the bank is not supported; quotas in cents.
 */
public class CsBankCardInfo {

	/**
	 * success is public with no getter; the other fields have getters but no setters.
	 */
	public String success;
	private String bank_name;
	private String quirk;
	/**
	 * Quotas are strings in cents, so "2000000" is 20000 yuan.
	 */
	private String quota_once;
	private String quota_day;

	public String getBank_name() {
		return bank_name;
	}

	public String getQuirk() {
		return quirk;
	}

	public String getQuota_once() {
		return quota_once;
	}

	public String getQuota_day() {
		return quota_day;
	}
}

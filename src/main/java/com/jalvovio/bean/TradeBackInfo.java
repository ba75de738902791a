/*
 * Wraps a single month string, set either by the one-argument constructor or by setmMonth.
 */
package com.jalvovio.bean;

public class TradeBackInfo {
	/**
	 * 月份
	 */
	private String mMonth;

	public TradeBackInfo() {
		super();
	}

	public TradeBackInfo(String mMonth) {
		super();
		this.mMonth = mMonth;
	}

	public void setmMonth(String mMonth) {
		this.mMonth = mMonth;
	}

	public String getmMonth() {
		return mMonth;
	}

	@Override
	public String toString() {
		return "TradeBackInfo [mMonth=" + mMonth + "]";
	}

}

/*
 * Stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: resumable-task
 * settings. The stand-in transfers in one go, so the values are only kept.
 */
package com.alibaba.sdk.android.oss.model;

public class ResumableTaskOption {
	private int autoRetryTime;
	private int threadNum;

	public void setAutoRetryTime(int autoRetryTime) {
		this.autoRetryTime = autoRetryTime;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}
}

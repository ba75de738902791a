/*
 * Stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: a bucket name.
 */
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {
	final String name;

	public OSSBucket(String name) {
		this.name = name;
	}
}

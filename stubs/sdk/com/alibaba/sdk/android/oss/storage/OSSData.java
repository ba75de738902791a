/*
 * Stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: an object whose
 * bytes are in memory. upload() PUTs them on the calling thread.
 */
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.ByteArrayInputStream;

public class OSSData {
	private final OSSBucket bucket;
	private final String key;
	private byte[] data;
	private String contentType;

	public OSSData(OSSBucket bucket, String key) {
		this.bucket = bucket;
		this.key = key;
	}

	public void setData(byte[] data, String contentType) {
		this.data = data;
		this.contentType = contentType;
	}

	public void upload() throws OSSException {
		if (data == null) {
			throw new OSSException(key, new IllegalStateException("setData was not called"));
		}
		OSSTransfer.put(bucket, key, new ByteArrayInputStream(data), data.length, contentType, null);
	}
}

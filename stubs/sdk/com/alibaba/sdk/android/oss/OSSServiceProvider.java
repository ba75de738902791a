/*
 * Stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: hands out the one
 * OSSService. Objects live at http://<bucket>.oss-cn-beijing.aliyuncs.com/<key>, the address
 * base/AliyunOSS gives its callers; no credentials are sent.
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSServiceProvider {
	private static final OSSService SERVICE = new OSSService() {
		@Override
		public OSSBucket getOssBucket(String bucketName) {
			return new OSSBucket(bucketName);
		}

		@Override
		public OSSData getOssData(OSSBucket bucket, String objectKey) {
			return new OSSData(bucket, objectKey);
		}

		@Override
		public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
			return new OSSFile(bucket, objectKey);
		}
	};

	public static OSSService getService() {
		return SERVICE;
	}
}

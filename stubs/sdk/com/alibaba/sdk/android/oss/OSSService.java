/*
 * Stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: the service the
 * app gets its bucket, data and file objects from (see OSSServiceProvider).
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public interface OSSService {
	OSSBucket getOssBucket(String bucketName);

	OSSData getOssData(OSSBucket bucket, String objectKey);

	OSSFile getOssFile(OSSBucket bucket, String objectKey);
}

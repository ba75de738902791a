package com.jalvovio.advisor.picture;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;

/**
 * OSS setup of the advisor's upload screens. store() runs first in their onCreate and fetches the
 * OSS service the uploads go through (GetAndUploadDataDemo). The SDK in use takes no credentials,
 * host or token setup (GetTokenFromYourServer is empty), so there is nothing else to configure.
 */
public class Utile {

	/** The bucket the advisor's pictures go to; base.AliyunOSS returns URLs in the same bucket. */
	public static final String BUCKET = "youcaidao";

	private static OSSService ossService;

	/**
	 * Gets the OSS service ready for the calling screen. The context is what the SDK's setup would
	 * be given; the service in use needs none of it.
	 */
	public static void store(Context context) {
		// Each call fetches the service again and replaces the one kept before.
		ossService = OSSServiceProvider.getService();
	}

	/** The service set up by store(), fetched here if no screen has called store() yet. */
	public static OSSService getService() {
		// Fetched on first use, so an upload still works when no screen called store().
		if (ossService == null) {
			ossService = OSSServiceProvider.getService();
		}
		return ossService;
	}

}

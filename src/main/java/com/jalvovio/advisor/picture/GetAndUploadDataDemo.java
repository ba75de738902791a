package com.jalvovio.advisor.picture;

import android.util.Log;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;

/**
 * Uploads a picture held in memory to OSS under the given object key, in the bucket of Utile, the
 * way base.AliyunOSS uploads its bitmaps. show() starts the upload on a background thread, because
 * OSSData.upload() blocks until the server has answered.
 */
public class GetAndUploadDataDemo {
	private static final String TAG = "GetAndUploadDataDemo";

	private byte[] data;
	private String name;

	public GetAndUploadDataDemo(byte[] data, String name) {
		this.data = data;
		this.name = name;
	}

	public void show() {
		// The thread carries TAG as its name; nothing reports back to the caller when it ends.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				upload();
			}
		}, TAG);
		thread.start();
	}

	private void upload() {
		OSSService ossService = Utile.getService();
		OSSBucket bucket = ossService.getOssBucket(Utile.BUCKET);
		OSSData ossData = ossService.getOssData(bucket, name);
		// The content type is always image/jpeg, whatever the bytes hold.
		ossData.setData(data, "image/jpeg");
		try {
			ossData.upload();
			Log.d(TAG, "[upload] - " + name + " uploaded, " + data.length + " bytes");
		} catch (OSSException e) {
			// A failed upload goes to HandleException only; the caller is not told and nothing
			// retries.
			HandleException.handleException(e);
		}
	}

}

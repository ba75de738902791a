/*
 * Stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: an object stored
 * from or to a local file. The *InBackground methods do the whole transfer on a new thread
 * (no resuming) and call the callback on the main looper: onProgress about every tenth, then
 * onSuccess, or onFailure with an OSSException (OSS_EXCEPTION with the status code for a reply
 * outside 2xx, LOCAL_EXCEPTION for an I/O error).
 */
package com.alibaba.sdk.android.oss.storage;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class OSSFile {
	private final OSSBucket bucket;
	private final String key;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String uploadPath;
	private String contentType;

	public OSSFile(OSSBucket bucket, String key) {
		this.bucket = bucket;
		this.key = key;
	}

	public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
		if (path == null || !new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		this.uploadPath = path;
		this.contentType = contentType;
	}

	public void ResumableUploadInBackground(final SaveCallback callback) {
		final String path = uploadPath;
		final String type = contentType;
		start(new Runnable() {
			@Override
			public void run() {
				try {
					if (path == null) {
						throw new OSSException(key, new IllegalStateException("setUploadFilePath was not called"));
					}
					File file = new File(path);
					FileInputStream in;
					try {
						in = new FileInputStream(file);
					} catch (IOException e) {
						throw new OSSException(key, e);
					}
					try {
						OSSTransfer.put(bucket, key, in, file.length(), type, new OSSTransfer.Progress() {
							@Override
							public void update(final long done, final long total) {
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										callback.onProgress(key, (int) done, (int) total);
									}
								});
							}
						});
					} finally {
						try {
							in.close();
						} catch (IOException ignored) {
						}
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(key);
						}
					});
				} catch (final OSSException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(key, e);
						}
					});
				}
			}
		});
	}

	public void ResumableDownloadToInBackground(final String path, final GetFileCallback callback) {
		start(new Runnable() {
			@Override
			public void run() {
				try {
					OSSTransfer.get(bucket, key, path, new OSSTransfer.Progress() {
						@Override
						public void update(final long done, final long total) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									callback.onProgress(key, (int) done, (int) total);
								}
							});
						}
					});
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(key, path);
						}
					});
				} catch (final OSSException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(key, e);
						}
					});
				}
			}
		});
	}

	private static void start(Runnable work) {
		Thread thread = new Thread(work, "OSSFile");
		thread.setDaemon(true);
		thread.start();
	}
}

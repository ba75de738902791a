/*
 * Part of the stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: the
 * HTTP PUT and GET of one object at http://<bucket>.oss-cn-beijing.aliyuncs.com/<key>.
 * A reply outside 2xx becomes an OSS_EXCEPTION with the status code, an I/O error a
 * LOCAL_EXCEPTION.
 */
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Does each transfer as one unsigned HTTP request with no retry or resume, unlike the OSS SDK,
 * which signs its requests with credentials; a status outside 200 to 299 becomes an OSSException
 * carrying the reply body, and an I/O error becomes one wrapping that error.
 */
final class OSSTransfer {
	interface Progress {
		void update(long done, long total);
	}

	private OSSTransfer() {
	}

	static void put(OSSBucket bucket, String key, InputStream in, long length, String contentType, Progress progress)
			throws OSSException {
		HttpURLConnection conn = null;
		try {
			conn = open(bucket, key);
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(length);
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			OutputStream out = conn.getOutputStream();
			copy(in, out, length, progress);
			out.close();
			check(conn, key);
		} catch (IOException e) {
			throw new OSSException(key, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static void get(OSSBucket bucket, String key, String path, Progress progress) throws OSSException {
		HttpURLConnection conn = null;
		try {
			conn = open(bucket, key);
			check(conn, key);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(path));
			try {
				copy(in, out, conn.getContentLength(), progress);
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			throw new OSSException(key, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(OSSBucket bucket, String key) throws IOException {
		StringBuilder path = new StringBuilder();
		for (String part : key.split("/", -1)) {
			path.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
		}
		URL url = new URL("http://" + bucket.name + ".oss-cn-beijing.aliyuncs.com" + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		return conn;
	}

	private static void check(HttpURLConnection conn, String key) throws IOException, OSSException {
		int status = conn.getResponseCode();
		if (status < 200 || status > 299) {
			InputStream err = conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (err != null) {
				copy(err, body, -1, null);
				err.close();
			}
			throw new OSSException(key, new OSSResponseInfo(status, body.toString("UTF-8")));
		}
	}

	/** Copies in to out, reporting progress about every tenth of the total and at the end. */
	private static void copy(InputStream in, OutputStream out, long total, Progress progress) throws IOException {
		byte[] buffer = new byte[16 * 1024];
		long done = 0;
		long reported = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			done += n;
			if (progress != null && total > 0 && done < total && done - reported >= total / 10) {
				reported = done;
				progress.update(done, total);
			}
		}
		if (progress != null) {
			progress.update(done, total > 0 ? total : done);
		}
	}
}

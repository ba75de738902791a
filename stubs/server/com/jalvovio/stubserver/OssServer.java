/*
 * Replacement server for tests: Aliyun OSS object storage on port 80
 * (youcaidao.oss-cn-beijing.aliyuncs.com and any other host ending in .aliyuncs.com).
 * Start with ApiServer.start() (starts all servers once per JVM); ApiServer.reset() clears it.
 * Replaces the OSS bucket base/AliyunOSS uploads report images to and whose
 * http://youcaidao.oss-cn-beijing.aliyuncs.com/<key> addresses the app later loads:
 * PUT /<key> stores the bytes (200 + ETag), GET/HEAD /<key> returns them (404 NoSuchKey XML when
 * absent), DELETE /<key> removes them (204). Virtual-hosted names (<bucket>.oss-*.aliyuncs.com)
 * take the bucket from the host; path-style names (oss-*.aliyuncs.com) from the first path segment.
 * State kept in memory: bucket → key → bytes, content type, ETag, last-modified time.
 */
package com.jalvovio.stubserver;

import java.io.IOException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class OssServer {

	public static final String DEFAULT_BUCKET = "youcaidao";
	static final String DOMAIN_SUFFIX = ".aliyuncs.com";

	static final StubRouter.Handler HANDLER = new StubRouter.Handler() {
		@Override
		public void handle(StubExchange ex) throws IOException {
			OssServer.handle(ex);
		}
	};

	static final class StoredObject {
		final byte[] data;
		final String contentType;
		final String etag;
		final long lastModified;

		StoredObject(byte[] data, String contentType) {
			this.data = data;
			this.contentType = contentType == null ? "application/octet-stream" : contentType;
			this.etag = "\"" + md5Hex(data) + "\"";
			this.lastModified = System.currentTimeMillis();
		}
	}

	private static final Object LOCK = new Object();
	/** "bucket/key" → object. */
	private static final Map<String, StoredObject> objects = new LinkedHashMap<String, StoredObject>();

	private OssServer() {
	}

	// ---- static helpers for tests ----------------------------------------------------------

	/** The bytes stored under bucket/key, or null. */
	public static byte[] bytes(String bucket, String key) {
		synchronized (LOCK) {
			StoredObject o = objects.get(bucket + "/" + stripSlash(key));
			return o == null ? null : o.data.clone();
		}
	}

	/** The bytes behind an address such as http://youcaidao.oss-cn-beijing.aliyuncs.com/10cyfn/report/x.jpg, or null. */
	public static byte[] bytesAt(String url) {
		URI u = URI.create(url);
		String[] bk = bucketAndKey(StubExchange.stripPort(u.getHost()), u.getPath());
		return bk == null ? null : bytes(bk[0], bk[1]);
	}

	/** The content type stored with bucket/key, or null. */
	public static String contentType(String bucket, String key) {
		synchronized (LOCK) {
			StoredObject o = objects.get(bucket + "/" + stripSlash(key));
			return o == null ? null : o.contentType;
		}
	}

	/** The keys stored in a bucket, in upload order. */
	public static List<String> keys(String bucket) {
		List<String> out = new ArrayList<String>();
		String prefix = bucket + "/";
		synchronized (LOCK) {
			for (String k : objects.keySet()) {
				if (k.startsWith(prefix)) {
					out.add(k.substring(prefix.length()));
				}
			}
		}
		return out;
	}

	/** Stores an object directly, as a PUT would. */
	public static void put(String bucket, String key, byte[] data, String contentType) {
		synchronized (LOCK) {
			objects.put(bucket + "/" + stripSlash(key), new StoredObject(data.clone(), contentType));
		}
	}

	static void reset() {
		synchronized (LOCK) {
			objects.clear();
		}
	}

	static boolean serves(String host) {
		return host.endsWith(DOMAIN_SUFFIX);
	}

	// ---- dispatch --------------------------------------------------------------------------

	static void handle(StubExchange ex) throws IOException {
		// No signature or Authorization header is checked, so every request is accepted; the real
		// OSS answers a request to a private bucket whose signature is missing or wrong with 403.
		String[] bk = bucketAndKey(ex.host, ex.path);
		if (bk == null || bk[1].isEmpty()) {
			error(ex, 400, "InvalidObjectName", "no bucket or object key in " + ex.host + ex.path);
			return;
		}
		String id = bk[0] + "/" + bk[1];
		if ("PUT".equals(ex.method)) {
			// A Content-MD5 header is ignored here, while the real OSS rejects a PUT whose body
			// does not match it.
			StoredObject o = new StoredObject(ex.body, ex.header("Content-Type"));
			synchronized (LOCK) {
				objects.put(id, o);
			}
			ex.ex.getResponseHeaders().set("ETag", o.etag);
			ex.send(200, null, new byte[0]);
		} else if ("GET".equals(ex.method) || "HEAD".equals(ex.method)) {
			StoredObject o;
			synchronized (LOCK) {
				o = objects.get(id);
			}
			if (o == null) {
				error(ex, 404, "NoSuchKey", "The specified key does not exist.");
				return;
			}
			ex.ex.getResponseHeaders().set("ETag", o.etag);
			ex.ex.getResponseHeaders().set("Last-Modified", httpDate(o.lastModified));
			ex.send(200, o.contentType, o.data);
		} else if ("DELETE".equals(ex.method)) {
			synchronized (LOCK) {
				objects.remove(id);
			}
			ex.send(204, null, null);
		} else {
			ex.sendMethodNotAllowed();
		}
	}

	/** {bucket, key} for a host and decoded path, or null when no bucket can be found. */
	static String[] bucketAndKey(String host, String path) {
		if (host == null || !host.endsWith(DOMAIN_SUFFIX)) {
			return null;
		}
		String p = stripSlash(path == null ? "" : path);
		String first = host.substring(0, host.indexOf('.'));
		if (!first.startsWith("oss-")) {
			return new String[] { first, p };
		}
		int slash = p.indexOf('/');
		if (slash <= 0) {
			return null;
		}
		return new String[] { p.substring(0, slash), p.substring(slash + 1) };
	}

	private static void error(StubExchange ex, int code, String ossCode, String message) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + ossCode + "</Code><Message>"
				+ StubExchange.escapeXml(message) + "</Message><HostId>" + StubExchange.escapeXml(ex.host)
				+ "</HostId></Error>";
		ex.sendText(code, "application/xml; charset=utf-8", xml);
	}

	private static String stripSlash(String key) {
		String k = key;
		while (k.startsWith("/")) {
			k = k.substring(1);
		}
		return k;
	}

	private static String httpDate(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(millis));
	}

	private static String md5Hex(byte[] data) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02X", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

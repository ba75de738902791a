/*
 * Stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: the store's
 * error reply. Code, Message, RequestId and HostId are read from the OSS error XML when the
 * body has them, otherwise they are null.
 */
package com.alibaba.sdk.android.oss.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSSResponseInfo {
	private final int statusCode;
	private final String body;

	public OSSResponseInfo(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/** The raw reply body. */
	public String getResponseInfoDom() {
		return body;
	}

	public String getCode() {
		return tag("Code");
	}

	public String getMessage() {
		return tag("Message");
	}

	public String getRequestId() {
		return tag("RequestId");
	}

	public String getHostId() {
		return tag("HostId");
	}

	private String tag(String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(body == null ? "" : body);
		return m.find() ? m.group(1) : null;
	}
}

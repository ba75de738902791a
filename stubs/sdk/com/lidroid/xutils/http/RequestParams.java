/*
 * Stand-in for xUtils 2's RequestParams, which no registry serves: body parameters sent as an
 * application/x-www-form-urlencoded body in the given charset (UTF-8 if null).
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final String charset;
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public RequestParams(String charset) {
		this.charset = charset == null ? "UTF-8" : charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	/** The form body; used by HttpUtils. */
	public HttpEntity getEntity() throws UnsupportedEncodingException {
		return new UrlEncodedFormEntity(bodyParams, charset);
	}
}

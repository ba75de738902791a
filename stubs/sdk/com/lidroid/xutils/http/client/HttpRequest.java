/*
 * Stand-in for xUtils 2's HttpRequest, which no registry serves: only its HttpMethod enum is
 * used, with the two methods the app sends.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}

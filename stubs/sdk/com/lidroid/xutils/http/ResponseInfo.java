/*
 * Stand-in for xUtils 2's ResponseInfo, which no registry serves: carries the response body
 * in the public field the app reads.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public T result;
}

/*
 * Stand-in for xUtils 2's HttpException, which no registry serves: the error handed to
 * RequestCallBack.onFailure (an I/O error, or a reply with status 300 or more).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}

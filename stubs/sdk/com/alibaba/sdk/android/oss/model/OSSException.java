/*
 * Stand-in for the old Aliyun OSS 1.x Android SDK, which no registry serves: a failed
 * transfer. LOCAL_EXCEPTION wraps a local error (I/O, missing data); OSS_EXCEPTION carries the
 * store's reply (status code and error body). getException() is never null: for
 * OSS_EXCEPTION it describes the reply (ADMovieActivity calls printStackTrace on it).
 */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
	public enum ExceptionType {
		LOCAL_EXCEPTION, OSS_EXCEPTION
	}

	private final ExceptionType type;
	private final String objectKey;
	private final Exception exception;
	private final OSSResponseInfo ossRespInfo;

	public OSSException(String objectKey, Exception cause) {
		super("OSS local error for " + objectKey + ": " + cause, cause);
		this.type = ExceptionType.LOCAL_EXCEPTION;
		this.objectKey = objectKey;
		this.exception = cause;
		this.ossRespInfo = null;
	}

	public OSSException(String objectKey, OSSResponseInfo ossRespInfo) {
		super("OSS replied " + ossRespInfo.getStatusCode() + " for " + objectKey
				+ (ossRespInfo.getCode() == null ? "" : ": " + ossRespInfo.getCode()));
		this.type = ExceptionType.OSS_EXCEPTION;
		this.objectKey = objectKey;
		this.exception = new Exception(getMessage());
		this.ossRespInfo = ossRespInfo;
	}

	public ExceptionType getExceptionType() {
		return type;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public Exception getException() {
		return exception;
	}

	public OSSResponseInfo getOssRespInfo() {
		return ossRespInfo;
	}
}

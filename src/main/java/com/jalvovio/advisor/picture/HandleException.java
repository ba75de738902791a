/*
 * Prints the stack trace of an OSS SDK exception, then reads its details by type: either a local
 * SDK error such as an invalid argument, or an error the OSS service sent back. Apart from the
 * printed trace, none of the values read are kept, logged or returned.
 */
package com.jalvovio.advisor.picture;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;

public class HandleException {
	
	// 处理异常
	public static void handleException(OSSException ossException) {
		ossException.printStackTrace();
		// OSSException类封装了异常，可以调用其方法获得具体的异常信息以及exception的详细信息
		if (ossException.getExceptionType() == OSSException.ExceptionType.LOCAL_EXCEPTION) {
			// sdk中的异常，如参数非法，异常信息请查看getMessage()
			ossException.getObjectKey();
			ossException.getMessage();
			ossException.getException();
		} else if (ossException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
			// 请求发送后，oss服务端返回的异常信息
			ossException.getObjectKey();
			OSSResponseInfo ossResponseInfo = ossException.getOssRespInfo();
			ossResponseInfo.getStatusCode();
			ossResponseInfo.getResponseInfoDom();
			ossResponseInfo.getCode();
			// 定位错误请牢记requestId
			ossResponseInfo.getRequestId();
			ossResponseInfo.getHostId();
			ossResponseInfo.getMessage();
		}
	}

}

/*
 * Passes a tag and a message straight to the Android debug log.
 */
package com.jalvovio.tools;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}
}

/*
 * Stand-in for the Baidu wallet SDK's LogUtil, which no registry serves: logd writes a debug
 * line to the Android log.
 */
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {
	public static void logd(String msg) {
		Log.d("LogUtil", String.valueOf(msg));
	}
}

/*
 * Stand-in for the JPush SDK, which no registry serves: only the three calls the app makes.
 * There is no push service here, so each call only writes a line to the Android log.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	private static final String TAG = "JPush";

	public static void init(Context context) {
		Log.d(TAG, "init (stand-in: no push service)");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + name(context));
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + name(context));
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}

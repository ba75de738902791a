/*
 * Stand-in for ShareSDK (Mob), which no registry serves: initSDK only logs, because the
 * stand-in OnekeyShare sends nothing anywhere.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	public static void initSDK(Context context) {
		Log.d("ShareSDK", "initSDK (stand-in: nothing is ever sent)");
	}
}

/*
 * Stand-in for ShareSDK's OnekeyShare, which no registry serves. show() does what a silent
 * share to one platform ("Wechat") would do up to the point of sending: it fills the
 * parameters from the setters, lets the customise callback change them, and records the
 * result in the Android log (tag "ShareSDK"). Nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	private static final String PLATFORM = "Wechat";

	private String title;
	private String text;
	private String url;
	private boolean silent;
	private ShareContentCustomizeCallback callback;

	public void setNotification(int icon, String title) {
		// The real SDK shows a notification while sending; nothing is sent here.
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform platform = new Platform(PLATFORM);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		if (callback != null) {
			callback.onShare(platform, params);
		}
		Log.i("ShareSDK", "share to " + platform.getName() + (silent ? " (silent)" : "")
				+ ", not sent: " + params);
	}
}

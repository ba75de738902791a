/*
 * Stand-in for ShareSDK's OnekeyShare callback, which no registry serves: lets the app change
 * the parameters for one platform before the (stand-in) share.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

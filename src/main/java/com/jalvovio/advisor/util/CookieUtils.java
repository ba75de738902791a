/*
 * Holds one process-wide cookie store in a static field, which starts as null; the setter replaces
 * it and does not use its context argument.
 */
package com.jalvovio.advisor.util;

import android.content.Context;

import org.apache.http.client.CookieStore;

public class CookieUtils {
	private static CookieStore cookieStore = null;



	public static CookieStore getCookieStore() {
		return cookieStore;
	}

	public static void setCookieStore(Context context,CookieStore cookieStore) {
		
		CookieUtils.cookieStore = cookieStore;
	}

}

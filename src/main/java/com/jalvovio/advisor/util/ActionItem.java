/*
 * Holds a single title, given directly or loaded from a string resource by id; the constructor
 * that takes an icon stores only the title.
 */
package com.jalvovio.advisor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public CharSequence mTitle;
	
	public ActionItem(Drawable icon, CharSequence title) {
		this.mTitle = title;
	}
	
	public ActionItem(Context context, int titleId) {
		this.mTitle = context.getResources().getText(titleId);
	}
	
	public ActionItem(Context context, CharSequence title) {
		this.mTitle = title;
	}
}

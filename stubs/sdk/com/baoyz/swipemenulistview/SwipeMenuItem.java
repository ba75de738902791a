/*
 * Stand-in for baoyz's SwipeMenuListView library, which no registry serves: how one menu item
 * looks (background, width in pixels, optional title with size in sp and colour, optional
 * icon resource).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	Drawable background;
	int width;
	String title;
	int titleSize = 14;
	int titleColor = Color.BLACK;
	int icon;

	public SwipeMenuItem(Context context) {
		// The list builds the item's view with its own context.
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}

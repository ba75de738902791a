/*
 * Stand-in for baoyz's SwipeMenuListView library, which no registry serves: the items of one
 * row's swipe menu, in the order they were added (that order gives the item index).
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}

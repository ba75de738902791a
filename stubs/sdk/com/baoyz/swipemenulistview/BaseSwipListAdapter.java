/*
 * Stand-in for baoyz's SwipeMenuListView library, which no registry serves: an adapter that
 * can turn swiping off for some rows.
 */
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}
}

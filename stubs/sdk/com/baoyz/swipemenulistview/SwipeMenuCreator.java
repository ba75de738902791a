/*
 * Stand-in for baoyz's SwipeMenuListView library, which no registry serves: fills the swipe
 * menu of a row (called once for each row view the list makes).
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}

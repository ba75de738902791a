/*
 * Checks RefreshListView's pull gesture with touch events sent straight to onTouchEvent on a
 * laid-out 480 by 800 list of two rows. A short pull does nothing, a long one calls onRefresh once
 * and sets isLoading, and further pulls are ignored until onRefreshComplete.
 */
package com.jalvovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pull to refresh, the protocol the list screens rest on: a long pull calls onRefresh once, and
 * another can start only after onRefreshComplete.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

	private RefreshListView list;
	/**
	 * Counts onRefresh calls from the listener set in setUp.
	 */
	private int refreshes;

	@Before
	public void setUp() {
		list = new RefreshListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.layout(0, 0, 480, 800);
		list.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
			}
		});
	}

	/**
	 * Sends a down at y 10, a move every 20 pixels, then an up at 10 + distance: pull(20) gives
	 * one move at 20 and an up at 30, while pull(600) gives 30 moves ending at 600 and an up at
	 * 610.
	 */
	private void pull(float distance) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (float y = 20; y <= 10 + distance; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	@Test
	public void aLongPullRefreshesOnceUntilComplete() {
		pull(20);
		assertEquals(0, refreshes);
		assertFalse(list.isLoading);

		pull(600);
		assertEquals(1, refreshes);
		assertTrue(list.isLoading);
		// A second long pull while loading must not call onRefresh again.
		pull(600);
		assertEquals(1, refreshes);

		list.onRefreshComplete();
		assertFalse(list.isLoading);
		pull(600);
		assertEquals(2, refreshes);
	}
}

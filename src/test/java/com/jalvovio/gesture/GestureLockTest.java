/*
 * Sets a gesture pattern through the settings switch, then checks that a fresh launch of the
 * splash screen asks for it. A wrong pattern leaves the verify screen open; the right one leads on
 * to MainActivity.
 */
package com.jalvovio.gesture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalvovio.AppRunner;
import com.jalvovio.finance.FASettingGesture;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.verify.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gesture lock: set a pattern from the settings switch, then a cold start asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	/** Draws the pattern (dot numbers 0 to 8) on the lock view with the finger. */
	private static void draw(Activity screen, String pattern) {
		View lock = screen.findViewById(R.id.gesture_lock);
		// Same grid as the finance test: dot n sits in column n % 3 and row n / 3 of a centred
		// square. For example, dot 5 is column 2, row 1.
		float side = Math.min(lock.getWidth(), lock.getHeight());
		float cell = side / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			int dot = pattern.charAt(i) - '0';
			float x = (lock.getWidth() - side) / 2 + cell * (dot % 3) + cell / 2;
			float y = (lock.getHeight() - side) / 2 + cell * (dot / 3) + cell / 2;
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == pattern.length() - 1) {
				lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void aPatternSetInSettingsIsAskedForAtTheNextStart() throws Exception {
		// This class has no setUp, so the test starts and resets the server itself.
		ApiServer.start();
		ApiServer.reset();
		Activity settings = Robolectric.buildActivity(FASettingGesture.class).setup().get();
		ShareHelper.setIntro(settings, 1);
		settings.findViewById(R.id.wiperSwitch1).performClick();
		Activity edit = AppRunner.next(settings);
		assertTrue(edit instanceof GestureEditActivity);
		draw(edit, "0124");
		// Advances the clock between the first drawing and the confirming one.
		AppRunner.run(1500);
		draw(edit, "0124");
		assertTrue(edit.isFinishing());
		AppRunner.result(settings, edit);
		assertTrue(ShareHelper.getCheckGesture(settings));

		// A launch by name stands for a cold start; with the lock on, the screen it starts is the
		// verify screen.
		Activity verify = AppRunner.next(AppRunner.launch("FALogoActivity"));
		assertTrue(verify instanceof GestureVerifyActivity);
		// This pattern differs only in its last dot, so it is refused and the verify screen stays.
		draw(verify, "0125");
		AppRunner.run(1500);
		assertFalse(verify.isFinishing());
		draw(verify, "0124");
		assertTrue(AppRunner.next(verify) instanceof MainActivity);
	}
}

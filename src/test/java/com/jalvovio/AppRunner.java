package com.jalvovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvovio.stubserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs the app as its host would: starts a launcher through the manifest, lets the main looper
 * run while the replacement servers answer, and opens each screen the app starts.
 */
public class AppRunner {

	/** Starts the LAUNCHER entry of the manifest whose class name ends with name. */
	public static Activity launch(String name) throws Exception {
		ApiServer.start();
		// Only this app's LAUNCHER entries are searched. The first entry whose name ends with name
		// wins, so the name must be specific enough.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			if (info.activityInfo.name.endsWith(name)) {
				main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				return open(main);
			}
		}
		throw new IllegalArgumentException("no launcher " + name);
	}

	/** Lets the main looper run, its clock moving, until the condition holds or 10 s pass. */
	public static void runUntil(Callable<Boolean> condition) throws Exception {
		// This is a wall-clock limit, not a limit on the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// idleFor moves the looper clock 100 ms and runs what is due. The short real sleep
			// gives the servers' and the app's own threads time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** Lets the main looper run for the given time of its clock. */
	public static void run(long millis) throws Exception {
		// The time is run in 100 ms steps, rounded up: run(150) runs 200 ms and run(0) runs
		// nothing.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** The next screen the app has started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Waits for the app to start a screen, opens it, and when it was started for a result that
	 * the opened screen gives at once, hands that result back to from.
	 */
	public static Activity next(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = nextStarted();
				return started[0] != null;
			}
		});
		// This is non-null only when from started the screen for a result.
		ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
		Activity opened = open(started[0]);
		// Only a screen that finished during setup has its answer ready. A screen that answers
		// later is handed back by the caller through result().
		if (forResult != null && opened.isFinishing()) {
			result(from, opened);
		}
		return opened;
	}

	/** Hands the answer of a screen started for a result, once it has finished, back to from. */
	public static void result(Activity from, Activity opened) throws Exception {
		shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
				shadowOf(opened).getResultIntent());
		// Lets the work that onActivityResult posts run.
		run(100);
	}

	private static Activity open(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		ActivityInfo activity = info.activityInfo;
		// An activity-alias has no class of its own, so its target is built.
		String name = activity.targetActivity != null ? activity.targetActivity : activity.name;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		// setup takes the screen through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The key is the TabActivity's identity plus the tab tag, so each tab screen is built once per
	 * tab host and then reused. Entries are never removed.
	 */
	private static final Map<String, Activity> TABS = new HashMap<String, Activity>();

	/**
	 * The screen of a TabActivity's current tab. The host here keeps a tab's content as its intent
	 * and starts nothing, so the tab's screen is started here once, with the TabActivity as its
	 * parent, as TabHost does.
	 */
	public static Activity currentTab(Activity tabs) throws Exception {
		// Lets a tab change posted by a click happen before the current tab is read.
		run(100);
		TabHost.TabSpec spec = shadowOf(((TabActivity) tabs).getTabHost()).getCurrentTabSpec();
		String key = System.identityHashCode(tabs) + "/" + spec.getTag();
		Activity tab = TABS.get(key);
		if (tab == null) {
			Intent intent = shadowOf(spec).getContentAsIntent();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			// The parent is set before setup so that getParent() already answers in the tab
			// screen's onCreate.
			shadowOf(controller.get()).setParent(tabs);
			tab = controller.setup().get();
			TABS.put(key, tab);
		}
		// Gives a fresh or reused tab screen time to load before it is returned.
		run(200);
		return tab;
	}

	/**
	 * Pages an introduction (a ViewPager of pages) to its last page and taps its button, as
	 * a user does on a first start; returns the screen that opens.
	 */
	public static Activity passIntroduction(Activity intro) throws Exception {
		ViewPager pages = find(intro.getWindow().getDecorView(), ViewPager.class);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		run(500);
		// This taps the first Button found depth-first under the pager.
		find(pages, Button.class).performClick();
		return next(intro);
	}

	/**
	 * Pre-order, depth-first search for the first view of the type; null when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types text into the field with the id, as a user does. */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The text of the view with the id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the view with the id under view (a row, a dialog's content). */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Holds once the latest toast shows the text. */
	public static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The comparison starts from text, so no toast yet (null) is simply false.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** Holds once an AlertDialog shows. */
	public static Callable<Boolean> alert() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		};
	}

	/** Holds once the screen is finishing. */
	public static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** Holds once the view with the id is on screen. */
	public static Callable<Boolean> shown(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				View view = activity.findViewById(id);
				return view != null && view.isShown();
			}
		};
	}

	/** The texts on screen, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown also checks ancestors, so a hidden view and its whole subtree are skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out of the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the screen into a PNG under target/. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The root must already be laid out; a width or height of zero makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist, or FileOutputStream throws.
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}

/*
 * One shared instance holds weak references to registered activities, so the list does not keep
 * them in memory; finishAllActivity finishes each one that is still alive and not already
 * finishing, then empties the list.
 */
package com.jalvovio.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open, so that the exit paths can close them all.
 */
public class ActivityStack {

	private static ActivityStack instance = new ActivityStack();
	private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	public void finishAllActivity() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}

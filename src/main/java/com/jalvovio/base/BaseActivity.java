package com.jalvovio.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalvovio.util.ActivityStack;

/**
 * Base activity of the finance, custom and lostta screens: it registers each screen in
 * ActivityStack, so that the exit paths can close them all.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate on every creation, so the exit paths can finish every
		// screen built on this class.
		ActivityStack.getInstance().addActivity(this);
	}

	/**
	 * The back button of the advisor action bar (ad_actionbar), which some of these screens show.
	 */
	public void onBackClick(View view) {
		// Named by android:onClick in layouts, so it must stay public and take exactly one View.
		finish();
	}
}

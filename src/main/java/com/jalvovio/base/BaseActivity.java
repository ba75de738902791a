package com.jalvovio.base;

import android.app.Activity;
import android.os.Bundle;

import com.jalvovio.util.ActivityStack;

/**
 * Base activity of the finance, custom and lostta screens: it registers each screen in
 * ActivityStack, so that the exit paths can close them all.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
	}
}

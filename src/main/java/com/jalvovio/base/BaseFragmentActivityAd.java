/*
 * Gives FragmentActivity screens the same base behaviour as BaseActivityAd: each registers with
 * ActivityStack on create, plays the same slide transitions on forward starts and back navigation,
 * and wires the same action bar views. Its startActivity performs no login check, so every intent
 * is started directly.
 */
package com.jalvovio.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;

public class BaseFragmentActivityAd extends FragmentActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void startActivity(Intent intent) {
		Activity activity = this;
		// An embedded activity applies the transition through its parent.
		if (getParent() != null) {
			activity = getParent();
		}

        // 系统自带的方法
        super.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void onBackClick(View view) {
		this.finish();
		Activity activity = this;
		if (getParent() != null) {
			activity = getParent();
		}

		activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	public void onBackClick(){
		this.finish();
		Activity activity = this;
		if (getParent() != null) {
			activity = getParent();
		}

		activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	public void initActionBar(String title, boolean isBackVisable, String rightTitle, View.OnClickListener liftClick) {
		// With the back button visible, only the click handler is attached; the view's visibility
		// is left as the layout defines it, whereas the hidden case forces INVISIBLE.
		if (isBackVisable) {
			findViewById(R.id.ad_actionbar_left_layout).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackClick();
				}
			});
		} else {
			findViewById(R.id.ad_actionbar_left_layout).setVisibility(View.INVISIBLE);
		}
		((TextView) findViewById(R.id.ad_actionbar_bar_text)).setText(title + "");
		((TextView) findViewById(R.id.ad_actionbar_bar_r)).setText(rightTitle + "");
		// The right-hand click handler is attached only when one is given; the right title text is
		// set either way, and a null title shows as the text null because of the appended empty
		// string.
		if (liftClick != null) {
			findViewById(R.id.ad_right_layout).setOnClickListener(liftClick);
		}
	}

	public void initActionBar(String title, boolean isBackVisable) {
		initActionBar(title, isBackVisable, "", null);
	}

	// ...........................................封装initActionBar 设置Title
	public void initActionBarWithTitle(String title) {
		initActionBar(title, true, "", null);
	}
	
	/**
	 * Back key presses reuse onBackClick for the reverse transition.
	 */
	@Override
	public void onBackPressed() {
		onBackClick();
	}
}

/*
 * Registers each activity in ActivityStack when it is created and adds slide transitions to every
 * forward start and back navigation. startActivity reads a public needLogin field from the target
 * class by reflection; when that field is true, ADLogin.checkLogin decides whether to proceed.
 * initActionBar wires the shared action bar views for the title, the back button and the
 * right-hand action.
 */
package com.jalvovio.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.advisor.ADLogin;
import com.jalvovio.finance.R;
import com.jalvovio.tools.LogUtils;
import com.jalvovio.util.ActivityStack;

import java.lang.reflect.Field;

public class BaseActivityAd extends Activity{

	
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
		// For an activity embedded in a parent, the transition is applied to the parent.
		if (getParent() != null) {
			activity = getParent();
		}

		try {
			// 如果intent包含activity信息，则获取needLogin字段判断是否需要登录跳转
			String packageName = intent.getComponent().getPackageName();
			String className = intent.getComponent().getClassName();
			Class<?> classObj = Class.forName(className);
			Field field = classObj.getField("needLogin");
			// The object passed to get is ignored for a static field; an instance field makes get
			// throw, which also skips the check.
			boolean needLogin = (Boolean) field.get(classObj);

			// When login is required and checkLogin returns false, nothing is started here.
			if (needLogin && !ADLogin.checkLogin(activity, intent)) {
				return;
			}
		} catch (Exception e) {
			LogUtils.LogD("activity", "不需要验证登录");
			// 出现异常说明不需要验证登录即可直接startActivity
			e.printStackTrace();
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
		// When hidden, the back area is set to INVISIBLE rather than GONE, so it still takes up
		// space in the bar.
		if (isBackVisable) {
			findViewById(R.id.ad_actionbar_left_layout).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackClick();
				}
			});
			findViewById(R.id.ad_actionbar_left_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ad_actionbar_left_layout).setVisibility(View.INVISIBLE);
		}
		((TextView) findViewById(R.id.ad_actionbar_bar_text)).setText(title + "");
		((TextView) findViewById(R.id.ad_actionbar_bar_r)).setText(rightTitle + "");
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
	 * The hardware back key goes through onBackClick, so it gets the same reverse transition.
	 */
	@Override
	public void onBackPressed() {
		onBackClick();
	}

}

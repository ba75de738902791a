/*
 * Feedback screen titled 意见反馈 whose two clickable views go through one onClick: the back bar
 * finishes the activity and the submit view only shows a toast. init must run before setListner,
 * because setListner uses the views that init looks up.
 */
package com.jalvovio.finance;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.util.Utils;

/**
 * 问题反馈界面
 * 
 */
public class FAMyAdviceBackActivity extends BaseActivity implements OnClickListener {
	private TextView mAdvice_submit;
	private RelativeLayout backLayout;
	private TextView mtv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		init();
		setListner();
	}

	private void setListner() {
		backLayout.setOnClickListener(this);
		mAdvice_submit.setOnClickListener(this);

	}

	private void init() {
		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
		mtv = (TextView) findViewById(R.id.title_bar_text);
		mtv.setText("意见反馈");
		mAdvice_submit = (TextView) findViewById(R.id.advice_submit);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.advice_submit) {
			Utils.showToast(this, "即将实现");
		} else if (v.getId() == R.id.title_bar_back) {
			finish();

		}

	}

}

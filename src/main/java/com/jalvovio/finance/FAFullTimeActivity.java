/*
 * Shows a title bar with its back area hidden and two tappable text views. onCreate inflates the
 * layout and looks the views up in init before setonListener attaches this activity to them,
 * because the listeners need the fields filled. onClick then starts FAFullTimeOnlineActivity or
 * FAFullTimeSystemActivity with a right-in, left-out transition.
 */
package com.jalvovio.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;

public class FAFullTimeActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	private TextView mtv;
	private TextView mOnline,mMarket;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_time);
		init();
		setonListener();
	}
	private void setonListener() {
		mOnline.setOnClickListener(this);
		mMarket.setOnClickListener(this);
	}
	private void init() {
		mtv = (TextView) findViewById(R.id.title_bar_text);
		mtv.setText("全时服务");
		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
		backLayout.setVisibility(View.GONE);
		mOnline = (TextView) findViewById(R.id.full_time_online);
		mMarket = (TextView) findViewById(R.id.full_time_market);
	}
	@Override
	public void onClick(View v) {
		// Views are told apart by id, and a click from any other view does nothing.
		// overridePendingTransition comes after startActivity so that it applies to the screen
		// just started.
		if(v.getId() == R.id.full_time_online){
			Intent itent = new Intent(this,FAFullTimeOnlineActivity.class);
			startActivity(itent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);		
		}else if(v.getId() == R.id.full_time_market){
			Intent itent = new Intent(this,FAFullTimeSystemActivity.class);
			startActivity(itent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
}

/*
 * Account-centre screen that works as a menu of entries. onCreate inflates the layout. init looks
 * up each clickable row and the image view. setListener then sends all of their clicks to the
 * single onClick in this activity. onClick compares the clicked view by identity against the
 * stored fields and either opens another activity or shows a toast for entries that have no
 * screen. registerReceiver builds a filter for three local broadcast actions, and onDestroy
 * unregisters mReceiver through the LocalBroadcastManager fetched in init.
 */
package com.jalvovio.advisor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.Utils;

public class ADMyfind extends BaseActivityAd implements View.OnClickListener{
	
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	/**
	 * Fetched in init and again in registerReceiver; onDestroy uses it only when it is non-null.
	 */
	private LocalBroadcastManager manager;
	
	private RelativeLayout mRightLayout;
	private TextView mCustomer,ad_zhanghu_order,mMyReport,ad_ht,ad_recommend;
	private TextView mMyCollect,ad_submit,ad_safely,ad_systeme;
	private TextView mShare;
	private ImageView mad_yaobai;
	private RelativeLayout mLayout;
	private Context mContext;
	private RelativeLayout mMyCommission,mMyCommission2;
	private ImageView mView;
	

	//是否需要登陆
	public static final boolean needLogin = true;

	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_myfind);
		mContext = this;
		// init must run before setListener, because setListener dereferences every view that init
		// looks up; swapping the two calls would throw a NullPointerException on the first
		// setOnClickListener.
		init();
		setListener();
	}

	private void init() {
		BarUtils.setBar(this, "账户中心", 0, R.drawable.ad_top_right, false, true);
		mRightLayout = (RelativeLayout) findViewById(R.id.ad_right_layout);
		mCustomer = (TextView) findViewById(R.id.ad_my_customer);
		ad_zhanghu_order = (TextView) findViewById(R.id.ad_zhanghu_order);
		mMyReport = (TextView) findViewById(R.id.ad_my_report);
		ad_ht = (TextView) findViewById(R.id.ad_ht);
		ad_recommend = (TextView) findViewById(R.id.ad_recommend);
		mMyCollect = (TextView) findViewById(R.id.ad_my_collect);
		ad_submit = (TextView) findViewById(R.id.ad_submit);
		ad_safely = (TextView) findViewById(R.id.ad_safely);
		ad_systeme = (TextView) findViewById(R.id.ad_systeme);
		mShare = (TextView) findViewById(R.id.ad_my_share);
		
		mLayout = (RelativeLayout) findViewById(R.id.android_leijijiaoyi);
		mad_yaobai = (ImageView) findViewById(R.id.ad_yaobai);
		mView = (ImageView) findViewById(R.id.ad_myfind_image);
		
		mMyCommission = (RelativeLayout) findViewById(R.id.ad_commission_layout);
		mMyCommission2 = (RelativeLayout) findViewById(R.id.ad_commission_layout2);
		
		manager = LocalBroadcastManager.getInstance(this);
	
		
		
	}
	
	
	/**
	 * Creates mIntentFilter with three action strings and fetches the LocalBroadcastManager again;
	 * the filter is only stored in the field here.
	 */
	protected void registerReceiver() {
		manager = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.buy.real");
		mIntentFilter.addAction("com.buy.login");
		mIntentFilter.addAction("com.buy.pass");
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips unregistering when manager was never assigned.
		if (manager != null) {
			manager.unregisterReceiver(mReceiver);
		}
	}

	private void setListener() {
		mRightLayout.setOnClickListener(this);
		mCustomer.setOnClickListener(this);
		mMyReport.setOnClickListener(this);
		mView.setOnClickListener(this);
		ad_zhanghu_order.setOnClickListener(this);
		ad_ht.setOnClickListener(this);
		ad_recommend.setOnClickListener(this);
		mMyCollect.setOnClickListener(this);
		ad_submit.setOnClickListener(this);
		ad_safely.setOnClickListener(this);
		ad_systeme.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		mMyCommission.setOnClickListener(this);
		mMyCommission2.setOnClickListener(this);
		mShare.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference, so each branch matches exactly one field assigned in
		// init; a view that is not listed falls through and nothing happens.
		if (v == mRightLayout) {
			// The right bar button opens nothing and only shows a not-yet-available toast.
			Utils.showToast(mContext, "功能暂未开发");
			
		} else if (v ==mView){
			Intent intent = new Intent(this, ADMyself.class);
			startActivity(intent);
			
		} else if (v ==mCustomer){
			Intent intent = new Intent(this, ADCustomer.class);
			startActivity(intent);
			
		} else if (v ==ad_zhanghu_order){
			Intent intent = new Intent(this, ADOrder.class);
			startActivity(intent);
			
		} else if (v ==ad_ht){
			Intent intent = new Intent(this, ADContract.class);
			startActivity(intent);
			
		} else if (v ==ad_recommend){
			Intent intent = new Intent(this, ADcertification.class);
			startActivity(intent);
			
		} else if (v ==mMyCollect){
			Intent intent = new Intent(this, ADCollect.class);
			startActivity(intent);
			
		} else if (v ==ad_submit){
			Intent intent = new Intent(this, ADSubmit.class);
			startActivity(intent);
			
		} else if (v ==ad_safely){
			Intent intent = new Intent(this, ADSafely.class);
			startActivity(intent);
			
		} else if (v ==ad_systeme){
			Intent intent = new Intent(this, ADSysteme.class);
			startActivity(intent);
			
		} else if (v ==mLayout){
			Intent intent = new Intent(this, ADIntegral.class);
			startActivity(intent);
			
		} else if (v ==mMyReport){
			Intent intent = new Intent(this, ADOrder.class);
			startActivity(intent);
			
		}else if (v ==mMyCommission){
			// Both commission rows show the same toast and start no activity.
			Utils.showToast(mContext, "功能暂未开发，敬请期待");
			
		}else if (v ==mMyCommission2){
			Utils.showToast(mContext, "功能暂未开发，敬请期待");
			
		}else if (v ==mShare){
			Intent intent = new Intent(this, ADMyRecommendActivity.class);
			startActivity(intent);
			
		}

	}
}

/*
 * Shows a screen with a title bar and a four-row list inside a scroll view, with a drop-down popup
 * opened from the bar's center. Clicking the center layout toggles the popup and swaps the center
 * image between two drawables. The back key closes an open popup first and finishes the activity
 * otherwise. The popup reports a choice through mHandler as a String in msg.obj, which is stored
 * in num and shown as a toast for "0", "1" or "2".
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.FullTimePopWindow;
import com.jalvovio.widget.ListViewForScrollView;

/**
 * 全时服务
 */
public class CsOnFullActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mImage_left, mImage_center;
	private Context mContext;
	private Activity mActivity;
	private ListViewForScrollView mListview;
	private ScrollView mScrollView;
	private RelativeLayout mLayout_center;
	private FullTimePopWindow mPopWindow;
	private String num;

	// 弹出框选中后返回的内容
	private Handler mHandler = new Handler() {
		// Any value other than "0", "1" or "2" is still stored in num but shows no toast.
		public void handleMessage(Message msg) {
			num = (String) msg.obj;
			if ("0".equals(num)) {
				Utils.showToast(mContext, "0");
			} else if ("1".equals(num)) {
				Utils.showToast(mContext, "1");
			} else if ("2".equals(num)) {
				Utils.showToast(mContext, "2");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_onfulltime);
		this.mContext = this;
		this.mActivity = this;
		init();
		setListener();
		setAdapter();
	}
	
	private void setListener() {
		mLayout_center.setOnClickListener(this);
	}
	
	private void init() {
		mImage_left = (ImageView) findViewById(R.id.cs_bar_left);
		mImage_center = (ImageView) findViewById(R.id.cs_center_image);
		mLayout_center = (RelativeLayout) findViewById(R.id.cs_bar_center);
		// 设置初始化事件
		mImage_center.setImageResource(R.drawable.cs_xuangnomal);
		BarUtils.setBar(mActivity, "全时服务", R.drawable.fulltime_setting,
				R.drawable.fulltime_search, false, true);
		mImage_center.setVisibility(View.VISIBLE);
		// 下面内容
		mListview = (ListViewForScrollView) findViewById(R.id.cs_onfull_listview);
		mScrollView = (ScrollView) findViewById(R.id.cs_fulltime_scroll);	
		// 弹出框
		mPopWindow = new FullTimePopWindow(mContext, mImage_center, mHandler);
	}
	
	private void setAdapter() {
		mListview.setAdapter(new FullTimeAdapter());
	}
	@Override
	protected void onResume() {
		// Scrolls the embedded list's ScrollView back to the top every time the activity resumes.
		mScrollView.smoothScrollTo(0, 0);
		super.onResume();
	}
	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.cs_bar_center:
			// The popup is created in init, so it exists after onCreate; the image is swapped in
			// the same branch as show or dismiss to keep icon and popup in step.
			if (mPopWindow != null) {
				if (mPopWindow.isShowing()) {
					mImage_center.setImageResource(R.drawable.cs_xuangnomal);
					mPopWindow.dismiss();
				} else {
					mImage_center.setImageResource(R.drawable.cs_xuanchecnked);
					mPopWindow.showAsDropDown(v);
				}
			}
			break;

		default:
			break;
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled and consumed with true; other keys return false without
		// reaching super.
		boolean handle = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mPopWindow.isShowing()) {
				mImage_center.setImageResource(R.drawable.cs_xuangnomal);
				mPopWindow.dismiss();
			} else {
				finish();
			}
			handle = true;
			break;
		}
		return handle;
	}
	// 适配器
	class FullTimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always four rows, each inflated from the same layout with no data bound; getItem and
			// getItemId return placeholder values.
			return 4;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cs_fulltime_listintem, null);
			}
			return convertView;
		}
	}
}

/*
 * Custom RelativeLayout that inflates a loading layout into itself and switches between a loading
 * state and failed states with a retry prompt. All constructors lead to the three-argument one,
 * which inflates and then calls initViews, so a new view starts out loading. Taps on the inner row
 * go to an optional OnRetryClickListener, and the row is clickable only in failed states. The
 * no-argument failed state picks its path by checking connectivity with isConnect.
 */
package com.jalvovio.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.finance.R;

public class LoadingPreView extends RelativeLayout {

	Context context;

	ImageView ivLogo;
	LinearLayout linearLoading;
	View progressView;
	TextView tvRetry;
	OnRetryClickListener mOnRetryClickListener;

	public LoadingPreView(Context context) {
		this(context, null);
	}

	public LoadingPreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingPreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Passing this with attachToRoot true puts the layout's views inside this view, so the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.loading_progress, this,
				true);
		initViews();
	}

	private void initViews() {
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		progressView = findViewById(R.id.progressbar_loading);
		linearLoading = (LinearLayout) findViewById(R.id.linear_loading_normal);
		tvRetry = (TextView) findViewById(R.id.tv_retry);
		linearLoading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, taps are ignored.
				if (mOnRetryClickListener != null) {
					mOnRetryClickListener.onRetryClickListener(v);
				}
			}
		});

		showLoadingStatus();

	}

	public void showLoadingStatus() {
		setVisibility(View.VISIBLE);
		ivLogo.setVisibility(View.GONE);
		tvRetry.setVisibility(View.GONE);
		// Turning clickability off keeps taps from reaching the retry listener while progress
		// shows.
		linearLoading.setClickable(false);
		progressView.setVisibility(View.VISIBLE);
	}

	public void showLoadFailedStatus(String text) {
		ivLogo.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
		linearLoading.setClickable(true);
		tvRetry.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	public void showLoadFailedStatus() {
		ivLogo.setVisibility(View.VISIBLE);
		// Uses the view's context as given; any context works for the connectivity check.
		if (!isConnect(context)) {
			setVisibility(View.VISIBLE);
			tvRetry.setVisibility(View.VISIBLE);
			linearLoading.setClickable(true);
			tvRetry.setText("点击屏幕"+"  "+"重新加载");
			progressView.setVisibility(View.GONE);
		} else {
			showLoadFailedStatus("加载失败");
		}
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param mContext
	 * @return true有网络 false无网络
	 */
	public static boolean isConnect(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and the null check turns that
		// case into false.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean isConnected;
		if (ni != null && ni.isConnected()) {
			isConnected = true;
		} else {
			isConnected = false;
		}
		return isConnected;
	}

	public void setOnRetryClickListener(
			OnRetryClickListener mOnRetryClickListener) {
		this.mOnRetryClickListener = mOnRetryClickListener;
	}

	public interface OnRetryClickListener {
		void onRetryClickListener(View v);
	}

}

/*
 * Drives a resend button label: while counting down it disables the TextView, greys it and shows
 * the seconds left; onFinish re-enables it, turns it white and shows the retry text.
 */
package com.jalvovio.advisor.bean;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.jalvovio.finance.R;

public class TimeCountTools extends CountDownTimer{

	private TextView view;
	private Context mContext;
	public TimeCountTools(long millisInFuture, long countDownInterval,TextView view,Context context) {
		super(millisInFuture, countDownInterval);
		this.view=view;
		this.mContext=context;
	}
	@Override
	public void onFinish() {
		view.setClickable(true);
		view.setTextColor(mContext.getResources().getColor(R.color.white));
		view.setText("重新获取");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setClickable(false);
		view.setTextColor(mContext.getResources().getColor(R.color.cs_commen_gray));
		// Integer division truncates, so 59400 ms left shows 重发(59s).
		view.setText("重发" +"(" + millisUntilFinished / 1000 + "s)");
	}
}

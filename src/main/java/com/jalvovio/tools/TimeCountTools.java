/*
 * Drives a countdown on a TextView: while the timer runs, the view is gray, unclickable and shows
 * the seconds left; on finish it turns blue and clickable again. Callers must call start().
 */
package com.jalvovio.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.jalvovio.finance.R;

public class TimeCountTools extends CountDownTimer{

	private TextView view;
	private Context mContext;

	public TimeCountTools(long millisInFuture, long countDownInterval,TextView view,Context mContext) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		this.mContext = mContext;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setClickable(false);
		view.setTextColor(mContext.getResources().getColor(R.color.cs_commen_gray));
		// Integer division truncates, so 59500 ms left shows 59s.
		view.setText("重发("+millisUntilFinished/1000+"s)");
	}

	@Override
	public void onFinish() {
		view.setClickable(true);
		view.setTextColor(mContext.getResources().getColor(R.color.csblue));
		view.setText("重新获取");
	}

}

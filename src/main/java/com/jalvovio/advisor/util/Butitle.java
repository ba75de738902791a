/*
 * Sets up an activity's custom title bar: it finds the title text and the left and right images by
 * fixed ids, sets the title, and then either loads the given drawable for each side or hides that
 * side.
 */
package com.jalvovio.advisor.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.finance.R;

public class Butitle {

	public static void setBar(Activity activity,String title,int leftImage,int rightImage,boolean leftshow,boolean rightshow) {
		View mImage_left = activity.findViewById(R.id.ad_actionbar_left_layout);
		ImageView mImage_right = (ImageView) activity.findViewById(R.id.ad_bar_right);
		TextView mTv_title = (TextView) activity.findViewById(R.id.ad_actionbar_bar_text);
		ImageView ad_bar_leftimage = (ImageView) activity.findViewById(R.id.ad_actionbar_bar_left);
		mTv_title.setText(title);
		if (leftshow) {
			ad_bar_leftimage.setImageDrawable(activity.getResources().getDrawable(leftImage));
		}else {
			// The left side hides its whole container layout, while the right side hides only its
			// image view.
			mImage_left.setVisibility(View.GONE);
		}
		if (rightshow) {
			mImage_right.setImageDrawable(activity.getResources().getDrawable(rightImage));
		}else {
			mImage_right.setVisibility(View.GONE);
		}
		
	}
	
}

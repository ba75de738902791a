/*
 * Fills in the title bar of an activity whose layout holds cs_bar_left, cs_bar_right and
 * cs_bar_text. It stores those views in static fields that the next setBar call overwrites.
 */
package com.jalvovio.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.finance.R;

public class BarUtils {

	public static TextView mTv_title;
	public static ImageView mImage_left;
	public static ImageView mImage_right;

	public static void setBar(Activity activity, String title, int leftImage, int rightImage, boolean leftshow,
			boolean rightshow) {
		mImage_left = (ImageView) activity.findViewById(R.id.cs_bar_left);
		mImage_right = (ImageView) activity.findViewById(R.id.cs_bar_right);
		mTv_title = (TextView) activity.findViewById(R.id.cs_bar_text);
		mTv_title.setText(title);
		// A hidden side's image id is never read, so 0 is accepted; this method only hides views
		// and never sets them back to visible.
		if (leftshow) {
			mImage_left.setImageDrawable(activity.getResources().getDrawable(leftImage));
		} else {
			mImage_left.setVisibility(View.GONE);
		}
		if (rightshow) {
			mImage_right.setImageDrawable(activity.getResources().getDrawable(rightImage));
		} else {
			mImage_right.setVisibility(View.GONE);
		}
	}

}

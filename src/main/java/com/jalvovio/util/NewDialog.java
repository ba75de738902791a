/*
 * A Dialog that sets its content layout, then resizes and centres its window from sizes given in
 * dp.
 */
package com.jalvovio.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing layoutResId in a centred window of width x height dp.
 */
public class NewDialog extends Dialog {

	public NewDialog(Context context, int themeResId, int layoutResId, int width, int height) {
		super(context, themeResId);
		setContentView(layoutResId);
		float density = context.getResources().getDisplayMetrics().density;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Converts dp to pixels, rounded to the nearest pixel: 301 dp at density 1.5 gives 451.5 +
		// 0.5, stored as 452.
		params.width = (int) (width * density + 0.5f);
		params.height = (int) (height * density + 0.5f);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}

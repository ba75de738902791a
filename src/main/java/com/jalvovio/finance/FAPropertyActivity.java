/*
 * Shows a fixed page from the activity_product layout with its own title text and the title bar's
 * back area hidden, so the page offers no back control.
 */
package com.jalvovio.finance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FAPropertyActivity extends Activity {


	private RelativeLayout backLayout;
	private TextView mtv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);

		mtv = (TextView) findViewById(R.id.title_bar_text);
		mtv.setText("现金增值货币");
		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
		// GONE also removes the area from layout, not just from view.
		backLayout.setVisibility(View.GONE);
	}

}

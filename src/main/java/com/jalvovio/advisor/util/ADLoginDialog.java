/*
 * Shows a modal prompt that neither an outside touch nor the back key can close; its single button
 * dismisses it and starts the ADLogin activity from the stored context.
 */
package com.jalvovio.advisor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvovio.advisor.ADLogin;
import com.jalvovio.finance.R;

public class ADLoginDialog {
	public Context mContext;

	public ADLoginDialog(Context context) {
		mContext = context;
	}

	public void setLoginDialog() {
		final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setCancelable(false);
		myDialog.setTitle("提示");
		// Must come after show(): AlertDialog builds its own layout when first shown, which would
		// replace a content view set earlier.
		myDialog.getWindow().setContentView(R.layout.login_dialog);
		myDialog.getWindow()
				.findViewById(R.id.cs_login_dialog_know)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent intent = new Intent(mContext, ADLogin.class);
						mContext.startActivity(intent);
					}
				});
	}

}

/*
 * Shows a modal prompt whose only button closes it and opens the login screen, started from the
 * context passed to the constructor.
 */
package com.jalvovio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvovio.custom.CsLoginActivity;
import com.jalvovio.finance.R;

public class LoginDialog {
	public Context mContext;
	
	public LoginDialog(Context context){
		this.mContext=context;
	}

	/**
	 * 登录弹出框
	 */
	public void setLoginDialog() {
		final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setCancelable(false);
		myDialog.setTitle("提示");
		// Set after show(), because AlertDialog installs its own content when it is first shown
		// and would replace a layout set earlier.
		myDialog.getWindow().setContentView(R.layout.login_dialog);
		myDialog.getWindow().findViewById(R.id.cs_login_dialog_know)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent intent = new Intent(mContext,
								CsLoginActivity.class);
						mContext.startActivity(intent);
					}
				});
	}
}

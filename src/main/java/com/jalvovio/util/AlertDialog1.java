/*
 * Shows a modal notice that the account was logged in elsewhere; its one button dismisses the
 * notice and opens the login screen.
 */
package com.jalvovio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.custom.CsLoginActivity;
import com.jalvovio.finance.R;

public class AlertDialog1{

	private Context mContext;

	public AlertDialog1(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * Kept as a field so the click listener can dismiss the dialog; each setRealDialog call
	 * replaces it.
	 */
	AlertDialog myDialog;
	/**
	 * 
	 * @Title: setRealDialog
	 * @Description: 提示账户在其它地方登录，需重新登录的弹框
	 */
	public void setRealDialog(){
		myDialog = new AlertDialog.Builder(mContext).create();
		// Shown before setting the content view, because AlertDialog installs its own layout when
		// first shown and would replace content set earlier.
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.real_dialog);
		myDialog.setCanceledOnTouchOutside(false); 
		TextView tv = (TextView) myDialog.getWindow().findViewById(R.id.cs_real_title);
		tv.setText("您的账户在其它地方登录过,请重新登录");
		myDialog.getWindow().findViewById(R.id.cs_real_dialog_know).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent(mContext,CsLoginActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
	
}

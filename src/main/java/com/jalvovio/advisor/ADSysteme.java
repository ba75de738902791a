/*
 * Runs the "more" settings screen: it shows the app version, offers about, advice, update check,
 * phone dial and logout entries, and checks the account in the background as the screen opens.
 * onCreate finds the views in init before setListener registers this activity as their click
 * handler. Logout goes through a confirmation dialog and then a CancelLogin POST, whose callback
 * clears the stored session, sends a local broadcast and closes the activity. The private handler
 * receives the account-check result and opens a login dialog when it gets message 3.
 */
package com.jalvovio.advisor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.advisor.util.ADLoginDialog;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.handle.HandleState;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.net.UpdateHelper;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

public class ADSysteme extends BaseActivityAd implements View.OnClickListener {
	public static final boolean needLogin = true;
	private RelativeLayout mUpdateLayout;
	private RelativeLayout mPhoneLayout;
	private TextView mAbout;
	private TextView mAdvice;
	private TextView mExitLogin;
	private TextView mVersionText;

	/**
	 * Set to this activity in onCreate before anything else runs, so init, the dialog, CancelLogin
	 * and the handler can all use it as their Context.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_systeme);
		initActionBarWithTitle("更多");
		mContext = this;
		// init must come before setListener, which would otherwise register listeners on null view
		// fields.
		init();
		setDate();
		setListener();
	}

	private void setDate() {
		// The task reports back through the handler field below, which closes any loading dialog
		// and opens the login dialog when the message code is 3.
		IsAccountRealTask real = new IsAccountRealTask(this, handler);
		real.execute();
	}

	private void init() {
		mAbout = (TextView) findViewById(R.id.ad_about_us);
		mAdvice = (TextView) findViewById(R.id.ad_advice_order);
		mExitLogin = (TextView) findViewById(R.id.ad_exit_login);
		mUpdateLayout = (RelativeLayout) findViewById(R.id.ad_update_layout);
		mPhoneLayout = (RelativeLayout) findViewById(R.id.ad_phone_layout);
		mVersionText = (TextView) findViewById(R.id.ad_version);
		Log.e("ccc", "" + UpdateHelper.getVersionName(mContext));
		// The version text is replaced only when a name is returned; on null the layout's own text
		// stays.
		if (UpdateHelper.getVersionName(mContext) != null) {
			mVersionText.setText(UpdateHelper.getVersionName(mContext));
		}
		// INVISIBLE hides the logout label but keeps its space in the layout, so logout is offered
		// only when a user number is stored.
		if (ShareHelper.getUserNumShared(this) == null) {
			mExitLogin.setVisibility(View.INVISIBLE);
		} else {
			mExitLogin.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		mAbout.setOnClickListener(this);
		mAdvice.setOnClickListener(this);
		mExitLogin.setOnClickListener(this);
		mUpdateLayout.setOnClickListener(this);
		mPhoneLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in init; a click from any other
		// view falls through and does nothing.
		if (v == mAbout) {
			Intent intent = new Intent(this, ADAboutActivity.class);
			startActivity(intent);
		} else if (v == mAdvice) {
			Intent intent = new Intent(this, ADAdviceActivity.class);
			startActivity(intent);
		} else if (v == mUpdateLayout) {
			// The update check reports to a new HandleState handler, not to this activity's
			// handler field.
			HttpUtil.requestUpdate(mContext, new HandleState(this).mHandler,
					Contants2.AD_GET_UPDATE_VERSION);

		} else if (v == mExitLogin) {
			setDialog1();
		} else if (v == mPhoneLayout) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "4001234567"));
			// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task rather than on top of this
			// activity's stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		}

	}

	// 提示
	private void setDialog1() {
		// Builds a confirmation dialog in which cancel only dismisses it and confirm starts the
		// logout request.
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout1 = inflater.inflate(R.layout.cs_dialog_exit_login,
				null);
		TextView mCancelLabel = (TextView) layout1
				.findViewById(R.id.cs_exit_cancel);
		TextView mSureLabel = (TextView) layout1
				.findViewById(R.id.cs_exit_sure);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.cs_exit_cancel:
					dialog.dismiss();
					break;
				case R.id.cs_exit_sure:
					// The confirmation dialog is dismissed before the loading dialog opens;
					// CancelLogin.getData later closes the loading dialog.
					dialog.dismiss();

					Utils.dialogLoad(mContext, "正在退出中");

					new CancelLogin().execute();
					break;
				default:
					break;
				}
			}
		};
		mCancelLabel.setOnClickListener(listener);
		mSureLabel.setOnClickListener(listener);
		dialog.setContentView(layout1);
		Window win = dialog.getWindow();
		// A 35-pixel side padding together with MATCH_PARENT width makes the dialog span the
		// screen minus a margin on each side.
		win.getDecorView().setPadding(35, 0, 35, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dialog.show();
	}

	class CancelLogin extends BaseTask1 {
		public CancelLogin() {
			// Sends a POST to the logout address with no request body.
			super(true, mContext, Contants2.CS_LOGIN_OUT, null, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			ShareHelper.setUserId(mContext, -1);
			ShareHelper.setUserNumShared(mContext, null);
			ShareHelper.setUserPassShared(mContext, null);
			ShareHelper.setCheckGesture(mContext, false);
			ShareHelper.setUserRealName(mContext, false);

			ShareHelper.setUserBankCard(mContext, null);
			ShareHelper.setUserBankPhone(mContext, null);
			ShareHelper.setRealuser(mContext, null);
			ShareHelper.setRealCard(mContext, null);
			// The token is cleared both in the in-memory Contants value and in the stored
			// preferences, so neither copy outlives the logout.
			Contants.setMTOKEN(null);
			ShareHelper.setToken(mContext, null);
			ShareHelper.cleanUserInfo(mContext);
			// The broadcast goes only to receivers inside this app registered through
			// LocalBroadcastManager for this action.
			LocalBroadcastManager
					.getInstance(ADSysteme.this.mContext)
					.sendBroadcast(
							new Intent("com.jump.cancel"));
			ADSysteme.this.finish();

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Every message closes the loading dialog first; only code 3 leads to further action,
			// and other codes are only logged.
			Utils.closeDialog();
			switch (msg.what) {
			case 3:
				new ADLoginDialog(mContext).setLoginDialog();
				break;
			default:
				Log.e("id", "" + msg.what);
				break;
			}
		}
	};

}

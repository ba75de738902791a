/*
 * Drives the personal-account screen. On creation it asks the server for real-name status through
 * IsAccountRealTask, and the reply comes back as handler messages 1 to 3 that save the returned
 * details through ShareHelper and update the labels. onResume refills the name, card and account
 * labels from ShareHelper, so values saved by other screens show when the user returns. Clicks
 * open sub-screens, start a version-update request, or confirm a logout that CancelLogin posts to
 * the server. When the server reports the user as logged out, CancelLogin clears the stored
 * session and broadcasts the change.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsCodeInfo;
import com.jalvovio.finance.R;
import com.jalvovio.handle.HandleState;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.net.UpdateHelper;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.LoginDialog;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

public class CsMyAccountActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 返回
	 */
	private RelativeLayout mLeftLayout;
	/**
	 * 交易信息
	 */
	private RelativeLayout mTradeLayout;
	/**
	 * 修改手势
	 */
	private RelativeLayout mGestrueLayout;
	/**
	 * 意见反馈
	 */
	private RelativeLayout mAdviceLayout;
	/**
	 * 关于我们
	 */
	private RelativeLayout mAboutLayout;
	/**
	 * 退出登录
	 */
	private TextView mCancelLabel;
	/**
	 * 版本号
	 */
	private TextView mVersionLabel;
	/**
	 * The activity itself, set in onCreate before init, because init and the tasks pass it to
	 * helpers as their Context.
	 */
	private Context mContext;
	/**
	 * 版本更新	
	 */
	private RelativeLayout mUpdateLayout;
	/**
	 * 实名认证
	 */
	private TextView mRealNumLabel;
	private RelativeLayout mNameLayout;
	private RelativeLayout mCardLayout;
	private RelativeLayout mChangeLayout;
	private TextView mNameLabel;
	private TextView mRealCardLabel;
	private RelativeLayout mMessageLayout;
	private RelativeLayout mFullLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.cs_my_account1);
		init();
		setDate();
		setListener();
	}

	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "个人账户", R.drawable.cs_top_back, 0,true,false);
		mMessageLayout=(RelativeLayout) findViewById(R.id.cs_myaccount_layout1);
		mTradeLayout = (RelativeLayout) findViewById(R.id.cs_myaccount_layout3);
		mGestrueLayout = (RelativeLayout) findViewById(R.id.cs_myaccount_layout4);
		mAdviceLayout = (RelativeLayout) findViewById(R.id.cs_myaccount_layout6);
		mAboutLayout = (RelativeLayout) findViewById(R.id.cs_myaccount_layout7);
		mUpdateLayout = (RelativeLayout) findViewById(R.id.cs_myaccount_layout8);
		mNameLayout = (RelativeLayout) findViewById(R.id.cs_myaccount_layout9);
		mCardLayout = (RelativeLayout) findViewById(R.id.cs_myaccount_layout10);
		mRealCardLabel = (TextView) findViewById(R.id.cs_myaccount_card_num);
		mVersionLabel = (TextView) findViewById(R.id.cs_myaccount_text);
		mCancelLabel = (TextView) findViewById(R.id.cs_myaccount_cancel);
		mChangeLayout = (RelativeLayout) findViewById(R.id.cs_myaccount_change);
		// The version text is only replaced when a version name is returned; otherwise the
		// layout's own text stays.
		if (UpdateHelper.getVersionName(mContext)!=null) {
			mVersionLabel.setText(UpdateHelper.getVersionName(mContext));
		}
		mNameLabel=(TextView) findViewById(R.id.cs_myaccount_num);
		mRealNumLabel = (TextView) findViewById(R.id.cs_myaccount_name);
	

	}

	private void setDate() {
		// The request is made only when the network is reported as connected; the loading dialog
		// opened here is closed by the handler whatever the result.
		if (HttpUtils_2.netWorkStatus(mContext)) {
			Utils.dialogLoad(mContext, "正在加载中");
			new IsAccountRealTask(this, handler).execute();
		}else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}

		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Once a real name is stored, the name row is disabled so it can no longer be tapped,
		// although the card row still opens the same real-name screen.
		if (ShareHelper.getRealuser(mContext)!=null) {
			mNameLayout.setEnabled(false);
			mRealNumLabel.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
		}else {
			mRealNumLabel.setText("未认证");
			mNameLayout.setEnabled(true);
		}
		if (ShareHelper.getUserBankCard(mContext)!=null) {
			// The card is masked as ten asterisks followed by whatever Utils.getCardLast4Num
			// returns for the stored card.
			mRealCardLabel.setText("**********"+Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
		}else {
			mRealCardLabel.setText("");
		}
		if (ShareHelper.getUserNumShared(mContext)!=null) {
		mNameLabel.setText(Utils.setIC(ShareHelper.getUserNumShared(this)));
		}else {
			mNameLabel.setText("");
		}
	}
	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mTradeLayout.setOnClickListener(this);
		mGestrueLayout.setOnClickListener(this);
		mAdviceLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mUpdateLayout.setOnClickListener(this);
		mCancelLabel.setOnClickListener(this);
		mChangeLayout.setOnClickListener(this);
		mNameLayout.setOnClickListener(this);
		mCardLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			break;
		case R.id.cs_myaccount_layout3:
			// The trade screen opens only when a real name is stored; otherwise the real-name
			// prompt is shown instead.
			if (ShareHelper.getRealuser(mContext)!=null) {
				intent = new Intent(mContext, CsMyAccountTradeActivity.class);
				startActivity(intent);
			}else {
				setRealDialog();
			}
			
			break;
		case R.id.cs_myaccount_layout4:
			intent = new Intent(mContext, CsMyAccountGestureActivity.class);
			startActivity(intent);
			break;
		case R.id.cs_myaccount_layout6:
			intent = new Intent(mContext, CsMyAccountAdviceActivity.class);
			startActivity(intent);
			break;
		case R.id.cs_myaccount_layout7:
			intent = new Intent(mContext, CsMyAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.cs_myaccount_layout8:
			// The update check's reply is handled by a fresh HandleState's handler, and no loading
			// dialog is opened for it.
			HttpUtils_2.requestUpdate(mContext, new HandleState(this).mHandler, Contants.CS_GET_UPDATE_VERSION);
			break;
		// Rows 9 and 10 open the real-name screen without extras, unlike the prompt in
		// setRealDialog, which adds "bank" and "jump".
		case R.id.cs_myaccount_layout9:
			intent = new Intent(mContext, CsMyRealNameActivity.class);
			startActivity(intent);
			break;
		case R.id.cs_myaccount_layout10:
			intent = new Intent(mContext, CsMyRealNameActivity.class);
			startActivity(intent);
			break;

		case R.id.cs_myaccount_cancel:
			setDialog1();
			break;
		case R.id.cs_myaccount_change:
			intent = new Intent(mContext, CsMyAccountMessActivity.class);
			startActivity(intent);
			break;
		}

	}
	
	/**
	 * 对话框：表明用户是否退出
	 */
	private void setDialog1() {
		final Dialog dialog = new Dialog(this,R.style.Theme_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View layout = LayoutInflater.from(this).inflate(R.layout.cs_dialog_exit_login, null);
		
		// This local mCancelLabel shadows the field of the same name and refers to the dialog's
		// own cancel button.
		TextView mCancelLabel = (TextView) layout.findViewById(R.id.cs_exit_cancel);
		TextView mSureLabel = (TextView) layout.findViewById(R.id.cs_exit_sure);
		mCancelLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		mSureLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				//退出账号
				Utils.dialogLoad(mContext, "正在退出中");
				 new CancelLogin().execute();
			}
		});
		dialog.setContentView(layout);
		Window win = dialog.getWindow();
		// The MATCH_PARENT width combined with 35 px of side padding on the decor view gives a
		// dialog that is full width but inset by 35 px on each edge.
		win.getDecorView().setPadding(35, 0, 35, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dialog.show();		
	}
	/**
	 * 实名认证提示框
	 */
	AlertDialog myDialog;
	private void setRealDialog() {
		myDialog = new AlertDialog.Builder(mContext).create();
		// show() must come before getWindow().setContentView, because an AlertDialog installs its
		// own content when first shown, and that would replace a layout set earlier.
		myDialog.show();
		// Only stops touches outside the dialog from closing it; no other way of cancelling is
		// changed here.
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.real_dialog);
		myDialog.getWindow().findViewById(R.id.cs_real_dialog_know).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent(mContext, CsMyRealNameActivity.class);
				intent.putExtra("bank", "1");
				intent.putExtra("jump", "com.buy.real");
				startActivity(intent);
			}
		});
	}
	/**
	 * 退出登录请求
	 */
	class CancelLogin extends BaseTask1 {

		public CancelLogin() {
			// Posts to Contants.CS_LOGIN_OUT with a null body; results arrive in getData.
			super(true, mContext, Contants.CS_LOGIN_OUT, null, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// Only resultOk value 2 is treated as a completed request; any other value shows the
			// network-error toast.
			if (resultOk == 2) {
				if (result!=null) {
					String status = JsonTools.jsonObj(result, CsCodeInfo.class).status;
					// The status text is compared exactly. One value clears the session; another
					// shows a not-logged-in toast; any other status closes the dialog with nothing
					// shown.
					if (status.equals("用户已经退出")) {
						// Resets every stored user field: the id becomes -1, strings become null
						// and flags become false. The token is cleared both in Contants.MTOKEN and
						// in storage. A local broadcast "com.jump.cancel" then tells in-process
						// receivers before this screen finishes.
						ShareHelper.setUserId(mContext, -1);
						ShareHelper.setUserNumShared(mContext, null);
						ShareHelper.setUserPassShared(mContext, null);
						ShareHelper.setCheckGesture(mContext, false);
						ShareHelper.setUserRealName(mContext, false);
						ShareHelper.setUserBankCard(mContext, null);
						ShareHelper.setUserBankPhone(mContext, null);
						ShareHelper.setRealuser(mContext, null);
						ShareHelper.setRealCard(mContext, null);
						ShareHelper.setBoundCard(mContext, null);
						ShareHelper.setBoundNum(mContext, null);
						Contants.MTOKEN=null;
						ShareHelper.setToken(mContext, null);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.jump.cancel"));
						finish();
					}else if (status.equals("用户没有登录")) {
						Utils.showToast(mContext, "您尚未登录");
					}
				}else {
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
				
			} else {
				Utils.showToast(mContext, "网络异常，请重新尝试");
			}

		}

	}
	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Utils.closeDialog();
			switch (msg.what) {
			case 1:
				// info must hold at least four semicolon-separated fields. For example, "A;B;C;D"
				// stores A as the real user, B as the real card, C as the bank card and D as the
				// bank type.
				String info=(String) msg.obj;
				ShareHelper.setUserRealName(mContext, true);//此处是实名认证的标识，code=1
				ShareHelper.setRealuser(mContext, info.split(";")[0]);
				ShareHelper.setRealCard(mContext, info.split(";")[1]);
				ShareHelper.setUserBankCard(mContext, info.split(";")[2]);
				ShareHelper.setUserBankType(mContext, info.split(";")[3]);
				ShareHelper.setUserRealName(mContext, true);
				mRealNumLabel.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
				mRealCardLabel.setText("**********"+Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
				break;
			case 2:
				mRealNumLabel.setText("未认证");
				mRealCardLabel.setText("");
				break;
			// Case 3 clears the labels like case 2 and also opens the login dialog.
			case 3:
				mRealNumLabel.setText("未认证");
				mRealCardLabel.setText("");
				new LoginDialog(mContext).setLoginDialog();
				break;

			default:
				break;
			}

		};

	};
}

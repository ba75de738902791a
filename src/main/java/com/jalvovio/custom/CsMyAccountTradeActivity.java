/*
 * Trade-password screen with three mutually exclusive panels: layout1 sets a first password,
 * layout2 shows the existing one, and layout3 changes it. On creation it posts a check request,
 * and CheckPass picks the panel from the server's success field and caches the returned password
 * through ShareHelper. Setting and changing go to the same CS_TRADE_PASS endpoint through AddPass
 * and VerfyPass, each with a body built by HttpPostDate and a different trailing argument. Every
 * task closes the shared loading dialog that was opened before it ran. When the screen is opened
 * with the extra "pass" equal to "1", a successful first set also sends the "com.buy.pass" local
 * broadcast and closes the screen.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

/**  
 * 客户：账户余额-交易密码界面
 */ 
public class CsMyAccountTradeActivity extends BaseActivity implements View.OnClickListener {
	
	/**左上布局*/
	private RelativeLayout mLeftLayout;
	/**用户密码*/
	private CustomEditText mPassEdit;
	/** 第一次设留交易密码 */
	private LinearLayout mLayout1,mLayout2,mLayout3;
	/**
	 * Assigned at the start of init; setDate and the task constructors use it, so init has to run
	 * first.
	 */
	private Context mContext;
	private TextView mSubmitLabel,mShowLabel,mVerfyLabel,mVerfy1Label,mForgetTradePassLabel;
	
	private CustomEditText mPassAgainEdit,mOldPassEdit,mNewPassEdit,mAgainPassEdit;

	/**
	 * Read from the fields at click time; the task callbacks later read mPassNum and mNewPass to
	 * cache the password that was just saved.
	 */
	private String mPassNum,mPassNum1,mOldPass,mNewPass,mAgainPass;

	/**
	 * 标记是否从买入弹框跳转过来
	 */
	private boolean flag = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_my_account_tradepass);
		// init has to come before setDate, because setDate needs mContext and the CheckPass
		// callback toggles the layouts found here.
		init();
		setDate();
		setListener();
	}
	
	private void setDate() {
		Utils.dialogLoad(mContext, "正在加载中");
		// The loading dialog opened here is closed in CheckPass.getData, whatever the outcome.
		new CheckPass(HttpPostDate.tradePass_check("3")).execute();
	}
	/**设置监听*/
	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mSubmitLabel.setOnClickListener(this);
		mVerfyLabel.setOnClickListener(this);
		mVerfy1Label.setOnClickListener(this);
		mForgetTradePassLabel.setOnClickListener(this);

	}
	/**初始化控件*/
	private void init() {
		mContext = CsMyAccountTradeActivity.this;
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "交易密码", R.drawable.cs_top_back, 0, true, false);
		mPassEdit = (CustomEditText) findViewById(R.id.cs_trade_pass);
		mLayout1 = (LinearLayout) findViewById(R.id.cs_trade_pass_layout1);
		mLayout2 = (LinearLayout) findViewById(R.id.cs_trade_pass_layout2);
		mLayout3 = (LinearLayout) findViewById(R.id.cs_trade_pass_layout3);
		mShowLabel = (TextView) findViewById(R.id.cs_trade_pass_show);
		mVerfyLabel = (TextView) findViewById(R.id.cs_verfy_trade_pass_btn);
		mForgetTradePassLabel = (TextView) findViewById(R.id.cs_forget_tradepass);
		
		mOldPassEdit = (CustomEditText) findViewById(R.id.cs_trade_oldpass);
		mNewPassEdit = (CustomEditText) findViewById(R.id.cs_trade_newpass);
		mAgainPassEdit = (CustomEditText) findViewById(R.id.cs_trade_againpass);
		
		mVerfy1Label = (TextView) findViewById(R.id.cs_verfy_pass_btn);
		
		mPassAgainEdit = (CustomEditText) findViewById(R.id.cs_trade_pass1);
		// Submit is enabled only when the confirmation field holds exactly 6 characters. The
		// watcher reads mSubmitLabel only on text changes, which happen after it is assigned
		// below.
		mPassAgainEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				if (edit.toString().length() == 6 ) {
					mSubmitLabel.setEnabled(true);
					mSubmitLabel.setBackgroundResource(R.drawable.cs_blue_btn_bg);
				} else {
					mSubmitLabel.setEnabled(false);
					mSubmitLabel.setBackgroundResource(R.drawable.shape_corner_register_shut_down);
				}
			}
		});
		mSubmitLabel = (TextView) findViewById(R.id.cs_trade_pass_btn);

		// flag becomes true only when the "pass" extra is exactly "1"; the null check keeps a
		// missing extra from throwing.
		if (getIntent().getStringExtra("pass") !=null){

			if (getIntent().getStringExtra("pass").equals("1")){

				flag = true;
			}
		}


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cs_left_layout) {
			Utils.hideSoftKey(CsMyAccountTradeActivity.this);
			finish();
		} else if (id == R.id.cs_trade_pass_btn) {
			Utils.hideSoftKey(CsMyAccountTradeActivity.this);
			mPassNum = mPassEdit.getText().toString();
			mPassNum1 = mPassAgainEdit.getText().toString();
			// Here both entries only have to be non-empty and equal; the 6-character rule comes
			// solely from the watcher that enables this button.
			if (TextUtils.isEmpty(mPassNum) || TextUtils.isEmpty(mPassNum1)) {
				Utils.showToast(this, "密码不能为空");
			} else {
				if (!mPassNum.equals(mPassNum1)) {
					Utils.showToast(this, "两次密码不一致");
				} else {
					if (HttpUtils_2.netWorkStatus(mContext)) {
						Utils.dialogLoad(mContext, "正在加载中");
						new AddPass(HttpPostDate.tradePass_add(mPassNum, "1")).execute();
					} else {
						Utils.showToast(mContext, "网络无连接，请链接网络");
					}

				}
			}
		} else if (id == R.id.cs_verfy_trade_pass_btn) {
			// Only switches to the change panel; no request is sent.
			mLayout1.setVisibility(View.GONE);
			mLayout2.setVisibility(View.GONE);
			mLayout3.setVisibility(View.VISIBLE);
		} else if (id == R.id.cs_verfy_pass_btn) {
			mOldPass = mOldPassEdit.getText().toString();
			mNewPass = mNewPassEdit.getText().toString();
			mAgainPass = mAgainPassEdit.getText().toString();
			if (TextUtils.isEmpty(mOldPass) || TextUtils.isEmpty(mNewPass)|| TextUtils.isEmpty(mAgainPass)) {
				Utils.showToast(mContext, "密码不能为空");
			} else {
				// Any entry shorter than 6 characters is rejected, so "12345" fails; longer
				// entries pass this step.
				if (mOldPass.length()<6 || mNewPass.length()<6 || mAgainPass.length()<6) {
					Utils.showToast(mContext, "密码格式为6位");
				} else {
					if (!mNewPass.equals(mAgainPass)) {
						Utils.showToast(mContext, "输入的两次新密码不一致，请仔细检查");
					} else {
						// The old password is checked locally against the value cached by
						// CheckPass, AddPass or VerfyPass before any request is made.
						if (!mOldPass.equals(ShareHelper.getTradePass(mContext))) {
							Utils.showToast(mContext, "输入的旧的交易密码错误，请仔细检查");
						} else {
							// The new password already equals the confirmation at this point, so
							// this step rejects a new password that is the same as the old one.
							if (mOldPass.equals(mAgainPass)) {
								Utils.showToast(mContext, "新密码与旧密码不能一致，请重新修改");
							} else {
								 if (HttpUtils_2.netWorkStatus(mContext)) {
									 Utils.dialogLoad(mContext, "正在加载中");
									 new VerfyPass(HttpPostDate.tradePass_change(mOldPass, mNewPass, "2")).execute();
								 } else {
									 Utils.showToast(mContext, "网络无连接，请链接网络");
								 }
							}
						}
					}
				}
			}

		} else if (id == R.id.cs_forget_tradepass) {
			// Opens the forgotten-password screen and finishes this one, so going back does not
			// return here.
			Intent intent = new Intent(this,CsForgetTradePassActivity.class);

			startActivity(intent);

			finish();

		}
	}
	
	/** 判断是否有密码 */
	class CheckPass extends BaseTask1{
		
		public CheckPass(JSONObject lists) {
			super(true, mContext, Contants.CS_TRADE_PASS, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// resultOk of 2 is handled as a received response; a null result then only closes the
			// dialog and shows nothing.
			if (resultOk == 2) {
				if (result != null) {
					CsSuccessInfo info = JsonTools.jsonObj(result, CsSuccessInfo.class);
					String success = info.success;
					// "2" means no password is set. A success value longer than 2 characters is
					// taken as the stored password itself, which is cached and shown. Any other
					// value leaves the panels as they are.
					if (success.equals("2")) {
						mLayout1.setVisibility(View.VISIBLE);//没密码显示输入密码界面
						mLayout2.setVisibility(View.GONE);
						mLayout3.setVisibility(View.GONE);
					} else if (success.length()>2){
						mLayout1.setVisibility(View.GONE);
						mLayout2.setVisibility(View.VISIBLE);//已经设置过密码显示设留交易密码界面
						mLayout3.setVisibility(View.GONE);
						ShareHelper.setTradePass(mContext, success);
						mShowLabel.setText(success);
					}
				}
			} else {
				Utils.showToast(mContext, "网络异常，请重新尝试");
			}
		}
	}
	
	/** 修改密码 */
	class VerfyPass extends BaseTask1{

		public VerfyPass(JSONObject lists) {
			super(true, mContext, Contants.CS_TRADE_PASS, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {
				if (result != null) {
					CsSuccessInfo info = JsonTools.jsonObj(result, CsSuccessInfo.class);
					String success = info.success;
					if (success.equals("1")) {
						Utils.showToast(mContext, "密码修改成功");
						// Caching the new password keeps later local old-password checks in step
						// with the server.
						ShareHelper.setTradePass(mContext, mNewPass);
						finish();
					} else {
						if (success.equals("2")) {
							Utils.showToast(mContext, "原密码不正确，请仔细检查");
						}
					}
				}
			} else {
				Utils.showToast(mContext, "网络异常，请重新尝试");
			}
		}
	}

	class AddPass extends BaseTask1{

		public AddPass(JSONObject lists) {
			super(true, mContext, Contants.CS_TRADE_PASS, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {
				if (result != null) {
					CsSuccessInfo info = JsonTools.jsonObj(result, CsSuccessInfo.class);
					String success = info.success;
					// On success the entered password is cached and shown, and the view switches
					// from the entry panel to the display panel.
					if (success.equals("1")) {
						Utils.showToast(mContext, "密码设置成功");
						ShareHelper.setTradePass(mContext, mPassNum);
						mLayout1.setVisibility(View.GONE);
						mLayout2.setVisibility(View.VISIBLE);
						mLayout3.setVisibility(View.GONE);
						mShowLabel.setText(mPassNum);

						if (flag){

							// Only for screens opened with "pass" = "1": after 500 ms it sends the
							// in-process "com.buy.pass" broadcast through LocalBroadcastManager
							// and then finishes.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {

									LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.buy.pass"));
									finish();
								}
							},500);



						}
					} else {
						// "2" puts the entry panel back so the user can try again.
						if (success.equals("2")) {
							mLayout1.setVisibility(View.VISIBLE);
							mLayout2.setVisibility(View.GONE);
							mLayout3.setVisibility(View.GONE);
							Utils.showToast(mContext, "密码设置失败，请重新尝试");
						}
					}
				}
			} else {
				Utils.showToast(mContext, "网络异常，请重新尝试");
			}
		}
	}

}

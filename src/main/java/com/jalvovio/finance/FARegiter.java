/*
 * Walks a new user through registration in three panels: an invite-code check, a phone panel gated
 * by the protocol checkbox, and a panel for the SMS code and password. Requesting a code asks the
 * SMS SDK to text the number, starts a 60-second countdown that locks the resend button, and
 * registers one SDK event handler whose callbacks reach the main-thread handler as SIGN_CODE
 * messages. When the SDK confirms a submitted code, the handler posts the phone and password
 * through RegisterTask. A successful reply stores the user id and credentials, returns the number
 * to the caller and closes the screen.
 */
package com.jalvovio.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.RegisterBackInfo;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class FARegiter extends BaseActivity implements View.OnClickListener {
	public static final int SIGIN_SUCESSFUL = 1;
	public static final int SIGIN_FAILED = 2;
	public static final int SIGIN_CODE_WRONG = 4;
	public static final int SIGN_CODE = 5;
	private RelativeLayout mback;
	private CustomEditText mSign_pwd,mInvite_num;
	private TextView mSign_Msg_btn,mInvite_next;
	private EditText mSign_num,mSign_verify;
	private CheckBox msign_protocol;
	private TextView mtitle,mSign_btn,mSign_next;
	private LinearLayout mLayout1, mLayout2,mInvate;
	private Context mContext;
	/**
	 * Set by the next step and by each code request, then reused for code submission and the
	 * register post, so those later steps depend on it being filled first.
	 */
	private String mUserPhones;
	private String mUserPassword;
	private String mVerify;
	private TextView mSign_tip;
	private boolean mFromAuthing = false;
	private Handler handle;
	private String mUserCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		findViews();
		setListener();
	}
	private void findViews() {
		mContext = this;
		// 初始化短信SDK
		SMSSDK.initSDK(this, Contants.MOBAPPKEY, Contants.MOBAPPSECRET);
		Utils.hideSoftKey(mContext);
		mback = (RelativeLayout) findViewById(R.id.title_bar_back);
		mLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		mLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		mSign_next = (TextView) findViewById(R.id.register_next);
		mtitle = (TextView) findViewById(R.id.title_bar_text);
		mtitle.setText(getString(R.string.register_title_tip1));
		mSign_btn = (TextView) findViewById(R.id.register);
		mSign_Msg_btn = (TextView) findViewById(R.id.register_verify_btn);
		mSign_num=(EditText) findViewById(R.id.register_num);
		mSign_verify=(EditText) findViewById(R.id.register_verify);
		mSign_pwd=(CustomEditText) findViewById(R.id.register_password);
		msign_protocol = (CheckBox) findViewById(R.id.register_cbProtocol);
		mSign_tip = (TextView) findViewById(R.id.register_tip);
		mInvate=(LinearLayout)findViewById(R.id.merger_invate);
		mInvite_next=(TextView)findViewById(R.id. invite_next);
		mInvite_num=(CustomEditText)findViewById(R.id.invite_num);
	}
	private void setListener() {
		mback.setOnClickListener(this);
		mSign_Msg_btn.setOnClickListener(this);
		mSign_btn.setOnClickListener(this);
		mSign_next.setOnClickListener(this);
		msign_protocol.setOnClickListener(this);
		mInvite_next.setOnClickListener(this);
	}
	/**
	 * Checks only that the number is non-empty and 11 characters long, and always uses country
	 * code 86; on any failure it re-enables the button the caller disabled, because the countdown
	 * that would otherwise re-enable it is never started.
	 */
	private void getMessageCode() {
		if (HttpUtils_2.netWorkStatus(this)) {
			mUserPhones = mSign_num.getText().toString();
			if (!TextUtils.isEmpty(mUserPhones)&&mUserPhones.length()==11) {
				// 获取验证码
				SMSSDK.getVerificationCode("86", mUserPhones);
				initSDK();
			} else {
				mSign_Msg_btn.setClickable(true);
				Utils.showToast(this, getString(R.string.register_num_wrong));
			}
		} else {
			mSign_Msg_btn.setClickable(true);
			Utils.showToast(this, getString(R.string.net_state));
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
	}
	/**
	 * Runs right after a code is requested: the 60000 ms timer with 1000 ms ticks drives the
	 * resend label, and clearing all handlers before registering keeps exactly one forwarder even
	 * when codes are requested repeatedly.
	 */
	private void initSDK() {
		TimeCount time = new TimeCount(60000, 1000);
		time.start();
		// 回调完成提交验证码的事件
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				msg.what = SIGN_CODE;
				// Forwarding through the handler runs the view updates on the thread whose looper
				// the handler was created with, the activity's main thread.
				handler.sendMessage(msg);
			}
		};
		SMSSDK.unregisterAllEventHandler();
		SMSSDK.registerEventHandler(eh);
	}
	/**
	 * Seconds are shown by integer division, so 59500 ms left reads as 59s; onFinish makes the
	 * button clickable again and relabels it for a resend.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mSign_Msg_btn.setClickable(true);
			mSign_Msg_btn.setBackgroundResource(R.drawable.register_btn);
			mSign_Msg_btn.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mSign_Msg_btn.setClickable(false);
			mSign_Msg_btn.setBackgroundResource(R.drawable.shape_corner_register_shut_down);
			mSign_Msg_btn.setText("重发(" + millisUntilFinished / 1000 + "s)");
		}
	}
	// 使用handler 处理短信验证回调
	Handler handler = new Handler() {
		// Unpacks the event, result and data that afterEvent stored in arg1, arg2 and obj; any
		// result other than -1 is shown as a wrong code and its data is printed as a Throwable.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			switch (msg.what) {
			// 回调完成
			case SIGN_CODE:
				// 回调结果成功
				if (result == -1) {
					// 提交验证码成功
					if (event == 3) {
						boolean temp = HttpUtils_2.netWorkStatus(FARegiter.this);
						if (temp) {
							Utils.dialogLoad(mContext, "正在提交");
							// The email argument is the phone number plus a fixed suffix;
							// mUserPassword was read in the register click before the code was
							// submitted.
							RegisterTask task = new RegisterTask(HttpPostDate.setRegisterDate(mUserPhones, mUserPassword, mUserPhones + "@qq.com", "1", "1"));
							task.execute();
						} else {
							Utils.showToast(mContext, "网络未连接,请链接网络");
						}
					// 获取验证码成功
					} else if (event == 2) {
						Toast.makeText(getApplicationContext(), "验证码正在发送", 0).show();
					}
				} else {
					Utils.showToast(FARegiter.this, "验证码错误");
					((Throwable) data).printStackTrace();
				}

				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_verify_btn) {
			// Disabled before the request so a second tap cannot send another code; getMessageCode
			// re-enables it on failure.
			mSign_Msg_btn.setClickable(false);
			getMessageCode();
		} else if (v.getId() == R.id.title_bar_back) {
			Utils.hideSoftKey(this);
			finish();
			overridePendingTransition(R.anim.anim_none, R.anim.push_bottom_out);
		}else if(v.getId()==R.id.invite_next){
			String num=mInvite_num.getText().toString();
			// The entered invite code must equal a fixed string; on a match the invite panel
			// becomes INVISIBLE, which still keeps its layout space, and the phone panel is shown.
			if ("12345678".equals(num)) {
				mInvate.setVisibility(View.INVISIBLE);
				mLayout1.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "邀请码不正确，不能注册", 0).show();
			}
		}else if (v.getId() == R.id.register_cbProtocol) {
			// The next button only accepts taps while the protocol box is checked.
			if (msign_protocol.isChecked()) {
				mSign_next.setClickable(true);
				mSign_next.setBackgroundResource(R.drawable.button_blue_corner_2);
			} else {
				mSign_next.setClickable(false);
				mSign_next.setBackgroundResource(R.drawable.shape_corner_register_shut_down);
			}
		} else if (v.getId() == R.id.register_next) {
			mUserPhones = mSign_num.getText().toString();
			if (TextUtils.isEmpty(mUserPhones)) {
				Utils.showToast(mContext, "电话号码不能为空");
			} else if (mUserPhones.length() != 11) {
				Utils.showToast(mContext, "请输入正确的电话号码");
			} else {
				mLayout1.setVisibility(View.GONE);
				mLayout2.setVisibility(View.VISIBLE);
				String content = "我们已向" + mUserPhones + "发送短信";
				SpannableStringBuilder msp = new SpannableStringBuilder(content);
				// The prefix is four characters, so the highlight covers indexes 4 to 15;
				// replace(7, 11) then masks the fourth to seventh digits with a same-length
				// string, e.g. 13812345678 shows as 138****5678 with the span intact.
				msp.setSpan(new ForegroundColorSpan(0xffff9900), 4, mUserPhones.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.replace(7, 11, "****");
				mSign_tip.setText(msp);
				mSign_Msg_btn.setClickable(false);
				getMessageCode();
			}
		} else if (v.getId() == R.id.register) {
			Utils.hideSoftKey(this);
			mUserPassword = mSign_pwd.getText().toString();
			mVerify = mSign_verify.getText().toString();
			// Only the password is checked here; the entered code goes to the SDK, and
			// registration waits for the SDK's confirmation in the handler.
			if (TextUtils.isEmpty(mUserPassword)) {
				Utils.showToast(mContext, "密码不能为空");
			} else {
				boolean temp = HttpUtils_2.netWorkStatus(this);
				if (!temp) {
					Toast.makeText(mContext, R.string.net_state, Toast.LENGTH_SHORT).show();
				} else {
					SMSSDK.submitVerificationCode("86", mUserPhones, mVerify);
				}
			}
		}
	}
	private class RegisterTask extends BaseTask {
		public RegisterTask(List<NameValuePair> lists) {
			super(mContext, Contants.REGISTER_URL, lists, "POST");

		}

		/**
		 * On resultOk 2 the reply's uid is parsed to an int; a non-negative id counts as success,
		 * stores id, number, password and a click flag, and hands the number back through
		 * setResult. Any other resultOk is reported as an existing account, skipped if the
		 * activity is already finishing.
		 */
		protected void getData(String result, int resultOk) {
			if (resultOk == 2) {
				Utils.closeDialog();
				RegisterBackInfo t = JsonTools.jsonObj(result, RegisterBackInfo.class);
				int id = Integer.parseInt(t.getUid());
				if (id >= 0) {
					Utils.showToast(mContext, "注册成功");
					ShareHelper.setUserId(mContext, id);
					ShareHelper.setUserNumShared(mContext, mUserPhones);
					ShareHelper.setUserPassShared(mContext, mUserPassword);
					ShareHelper.setIsClick(mContext, true);
					Intent intent=new Intent(FARegiter.this,FAMyMainActivity.class);
					intent.putExtra("number", mUserPhones);
					setResult(Activity.RESULT_OK,intent);
					finish();
					overridePendingTransition(R.anim.head_in, R.anim.push_bottom_out);
				} else
				Utils.showToast(mContext, "网络异常，请稍后重试");
		} else {
				if (isFinishing()) {
					return;
				}
				Utils.closeDialog();
				Utils.showToast(mContext, "该用户已注册");
			}
		}
	}
}

/*
 * Registers a new account from a phone number, an SMS code and a password. The verify button
 * checks the phone, asks the server for a code through SendMsg and starts a 60-second TimeCount
 * that keeps the button disabled. The register button checks the password, code and network, then
 * VerifyMsg checks the code. Only server status "200" chains into RegisterTask, which posts the
 * account and, on a non-negative uid, stores the id, phone and password in ShareHelper and closes
 * the screen. mUserPhones is set only by the verify button, so registration uses the number
 * entered when the code was requested.
 */
package com.jalvovio.lostta;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsCodeInfo;
import com.jalvovio.bean.RegisterBackInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

public class LsRegiterActivity extends BaseActivity implements View.OnClickListener {

	private CustomEditText mSign_pwd;
	private TextView mSign_btn, mSign_Msg_btn;
	private EditText mSign_verify;
	private TextView mtitle;
	private TextView mSign_num;
	private CheckBox msign_protocol;

	private String mUserCode;
	private String mUserPhones;
	private String mUserPassword;
	private String mVerify;
	private Context mContext;
	private RelativeLayout mback;
	/**
	 * Last server status, written by both the SendMsg and the VerifyMsg callbacks.
	 */
	String status;

	public static final int SIGN_CODE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ls_register);
		findViews();
		setListener();
	}

	private void findViews() {
		mContext = this;
		mback = (RelativeLayout) findViewById(R.id.title_bar_back);
		mtitle = (TextView) findViewById(R.id.title_bar_text);
		mtitle.setText(getString(R.string.register_title_tip1));

		mSign_btn = (TextView) findViewById(R.id.register1);
		mSign_Msg_btn = (TextView) findViewById(R.id.register_verify_btn1);
		mSign_num = (EditText) findViewById(R.id.register_num1);
		mSign_verify = (EditText) findViewById(R.id.register_verify1);
		mSign_pwd = (CustomEditText) findViewById(R.id.register_password1);

	}

	private void setListener() {
		mback.setOnClickListener(this);
		mSign_Msg_btn.setOnClickListener(this);
		mSign_btn.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back) {
			Utils.hideSoftKey(this);
			this.finish();
			this.overridePendingTransition(R.anim.anim_none,R.anim.push_bottom_out);

		}
		else if (v.getId() == R.id.register1) {
			Utils.hideSoftKey(this);

			mUserPassword = mSign_pwd.getText().toString();

			mVerify = mSign_verify.getText().toString();

			// Checks stop at the first empty field; the phone number is not read again here.
			if (TextUtils.isEmpty(mUserPassword)) {
				Utils.showToast(mContext, "密码不能为空");
			} else if (TextUtils.isEmpty(mVerify)) {
				Utils.showToast(mContext, "验证码不能为空");
			} else {
				// Closed here only when there is no network; otherwise the task callbacks close it
				// on the outcomes they handle.
				Utils.dialogLoad(mContext, "正在注册中");
				
				boolean temp = HttpUtils_2.netWorkStatus(this);
				if(temp)
				{	
					new VerifyMsg(HttpPostDate.verifyMsg(mUserPhones,mVerify)).execute();
				}
				else
				{
					Utils.closeDialog();
					Utils.showToast(mContext, "网络未连接，请查看网络");
				}
				
			
			}
		} else if (v.getId() == R.id.register_verify_btn1) {

			mUserPhones = mSign_num.getText().toString();

			if (TextUtils.isEmpty(mUserPhones)) {
				Utils.showToast(mContext, "手机号码不能为空");
			} else if (mUserPhones.length() < 11) {
				Utils.showToast(mContext, "请填写正确的手机号码");
			} else {
				Utils.showToast(mContext, "验证码正在发送");
				// Disabled before the request is sent; TimeCount's onFinish is what enables it
				// again.
				mSign_Msg_btn.setClickable(false);
				mSign_Msg_btn
						.setBackgroundResource(R.drawable.shape_corner_register_shut_down);

				new SendMsg(HttpPostDate.setMsg(mUserPhones)).execute();
				// 60000 ms in 1000 ms steps gives about sixty onTick calls, with the label
				// counting down; for example, 59500 ms left shows 59s.
				new TimeCount(60000, 1000).start();

			}
		}

	}

	// 构造CountDownTimer对象
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mSign_Msg_btn.setClickable(true);
			mSign_Msg_btn.setBackgroundResource(R.drawable.red_corner);
			mSign_Msg_btn.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Set again on every tick so the button stays disabled for the whole countdown.
			mSign_Msg_btn.setClickable(false);
			mSign_Msg_btn
					.setBackgroundResource(R.drawable.shape_corner_register_shut_down);
			mSign_Msg_btn.setText("重发(" + millisUntilFinished / 1000 + "s)");
		}
	}

	class VerifyMsg extends BaseTask1 {
		public VerifyMsg(JSONObject lists) {
			super(true, mContext, Contants.MSG_VERY, lists, "POST");

		}

		@Override
		protected void getData(String result, int resultOk) {
			// The tasks treat resultOk 2 as success; any other value, or a null body, returns with
			// no further action.
			if (resultOk != 2)
				return;

			if (result == null) {
				return;
			}

			CsCodeInfo info = JsonTools.jsonObj(result, CsCodeInfo.class);

			status = info.status;

			// 520 is reported as a wrong code, 200 moves on to registration with the dialog still
			// open, and anything else is reported as a connection failure.
			if (status.equals("520")) {
				Utils.closeDialog();
				Utils.showToast(mContext, "验证码错误，请重新输入");
				
			} else if (status.equals("200")) {
				new RegisterTask(HttpPostDate.setRegisterDate("777777",
						mUserPhones, mUserPassword, mUserPhones
								+ "@qq.com", "1", "1"))
						.execute();
			
			} else {
				Utils.closeDialog();
				Utils.showToast(mContext, "与服务器连接失败，请稍后尝试");
			}

		}
	}

	private class RegisterTask extends BaseTask1 {
		public RegisterTask(JSONObject lists) {
			super(mContext, Contants.REGISTER_URL, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {

			// Any resultOk other than 2 is reported as an already registered user, and only while
			// the activity is not finishing.
			if (resultOk == 2) {
				Utils.closeDialog();
				RegisterBackInfo registerBackInfo = JsonTools.jsonObj(result,
						RegisterBackInfo.class);
				
				// The uid string from the response is parsed as an int; zero or above counts as a
				// created account.
				int id = Integer.parseInt(registerBackInfo.getUid());

				if (id >= 0) {
					Utils.showToast(mContext, "注册成功");

					// The id goes through ShareHelper.setUserId, the same store LsOrderActivity
					// reads with getUserId for its login check.
					ShareHelper.setUserId(mContext, id);
					ShareHelper.setUserNumShared(mContext, mUserPhones);
					ShareHelper.setUserPassShared(mContext, mUserPassword);
					ShareHelper.setIsClick(mContext, true);
					
					finish();
					overridePendingTransition(R.anim.head_in,
							R.anim.push_bottom_out);
				} else {
					Utils.closeDialog();
					Utils.showToast(mContext,"网络异常，请稍后重试");
				}

			} else {
				if (!isFinishing()) {
					Utils.closeDialog();
					Utils.showToast(mContext, "该用户已注册");
				}

			}
		}

	}

	class SendMsg extends BaseTask1 {
		public SendMsg(JSONObject lists) {
			super(true, mContext, Contants.SEND_MSG, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {

			if (resultOk != 2)
				return;

			if (result == null) {
				return;
			}

			CsCodeInfo info = JsonTools.jsonObj(result, CsCodeInfo.class);

			status = info.status;
			
			// 519 (too many code requests) and 518 (mainland numbers only) get their own messages;
			// the countdown keeps running whatever the status.
			if (status.equals("200")) {
				Utils.showToast(mContext, "验证码已成功发送");
			}
			else if(status.equals("519")){
				Utils.showToast(mContext,"请求发送验证码次数超过3次，超出限制，请明天尝试");
			}else if(status.equals("518")){
				Utils.showToast(mContext,"目前只支持大陆用户");
			}else {
				Utils.showToast(mContext, "与服务器连接失败，请稍后尝试");
			}

		}
	}

}

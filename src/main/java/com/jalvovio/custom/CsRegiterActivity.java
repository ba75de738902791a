/*
 * Runs the second registration step. It reads the phone number and invite code passed from the
 * phone-entry screen and sends an SMS code to that number. After the user enters the code and a
 * password, it verifies the code, registers the account and then logs in. Control goes from
 * onClick through VerifyMsgTask to the shared handler; a "验证成功" reply starts RegisterTask, and a
 * successful RegisterTask starts LoginNewTask, which saves the session, token, user id, phone and
 * password. The fields mUserPhones, mUserInvate and mUserPassword carry state between these steps,
 * so the phone must arrive in the intent before any code is sent or verified.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsBackRegisterInfo;
import com.jalvovio.bean.CsRegisterInfo;
import com.jalvovio.bean.PersonTokenInfo;
import com.jalvovio.bean.PersonalInfo;
import com.jalvovio.bean.RegisterBackInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.SendMsgTask;
import com.jalvovio.htpp.VerifyMsgTask;
import com.jalvovio.tools.TimeCountTools;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class CsRegiterActivity extends BaseActivity implements OnClickListener{
	//发送注册验证码
	private TextView mSign_Msg_btn;
	//注册
	private TextView mSign_btn;
	//输入的验证码
	private EditText mSign_verify;
	//输入的密码
	private CustomEditText mSign_pwd;
	//手机号提示
	private TextView mSign_tip;
	//再次输入的密码
	private CustomEditText mPassAgainlabel;
	//定时器
	private TimeCountTools mCount;
	//用户电话或者邮箱
	private String mUserPhones;
	//用户密码
	private String mUserPassword;
	
	private Context mContext;
	int mNetFlag;
	/**
	 * Holds the id of the view last clicked; it is set at the start of onClick.
	 */
	int id_2;
	
	private String mUserGainPassword;
	private String mVerify;
	private String mUserInvate;
	//返回登录
	private TextView mToLoginLabel;
	//协议
	private CheckBox msign_protocol;
	private TextView mProtocolLabel;
	//协议
	private TextView mProtocolLabel1;
	private RelativeLayout mBackLayout;
	/**
	 * Holds the last string taken from a handler message; both handler branches overwrite it.
	 */
	private String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cs_main_register1);
		init();
		// setDate must follow init, because it writes to mSign_tip and mSign_Msg_btn and starts
		// the first SMS request.
		setDate();
		setListener();
	}
	private void setDate() {
		// Without the "phone" extra, no code is sent automatically and mUserPhones stays null, so
		// a later send request only shows the wrong-number toast.
		if (getIntent().getStringExtra("phone")!=null) {
			mUserPhones=getIntent().getStringExtra("phone");
			mUserInvate=getIntent().getStringExtra("invate");
			String content="我们已向"+mUserPhones+"发送短信";
			SpannableStringBuilder msp=new SpannableStringBuilder(content);
			// "我们已向" is four characters long, so the phone starts at index 4 and the coloured span
			// covers exactly the phone digits.
			msp.setSpan(new ForegroundColorSpan(0xFFFF8762), 4, 4+mUserPhones.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Indices 7 to 10 are the 4th to 7th phone digits, so 13812345678 is shown as
			// 138****5678.
			msp.replace(7, 11, "****");
			mSign_tip.setText(msp);
			// The send button stays disabled while the first code is requested; getMessageCode
			// re-enables it only on its failure paths.
			mSign_Msg_btn.setClickable(false);
			Utils.showToast(mContext, "验证码正在发送");
			getMessageCode();
		}
	}

	private void init() {
		mContext=this;
		mBackLayout=(RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "注册", R.drawable.cs_top_back, 0, true, false);
		//注册
		mSign_btn=(TextView) findViewById(R.id.register);
		//发送注册验证码
		mSign_Msg_btn=(TextView) findViewById(R.id.register_verify_btn);
		//获取的验证码
		mSign_verify=(EditText) findViewById(R.id.register_verify);
		//输入的密码
		mSign_pwd=(CustomEditText) findViewById(R.id.register_password);
		
		//提示文字
		mSign_tip=(TextView) findViewById(R.id.register_tip);
		//返回登录
		mToLoginLabel=(TextView) findViewById(R.id.register_to_login);
		//输入的密码（第二次）
		
		mPassAgainlabel=(CustomEditText) findViewById(R.id.register_password_again);
		//用户协议
		msign_protocol=(CheckBox) findViewById(R.id.register_cbProtocol);
		mProtocolLabel=(TextView) findViewById(R.id.register_service);
		mProtocolLabel1=(TextView) findViewById(R.id.register_service1);
	}

	private void setListener() {
		mSign_Msg_btn.setOnClickListener(this);
		//注册
		mSign_btn.setOnClickListener(this);
		//返回
		mBackLayout.setOnClickListener(this);
		//返回登录
		mToLoginLabel.setOnClickListener(this);
		msign_protocol.setOnClickListener(this);
		//用户协议
		mProtocolLabel.setOnClickListener(this);
		mProtocolLabel1.setOnClickListener(this);
	}
	//发送短信验证码
    private void getMessageCode() {
		// On both failure paths the button is made clickable again so the user can retry; on
		// success it is left to the countdown created in initSDK.
		if (HttpUtils_2.netWorkStatus(CsRegiterActivity.this)) {//网络是否可用
			// Only the length is checked, so exactly 11 characters are accepted whether or not
			// they are digits.
			if (TextUtils.isEmpty(mUserPhones) || mUserPhones.length()!=11) {
				mSign_Msg_btn.setClickable(true);
				Utils.showToast(CsRegiterActivity.this, getString(R.string.register_num_wrong));
						
			} else {
				new SendMsgTask(HttpPostDate.setMsg(mUserPhones), mContext, handler).execute();
				//初始化定时器
				initSDK();
			}
		} else {
			mSign_Msg_btn.setClickable(true);
			Utils.showToast(CsRegiterActivity.this, getString(R.string.net_state));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}
	
	/**
	 * 初始化定时器60S
	 */
	private void initSDK() {
		// A total of 60000 ms with 1000 ms ticks gives a 60-second countdown tied to the send
		// button; each successful send creates a new timer.
		mCount = new TimeCountTools(60000, 1000, mSign_Msg_btn,mContext);
		mCount.start();
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int id = msg.what;
			// A message with what 1 is only shown as a toast; a message with what 2 carries the
			// result of code verification.
			if(id==1){
				result = (String) msg.obj;
				Utils.showToast(mContext, result);
			} else  if(id==2){
				result = (String) msg.obj;
				// Only the exact text "验证成功" counts as success; any other text closes the loading
				// dialog opened in onClick and is shown to the user.
				if (result.equals("验证成功")) {
					new RegisterTask(HttpPostDate.setRegisterDate(mUserInvate,mUserPhones, mUserPassword, mUserPhones+"@qq.com", "1","1")).execute();
				} else {
					Utils.closeDialog();
					Utils.showToast(mContext, result);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		id_2 = v.getId();
		if (id_2==R.id.cs_left_layout) {
			// Going back returns to the phone-entry screen with a slide animation instead of
			// simply closing this one.
			Intent intent=new Intent(mContext, CsRegiterActivity1.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			finish();
		}else if (id_2==R.id.register_verify_btn) {
			// The button is disabled and greyed before the request, so repeated taps cannot send
			// several codes at once.
			mSign_Msg_btn.setClickable(false);
			mSign_Msg_btn.setTextColor(getResources().getColor(R.color.cs_commen_gray));
			getMessageCode();
		} else if (id_2==R.id.register) {
			Utils.hideSoftKey(CsRegiterActivity.this);
			// Both values are read when the button is tapped; the handler and RegisterTask later
			// use these fields, so edits made after the tap are ignored.
			mUserPassword = mSign_pwd.getText().toString();
			mVerify = mSign_verify.getText().toString();
			if (TextUtils.isEmpty(mUserPassword)) {
				Utils.showToast(mContext, "密码不能为空");
			} else if (mUserPassword.length()<6) {
				Utils.showToast(mContext, "密码应高于6位");
			} else if (!mUserPassword.equals(mPassAgainlabel.getText().toString())) {
				Utils.showToast(mContext, "两次密码不一致，请再次确认");
			} else {
				// The loading dialog stays open until the handler reports a failed verification or
				// RegisterTask finishes.
				Utils.dialogLoad(mContext, "正在注册中");
				//验证验证码
				new VerifyMsgTask(HttpPostDate.verifyMsg(mUserPhones, mVerify), mContext, handler).execute();
			}	
		} else if (id_2==R.id.register_to_login) {
			finish();
		}else if (id_2==R.id.register_cbProtocol) {
			// The register button is clickable only while the agreement box is checked; its state
			// before the first tap comes from the layout.
			if (msign_protocol.isChecked()) {
				mSign_btn.setClickable(true);
				mSign_btn.setBackgroundResource(R.drawable.cs_blue_btn_bg);
			} else {
				mSign_btn.setClickable(false);
				mSign_btn.setBackgroundResource(R.drawable.shape_corner_register_shut_down);
			}
		}else if (id_2==R.id.register_service) {
			Intent intent=new Intent(mContext, WebActivity.class);
			intent.putExtra("deal", Contants.DEAL_REG);
			startActivity(intent);
		}else if (id_2==R.id.register_service1) {
			Intent intent=new Intent(mContext, WebActivity.class);
			intent.putExtra("deal", Contants.DEAL_REG1);
			startActivity(intent);
		}
	}
	private class RegisterTask extends BaseTask1 {

		public RegisterTask(JSONObject lists) {
			super(CsRegiterActivity.this.mContext, Contants.CS_REGISTER, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Both tasks in this screen treat resultOk 2 as a successful response.
			if (resultOk == 2) {
				Utils.closeDialog();
				RegisterBackInfo info=JsonTools.jsonObj(result, RegisterBackInfo.class);
				if (info!=null && info.getUid()!=null) {
					// The uid string is parsed as an int, and a non-negative value means
					// registration succeeded.
					int id=Integer.parseInt(info.getUid());//注册成功后获得的用户id
					if (id>=0) {
						Utils.showToast(mContext, "注册成功");
						// finish is called before the login task starts; the task still runs and
						// reads mUserPhones and mUserPassword from this instance.
						finish();
						//登录
						new LoginNewTask(HttpPostDate.setLogin(mUserPhones, mUserPassword)).execute();
					}else {
						Utils.showToast(mContext, "网络异常，请稍后重试");
					}
				} else {
					// An error reply is read as a status object. A non-null name means the account
					// exists, which is checked first; a non-null invite_code means the invite is
					// invalid. If neither is set, no message is shown.
					CsBackRegisterInfo backInfo=JsonTools.jsonObj(result, CsBackRegisterInfo.class);
					CsRegisterInfo RInfo=backInfo!=null ? backInfo.status : null;
					if (RInfo==null) {
						Utils.showToast(mContext, "网络异常，请稍后重试");
					} else if (RInfo.name!=null) {
						Utils.showToast(mContext, "该账号已经注册");
					}else if (RInfo.invite_code!=null) {
						Utils.showToast(mContext, "邀请码无效");
					}
				}
				

			} else {
				// The dialog is closed and the toast shown only while the activity is not
				// finishing.
				if (!isFinishing()) {
					Utils.closeDialog();
					Utils.showToast(mContext, "网络异常,请再次尝试");
				}
			}
		}
	}
	/** 自动登录
	 */
	public class LoginNewTask extends BaseTask1 {
		
		public LoginNewTask(JSONObject lists) {
			super(CsRegiterActivity.this.mContext, Contants.CS_LOGIN, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// The dialog is closed first, so this happens on every path, including failures.
			Utils.closeDialog();
			if (resultOk == 2) {
				if (result != null) {
					PersonTokenInfo infos = JsonTools.jsonObj(result,PersonTokenInfo.class);
					if (infos != null && infos.getToken() != null) {// 登录成功
						PersonalInfo info = infos.getUser();// 登录成功后用户信息
						// The session id, session name and token are saved whenever a token is
						// present, even if user info is missing or the uid is negative.
						ShareHelper.setSessionId(mContext,infos.getSessid());
						ShareHelper.setSessionName(mContext,infos.getSession_name());
						ShareHelper.setToken(mContext, infos.getToken());
						// MTOKEN and udid are static fields on Contants, so they are shared across
						// the process.
						Contants.MTOKEN = infos.getToken();
						if (info != null) {
							if (info.getUid() >= 0) {//登录成功
								int uid=info.getUid();
								Contants.udid = uid;
								ShareHelper.setUserId(mContext, uid);// 保存用户ID
								ShareHelper.setUserNumShared(mContext, mUserPhones);// 保存用户信息
								ShareHelper.setUserPassShared(mContext,
										mUserPassword);
								// Local receivers of "com.action.register" are notified before
								// this screen closes.
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.action.register"));
								finish();
							} else {//登录失败
								// Each login failure path opens CsMyAccountTradeActivity; a null
								// result with an ok status, or missing user info, does nothing
								// beyond saving what is present.
								Intent intent = new Intent(mContext,
										CsMyAccountTradeActivity.class);
								startActivity(intent);
							}

						}
					} else {
						Intent intent = new Intent(mContext,
								CsMyAccountTradeActivity.class);
						startActivity(intent);
					}

				} 

			} else {
				Intent intent = new Intent(mContext,
						CsMyAccountTradeActivity.class);
				startActivity(intent);
			}
		}
	}
}

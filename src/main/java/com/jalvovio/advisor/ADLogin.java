/*
 * Runs the login screen and routes the user onward after a successful login. The static checkLogin
 * stores the calling activity and its target intent in MyApplication, and onCreate takes them back
 * out. Pressing login checks for empty fields and a network connection, shows a loading dialog and
 * posts the credentials through LoginNewTask. Its getData callback stores the token, session and
 * user data in ShareHelper and Contants, then logs in to the forum in the background. It then
 * broadcasts the jump action, opens the saved target intent, or opens the main screen. A local
 * "com.action.register" broadcast received by registerReceiver's receiver also forwards the jump
 * action and closes the screen.
 */
package com.jalvovio.advisor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvovio.advisor.util.Butitle;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.PersonTokenInfo;
import com.jalvovio.bean.PersonalInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class ADLogin extends BaseActivityAd implements View.OnClickListener {
	private CustomEditText met_number, met_pass;
	private TextView met_login, mreg_btn, mad_login_fogetpassword;
	private ScrollView mScrool;
	private RelativeLayout mLeftLayout;
	private SharePreferenceUtil mPreferenceUtil;
	private Context mContext;
	private Intent toIntent;
	private RelativeLayout mback;
	private Activity fromActivity;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	private LocalBroadcastManager manager;// 用于注册广播接收者
	private boolean disremenber;
	
	/**
	 * Registers through LocalBroadcastManager, so only broadcasts sent inside this app's process
	 * arrive. When "com.action.register" arrives, the receiver re-sends the jump action and closes
	 * this screen.
	 */
	protected void registerReceiver() {
		manager = LocalBroadcastManager.getInstance(this);// 创建 manager 对象
		mIntentFilter = new IntentFilter();// 创建 IntentFilter 对象
		mIntentFilter.addAction("com.action.register");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.action.register")) {		
					sendBroadCast(jump);
					finish();
				}
			}
		};
		manager.registerReceiver(mReceiver, mIntentFilter);
	}

	private String mUserPass;
	private String mUserPhones;
	private String mCachePassword;
	/**
	 * Action name taken from the launching intent's "jump" extra. When it is non-null, the
	 * register receiver and a successful login broadcast it instead of navigating.
	 */
	private String jump;

	/**
	 * 判断用户是否登陆，如果没有登陆，跳转到登陆界面并返回false，如果登陆了，返回true
	 * 
	 */
	public static boolean checkLogin(Activity activity, Intent intent) {
		boolean isLogin = ShareHelper.getIsLogin(activity);
		// These two values are read and removed by onCreate, so each pair serves only one login
		// launch.
		if (!isLogin) {
			((MyApplication) activity.getApplication()).putValues("fromActivity", activity);
			((MyApplication) activity.getApplication()).putValues("toIntent", intent);
			activity.startActivity(new Intent(activity, ADLogin.class));
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice_log);
		// Both values are null when the screen is opened other than through checkLogin. In that
		// case a successful login falls back to the main screen.
		toIntent = (Intent) ((MyApplication) getApplication()).removeValues("toIntent");
		fromActivity = (Activity) ((MyApplication) getApplication()).removeValues("fromActivity");
		jump = getIntent().getStringExtra("jump");
		mContext = this;
		// init must run first because setListener uses the views it finds.
		init();
		setListener();
		
	}

	private void init() {
		mPreferenceUtil = SharePreferenceUtil.getSharePreferenceUtil();
		mLeftLayout = (RelativeLayout) findViewById(R.id.ad_left_layout2);
		Butitle.setBar(this, "登录", R.drawable.fanhui, 0, true, false);

		met_number = (CustomEditText) findViewById(R.id.login_etName);
		met_pass = (CustomEditText) findViewById(R.id.login_etPassword);
		met_login = (TextView) findViewById(R.id.login_login);
		mreg_btn = (TextView) findViewById(R.id.ad_login_register);
		mScrool = (ScrollView) findViewById(R.id.login_sl_center);
		mad_login_fogetpassword = (TextView) findViewById(R.id.ad_login_fogetpassword);
		mad_login_fogetpassword.setOnClickListener(this);
		mLeftLayout.setOnClickListener(this);
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mreg_btn.setOnClickListener(this);
		met_login.setOnClickListener(this);
		met_number.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				changeScrollview();
				return false;
			}
		});
		met_pass.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				changeScrollview();
				return false;
			}
		});
	}

	/**
	 * Prefills the saved phone number, and the saved password only when Contants.clearPassword is
	 * 0. Focus goes to the first empty field; when both are filled it goes to the password with
	 * the cursor at its end.
	 */
	private void getData() {
		mUserPhones = ShareHelper.getUserNumShared(mContext);
		met_number.setText(mUserPhones);
		if (Contants.clearPassword == 0) {
			mCachePassword = ShareHelper.getUserPassShared(mContext);
			met_pass.setText(mCachePassword);
		}
		if ("".equals(met_number.getText().toString().trim())) {
			met_number.requestFocus();
		} else if ("".equals(met_pass.getText().toString().trim())) {
			met_pass.requestFocus();
		} else {
			met_pass.requestFocus();
			Editable etext = met_pass.getText();
			Selection.setSelection(etext, etext.length());
		}
	}

	private void changeScrollview() {
		// Scrolls 300 ms after the touch. ScrollView clamps scrollTo, so a y of getHeight() leaves
		// the view at its lowest position.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrool.scrollTo(0, mScrool.getHeight());
			}
		}, 300);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_login_register) {
			Intent itRegist = new Intent(this, ADRegiter.class);
			startActivity(itRegist);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
		} else if (v.getId() == R.id.login_login) {
			mUserPhones = met_number.getText().toString();
			mUserPass = met_pass.getText().toString();
			// The text is not trimmed, so input made only of spaces passes these checks and is
			// sent as typed.
			if (TextUtils.isEmpty(mUserPhones)) {
				Utils.showToast(this, "用户名不能为空");
			} else if (TextUtils.isEmpty(mUserPass)) {
				Utils.showToast(this, "密码不能为空,请输入密码");
			} else {
				boolean temp = HttpUtil.netWorkStatus(this);
				if (!temp) {
					Toast.makeText(this, R.string.net_state, Toast.LENGTH_SHORT).show();
				} else {
					// The dialog opened here is closed in LoginNewTask.getData on both the success
					// and the failure path.
					Utils.dialogLoad(this, "正在登录");
					new LoginNewTask(HttpPostDate.setLoginDate(mUserPhones, mUserPass)).execute();
				}

			}
		} else if (v.getId() == R.id.ad_left_layout2) {
			Utils.hideSoftKey(mContext);
			
			// With a "jump" extra, "com.jump.cancel" is broadcast before going back; without it,
			// the screen only goes back.
			if (getIntent().getStringExtra("jump")!= null){
				sendBroadCast("com.jump.cancel");
				onBackClick();
			}else{
				onBackClick();
			}
		}else if(v.getId() == R.id.ad_login_fogetpassword){
			Intent intent = new Intent(this, ADForgetPwd.class);			
			startActivity(intent);
		}

	}

	/**
	 * Sends a local broadcast whose action is flag, with no extras.
	 */
	private void sendBroadCast(String flag) {
		Intent intent=new Intent(flag);		
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * BaseTask posts the list built by HttpPostDate.setLoginDate to Contants2.LOGIN_URL and hands
	 * the reply to getData with a result code.
	 */
	private class LoginNewTask extends BaseTask {

		public LoginNewTask(List<NameValuePair> lists) {
			super(true, mContext, Contants2.LOGIN_URL, lists, "POST");
		}

		// 对 URL 查询参数进行编码
		private String encodeParam(String value) {
			// UTF-8 is always available, so the catch only keeps the method total. For example, "a
			// b&c" becomes "a+b%26c".
			try {
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return value;
			}
		}

		@SuppressWarnings("deprecation")
		private void loginForum() {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://forum.example/discuz/api/mobile/iyz_index.php?version=4&android=1&iyzversion=2&module=forumdisplay&fid=2&module=login&loginsubmit=yes&infloat=yes&lssubmit=yes&inajax=1&fastloginfield=username&username=" + encodeParam(mUserPhones) + "&password=" + encodeParam(mUserPass), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 得到返回结果
					String result = responseInfo.result;

					// 将Cookie信息存储
					DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
					CookieUtils.setCookieStore(getApplicationContext(), httpClient.getCookieStore());
					List<Cookie> cookies = CookieUtils.getCookieStore().getCookies();
					if (cookies.isEmpty()) {
						System.out.println("Cookies为空");
					} else {
						for (int i = 0; i < cookies.size(); i++) {
							Cookie cookie = cookies.get(i);
							// 记录Cookie名称
							Log.d("Cookie", cookies.get(i).getName());
							if (cookie.getName().equals("H3Ve_2132_auth") ) {
								System.out.println(cookie.getName());
							}
						}
					}

				}
			});
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only code 2 counts as success. Any other code closes the dialog and reports a wrong
			// user name or password.
			if (resultOk == 2) {
				Utils.closeDialog();
				PersonTokenInfo info = JsonTools.jsonObj(result, PersonTokenInfo.class);
				// Stored user info is cleared before parsing is checked, so a reply without a
				// token leaves no earlier account data behind.
				ShareHelper.cleanUserInfo(mContext);
				if (info != null && info.getToken() != null) {
					ShareHelper.setToken(mContext, info.getToken());
					PersonalInfo user = info.getUser();
					ShareHelper.setSessionId(mContext, info.getSessid());
					ShareHelper.setSessionName(mContext, info.getSession_name());
					// A negative uid stops here: no toast, no saved credentials and no navigation,
					// with the dialog already closed.
					if (user.getUid() >= 0) {
						int uid = user.getUid();
						ShareHelper.setSessionUuid(mContext, user.getUuid());
						Utils.showToast(ADLogin.this, "登录成功");
						Contants.udid = uid;
						Contants.setMTOKEN(info.getToken());
						ShareHelper.setUserId(mContext, uid);
						ShareHelper.setUserNumShared(mContext, mUserPhones);
						ShareHelper.setUserPassShared(mContext, mUserPass);	
						// The forum login runs asynchronously after the credentials are saved, so
						// clearing the fields next does not affect it.
						loginForum();
						met_number.setText("");
						met_pass.setText("");
						// Routing order: the jump broadcast first, then the saved intent started
						// from the original activity, and otherwise the main screen.
						if(jump != null){
							sendBroadCast(jump);
							finish();
						}else if(toIntent != null && fromActivity != null){
							fromActivity.startActivity(toIntent);
						}else {
							Intent intent =  new Intent(ADLogin.this, ADMainActivity.class);
							startActivity(intent);
							finish();
						}
						// Reached from all three branches, so the login screen closes whichever
						// route was taken.
						finish();

					}
				} else {
					Utils.showToast(ADLogin.this, "连接失败，请重试");
				}
			} else {
				Utils.closeDialog();
				// Skips the toast when the screen is already closing.
				if (!isFinishing()) {
					Utils.showToast(ADLogin.this, "用户名或密码错误，请再次尝试");
				}
			}
		}
	}

}

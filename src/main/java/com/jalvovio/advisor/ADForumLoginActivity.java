/*
 * Logs a user into a forum from two input fields. A click on the login button checks that both
 * fields are non-empty, then sends them URL-encoded in a GET request through xUtils HttpUtils. On
 * a response the client's cookie store is handed to CookieUtils and the JSON body is parsed into
 * ADForumLoginEntity, whose error code decides between opening ADForumActivity and showing a
 * toast. Touching either field scrolls the page to its bottom after a short delay.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.wallet.core.utils.LogUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvovio.advisor.entity.ADForumLoginEntity;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 顾问----论坛登陆界面
 */

public class ADForumLoginActivity extends BaseActivityAd implements
		View.OnClickListener {

	public static CookieStore mCookieStore = null;

	private Context mContext;
	private RelativeLayout mLeftLayout;
	private CustomEditText mLoginName;
	private CustomEditText mLoginPwd;
	private TextView mLogin;

	private SharePreferenceUtil mPreferenceUtil;
	private int mNetFlag = 0x00;
	private String mCachePassword;
	private String mUser;
	private String mPwd;
	private ScrollView mScrool;

	/**
	 * Replaced on every login click; the success callback reads this field, not a captured copy,
	 * to reach the HttpClient and its cookies.
	 */
	private HttpUtils httpUtils;
	private boolean disremenber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_forumlogin);
		mContext = this;
		// init must run before setListener, which attaches listeners to the views init looks up.
		init();
		setListener();
	}

	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.ad_left_layout2);
		mLoginName = (CustomEditText) findViewById(R.id.ad_forum_loginname);
		mLoginPwd = (CustomEditText) findViewById(R.id.ad_forum_pwd);
		mLogin = (TextView) findViewById(R.id.ad_forum_login);
		mScrool = (ScrollView) findViewById(R.id.login_sl_center);
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mLoginName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				changeScrollview();
				// Returning false leaves the touch unconsumed, so the field still takes focus and
				// places its cursor normally.
				return false;
			}
		});
		mLoginPwd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				changeScrollview();
				return false;
			}
		});
	}

	/**
	 * Fills the name from shared preferences, and the password only while Contants.clearPassword
	 * is 0. Focus goes to the name if it is blank after trimming, otherwise to the password. For
	 * example, a saved name "abc" with password "xyz" focuses the password with the cursor at 3.
	 */
	private void getData() {
		mUser = ShareHelper.getUserNumShared(mContext);
		mLoginName.setText(mUser);
		// 仅在密码缓存未被清除时填入保存的密码
		if (Contants.clearPassword == 0) {
			mCachePassword = ShareHelper.getUserPassShared(mContext);
			mLoginPwd.setText(mCachePassword);
		}
		if ("".equals(mLoginName.getText().toString().trim())) {
			mLoginName.requestFocus();
		} else {
			if ("".equals(mLoginPwd.getText().toString().trim())) {
				mLoginPwd.requestFocus();
			} else {
				mLoginPwd.requestFocus();
				Editable text = mLoginPwd.getText();
				Selection.setSelection(text, text.length());
			}
		}
	}

	// 延迟 300 毫秒后将滚动视图滚到底部
	private void changeScrollview() {
		// The Handler binds to the calling thread's looper, here the UI thread of the touch
		// callback, so the delayed scrollTo runs on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrool.scrollTo(0, mScrool.getHeight());
			}
		}, 300);
	}

	// 对查询参数做 URL 编码
	private static String encode(String value) {
		try {
			// String.valueOf turns null into the text "null". For example, "a b&c" becomes
			// "a+b%26c", so '&' or '=' in a credential cannot split the query. UTF-8 is a charset
			// every Java platform must support.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public void onClick(View v) {
		// A back click returns at once and sends no request.
		if (v.getId() == R.id.ad_left_layout2) {
			onBackClick();
			return;
		} else if (v.getId() == R.id.ad_forum_login) {

			mUser = mLoginName.getText().toString();
			mPwd = mLoginPwd.getText().toString();
			// TextUtils.isEmpty does not trim, so a name or password of only spaces passes this
			// check.
			if (TextUtils.isEmpty(mUser)) {
				Utils.showToast(this, "用户名不能为空");
				return;
			} else if (TextUtils.isEmpty(mPwd)) {
				Utils.showToast(this, "密码不能为空,请输入密码");
				return;
			}
		}
		httpUtils = new HttpUtils();

		httpUtils
				.send(HttpRequest.HttpMethod.GET,
						"http://forum.example/discuz/api/mobile/iyz_index.php?version=4&android=1&iyzversion=2&module=forumdisplay"
								+ "&fid=2&module=login&loginsubmit=yes&infloat=yes&lssubmit=yes&inajax=1&fastloginfield=username&username="
								+ encode(mUser) + "&password=" + encode(mPwd),
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {

								// A failed request is only logged; the user sees no message.
								LogUtil.logd(msg);

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;

								// The cast requires that HttpUtils is backed by a
								// DefaultHttpClient; its store then holds the cookies set during
								// this exchange.
								DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
										.getHttpClient();
								// 保存 HttpClient 的 CookieStore
								CookieUtils.setCookieStore(getBaseContext(),
										httpClient.getCookieStore());

								Log.e("cookie112", CookieUtils.getCookieStore()
										.getCookies().size() + "");

								List<Cookie> cookies = CookieUtils
										.getCookieStore().getCookies();
								// This loop only logs cookie names; it changes no state.
								if (cookies.isEmpty()) {
									System.out.println("Cookies为空");
								} else {
									for (int i = 0; i < cookies.size(); i++) {
										Cookie cookie = cookies.get(i);
										Log.d("Cookie",
												cookies.get(i).getName());
										if (cookie.getName().equals(
												"H3Ve_2132_auth")) {
											System.out.println(cookie
													.getName());

										}
									}
								}
								try {
									Gson gson = new Gson();
									// If the body is not valid JSON or parsing yields null, the
									// exception is caught below and no toast appears.
									ADForumLoginEntity le = JsonTools.jsonObj(
											result, ADForumLoginEntity.class);
									// Error code 0 opens the forum screen, 3 reports too many
									// failed attempts, and 6 reports a failed login. Any other
									// code gives no feedback.
									if (le.getError_code()==0) {
										Intent intent = new Intent(
												ADForumLoginActivity.this,
												ADForumActivity.class);
										startActivity(intent);
										// finish() removes this screen from the back stack, so
										// Back from the forum does not return to the login form.
										finish();
										Utils.showToast(
												ADForumLoginActivity.this,
												"登录成功");
									}else if (le.getError_code()==3) {
										Utils.showToast(
												ADForumLoginActivity.this,
												"登录失败次数过多");
									}else if (le.getError_code()==6) {
										Utils.showToast(
												ADForumLoginActivity.this,
												"登录失败");
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						});
	}

}

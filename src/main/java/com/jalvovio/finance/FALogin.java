/*
 * Login screen that prefills the saved phone number and, when Contants.clearPassword is 0, the
 * saved password, then posts the entered credentials through LoginNewTask. On a successful reply,
 * the user id, session id, session name, phone and password are stored through ShareHelper and
 * Contants.udid. The screen then either opens gesture setup or returns the number to its caller.
 * Failed replies start further requests, counted by mNetFlag. Touching either field scrolls the
 * form toward its bottom after a short delay.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.PersonTokenInfo;
import com.jalvovio.bean.PersonalInfo;
import com.jalvovio.gesture.GestureEditActivity;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登录界面
 * 
 */
public class FALogin extends BaseActivity implements OnClickListener {

	private CustomEditText met_number;
	private CustomEditText met_pass;
	private RelativeLayout mback;
	private TextView met_login;
	private TextView mreg_btn;
	private Context mContext;
	private TextView mtitle;
	private ScrollView mScrool;
	private String mUserPass;
	/**
	 * Counts the LoginNewTask instances created by this activity. Nothing in this class resets it,
	 * so the count carries over between login clicks.
	 */
	private int mNetFlag = 0;
	private boolean disremenber;
	private String mUserPhones;
	private String mCachePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		mContext = this;

		findViews();

		setListener();

		getData();

	}

	private void getData() {

		mUserPhones = ShareHelper.getUserNumShared(mContext);
		met_number.setText(mUserPhones);

		if (Contants.clearPassword == 0) {
			mCachePassword = ShareHelper.getUserPassShared(mContext);
			met_pass.setText(mCachePassword);
		}

		// Focus goes to the first empty field. When both fields are filled, the password field
		// gets focus with the cursor placed after its last character.
		if ("".equals(met_number.getText().toString().trim())) {
			met_number.requestFocus();

		} else if ("".equals(met_pass.getText().toString().trim())) {
			met_pass.requestFocus();

		} else {
			met_pass.requestFocus();
			Editable editable = met_pass.getText();
			int end = editable.length();
			Selection.setSelection(editable, end);
		}
	}

	private void findViews() {
		mback = (RelativeLayout) findViewById(R.id.title_bar_back);
		met_number = (CustomEditText) findViewById(R.id.login_etName);
		met_pass = (CustomEditText) findViewById(R.id.login_etPassword);
		met_login = (TextView) findViewById(R.id.login_login);
		mreg_btn = (TextView) findViewById(R.id.login_register);
		mtitle = (TextView) findViewById(R.id.title_bar_text);
		mtitle.setText(getString(R.string.login));
		mScrool = (ScrollView) findViewById(R.id.login_sl_center);
	}

	private void setListener() {
		mback.setOnClickListener(this);
		mreg_btn.setOnClickListener(this);
		met_login.setOnClickListener(this);

		met_number.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				changeScrollview();
				// Returning false leaves the touch unconsumed, so the EditText still handles it
				// normally.
				return false;
			}
		});
		met_pass.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeScrollview();
				return false;
			}
		});
	}

	private void changeScrollview() {
		// 手势触摸EditText，将ScrollView滑至相应位置
		Handler handler = new Handler();
		// The scroll runs 300 ms after the touch. ScrollView clamps scrollTo to its content range,
		// so passing the view's height moves as far down as the content allows.
		handler.postDelayed(new Runnable() {
			public void run() {
				mScrool.scrollTo(0, mScrool.getHeight());
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_register) {
			Intent itRegist = new Intent(FALogin.this, FARegiter.class);
			startActivity(itRegist);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else if (v.getId() == R.id.login_login) {
			mUserPhones = met_number.getText().toString();
			mUserPass = met_pass.getText().toString();
			// Only emptiness is checked here; whitespace-only input passes and is sent exactly as
			// typed.
			if (TextUtils.isEmpty(mUserPhones)) {
				Utils.showToast(FALogin.this, "用户名不能为空");
			} else if (TextUtils.isEmpty(mUserPass)) {
				Utils.showToast(FALogin.this, "密码不能为空,请输入密码");
			} else {

				boolean temp = HttpUtils_2.netWorkStatus(FALogin.this);
				if (!temp) {// 网络不可用
					Toast.makeText(FALogin.this, R.string.net_state, Toast.LENGTH_SHORT).show();
				} else {
					Utils.dialogLoad(FALogin.this, "正在登录");
					// 验证密码
					new LoginNewTask(HttpPostDate.setLoginDate(mUserPhones, mUserPass)).execute();
				}
			}
		} else if (v.getId() == R.id.title_bar_back) {
			finish();
		}

	}

	// 登录
	private class LoginNewTask extends BaseTask {

		public LoginNewTask(List<NameValuePair> lists) {
			super(mContext, Contants.LOGIN_URL, lists, "POST");
			mNetFlag++;
		}

		@Override
		protected void getData(String result, int resultOk) {
			// A resultOk of 2 is the only value parsed as a login reply; any other value goes to
			// the retry branch.
			if (resultOk == 2) {
				Utils.closeDialog();
				PersonTokenInfo pto = JsonTools.jsonObj(result, PersonTokenInfo.class);
				PersonalInfo logInfo = pto == null ? null : pto.getUser();
				if (logInfo != null) {
					// A uid of 0 or more counts as success, and a negative uid shows a
					// connection-failure toast. If the reply has no user, only the loading dialog
					// is closed.
					if (logInfo.getUid() >= 0) {
						int uid = logInfo.getUid();
						Utils.showToast(FALogin.this, "登录成功");

						Contants.udid = uid;
						ShareHelper.setUserId(mContext, uid);// 保存当前用户ID
						ShareHelper.setSessionId(mContext, pto.getSessid());
						ShareHelper.setSessionName(mContext, pto.getSession_name());
						ShareHelper.setUserNumShared(mContext, mUserPhones);
						ShareHelper.setUserPassShared(mContext, mUserPass);
						Intent intent;
						// The disremeber extra of the starting intent picks the exit. When true,
						// gesture editing opens with editlog "1"; otherwise RESULT_OK is returned
						// to the caller with the number.
						if (getIntent().getBooleanExtra("disremeber", false)) {
							intent = new Intent(mContext, GestureEditActivity.class);
							intent.putExtra("editlog", "1");
							startActivity(intent);
						} else {
							intent = new Intent(FALogin.this, FAMyMainActivity.class);
							intent.putExtra("number", mUserPhones);
							setResult(RESULT_OK, intent);
						}

						finish();
					} else {
						Utils.showToast(FALogin.this, "连接失败，请重试");
					}
				}
			} else {

				// Trace for the first click on a fresh screen: the first task sets mNetFlag to 1.
				// Failures seen at 1, 2 and 3 each start another request, so up to four requests
				// run before the error toast appears at 4.
				if (mNetFlag <= 3) {
					LoginNewTask task = new LoginNewTask(HttpPostDate.setLoginDate(mUserPhones, mUserPass));
					task.execute();
				} else {
					Utils.closeDialog();
					// The toast is skipped when the screen is already finishing, for example after
					// back was pressed while requests were running.
					if (!isFinishing())
						Utils.showToast(FALogin.this, "用户名或密码错误，请再次尝试");
				}
			}
		}
	}
}

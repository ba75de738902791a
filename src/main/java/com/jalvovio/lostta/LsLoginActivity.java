/*
 * Shows a login form or, when a phone number is already stored through ShareHelper, a welcome
 * panel in its place, and switches between the two layouts. A login tap checks the fields and the
 * connection, then starts LoginNewTask, whose callback stores the returned uid, phone and password
 * and shows the welcome panel. A failed request is retried with a new task while the shared
 * counter mNetFlag stays at three or below. Logging out clears the stored values and reruns
 * getData to bring back an empty form.
 */
package com.jalvovio.lostta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.PersonTokenInfo;
import com.jalvovio.bean.PersonalInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class LsLoginActivity extends Fragment implements View.OnClickListener {

	private Context mContext;
	private Activity mActivity;
	private CustomEditText met_number, met_pass;
	private TextView met_login, mreg_btn, met_cancel, mServerLabel;
	private ScrollView mScrool;
	// 请求登陆的用户名和密码
	private String mUserPass, mUserPhones, mCachePassword;
	private TextView mResultLabel;
	private LinearLayout mResultLayout, mLoginLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ls_login, null);
		mContext = getActivity();
		mActivity = getActivity();
		findViews(view);
		setListener();
		getData();
		return view;
	}
	
	/**
	 * Counts every LoginNewTask built by this fragment; the constructor raises it, and the failure
	 * branch compares it to decide whether to retry.
	 */
	private int mNetFlag = 0;

	/**
	 * Picks the visible layout from the stored phone number alone: a non-empty value shows the
	 * welcome panel with the number passed through Utils.setText, and an empty one clears both
	 * fields and focuses the phone field.
	 */
	private void getData() {
		mUserPhones = ShareHelper.getUserNumShared(mContext);
		if (!TextUtils.isEmpty(mUserPhones)) {
			mLoginLayout.setVisibility(View.GONE);
			mResultLayout.setVisibility(View.VISIBLE);
			mResultLabel.setText("欢迎您  "+Utils.setText(mUserPhones));
		} else {
			mLoginLayout.setVisibility(View.VISIBLE);
			mResultLayout.setVisibility(View.GONE);
			met_number.setText("");
			met_pass.setText("");
			if ("".equals(met_number.getText().toString().trim())) {
				met_number.requestFocus();
			}
		}
	}

	private void findViews(View view) {
		met_number = (CustomEditText) view.findViewById(R.id.login_etName1);
		met_pass = (CustomEditText) view.findViewById(R.id.login_etPassword1);
		met_login = (TextView) view.findViewById(R.id.login_login1);
		mreg_btn = (TextView) view.findViewById(R.id.login_register1);
		mScrool = (ScrollView) view.findViewById(R.id.login_sl_center1);
		met_cancel = (TextView) view.findViewById(R.id.login_cancel1);
		mResultLabel = (TextView) view.findViewById(R.id.ls_login_result);
		mResultLayout = (LinearLayout) view.findViewById(R.id.ls_login_start);
		mLoginLayout = (LinearLayout) view.findViewById(R.id.ls_login_layout);
		mServerLabel = (TextView) view.findViewById(R.id.ls_login_serve);
	}

	private void setListener() {
		mServerLabel.setOnClickListener(this);
		mreg_btn.setOnClickListener(this);
		met_login.setOnClickListener(this);
		met_cancel.setOnClickListener(this);
		// Returning false leaves the touch unconsumed, so the field still takes focus and places
		// its cursor.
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
	 * 滚动到底部
	 */
	private void changeScrollview() {
		// 延时0.3秒执行Runnable中的内容
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Scrolling to the view's own height pushes to the bottom limit of the content,
				// 300 ms after the touch.
				mScrool.scrollTo(0, mScrool.getHeight());
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_register1) {
			Intent itRegist = new Intent(mContext, LsRegiterActivity.class);
			startActivity(itRegist);
			mActivity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (v.getId() == R.id.login_login1) {
			// 登录请求
			mUserPhones = met_number.getText().toString();
			mUserPass = met_pass.getText().toString();

			// The phone is checked before the password, so with both empty only the phone message
			// appears.
			if (TextUtils.isEmpty(mUserPhones)) {
				Utils.showToast(mContext, "用户名不能为空");
			} else if (TextUtils.isEmpty(mUserPass)) {
				Utils.showToast(mContext, "密码不能为空,请输入密码");
			} else {
				// Without a connection no dialog is opened and no task is started.
				boolean temp = HttpUtils_2.netWorkStatus(mContext);
				if (!temp) {
					Toast.makeText(mContext, R.string.net_state,
							Toast.LENGTH_SHORT).show();
				} else {
					// The loading dialog opened here is closed in LoginNewTask's callback, either
					// on a reply or after the retries run out.
					Utils.dialogLoad(mContext, "正在登录");
					new LoginNewTask(HttpPostDate.setLoginDate(mUserPhones,
							mUserPass)).execute();
				}
			}
		} else if (v.getId() == R.id.login_cancel1) {
			// Logging out empties the stored phone and password and sets the user id to 0, then
			// getData sees the empty phone and rebuilds the form.
			ShareHelper.setUserNumShared(mContext, "");
			ShareHelper.setUserPassShared(mContext, "");
			ShareHelper.setUserId(mContext, 0);
			mLoginLayout.setVisibility(View.VISIBLE);
			mResultLayout.setVisibility(View.GONE);
			getData();
		} else if (v.getId() == R.id.ls_login_serve) {
			Intent intent = new Intent(mContext, LsOrderActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Posts the login pairs to Contants.LOGIN_URL through BaseTask with method "POST" and handles
	 * the answer in getData according to resultOk.
	 */
	private class LoginNewTask extends BaseTask {

		public LoginNewTask(List<NameValuePair> lists) {
			super(mActivity, Contants.LOGIN_URL, lists, "POST");
			mNetFlag++;
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk 2 is treated as a reply to parse; every other value goes to the retry
			// branch.
			if (resultOk == 2) {
				Utils.closeDialog();
				PersonTokenInfo personTokenInfo = (PersonTokenInfo) JsonTools
						.jsonObj(result, PersonTokenInfo.class);
				PersonalInfo personalInfo = personTokenInfo == null ? null
						: personTokenInfo.getUser();
				// A reply that yields no user closes the dialog but leaves the layouts and fields
				// as they were, with no message.
				if (personalInfo != null) {
					// A uid of 0 or more counts as success: it goes to Contants.udid and
					// ShareHelper along with the phone and password that were typed, so a later
					// getData shows the welcome panel.
					if (personalInfo.getUid() >= 0) {
						int uid = personalInfo.getUid();
						Contants.udid = uid;
						ShareHelper.setUserId(mContext, uid);
						ShareHelper.setUserNumShared(mContext, mUserPhones);
						ShareHelper.setUserPassShared(mContext, mUserPass);
						mLoginLayout.setVisibility(View.GONE);
						mResultLayout.setVisibility(View.VISIBLE);
						mResultLabel.setText("欢迎您  "+Utils.setText(mUserPhones));
					} else {
						Utils.showToast(mContext, "连接失败，请重试");
						mLoginLayout.setVisibility(View.VISIBLE);
						mResultLayout.setVisibility(View.GONE);
					}
				}
			} else {
				// 请求失败时最多重试若干次
				if (mNetFlag <= 3) {
					// Trace: the first task sets mNetFlag to 1, and each failure builds another
					// task, raising it to 2, 3 and 4; the failure seen at 4 falls to the else
					// branch, so with the counter starting at 0 one login makes at most four
					// requests.
					LoginNewTask task = new LoginNewTask(
							HttpPostDate.setLoginDate(mUserPhones, mUserPass));
					task.execute();
				} else {
					Utils.closeDialog();
					// The toast is skipped once the host activity is finishing, but the layouts
					// are still reset.
					if (!mActivity.isFinishing()) {
						Utils.showToast(mContext, "用户名或密码错误，请再次尝试");
					}
					mLoginLayout.setVisibility(View.VISIBLE);
					mResultLayout.setVisibility(View.GONE);
				}
			}
		}

	}

}

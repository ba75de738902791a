/*
 * Phone check before setting a new trade password. It uses the same layout, code request and
 * verification flow as CsForgetPassActivity, but the entered number must also equal the one
 * returned by ShareHelper.getUserNumShared, both when asking for a code and on submit. SendMsgTask
 * and VerifyMsgTask report through handler. A verified code opens CsNewTradepassActivity and
 * closes this screen with no further server request.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.SendMsgTask;
import com.jalvovio.htpp.VerifyMsgTask;
import com.jalvovio.tools.TimeCountTools;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

/**
 * 重新修改交易密码
 */
public class CsForgetTradePassActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mBackLayout;
	int clickedId;
	private EditText mNumEdit;// 电话号
	private EditText mVerfyNumEdit;// 验证码
	private TextView mVerfyLabel;// 获取验证码
	private TextView mNextLabel;// 下一步
	private String mUserPhones;// 获取对应的电话号码
	private String mVerfyNum;
	private String result;
	private String success;
	private TimeCountTools mCount;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It shares the cs_forget_pass layout with CsForgetPassActivity, so the view ids looked up
		// in init are the same.
		setContentView(R.layout.cs_forget_pass);
		init();
		setListener();
	}

	private void setListener() {
		mNextLabel.setOnClickListener(this);
		mVerfyLabel.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
	}

	private void init() {
		mContext = this;
		mBackLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "验证手机", R.drawable.cs_top_back, 0, true, false);
		mNumEdit = (EditText) findViewById(R.id.forget_num);
		mVerfyNumEdit = (EditText) findViewById(R.id.forget_verify);
		mVerfyLabel = (TextView) findViewById(R.id.forget_btn);
		mNextLabel = (TextView) findViewById(R.id.forget_next);
	}

	public void onClick(View v) {
		clickedId = v.getId();

		if (clickedId == R.id.cs_left_layout) {
			finish();
		} else if (clickedId == R.id.forget_btn) {
			mUserPhones = mNumEdit.getText().toString();
			if (TextUtils.isEmpty(mUserPhones)) {

				Utils.showToast(this, "电话号码不能为空");

			} else if (mUserPhones.length() != 11) {
				Utils.showToast(this, "请输入正确的电话号码");
			} else if (!mUserPhones.equals(ShareHelper
					.getUserNumShared(mContext))) {

				// Reached when an 11-character number differs from the stored one; equals is
				// called on the entered string, so a null stored value also lands here.
				Utils.showToast(this, "电话号码需要和实名认证一致");
			} else {

				// 获取验证码的接口
				mVerfyLabel.setClickable(false);
				mVerfyLabel.setTextColor(getResources().getColor(
						R.color.cs_commen_gray));
				getMessageCode();
			}
		} else if (clickedId == R.id.forget_next) {
			Utils.hideSoftKey(mContext);
			mUserPhones = mNumEdit.getText().toString();
			mVerfyNum = mVerfyNumEdit.getText().toString();
			if ((TextUtils.isEmpty(mUserPhones))) {
				Utils.showToast(this, "电话号码不能为空");

			} else if (!mUserPhones.equals(ShareHelper
					.getUserNumShared(mContext))) {
				// Submit repeats the stored-number check but not the 11-character check; a number
				// equal to the stored one passes whatever its length.
				Utils.showToast(this, "电话号码需要和实名认证一致");
			} else if (TextUtils.isEmpty(mVerfyNum)) {
				Utils.showToast(this, "验证码不能为空");
			} else {
				Utils.dialogLoad(mContext, "正在加载中");
				new VerifyMsgTask(HttpPostDate.verifyMsg(mUserPhones,
						mVerfyNumEdit.getText().toString()), mContext, handler)
						.execute();
			}
		}

	}

	private void getMessageCode() {

		if (HttpUtils_2.netWorkStatus(this)) {

			// After the checks in onClick this is always true when called from there; the else
			// branch makes the label clickable again.
			if (!TextUtils.isEmpty(mUserPhones) && mUserPhones.length() == 11) {

				new SendMsgTask(HttpPostDate.setMsg(mUserPhones), mContext,
						handler).execute();
				initSDK();

			} else {
				mVerfyLabel.setClickable(true);
				Utils.showToast(this, getString(R.string.register_num_wrong));
			}
		} else {
			mVerfyLabel.setClickable(true);
			Utils.showToast(this, getString(R.string.net_state));
		}
	}

	private void initSDK() {
		// The countdown gets the label itself and runs for 60000 ms in 1000 ms ticks, starting
		// without waiting for the send result.
		mCount = new TimeCountTools(60000, 1000, mVerfyLabel, mContext);
		mCount.start();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int i = msg.what;
			if (i == 1) {
				result = (String) msg.obj;
				Utils.showToast(mContext, result);
			} else if (i == 2) {
				result = (String) msg.obj;
				// Only this exact success text moves on to CsNewTradepassActivity and finishes
				// this screen; any other text closes the loading dialog and is shown as a toast.
				if (result.equals("验证成功")) {
					Intent intent = new Intent(CsForgetTradePassActivity.this,
							CsNewTradepassActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 取消加载框
					Utils.closeDialog();
					Utils.showToast(mContext, result);
				}
			}

		};
	};

}

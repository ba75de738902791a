/*
 * Runs the first registration step. It collects the phone number and an optional referrer phone,
 * checks that the phone has exactly 11 characters and that a non-empty referrer has at least 11,
 * then asks the server through IsRegisterTask whether the phone is already registered. Status "1"
 * shows a message and closes the screen after two seconds. Status "2" opens CsRegiterActivity with
 * the phone and invite code and closes this screen. onClick stores mUserPhones and mUserInvate,
 * and the task reads them when the reply arrives.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsCodeInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

/**
 * 注册填写手机号页面
 */
public class CsRegiterActivity1 extends BaseActivity implements OnClickListener{
	//下一步
	private TextView mSign_next;
	//输入的用户号码
	private TextView mSign_num;
	//输入的推荐人手机号
	private CustomEditText mInvite_num;
	//返回登录
	private TextView mToLoginLabel;
	private RelativeLayout mBackLayout;
	//用户手机号或者邮箱
	private String mUserPhones;
	//邀请码
	private String mUserInvate;
	
	private Context mContext;
	int id_2;
	String status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cs_main_register);
		init();
		setListener();
	}
	private void init() {
		mContext=this;
		mBackLayout=(RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "填写手机号", R.drawable.cs_top_back, 0, true, false);
		//下一步
		mSign_next=(TextView) findViewById(R.id.register_next);
		mInvite_num=(CustomEditText) findViewById(R.id.invite_num);
		// The field is typed as TextView, so only TextView methods are used on it.
		mSign_num=(CustomEditText) findViewById(R.id.register_num);
		//返回登录
		mToLoginLabel=(TextView) findViewById(R.id.register_to_login);
		//返回
		mBackLayout=(RelativeLayout) findViewById(R.id.cs_left_layout);
		Utils.showSoftKey(mContext);
	}
	private void setListener() {
		mSign_next.setOnClickListener(this);
		//返回
		mBackLayout.setOnClickListener(this);
		mToLoginLabel.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		id_2 = v.getId();
		// The keyboard is hidden on every click, including back and return-to-login.
		Utils.hideSoftKey(mContext);
		if (id_2==R.id.cs_left_layout) {
			finish();
		} else if (id_2==R.id.register_next){
			mUserPhones=mSign_num.getText().toString();
			mUserInvate=mInvite_num.getText().toString();
			if (TextUtils.isEmpty(mUserPhones)) {
				Utils.showToast(mContext, "电话号码不能为空");
			}else if (mUserPhones.length()!=11) {
				Utils.showToast(mContext, "请输入正确的电话号码");
			}else if (!TextUtils.isEmpty(mInvite_num.getText().toString()) && mInvite_num.getText().toString().length()<11) {
				Utils.showToast(mContext, "请输入正确的推荐人手机号");
			}else {
				// The dialog opens only when the network is available; IsRegisterTask closes it on
				// every response.
				if (HttpUtils_2.netWorkStatus(mContext)) {
					Utils.dialogLoad(mContext, "正在提交中");
					//检查手机号是否已注册
					new IsRegisterTask(HttpPostDate.checkIsRegister(mUserPhones)).execute();
				} else {
					Utils.showToast(mContext, "网络未连接，请链接网络");
				}
			}
		}
		// This is a separate if, but only register_to_login matches it, so the screen simply
		// closes.
		if (id_2==R.id.register_to_login) {
			finish();
		}
	}
	private class IsRegisterTask extends BaseTask1 {
		public IsRegisterTask(JSONObject lists) {
				super(CsRegiterActivity1.this.mContext, Contants.CS_IS_Register, lists, "POST");
		}
		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk==2) {
				if (result!=null) {
					// A status other than "1" or "2" leaves the user on this screen with no
					// message.
					status=JsonTools.jsonObj(result, CsCodeInfo.class).status;
					if (status.equals("1")) {
						Utils.showToast(mContext, "您已注册过，可以直接登录");
						// The 2000 ms delay keeps the screen open long enough for the toast to be
						// seen before it closes.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								finish();
							}
						}, 2000);
						
					}else if (status.equals("2")) {
						Intent intent=new Intent(mContext, CsRegiterActivity.class);
						intent.putExtra("phone",mUserPhones);
						if (TextUtils.isEmpty(mUserInvate)) {
							// When no invite is entered, a fixed default code is passed, so the
							// next screen always receives a non-empty "invate" extra.
							intent.putExtra("invate","888888");
						}else {
							intent.putExtra("invate",mUserInvate);
						}
						startActivity(intent);
						finish();
					}
				}
			}
		}
	}
}

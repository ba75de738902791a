/*
 * Runs a password-change form: it validates the three fields and checks the old password against
 * the one stored by ShareHelper before sending anything. On a passing check, changeTask posts the
 * change; if the server reports success, it stores the new password and starts CancelLogin.
 * CancelLogin posts a logout, clears the stored session fields and token, and after a short delay
 * opens the login screen. mnew1 is set in onClick and read again by both task callbacks, so it
 * must still hold the value from the click that started the request.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsCodeInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

/**
 * 修改密码
 */

public class CsMyAccountMessActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private RelativeLayout mLeftLayout;
	private CustomEditText old,new1,new2;
	private TextView mChangeLabel;
	private String mold,mnew1,mnew2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_dialog_changepass);
		mContext=CsMyAccountMessActivity.this;
		// init must run before setListener, because the listeners are attached to views that init
		// looks up.
		init();
		setListener();
	}
	private void setListener(){
		mLeftLayout.setOnClickListener(this);
		mChangeLabel.setOnClickListener(this);
	}
	private void init(){
		mLeftLayout=(RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "修改密码", R.drawable.cs_top_back, 0, true, false);
		old=(CustomEditText) findViewById(R.id.cs_change_old);
		new1=(CustomEditText) findViewById(R.id.cs_change_new1);
		new2=(CustomEditText) findViewById(R.id.cs_change_new2);
		mChangeLabel=(TextView) findViewById(R.id.cs_changepass_change);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			break;
		case R.id.cs_changepass_change:
			mold=old.getText().toString();
			mnew1=new1.getText().toString();
			mnew2=new2.getText().toString();
			// Checks run in order and only the first failing one shows a toast; e.g. old "abc123"
			// with new "abc12" passes the empty checks, then fails the length check (5 < 6).
			if(TextUtils.isEmpty(mold)){
				Utils.showToast(mContext, "原始密码不能为空");
				
			}else if(TextUtils.isEmpty(mnew1)){
				Utils.showToast(mContext, "新密码不能为空");
			}else if(mnew1.length()<6){
				Utils.showToast(mContext,"密码长度不够，请重新输入");
			}else if(mold.equals(mnew1)){
				Utils.showToast(mContext, "新密码与旧密码一致，请重新输入");
			}else if(!TextUtils.isEmpty(mnew2)&&mnew1.equals(mnew2)){
				// The old password is compared with the locally stored copy, so a wrong entry is
				// rejected without a network call and the field is cleared.
				if(mold.equals(ShareHelper.getUserPassShared(mContext))){
					// This loading dialog stays open through both requests; it is closed by a
					// failure branch here or by CancelLogin.
					Utils.dialogLoad(mContext, "正在加载中");
					changeTask changeTask=new changeTask(HttpPostDate.getChangePass(mold,mnew1));
					changeTask.execute();
				}else{
					Utils.showToast(mContext, "原始密码输入错误，请改正");
					old.setText("");
				}
				
			}else{
				Utils.showToast(mContext, "兩次新密码不一致，请再次确认");
			}
			
			
			break;

		default:
			break;
		}
	}
	public  class changeTask extends BaseTask1{

		public changeTask(JSONObject list) {
			super(true,mContext,Contants.PASS_MODIFY,list,"POST");
		}
		
		@Override
		protected void getData(String value, int resultOk) {
			// Result code 2 is treated as a response body; any other code is handled as a
			// connection failure.
			switch (resultOk) {
			case 2:
				 if (value!=null) {
					 CsSuccessInfo su=JsonTools.jsonObj(value, CsSuccessInfo.class);
					 if(su.success.equals("1")){
						 // The new password is stored before the logout request, so the local copy
						 // matches the server even if the logout fails.
						 ShareHelper.setUserPassShared(mContext, mnew1);
						 CancelLogin cancelLogin=new CancelLogin();
						 cancelLogin.execute();
					 }else if(su.success.equals("2")){
						 Utils.closeDialog();
						 Utils.showToast(mContext, "密码修改失败，请再次尝试");
					 }
				}
				break;

			default:
				// The guard skips the dialog and toast once the activity is already finishing.
				if (!isFinishing()) {
					Utils.closeDialog();
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
				break;
			}
		}
		
	}
	class CancelLogin extends BaseTask1{

		public CancelLogin() {
			super(true,CsMyAccountMessActivity.this.mContext,Contants.CS_LOGIN_OUT,null,"POST");
		}

		@Override
		protected void getData(String value, int resultOk) {
			// The dialog is closed first because every branch below ends the flow.
			Utils.closeDialog();
			switch (resultOk) {
			case 2:
				if(value!=null){
					CsCodeInfo code=JsonTools.jsonObj(value, CsCodeInfo.class);
					// Only this exact status text triggers the local sign-out; any other status
					// just reports the change as done.
					if(code.status.equals("用户已经退出")){
						ShareHelper.setUserId(mContext, -1);
						ShareHelper.setUserNumShared(mContext, null);
						ShareHelper.setUserPassShared(mContext,null);
						ShareHelper.setCheckGesture(mContext, false);
						ShareHelper.setUserRealName(mContext, false);
						ShareHelper.setUserBankCard(mContext, null);
						ShareHelper.setUserBankPhone(mContext, null);
						ShareHelper.setRealuser(mContext,null);
						ShareHelper.setRealCard(mContext, null);
						ShareHelper.setBoundCard(mContext, null);
						ShareHelper.setBoundNum(mContext, null);
						Contants.MTOKEN=null;
						ShareHelper.setToken(mContext,null);
						Utils.showToast(mContext, "修改成功,请重新登录！");
						// The 500 ms delay lets the toast appear before the login screen replaces
						// this one.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// The password cleared above is written back here, so after the
								// sign-out the new password is still stored.
								ShareHelper.setUserPassShared(mContext,mnew1);
								Intent intent=new Intent(mContext,CsLoginActivity.class);
								startActivity(intent);
								finish();
							}
						}, 500);
					}else{
						Utils.showToast(mContext, "密码已修改成功");
					}
					
				}
				break;

			default:
				// A failed logout request still reports success, because the password change
				// itself already succeeded; the stored session is left untouched.
				Utils.showToast(mContext, "密码已修改成功");
				break;
			}
		}
		
	}
}

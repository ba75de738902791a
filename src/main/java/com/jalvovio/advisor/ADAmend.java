/*
 * Edit-profile screen. initView fills sex, address, birthday and nickname from the user object
 * held by MyApplication. onChoseSex and onChoseData let the user pick sex and birthday in dialogs.
 * The Save button posts the four current values, together with the stored photo and rank, through
 * ADMyself.CommitChange. On success it opens ADMyself and finishes this screen.
 */
package com.jalvovio.advisor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovio.advisor.util.HttpPostDateAd;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;

import java.util.Calendar;

/**
 * 修改个人信息
 */
public class ADAmend extends BaseActivityAd {
	private Context mContext;
	private TextView mSex,mData;
	private EditText mName,mLocal;
	private MyApplication mApplication;
	public static final boolean needLogin = true;
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_ad_mend);
		mContext=this;
		// The listener is built before init, but it runs only on a click, and by then mApplication
		// has been set.
		initActionBar("修改个人信息", true, "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.dialogLoad(mContext, "正在提交...");
				// Photo and rank go back unchanged from the stored user; the other four values are
				// read from the views when Save is clicked.
				new ADMyself.CommitChange(ADAmend.this, Contants2.UserData, HttpPostDateAd.setUserData(ADAmend.this,
						mApplication.getUser_2().getPhoto(), mApplication.getUser_2().getRank(), mSex.getText() + "",
						mData.getText() + "",
						mLocal.getText() + "",
						mName.getText()+""
						)) {
					public void getData(String result, int resultOk) {
						// The parent's handling runs first, then the dialog is closed on every
						// outcome; only resultOk 2 leads to ADMyself.
						super.getData(result, resultOk);
						Utils.closeDialog();
						if(resultOk==2){
							startActivity(new Intent(ADAmend.this, ADMyself.class));
							finish();
						}else {
							Utils.showToast(mContext, "网络异常，请稍后重试");
						}
					};
				}.execute();
			}
		});
		// initView reads mApplication, so init has to run before it.
		init();
		initView();
	}
	
	/**
	 *显示数据
	 */
	private void initView() {
		mSex = (TextView) findViewById(R.id.ad_adamend_sex);
		mLocal = (EditText) findViewById(R.id.ad_adamend_local);
		mData = (TextView) findViewById(R.id.ad_admend_data);
		mName = (EditText) findViewById(R.id.ad_adamend_name);
		
		mSex.setText(mApplication.getUser_2().getSex());
		mLocal.setText(mApplication.getUser_2().getAddress());
		mData.setText(mApplication.getUser_2().getBirthday());
		mName.setText(mApplication.getUser_2().getNickname());
	}

	/**
	 * 初始化
	 */
	private void init() {
		mApplication = (MyApplication) getApplication();
	}
	
	
	/**
	 * 选择日期
	 */
	public void onChoseData (View view){
		Calendar calendar = Calendar.getInstance();
		// The picker opens on the current date from Calendar, not on the date shown in mData.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener(){
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The picker's month is zero-based, so 1 is added, and no zero padding is
						// applied: month index 2 and day 5 give "…-3-5".
						mData.setText(year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
					}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		datePickerDialog.show();
	}
	
	/**
	 * 选择性别
	 */
	public void onChoseSex (View view){
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setTitle("选择性别");
		String[] sexs={"男","女 "};
		builder.setItems(sexs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 sets "男"; any other index sets "女".
				if (which==0) {
					mSex.setText("男");
				}else {
					mSex.setText("女");
				}
			}
		});
		builder.create().show();
	}
}

/*
 * Feedback form that posts the entered text to the server. A click on submit with non-empty text
 * opens a loading dialog. It then runs SubmitAdavice, a BaseTask1 that POSTs the JSON built by
 * HttpPostDate.setAdvice to Contants2.ADVICE_SUBMIT. getData closes the dialog and reacts to the
 * reply code.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsAdviceInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class ADAdviceActivity extends BaseActivityAd implements View.OnClickListener {

	private TextView mSubmitLabel;
	private CustomEditText mContentLabel;
	private String content;
	private Context mContext;
	private HttpUtils  httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_advice);
		initActionBarWithTitle("意见反馈");
		mContext=this;
		init();
		setListener();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mSubmitLabel = (TextView) findViewById(R.id.advice_submit);
		mContentLabel = (CustomEditText) findViewById(R.id.ad_advice_content);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		mSubmitLabel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v==mSubmitLabel) {
			//获取填入的内容
			content=mContentLabel.getText().toString();
			// Empty text only shows a prompt and sends nothing; text made only of spaces is not
			// empty here and is sent.
			if (TextUtils.isEmpty(content)) {
				Utils.showToast(this, "请输入内容......");
			}else {
				
				Utils.dialogLoad(this, "正在提交中");
				new SubmitAdavice(HttpPostDate.setAdvice(content)).execute();
			}
		}
	}
	
	/**
	 * 提交意见反馈
	 *
	 */
	class SubmitAdavice extends BaseTask1{

		public SubmitAdavice(JSONObject list) {
			super(true, ADAdviceActivity.this.mContext, Contants2.ADVICE_SUBMIT, list, "POST");
		}
		
		@Override
		protected void getData(String result, int resultOk) {
			// Closed before any branch, so the loading dialog goes away on success, on failure and
			// on a null result.
			Utils.closeDialog();
			// A resultOk of 2 counts as a reply from the server; any other value is reported as a
			// network error.
			if(resultOk==2){
				if(result!=null){
					CsAdviceInfo info=JsonTools.jsonObj(result, CsAdviceInfo.class);
					String status = info.getCode();
					// Code "0" clears the box and leaves the page, and "1" asks the user to retry.
					// Any other code, or a null result, shows nothing.
					if (status.equals("0")) {
						Utils.showToast(mContext, "非常感谢您的意见,我们会认真考虑的");
						mContentLabel.setText("");
						onBackClick();
					} else if (status.equals("1")) {
						Utils.showToast(mContext, "提交失败，请再次尝试");
					} 
				}
				
			}else{
				Utils.showToast(mContext, "网络异常，请重新尝试");
			}
		}
	}
}

/*
 * Lets the user send written feedback. Submit rejects empty text; otherwise it shows a loading
 * dialog and posts the JSON built by HttpPostDate.setAdvice through SubmitAdavice. On reply code
 * "0" the user is thanked, the input is cleared and the screen closes. Code "1" shows a failure
 * toast, and a failed request shows a network toast.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsAdviceInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class CsMyAccountAdviceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 返回
	 */
	private RelativeLayout mLeftLayout;
	/**
	 * 提交
	 */
	private TextView mSubmitLabel;
	/**
	 * 输入框
	 */
	private CustomEditText mContentLabel;
	/**
	 * Set in onCreate; SubmitAdavice reads it in its constructor, which only runs on a click, so
	 * it is already set by then.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_my_account_advice);
		mContext = this;
		init();
		setListener();
	}

	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "意见反馈", R.drawable.cs_top_back, 0,true,false);
		mSubmitLabel = (TextView) findViewById(R.id.cs_submit);
		mContentLabel = (CustomEditText) findViewById(R.id.cs_advice_content);

	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mSubmitLabel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			break;
		case R.id.cs_submit:
			String content = mContentLabel.getText().toString();
			// TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
			// is still sent.
			if (TextUtils.isEmpty(content)) {
				Utils.showToast(this, "您的意见对我们非常重要哦..");
			} else {
				Utils.dialogLoad(this, "正在提交中");
				// The loading dialog is closed at the start of getData for every outcome.
				new SubmitAdavice(HttpPostDate.setAdvice(content)).execute();
			}
			break;
		}

	}

	/**
	 * 提交意见反馈
	 */
	class SubmitAdavice extends BaseTask1 {

		public SubmitAdavice(JSONObject list) {
			// Posts the feedback JSON to Contants.ADVICE_SUBMIT; results arrive in getData.
			super(true, mContext, Contants.ADVICE_SUBMIT, list, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {
				if (result!=null) {
					// Codes other than "0" and "1", or a null result with resultOk 2, only close
					// the dialog, and the input is kept.
					String status=JsonTools.jsonObj(result, CsAdviceInfo.class).getCode();
					if (status.equals("0")) {
						Utils.showToast(mContext, "非常感谢您的意见,我们会认真考虑的");
						// The input is cleared before finish, so the typed text is not kept on the
						// view.
						mContentLabel.setText("");
						finish();
					}else if (status.equals("1")) {
						Utils.showToast(mContext, "提交失败，请再次尝试");
					}
				}
				
			} else {
				Utils.showToast(mContext, "网络异常，请重新尝试");
			}

		}

	}

}

/*
 * Second step of password recovery: the user retypes the ID number handed over by the previous
 * screen, and only when the 18-character entry equals it exactly does the activity post a reset
 * request for the phone number it was given. onCreate inflates the layout, init reads the intent
 * extras and views, and setListener routes both clickable views to onClick. NewPass sends the
 * request, and its getData closes the loading dialog that onClick opened before acting on the
 * reply.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

public class CsForgetCardActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mBackLayout;
	int clickedId;
	private Context mContext;
	private EditText mCardNumEdit;// 输入身份证号
	private String mCardNum1;
	private TextView mCardLabel;// 下一步
	private String mCardNum;
	private String mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_forget_card);
		init();
		setListener();

	}

	private void init() {
		mContext = this;
		// Both extras are read only when "card" is present; otherwise mCardNum and mPhone stay
		// null, equals at the match check returns false, and every entry is rejected.
		if (getIntent().getStringExtra("card") != null) {
			mCardNum = getIntent().getStringExtra("card");
			mPhone = getIntent().getStringExtra("tel");
		}
		mBackLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "验证身份", R.drawable.cs_top_back, 0, true, false);
		mCardNumEdit = (EditText) findViewById(R.id.forget_card_num);
		mCardLabel = (TextView) findViewById(R.id.forget_card_next);
	}

	private void setListener() {
		mCardLabel.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
	}

	public void onClick(View v) {
		clickedId = v.getId();

		if (clickedId == R.id.cs_left_layout) {
			finish();
		} else if (clickedId == R.id.forget_card_next) {
			mCardNum1 = mCardNumEdit.getText().toString();
			if (TextUtils.isEmpty(mCardNum1)) {
				Utils.showToast(mContext, "身份证号不能为空");
			} else if (mCardNum1.length() != 18) {
				Utils.showToast(mContext, "请输入正确的身份证号");
			} else {
				if (mCardNum1.equals(mCardNum)) {
					Utils.dialogLoad(mContext, "正在提交中");
					// The second argument is "2" here, while CsForgetPassActivity passes "1" to
					// the same forgetMsg call.
					new NewPass(HttpPostDate.forgetMsg(mPhone, "2")).execute();
				} else {
					Utils.showToast(mContext, "请输入正确的身份证号");
				}
			}
		}

	}

	class NewPass extends BaseTask1 {

		public NewPass(JSONObject lists) {
			super(mContext, Contants.FORET_PASS, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// Only resultOk 2 is treated as a completed request; any other code shows the network
			// error toast.
			if (resultOk == 2) {
				if (result != null) {
					CsSuccessInfo info = JsonTools.jsonObj(
							result, CsSuccessInfo.class);
					String success = info.success;
					// "1" shows the SMS notice and finishes the screen 1000 ms later; "2" reports
					// an unknown user, and any other value shows nothing.
					if (success.equals("1")) {
						Utils.showToast(mContext,
								"临时密码已通过短信，发送到你的手机上，请注意查收");
						new Handler().postDelayed(new Runnable() {

							public void run() {
								finish();
							}
						}, 1000);

					} else if (success.equals("2")) {
						Utils.showToast(mContext, "该用户不存在");
					}
				}

			} else {
				Utils.showToast(mContext, "网络异常，请稍后再试");
			}

		}

	}

}

/*
 * Top-up screen where the customer enters an amount, picks the single payment option and ticks the
 * protocol box before a pay request starts. The amount field is reshaped as the user types: it
 * keeps at most two decimals, turns a lone "." into "0.", and cuts a leading zero that is not
 * followed by a dot down to "0". Tapping the buy label checks the amount, opens the shared loading
 * dialog and hands an OrderInfo to PayServerTask along with this activity. The outcome is read
 * later in onActivityResult from the "pay_result" extra, which closes the loading dialog and shows
 * a toast or a message dialog.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.OrderInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.PayServerTask;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.TimeTextView;

/**  
 * 客户: 账户余额 - 充值界面
 */ 
public class CsMyAccountRemainPayActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mLeftlayout,mRightLayout;
	/** 充值金额 */
	private CustomEditText mMoneyLabel;
	/** 协议 */
	private CheckBox mCheckBox;
	private TextView mProtocolLabel,mBankLabel,mBuyLabel;
	private Context mContext;
	private RadioGroup mGroup;
	private RadioButton mUpacpRadio;
	
	private String mamount;
	
	private final String mMode = "00";
	private String amount;
	/** 支付完毕后返回的结果 */
	public static final  int REQUEST_CODE_PAYMENT = 1;
	public static final int PLUGIN_NOT_INSTALLED =-1;
	public static final int PLUGIN_VALID =0;
	public static final int PLUGIN_NEED_UPGRADE=2;
	private LinearLayout mLayout;
	private Dialog dialog;
	private  String order_id;
	private TimeTextView mTimeLabel;
	private static String flag,order_no,order_time,order_num;
	private Intent intent;
	private String title;

	private TextView mBankCardLabel;
	private LinearLayout mCardLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_my_account_remain_pay);
		mContext = this;
		init();
		setListener();
	}
	private void init() {
		mLeftlayout = (RelativeLayout) findViewById(R.id.cs_remain_pay_left_layout);
		mRightLayout = (RelativeLayout) findViewById(R.id.cs_remain_pay_right_layout);
		mMoneyLabel = (CustomEditText) findViewById(R.id.cs_remain_pay_money);
		mBuyLabel = (TextView) findViewById(R.id.cs_remain_pay_buy);
		mUpacpRadio = (RadioButton) findViewById(R.id.cs_remain_pay_radio);
		mCheckBox = (CheckBox) findViewById(R.id.cs_remain_pay_cbProtocol);
		mProtocolLabel = (TextView) findViewById(R.id.cs_remain_pay_service);
		mCardLayout = (LinearLayout) findViewById(R.id.cs_remain_pay_layout3);
		mBankCardLabel = (TextView) findViewById(R.id.cs_remain_pay_bandcard);
		// The card label is filled once at creation from the bank card stored by ShareHelper, so a
		// card changed elsewhere shows here only after the screen is reopened.
		mBankCardLabel.setText("尾号"+Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
	}
	private void setListener() {
		mBuyLabel.setOnClickListener(this);
		mLeftlayout.setOnClickListener(this);
		mProtocolLabel.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// The buy label is enabled and blue only while the protocol box is ticked;
				// unticking disables it and turns it grey.
				if (isChecked) {
					mBuyLabel.setEnabled(true);
					mBuyLabel.setBackgroundResource(R.drawable.cs_blue_btn_bg);
				} else {
					mBuyLabel.setEnabled(false);
					mBuyLabel.setBackgroundResource(R.drawable.cs_gray_btn_bg);
				}
			}
		});
		mMoneyLabel.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if (s.toString().contains(".")) {
					// Counts the characters after the dot. For "12.345" the length is 6 and the
					// dot is at index 2, so 6-1-2 = 3 > 2 and the text is cut to subSequence(0, 5)
					// = "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {	
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						// setText fires this watcher again; the second pass finds at most two
						// decimals and leaves the text alone. The cursor is moved to the end so
						// typing continues after the cut.
						mMoneyLabel.setText(s);
						mMoneyLabel.setSelection(s.length());
					}
				}
				// Only text that is exactly "." after trimming matches, and it becomes "0." with
				// the cursor placed after the dot.
				if(s.toString().trim().substring(0).equals(".")){
					s= "0"+s;
					mMoneyLabel.setText(s);
					mMoneyLabel.setSelection(2);
					}
				    // s may already have been rewritten by the branches above. For "05", the first
				    // character is "0", the length is over 1 and the second character is not ".",
				    // so the field becomes "0"; "0.5" is kept.
				    if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
				     if(!s.toString().substring(1,2).equals(".")){
				      mMoneyLabel.setText(s.subSequence(0,1));
				      mMoneyLabel.setSelection(1);
				      return;
				     }
				    }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Holds the id of the most recently clicked view.
	 */
	int clickedId;
	@Override
	public void onClick(View v) {
		clickedId = v.getId();
		if (clickedId == R.id.cs_remain_pay_left_layout) {
			finish();
		} else if (clickedId == R.id.cs_remain_pay_buy) {

			// Payment goes ahead only when the one radio option is checked; otherwise a toast asks
			// the user to choose a payment method.
			if(mUpacpRadio.isChecked()){
				amount = mMoneyLabel.getText().toString();

				// These are exact string comparisons against empty, "0", "0.0" and "0.00".
				if(TextUtils.isEmpty(amount)|| TextUtils.equals(amount,"0")||TextUtils.equals(amount,"0.0")||TextUtils.equals(amount,"0.00")){

					Utils.showToast(mContext,"充值金额格式不正确");

				}else {
					Utils.dialogLoad(mContext,"正在加载中");
					// The amount goes through Utils.setMoneyParse; the user id and bank card are
					// read from ShareHelper at click time.
					OrderInfo info = new OrderInfo(ShareHelper.getUserId(mContext), Utils.setMoneyParse(amount),"充值","1","upacp","0","0","0","0","0",ShareHelper.getUserBankCard(mContext));
					// The loading dialog opened above stays up until Utils.closeDialog runs in
					// onActivityResult or onDestroy.
					new PayServerTask(mContext,this,info);
				}
			}else{
				Utils.showToast(mContext,"请选择支付的方式");
			}

		} else if (clickedId == R.id.cs_remain_pay_service) {
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("deal", Contants.DEAL_BUY2);
			startActivity(intent);
		}else if (clickedId == R.id.cs_remain_pay_right_layout) {
			Intent intent = new Intent(mContext, CsPayLimitActivity.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The loading dialog is closed before the null check, so it is dismissed even when no
		// result data comes back.
		Utils.closeDialog();
		if( data ==null ){
			return;
		}
		// The result string is compared without regard to case; any value other than success, fail
		// or cancel gives no feedback.
		String str = data.getExtras().getString("pay_result");
		if( str.equalsIgnoreCase("success") ) {
			Utils.showToast(mContext,"充值成功");
			// Closing is delayed by 1500 ms so the success toast stays visible before the screen
			// goes.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1500);
		}

		else if( str.equalsIgnoreCase("fail") ) {
			setMsgDialog("支付失败！");
		}

		else if( str.equalsIgnoreCase("cancel") ) {
			setMsgDialog("用户取消了支付");
		}
	}


	public void setMsgDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared loading dialog so a pending one does not outlive this activity.
		Utils.closeDialog();
		if ( dialog  != null && dialog.isShowing() ) {
			dialog.dismiss();
		}
	}
	/**
	 * Joins the title with each non-empty message on its own line; ("A", "", "C") gives "A\nC".
	 * Both messages must be non-null, because length() is called on them.
	 */
	public void showMsg(String title,String msg1,String msg2) {
		String str = title;
		if (msg1.length()!=0) str += "\n"+ msg1;
		if (msg2.length()!=0) str += "\n"+ msg2;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}

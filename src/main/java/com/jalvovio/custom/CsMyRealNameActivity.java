/*
 * Screen for verifying an account by binding a real name, an ID number, a bank card and the phone
 * number reserved at the bank. On start it either shows a summary built from values cached in
 * ShareHelper or asks the server for the account's status, and the reply arrives at the shared
 * handler. Submitting validates the form, has BankTask check the card, then shows a dialog with
 * the bank name, its single-payment limit and a note. Confirming that dialog sends AccountTask,
 * whose success caches the values, shows the summary and starts IsCheckPassTask, which reports
 * back through the same handler.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsBankCardInfo;
import com.jalvovio.bean.RealInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.htpp.IsCheckPassTask;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.LoginDialog;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

public class CsMyRealNameActivity extends BaseActivity implements View.OnClickListener{

	private EditText mNameLabel;
	private EditText mCardlabel;
	private EditText mBankLabel;
	private EditText mPhoneLabel;
	private RelativeLayout mLeftLayout;
	private TextView mNameLabel1;
	private TextView mCardlabel1;
	private TextView mBankCardLabel;
	private TextView mSureLabel;
	private TextView mChangeLabel;
	private TextView mLimitLabel;
	private LinearLayout mLayout1;
	private LinearLayout mLayout2;
	/**
	 * These four strings are captured when the confirm button is pressed and read again later by
	 * the dialog's confirm listener and by AccountTask's success branch, so they must not change
	 * between the card check and the submit.
	 */
	private String mCard;
	private String mName;
	private String mBank;
	private String mPhone;
	private String mBank_name;
	private String mBank_once;
	private String mText;
	private Context mContext;
	private TextView mTitle1;
	AlertDialog myDialog;
	private TextView mTitle2;
	private TextView mTitle3;
	/**
	 * True after the change-card button fills and locks the name and ID fields; submit then takes
	 * name and ID from ShareHelper instead of from the field text.
	 */
	private boolean sFlag=false;
	/**
	 * Set only when the launching intent carries extra "bank" equal to "1"; handler message 5 then
	 * broadcasts and closes this screen.
	 */
	private boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_my_real);
		mContext=this;
		init();
		setDate();
		setListener();
		sFlag=false;
	}

	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this,"账户认证", R.drawable.cs_top_back, 0,true,false);
		mNameLabel=(EditText) findViewById(R.id.cs_real_name);
		mCardlabel=(EditText) findViewById(R.id.cs_real_card);
		mBankLabel=(EditText) findViewById(R.id.cs_real_bank_card);
		mPhoneLabel=(EditText) findViewById(R.id.cs_real_phone);
		mNameLabel1=(TextView) findViewById(R.id.cs_real_name1);
		mLimitLabel=(TextView) findViewById(R.id.cs_real_limit);
		mCardlabel1=(TextView) findViewById(R.id.cs_real_card1);
		mSureLabel=(TextView) findViewById(R.id.cs_real_sure);
		mBankCardLabel=(TextView) findViewById(R.id.cs_real_bank_num);
		mChangeLabel=(TextView) findViewById(R.id.cs_real_sure1);
		mLayout1=(LinearLayout) findViewById(R.id.cs_layout1);
		mLayout2=(LinearLayout) findViewById(R.id.cs_layout2);
		// The null check is needed because calling equals on an absent extra would throw.
		if(getIntent().getStringExtra("bank")!=null){
			if(getIntent().getStringExtra("bank").equals("1")){
				flag=true;
			}
		}
		
	}
	
	private void setDate() {
		// A server round trip is needed if name or ID is not cached, the verified flag is false,
		// or the cached bank card is missing or is the literal text "null", which the handler
		// stores when the server reports no card.
		if(ShareHelper.getRealuser(mContext)==null
				||ShareHelper.getRealCard(mContext)==null
				||!ShareHelper.getUserRealName(mContext)
				||ShareHelper.getUserBankCard(mContext)==null
				||ShareHelper.getUserBankCard(mContext).equals("null")){
			
			// The handler closes this loading dialog first on every message.
			Utils.dialogLoad(mContext, "正在加载中");
			new IsAccountRealTask(this, handler).execute();
			
		}else{
			mNameLabel.setEnabled(false);
			mCardlabel.setEnabled(false);
			mLayout1.setVisibility(View.GONE);
			mLayout2.setVisibility(View.VISIBLE);
			mNameLabel1.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
			mCardlabel1.setText(Utils.setCard(ShareHelper.getRealCard(mContext)));
			// Shows ten asterisks followed by the last four digits the helper returns.
			mBankCardLabel.setText("**********"+Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
		}
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mSureLabel.setOnClickListener(this);
		mChangeLabel.setOnClickListener(this);
		mLimitLabel.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.hideSoftKey(mContext);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
		    Utils.hideSoftKey(mContext);
			finish();
			break;
		case R.id.cs_real_sure:
			if(sFlag){
				mName=ShareHelper.getRealuser(mContext);
				mCard=ShareHelper.getRealCard(mContext);
			}else{
				mName=mNameLabel.getText().toString();
				mCard=mCardlabel.getText().toString();
			}
			mBank=mBankLabel.getText().toString();
			mPhone=mPhoneLabel.getText().toString();
			// Checks run in order and only the first failure is toasted. For example, a
			// 17-character ID shows the wrong-ID toast, a 9-digit bank number shows the
			// wrong-account toast, and only an 11-digit phone passes.
			if(TextUtils.isEmpty(mName)){
				Utils.showToast(mContext, "请输入真实的姓名");	
			}else if(TextUtils.isEmpty(mCard)){
				Utils.showToast(mContext, "请输入身份证号");
			}else if(mCard.length()!=18){
				Utils.showToast(mContext, "请输入正确的身份证号");
			}else if(TextUtils.isEmpty(mBank)){
				Utils.showToast(mContext, "请输入银行账号");
			}else if(mBank.length()<10){
				Utils.showToast(mContext, "请输入正确的银行账号");
			}else if(TextUtils.isEmpty(mPhone)){
				Utils.showToast(mContext, "请输入该银行预留的手机号");
			}else if(mPhone.length()!=11){
				Utils.showToast(mContext, "请输入正确的手机号");
			}else{
				if(HttpUtils_2.netWorkStatus(mContext)){
					Utils.dialogLoad(mContext, "正在加载中");
					// This request only checks the card; the verification itself is sent after the
					// user confirms the dialog that BankTask opens.
					new BankTask(HttpPostDate.setBank(mBank)).execute();
				}else{
					Utils.showToast(mContext, "网络未连接,请链接网络");		
				}
			}
			break;
		case R.id.cs_real_sure1:
			// Keeps the verified identity but lets the user enter a new card and phone: name and
			// ID are filled from the cache and locked, bank and phone are cleared, and the form
			// layout replaces the summary.
			mNameLabel.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
			mCardlabel.setText(Utils.setCard(ShareHelper.getRealCard(mContext)));
			mNameLabel.setEnabled(false);
			mCardlabel.setEnabled(false);
			sFlag=true;
			mBankLabel.setText("");
			mPhoneLabel.setText("");
			mLayout1.setVisibility(View.VISIBLE);
			mLayout2.setVisibility(View.GONE);
			break;
		case R.id.cs_real_limit:
			Intent intent=new Intent(mContext,CsPayLimitActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * content1 is shown as the bank name, content2 as an amount with the yuan sign appended, and
	 * content3 as a note. The dialog is kept in a field so both button listeners can dismiss it.
	 */
	private void setBankCardDialog(String content1,String content2,String content3){
		myDialog =new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.cs_dialog_bankcard);
		mTitle1=(TextView) myDialog.getWindow().findViewById(R.id.cs_bankcard_title1);
		mTitle1.setText(content1);
		mTitle2=(TextView) myDialog.getWindow().findViewById(R.id.cs_bankcard_title2);
		mTitle2.setText(content2+"元");
		mTitle3=(TextView) myDialog.getWindow().findViewById(R.id.cs_bankcard_title3);
		mTitle3.setText(content3);
			
		myDialog.getWindow().findViewById(R.id.cs_bankcard_dialog_sure).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
				Utils.dialogLoad(mContext, "正在提交，请稍等");
				// Sends the name, ID, phone and bank number captured when confirm was pressed,
				// along with the stored user id and user number.
				new AccountTask(HttpPostDate.setAccountReal((ShareHelper.getUserId(mContext) + ""),
						mCard,mName,mPhone,mBank,ShareHelper.getUserNumShared(mContext))).execute();
			}
		});
		myDialog.getWindow().findViewById(R.id.cs_bankcard_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				myDialog.dismiss();
				
			}
		});
		
	}
	
	
	/**
	 * Receives results from the status and password-check tasks that were given this handler. The
	 * what codes are: 1 for account data, 2 for not verified, 3 for login needed, 4 for no trade
	 * password and 5 for trade password present.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Utils.closeDialog();
			int id=msg.what;
			if(id==1){//实名认证获取数据
				// The payload is a ";"-separated record of name, ID, bank card and bank type. For
				// "A;B;null", A and B are cached, the literal "null" is cached as the card, and
				// the form is cleared and unlocked. Field 3 is read only when a card is present.
				String info=(String) msg.obj;
				ShareHelper.setRealuser(mContext, info.split(";")[0]);
				ShareHelper.setRealCard(mContext,info.split(";")[1]);
				ShareHelper.setUserBankCard(mContext,info.split(";")[2]);
				if(info.split(";")[2].equals("null")){
					mNameLabel.setEnabled(true);
					mCardlabel.setEnabled(true);
					mNameLabel.setText("");
					mCardlabel.setText("");
					mBankLabel.setText("");
					mPhoneLabel.setText("");
					mLayout1.setVisibility(View.VISIBLE);
					mLayout2.setVisibility(View.GONE);
				}else{
					ShareHelper.setUserBankCard(mContext,info.split(";")[2]);
					ShareHelper.setUserBankType(mContext,info.split(";")[3]);
					mLayout1.setVisibility(View.GONE);
					mLayout2.setVisibility(View.VISIBLE);
					mNameLabel1.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
					mCardlabel1.setText(Utils.setCard(ShareHelper.getRealCard(mContext)));
					// The verified flag is set only on this branch, so the next start can take the
					// cached path in setDate.
					ShareHelper.setUserRealName(mContext, true);
					mBankCardLabel.setText("**********"+Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
				}
			}else if(id==2){
				mNameLabel.setEnabled(true);
				mCardlabel.setEnabled(true);
				mLayout1.setVisibility(View.VISIBLE);
				mLayout2.setVisibility(View.GONE);
			}else if(id==3){
				mLayout1.setVisibility(View.VISIBLE);
				mLayout2.setVisibility(View.GONE);
				new LoginDialog(mContext).setLoginDialog();
			}else if(id==4){//未设置交易密码，提示去设置
				setPassDialog();
			}else if(id==5){
				if(flag){
					// After 500 ms, sends the local "com.buy.real" broadcast and closes this
					// screen. This runs only when the screen was opened with bank extra "1".
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent("com.buy.real");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
							finish();
						}
					}, 500);
				}
			}
		}
	};
	
	/**
	 * The local dialog shadows the field, so the listener dismisses this dialog. Tapping the
	 * button opens the trade-password screen with pass "1" and jump "com.buy.pass", then finishes
	 * this screen.
	 */
	public void setPassDialog() {
		AlertDialog myDialog=new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		View view=LayoutInflater.from(mContext).inflate(R.layout.real_dialog, null);
		TextView mContent=(TextView) view.findViewById(R.id.cs_real_title);
		mContent.setText("您还未设置“交易密码”，请先进行设置");
		myDialog.getWindow().setContentView(view);
		myDialog.getWindow().findViewById((R.id.cs_real_dialog_know)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent=new Intent(mContext,CsMyAccountTradeActivity.class);
				intent.putExtra("pass", "1");
				intent.putExtra("jump", "com.buy.pass");
				startActivity(intent);
				finish();
			}
		});
		
	}
		
	
	/**
	 * Posts the verification request. All handling, including closing the loading dialog, happens
	 * only when resultOk is 2 and the result is not null.
	 */
	public class AccountTask extends BaseTask1{

		public AccountTask(JSONObject lists) {
			super(true, mContext, Contants.CS_ACCOUNT_IDENTY, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			if(resultOk==2){
				Utils.closeDialog();
				if (result != null) {
					// 请求成功，处理json
					CsSuccessInfo suInfo=JsonTools.jsonObj(result, CsSuccessInfo.class);
					// Code 1 caches the submitted values, nulls the bound-card values, marks the
					// account verified, shows the summary and checks for a trade password. Codes
					// 2, 3 and 4 show a toast and keep the form visible. Any other code changes
					// nothing.
					if(suInfo.success.equals("1")){
						Utils.showToast(mContext, "认证成功");
					    ShareHelper.setRealCard(mContext, mCard);
						ShareHelper.setRealuser(mContext, mName);
						ShareHelper.setUserBankPhone(mContext, mPhone);
						ShareHelper.setUserBankCard(mContext, mBank);
						ShareHelper.setBoundCard(mContext, null);
						ShareHelper.setBoundNum(mContext, null);
						ShareHelper.setUserRealName(mContext, true);
						mLayout1.setVisibility(View.GONE);
						mLayout2.setVisibility(View.VISIBLE);
						mNameLabel1.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
						mCardlabel1.setText(Utils.setCard(ShareHelper.getRealCard(mContext)));
						mBankCardLabel.setText("**********"+Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
						new IsCheckPassTask(mContext,handler).execute();
					}else if(suInfo.success.equals("2")){
						Utils.showToast(mContext,"认证失败,请重新尝试");
						mLayout1.setVisibility(View.VISIBLE);
						mLayout2.setVisibility(View.GONE);
					}else if(suInfo.success.equals("3")){
						Utils.showToast(mContext,"银行卡绑定次数已达上限，请三日后再试或联系客服！");
						mLayout1.setVisibility(View.VISIBLE);
						mLayout2.setVisibility(View.GONE);
					}else if(suInfo.success.equals("4")){
						Utils.showToast(mContext,"姓名或身份证号与之前认证时不一致，请更改后重新绑卡");
						mLayout1.setVisibility(View.VISIBLE);
						mLayout2.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * Posts the bank number to check whether the card can be used. As in AccountTask, the result
	 * is handled only when resultOk is 2.
	 */
	public class BankTask extends BaseTask1{

		public BankTask(JSONObject list) {
			super(true, mContext, Contants.CS_ACCOUNT_BANK, list, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			if(resultOk==2){
				Utils.closeDialog();
				if (result != null) {
					// 请求成功，处理json
					CsBankCardInfo bankcardInfo=JsonTools.jsonObj(result, CsBankCardInfo.class);
					if(bankcardInfo.success.equals("1")){//卡可以使用
						//返回值quirk 卡是否支持  0 支持 1 不支持 2 支持手机支付 3 支持移动证书版支付  4 不支持网银
						if(bankcardInfo.getQuirk().equals("0")){//支持银行卡
							mBank_name=bankcardInfo.getBank_name().toString();
							mBank_once=Utils.getParseMoney(bankcardInfo.getQuota_once().toString());
							mText="手机支付需要柜台开通网银无卡支付";
							setBankCardDialog(mBank_name, mBank_once,mText);
						}else if(bankcardInfo.getQuirk().equals("1")){
							Utils.showToast(mContext, "您的银行卡不支持");
						}else if(bankcardInfo.getQuirk().equals("2")){
							mBank_name=bankcardInfo.getBank_name().toString();
							mBank_once=Utils.getParseMoney(bankcardInfo.getQuota_once().toString());
							mText="手机支付需要柜台开通网银无卡支付";
							setBankCardDialog(mBank_name, mBank_once,mText);
						}else if(bankcardInfo.getQuirk().equals("3")){
							mBank_name=bankcardInfo.getBank_name().toString();
							mBank_once=Utils.getParseMoney(bankcardInfo.getQuota_once().toString());
							mText="手机支付需要开通移动证书版网银";
							setBankCardDialog(mBank_name, mBank_once,mText);
						}else if(bankcardInfo.getQuirk().equals("4")){
							mBank_name=bankcardInfo.getBank_name().toString();
							mBank_once=Utils.getParseMoney(bankcardInfo.getQuota_once().toString());
							mText="不支持网银";
							setBankCardDialog(mBank_name, mBank_once,mText);
						}
					}else if(bankcardInfo.success.equals("2")){//验证失败
						Utils.showToast(mContext, "银行卡验证失败,请重新尝试");
					}
				}	
			}
		}
		
	}
	
	/**
	 * Fetches the real-name record with no request body. Unlike the other tasks, it closes the
	 * loading dialog before checking resultOk.
	 */
	class IsRealTask extends BaseTask1{

		public IsRealTask() {
			super(true, mContext,Contants.NAME_REAL, null, null);
		}
		
		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if(resultOk==2){
				if (result != null) {
					// A result shorter than 20 characters is treated as "not verified" and shows
					// the empty form. A longer result is parsed as RealInfo, and its name and
					// credential are cached and shown.
					if(result.length()<20){
						mLayout1.setVisibility(View.VISIBLE);
						mLayout2.setVisibility(View.GONE);
					}else{
						RealInfo info=JsonTools.jsonObj(result, RealInfo.class);
						ShareHelper.setRealuser(mContext, info.getField_userrealname());
						ShareHelper.setRealCard(mContext, info.getField_usercreditial());
						ShareHelper.setUserRealName(mContext, true);
						mLayout1.setVisibility(View.GONE);
						mLayout2.setVisibility(View.VISIBLE);
						mNameLabel1.setText(Utils.setName(info.getField_userrealname()));
						mCardlabel1.setText(Utils.setCard(info.getField_usercreditial()));
					}
				}
			}
		}
	}

	

}

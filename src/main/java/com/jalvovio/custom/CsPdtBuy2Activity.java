/*
 * Runs the checkout screen for one order, paying either from the account balance or by bank card
 * through PayServerTask. On creation it reads the order from the launching Intent and chains
 * network tasks: MyAccountTask loads the balance and then starts SelectCouponTask, whose coupon
 * fields later go into OrderInfo, while BankTask fills the card limits text. Card payments go
 * straight to PayServerTask, and balance payments first pass a trade-password check in CheckPass.
 * In onActivityResult, success confirms the order with PayTask, and success, fail and cancel each
 * end in a dialog whose button calls setParams and finishes.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsBankCardInfo;
import com.jalvovio.bean.CsMyAccountInfo;
import com.jalvovio.bean.CsVouchersAmountInfo;
import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.PayServerTask;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.LoginDialog;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.TimeTextView;

import org.json.JSONObject;

/**
 * Implements OnClickListener so a single onClick dispatches every tappable control by its view id.
 */
public class CsPdtBuy2Activity extends BaseActivity implements View.OnClickListener {

	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	public static final int REQUEST_CODE_PAYMENT = 1;

	private final String mMode = "00";

	private RelativeLayout mLeftlayout;

	private LinearLayout mCardLayout, mLayout;
	private RelativeLayout mRightLayout;

	private TextView mTitleLabel, mMoneyLabel, mBuyLabel, mBankLabel,
			mProtocolLabel;
	private TextView mTitle1, mTitle2, mTitle3, mTitle4, mTitle5;
	private TextView mBankMsgLabel, mBankCardLabel, mBalanceLabel;
	private EditText mTradePassLabel;

	private RadioGroup mGroup;
	private RadioButton mPurseRadio, mUpacpRadio;
	private CheckBox mCheckBox, mCouponCheckBox;

	private Context mContext;

	private TimeTextView mTimeLabel;

	private String title, amount, order_id;
	/**
	 * Static, so these values are shared by all instances of the screen; order_no, order_num and
	 * order_time are read only when building the OrderCheck in onActivityResult, and flag decides
	 * whether the countdown section shows.
	 */
	private static String order_no, order_num, order_time, flag;
	private String mIntentflag;

	private String mDates;

	private String mBank_name, mBank_once, mBank_day;

	private String couponCode2;
	private String couponCode, couponSelected;
	/**
	 * couponAmount, couponType and couponCode are filled by SelectCouponTask and passed unchanged
	 * into OrderInfo; they stay null until that task gets a usable response.
	 */
	private String couponType = null, couponAmount;

	private String mTradePass;

	/**
	 * Order amount parsed from the amount extra on each radio or buy click, then compared with
	 * balance.
	 */
	private long mamount;

	/**
	 * Whole-yuan balance from MyAccountTask; it stays 0 until that task succeeds, so before then a
	 * balance payment is refused for any positive amount.
	 */
	private long balance = 0;

	int viewId;

	AlertDialog myDialog;

	private Dialog dialog;

	/**
	 * Amount after the best coupon, shown when the coupon box is checked; it stays 0 unless
	 * SelectCouponTask receives code 3.
	 */
	private long money;

	private Intent intent;

	private TextView mCouponAmountLabel;

	private RelativeLayout mCouponLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_pdt_buy2);
		mContext = this;
		init();
		setData();

		// Global flags in Contants shared with other screens; Bound_card_show is cleared again
		// just before PayTask confirms a successful card payment.
		Contants.Bound_card_show = true;
		Contants.manager_isNoPay = false;

		setListener();
	}

	/**
	 * Besides finding views, it checks which payment radio the layout starts with: only a
	 * preselected card option fetches card details with BankTask, and any other state shows the
	 * choose-a-payment-method toast.
	 */
	private void init() {
		mLeftlayout = (RelativeLayout) findViewById(R.id.cs_buy_left_layout);
		mRightLayout = (RelativeLayout) findViewById(R.id.cs_buy_right_layout);
		mTitleLabel = (TextView) findViewById(R.id.cs_buy2_title);
		mMoneyLabel = (TextView) findViewById(R.id.cs_buy2_money);
		mBuyLabel = (TextView) findViewById(R.id.cs_buy2_buy);
		// 银行卡信息
		mBankMsgLabel = (TextView) findViewById(R.id.cs_buy2_bankmsg);
		mGroup = (RadioGroup) findViewById(R.id.cs_buy2_group);

		if (mGroup.getCheckedRadioButtonId() == R.id.cs_buy2_radio2) {
			if (HttpUtils_2.netWorkStatus(mContext)) {
				Utils.dialogLoad(mContext, "正在加载中");
				new BankTask(HttpPostDate.setBank(ShareHelper
						.getUserBankCard(mContext))).execute();
			} else {
				Utils.showToast(mContext, "网络未连接,请链接网络");
			}
		} else {
			Utils.showToast(mContext, "请选择支付方式");
		}

		mPurseRadio = (RadioButton) findViewById(R.id.cs_buy2_radio1);
		mUpacpRadio = (RadioButton) findViewById(R.id.cs_buy2_radio2);

		// 根据最优优惠券计算的减免金额
		mCouponCheckBox = (CheckBox) findViewById(R.id.cs_buy2_cbCoupon);
		mCheckBox = (CheckBox) findViewById(R.id.cs_buy2_cbProtocol);

		mTimeLabel = (TimeTextView) findViewById(R.id.cs_buy2_time);
		mLayout = (LinearLayout) findViewById(R.id.cs_pay_layout);
		mProtocolLabel = (TextView) findViewById(R.id.cs_buy2_service);

		mCardLayout = (LinearLayout) findViewById(R.id.cs_buy2_layout3);
		mBankCardLabel = (TextView) findViewById(R.id.cs_buy2_bandcard);
		mBalanceLabel = (TextView) findViewById(R.id.cs_balance);

		mCouponAmountLabel = (TextView) findViewById(R.id.cs_coupon_amount);
		mCouponLayout = (RelativeLayout) findViewById(R.id.cs_coupon_layout);

		// Reset to 0 here; setParams later sets 1 for a completed purchase or 2 for a failed or
		// cancelled one.
		Contants.INTENT_BUY = 0;
	}

	/**
	 * Reads the order from the Intent extras. flag is dereferenced directly, so the caller must
	 * supply it, and amount must be a whole-number string because it later goes through
	 * Long.parseLong.
	 */
	private void setData() {
		// 传递过来的数据
		intent = getIntent();
		amount = intent.getStringExtra("amount");
		title = intent.getStringExtra("title");
		order_id = intent.getStringExtra("order_id");
		flag = intent.getStringExtra("flag");
		mIntentflag = intent.getStringExtra("intenttype");
		mDates = intent.getStringExtra("mDates");

		mTitleLabel.setText(title);

		mMoneyLabel.setText(Utils.setText_small(amount + "元", true));

		mBankCardLabel.setText("尾号"
				+ Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// MyAccountTask chains SelectCouponTask, so coupons are looked up only after a balance
			// arrives and only when a network connection exists.
			new MyAccountTask().execute();
		}

		// Flag 1 hides the countdown section; flag 2 shows it and starts TimeTextView with handler
		// as its callback; any other value leaves the layout as inflated.
		if (flag.equals("1")) {
			mLayout.setVisibility(View.GONE);

		} else if (flag.equals("2")) {
			mLayout.setVisibility(View.VISIBLE);

			long[] times = { 0, 0, 10, 0 };
			mTimeLabel.setTimes(times, handler);
			// The isRun check keeps a second countdown from starting on a view that is already
			// running.
			if (!mTimeLabel.isRun()) {
				mTimeLabel.setFlag(true);
				mTimeLabel.run();
			}
		}
	}

	private void setListener() {
		mBuyLabel.setOnClickListener(this);
		mLeftlayout.setOnClickListener(this);
		mProtocolLabel.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);

		mPurseRadio.setOnClickListener(this);
		mUpacpRadio.setOnClickListener(this);

		mCheckBox
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The protocol checkbox gates the buy button: checked enables it with the
						// blue background, unchecked disables it with the gray one.
						if (isChecked) {
							mBuyLabel.setEnabled(true);
							mBuyLabel
									.setBackgroundResource(R.drawable.cs_blue_btn_bg);
						} else {
							mBuyLabel.setEnabled(false);
							mBuyLabel
									.setBackgroundResource(R.drawable.cs_gray_btn_bg);
						}
					}
				});
		/*
		 * 最优优惠券选择
		 */
		mCouponCheckBox
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the coupon-reduced money, for example 480 for an amount of
						// 500 with a coupon of 2000; unchecked restores the original amount.
						// couponSelected records the choice as 1 or 0 for OrderInfo.
						if (isChecked) {
							couponSelected = "1";
							mMoneyLabel.setText(money + "");
						} else {
							couponSelected = "0";
							mMoneyLabel.setText(amount);
						}
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		viewId = v.getId();

		if (viewId == R.id.cs_buy_left_layout) {
			finish();
		} else if (viewId == R.id.cs_buy2_radio1) {
			// Choosing the balance radio hides the card text and enables buying only when the
			// amount does not exceed the balance; for example, amount 500 with balance 499
			// disables the button.
			mBankMsgLabel.setVisibility(View.GONE);
			mamount = Long.parseLong(amount);
			if (mamount > balance) {
				Utils.showToast(mContext, "余额不足,请选择快捷支付");
				mBuyLabel.setEnabled(false);
				mBuyLabel.setBackgroundResource(R.drawable.cs_gray_btn_bg);
			} else {
				mBuyLabel.setEnabled(true);
				mBuyLabel.setBackgroundResource(R.drawable.cs_blue_btn_bg);
			}

		} else if (viewId == R.id.cs_buy2_radio2) {
			// Choosing the card radio shows the card limits text and enables the buy button.
			mBankMsgLabel.setVisibility(View.VISIBLE);
			mBuyLabel.setEnabled(true);
			mBuyLabel.setBackgroundResource(R.drawable.cs_blue_btn_bg);

		} else if (viewId == R.id.cs_buy2_buy) {
			if (mGroup.getCheckedRadioButtonId() == R.id.cs_buy2_radio2) {
				mamount = Long.parseLong(amount);
				// Card payments above 20000 open CsBuyAboveActivity instead of paying; an amount
				// of exactly 20000 still pays here.
				if (mamount > 20000) {
					Intent intent = new Intent(mContext,
							CsBuyAboveActivity.class);
					startActivity(intent);
				} else {
					Utils.dialogLoad(mContext, "正在加载中");
					// Appending "00" multiplies the whole-number amount string by 100, so "500" is
					// sent as "50000", the same form SelectCouponTask receives. PayServerTask also
					// gets this activity, not just the context.
					OrderInfo info = new OrderInfo(ShareHelper
							.getUserId(mContext), amount + "00", title, "2",
							"upacp", order_id, couponAmount, couponType,
							couponCode, couponSelected,
							ShareHelper.getUserBankCard(mContext));
					new PayServerTask(mContext, this, info);
				}
			} else if (mGroup.getCheckedRadioButtonId() == R.id.cs_buy2_radio1) {

				// The balance is checked again at purchase time, before the trade password is
				// requested.
				mamount = Long.parseLong(amount);
				if (mamount > balance) {
					Utils.showToast(mContext, "余额不足,请选择快捷支付");
				} else {
					setTradePassDialog();
				}
			} else {
				// Reached only when neither payment radio is checked.
				Utils.showToast(mContext, "零钱包暂未开通");
			}
		} else if (viewId == R.id.cs_buy2_service) {
			/* WebView */
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("deal", Contants.DEAL_BUY2);
			startActivity(intent);

		} else if (viewId == R.id.cs_buy_right_layout) {
			/* 银联支付限制 */
			Intent intent = new Intent(mContext, CsPayLimitActivity.class);
			startActivity(intent);
		}
	}

	/** 开启银联activity的回调 */
	public void callActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 银联 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The loading dialog is closed first on every result; a null Intent leaves the screen open
		// with no dialog.
		Utils.closeDialog();
		if (data != null) {
			// pay_result is compared case-insensitively: success confirms the order with PayTask,
			// fail and cancel show setMsgDialog stamped with the current time, and any other value
			// shows nothing.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				Utils.dialogLoad(mContext, "");
				OrderCheck check = new OrderCheck();
				check.setStatus("checkout_payment");
				check.setField_order_number(order_no);
				// order_id must be an integer string here because of Integer.parseInt.
				check.setOrder_id(Integer.parseInt(order_id));
				check.setField_txn_time(order_time);
				check.setField_query_id(order_num);
				Contants.Bound_card_show = false;
				new PayTask(HttpPostDate.setPay(check)).execute();
			} else if (str.equalsIgnoreCase("fail")) {
				setMsgDialog("银行卡余额不足或额度限制", amount, order_id, title, Utils
						.getTime());
			} else if (str.equalsIgnoreCase("cancel")) {
				setMsgDialog("用户取消了支付", amount, order_id, title, Utils.getTime());
			}
		}
	}

	/**
	 * 支付提示框
	 */
	private void setMsgDialog(String msg1, String msg2, String msg3,
			String msg4, String msg5) {
		// The dialog is shown before its window content is replaced because an AlertDialog builds
		// its window views on show. The five arguments fill the message, the amount with a yuan
		// suffix, the order id, the title and the time.
		myDialog = new AlertDialog.Builder(mContext).create();// 创建对话框
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.cs_dialog_paymsg);
		mTitle1 = (TextView) myDialog.getWindow().findViewById(
				R.id.cs_paymsg_title1);
		mTitle1.setText(msg1);

		mTitle2 = (TextView) myDialog.getWindow().findViewById(
				R.id.cs_paymsg_title2);
		mTitle2.setText(msg2 + "元");

		mTitle3 = (TextView) myDialog.getWindow().findViewById(
				R.id.cs_paymsg_title3);
		mTitle3.setText(msg3);

		mTitle4 = (TextView) myDialog.getWindow().findViewById(
				R.id.cs_paymsg_title4);
		mTitle4.setText(msg4);

		mTitle5 = (TextView) myDialog.getWindow().findViewById(
				R.id.cs_paymsg_title5);
		mTitle5.setText(msg5);

		myDialog.getWindow().findViewById(R.id.cs_paymsg_dialog_sure)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Confirming records a non-successful purchase through setParams(false),
						// then closes the screen.
						myDialog.dismiss();
						setParams(false);
						finish();
					}
				});
	}

	/**
	 * 支付成功弹出框
	 */
	private void setDialog() {
		// Success dialog that cannot be cancelled, so its button is the only exit; that button
		// calls setParams(true) and finishes.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		View layout1 = LayoutInflater.from(this).inflate(
				R.layout.cs_buy_result, null);

		TextView mCancelLabel = (TextView) layout1
				.findViewById(R.id.cs_buy_know);
		mCancelLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				setParams(true);
				finish();
			}
		});
		dialog.setContentView(layout1);
		Window win = dialog.getWindow();
		// The 15-pixel side padding together with full-width layout params makes the dialog span
		// the screen width minus small margins.
		win.getDecorView().setPadding(15, 0, 15, 0);
		android.view.WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dialog.show();
	}

	/**
	 * INTENT_BUY becomes 1 on success and 2 otherwise. mIntentflag picks INTENT_ORDER 1 to 5:
	 * values 1 to 4 broadcast com.buy.order and 5 broadcasts com.buy.own through
	 * LocalBroadcastManager, while any other value sends nothing. mIntentflag must be non-null
	 * because equals is called on it.
	 */
	private void setParams(boolean flag) {
		if (flag) {
			Contants.INTENT_BUY = 1;
		} else {
			Contants.INTENT_BUY = 2;
		}
		if (mIntentflag.equals("1")) {
			Contants.INTENT_ORDER = 1;
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(
					new Intent("com.buy.order"));
		} else if (mIntentflag.equals("2")) {
			Contants.INTENT_ORDER = 2;
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(
					new Intent("com.buy.order"));
		} else if (mIntentflag.equals("3")) {
			Contants.INTENT_ORDER = 3;
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(
					new Intent("com.buy.order"));
		} else if (mIntentflag.equals("4")) {
			Contants.INTENT_ORDER = 4;
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(
					new Intent("com.buy.order"));
		} else if (mIntentflag.equals("5")) {
			Contants.INTENT_ORDER = 5;
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(
					new Intent("com.buy.own"));
		}
	}

	/**
	 * Passed to TimeTextView in setData. A message with what 1 shows a toast and finishes the
	 * activity one second later through a fresh Handler; other messages are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 1) {
				Utils.showToast(mContext, "订单被删除,1s后退出该页面");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						finish();
					}
				}, 1000);
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Closes the shared loading dialog and the success dialog so neither stays attached to the
		// destroyed activity's window.
		super.onDestroy();
		Utils.closeDialog();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Joins the title and the non-empty message parts with newlines; for example, title T with
	 * messages "" and "B" gives "T\nB". Both message strings must be non-null because length() is
	 * called on them.
	 */
	public void showMsg(String title, String msg1, String msg2) {

		String str = title;
		if (msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * 提示用户绑定银行卡
	 */
	private void setCardDialog() {
		// The local myDialog hides the field of the same name. The dialog is not cancelable, so
		// its button, which opens CsMyBoundBankActivity, is the only exit.
		AlertDialog myDialog = new AlertDialog.Builder(mContext).create();// 创建对话框
		myDialog.show();
		myDialog.setCancelable(false);
		myDialog.setTitle("提示");
		myDialog.getWindow().setContentView(R.layout.login_dialog);
		TextView mTextLabel = (TextView) myDialog.getWindow().findViewById(
				R.id.cs_login_dialog_title);
		mTextLabel.setText("您还没有绑定银行卡，请进行绑定");

		TextView kownLabel = (TextView) myDialog.getWindow().findViewById(
				R.id.cs_login_dialog_know);
		kownLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
				Intent intent = new Intent(mContext, CsMyBoundBankActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 输入交易密码dialog
	 */
	private void setTradePassDialog() {
		myDialog = new AlertDialog.Builder(mContext).create();// 创建对话框
		// The throwaway EditText passed to setView lets the soft keyboard appear for the password
		// field in the replacement layout, since AlertDialog blocks input methods when it holds no
		// editable view.
		myDialog.setView(new EditText(mContext));
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.cs_dialog_tradepass);
		mTradePassLabel = (EditText) myDialog.getWindow().findViewById(
				R.id.cs_trade_pass);
		mTradePassLabel.requestFocus();

		myDialog.getWindow().findViewById(R.id.cs_trade_dialog_sure)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// An empty password only shows a toast and leaves the dialog open;
						// otherwise the loading dialog starts, CheckPass runs and this dialog
						// closes.
						mTradePass = mTradePassLabel.getText().toString();
						if (TextUtils.isEmpty(mTradePass)) {
							Utils.showToast(mContext, "交易密码不能为空");

						} else {
							Utils.dialogLoad2(mContext, "正在加载中");
							new CheckPass(HttpPostDate
									.tradePass_check("3"))
									.execute();
							myDialog.dismiss();
						}

					}
				});

	}

	/**
	 * 交易密码验证 task
	 */
	class CheckPass extends BaseTask1 {
		/**
		 * Posts to the trade-password endpoint and compares the returned success field with the
		 * typed mTradePass. A match starts a balance payment with method bal; a mismatch closes
		 * the loading dialog and asks again.
		 */
		public CheckPass(JSONObject lists) {
			super(true, mContext, Contants.CS_TRADE_PASS, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// A resultOk of 2 is the only value these tasks treat as a usable response.
			if (resultOk == 2) {
				if (result != null) {
					CsSuccessInfo info = JsonTools.jsonObj(result,
							CsSuccessInfo.class);
					String tradePass = info.success;
					if (tradePass.equals(mTradePass)) {
						OrderInfo info2 = new OrderInfo(ShareHelper
								.getUserId(mContext), amount + "00", title, "2",
								"bal", order_id, couponAmount, couponType,
								couponCode, couponSelected,
								ShareHelper.getUserBankCard(mContext));
						new PayServerTask(mContext, CsPdtBuy2Activity.this,
								info2);
					} else {
						Utils.closeDialog();
						Utils.showToast(mContext, "交易密码错误，请重新输入");
					}
				}
			} else {
				Utils.closeDialog();
				Utils.showToast(mContext, "网络异常，请重新尝试");
			}
		}
	}

	/**
	 * 最优优惠券 task
	 */
	public class SelectCouponTask extends BaseTask1 {
		/**
		 * The returned code sets the coupon state: 1 changes nothing, 2 sets money to 0, and 3
		 * shows the coupon row and subtracts the coupon amount divided by 100 from the order
		 * amount. For example, amount 500 with coupon 2000 gives 480; the integer division drops
		 * the remainder, so a coupon of 2050 also removes 20.
		 */
		public SelectCouponTask(JSONObject lists) {

			super(true, mContext, Contants.CS_SELECTCOUPON, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			if (resultOk == 2) {
				if (result != null) {
					CsVouchersAmountInfo VouchersAmountInfo = JsonTools
							.jsonObj(result, CsVouchersAmountInfo.class);

					couponAmount = VouchersAmountInfo.getAmount();
					couponType = VouchersAmountInfo.getType();
					couponCode = VouchersAmountInfo.getC_code();
					couponCode2 = VouchersAmountInfo.getCode();

					if (couponCode2.equals("1")) {
					} else if (couponCode2.equals("2")) {
						money = 0;
					} else if (couponCode2.equals("3")) {

						mCouponLayout.setVisibility(View.VISIBLE);
						mCouponAmountLabel.setText(Utils
								.getParseMoney(VouchersAmountInfo.getAmount())
								+ "元");

						money = Long.parseLong(amount)
								- (Long.parseLong(VouchersAmountInfo
										.getAmount()) / 100);

					}

				}
			} else {
				// The failure toast is skipped once the activity is finishing.
				if (!isFinishing()) {
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}
		}
	}

	/**
	 * 获取账户余额 task
	 */
	class MyAccountTask extends BaseTask1 {
		/**
		 * Sends no body. A response shorter than 20 characters is treated as a login problem and
		 * opens LoginDialog when the stored user id is not negative.
		 */
		public MyAccountTask() {
			super(true, mContext, Contants.MIAN_ACCOUNT1, null, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			if (resultOk == 2) {
				if (result != null) {

					if (result.length() < 20) {
						if (ShareHelper.getUserId(mContext) >= 0) {
							new LoginDialog(mContext).setLoginDialog();
						}
					} else {
						try {
							CsMyAccountInfo info = JsonTools.jsonObj(result,
									CsMyAccountInfo.class);
							mBalanceLabel.setText("余额为"
									+ info.getFiled_balance() + "元");
							// Casting the parsed float truncates, so a balance of 123.45 becomes
							// 123. On any exception the label shows 0 and the coupon lookup is
							// skipped.
							balance = (long) Float.parseFloat(info
									.getFiled_balance());
							if (HttpUtils_2.netWorkStatus(mContext)) {
								// Sends the user id, the amount times 100 and the mDates extra,
								// and runs only after a balance has been parsed.
								new SelectCouponTask(HttpPostDate
										.setSelectCoupon(ShareHelper
												.getUserId(mContext), amount
												+ "00", mDates)).execute();
							} else {
								Utils.showToast(mContext, "网络未连接,请链接网络");
							}
						} catch (Exception e) {
							mBalanceLabel.setText("余额为0元");
						}
					}

				}
			}
		}
	}

	/**
	 * 购买付款 Task
	 */
	class PayTask extends BaseTask1 {
		/**
		 * PUTs the OrderCheck to the pay URL formed by appending order_id. A non-null usable
		 * response opens the success dialog, and the loading dialog is closed in every case.
		 */
		public PayTask(JSONObject lists) {
			super(true, mContext, Contants.GET_ORDER_pay + order_id, lists,
					"PUT");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {
				if (result != null) {
					setDialog();
				}
			} else {
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}

		}

	}

	/**
	 * 获取银行卡信息 Task
	 */
	public class BankTask extends BaseTask1 {
		/**
		 * With success 1, quirks 0, 2 and 4 show the card name and limits, quirk 3 uses a longer
		 * text with an extra requirement, quirk 1 shows an unsupported-card toast, and any other
		 * quirk is logged. Success 2 shows a verification-failure toast. The loading dialog is
		 * closed only when resultOk is 2.
		 */
		public BankTask(JSONObject lists) {
			super(true, mContext, Contants.CS_ACCOUNT_BANK, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			if (resultOk == 2) {
				Utils.closeDialog();
				if (result != null) {
					CsBankCardInfo bankcardInfo = JsonTools.jsonObj(result,
							CsBankCardInfo.class);
					mBank_name = bankcardInfo.getBank_name();
					// Per-transaction and daily quotas are formatted through Utils.getParseMoney
					// before being built into the label text.
					mBank_once = Utils.getParseMoney(bankcardInfo
							.getQuota_once());
					mBank_day = Utils.getParseMoney(bankcardInfo.getQuota_day());

					if (bankcardInfo.success.equals("1")) {

						if (bankcardInfo.getQuirk().equals("0")) {
							mBankMsgLabel.setText("*您绑定的是" + mBank_name
									+ "储蓄卡，单笔限额" + mBank_once + "元    单日限额"
									+ mBank_day + "元");
						} else if (bankcardInfo.getQuirk().equals("1")) {
							Utils.showToast(mContext, "您的银行卡不支持");
						} else if (bankcardInfo.getQuirk().equals("2")) {
							mBankMsgLabel.setText("*您绑定的是" + mBank_name
									+ "储蓄卡，单笔限额" + mBank_once + "元    单日限额"
									+ mBank_day + "元");
						} else if (bankcardInfo.getQuirk().equals("3")) {
							mBankMsgLabel.setText("*您绑定的是" + mBank_name
									+ "储蓄卡（需要开通移动证书版网银），单笔限额"
									+ mBank_once + "元    单日限额" + mBank_day
									+ "元");
						} else if (bankcardInfo.getQuirk().equals("4")) {
							mBankMsgLabel.setText("*您绑定的是" + mBank_name
									+ "储蓄卡，单笔限额" + mBank_once + "元    单日限额"
									+ mBank_day + "元");
						} else {
							Log.e("mBank_name", mBank_name);
						}

					} else if (bankcardInfo.success.equals("2")) {// 2失败
						Utils.showToast(mContext, "银行卡验证失败,请重新尝试");
					}
				}
			}
		}
	}

}

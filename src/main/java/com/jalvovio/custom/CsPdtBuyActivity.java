/*
 * Runs the order-submission screen for one product, which arrives in the launching intent under
 * "pInfo". The screen shows the product terms and agreement links, reads an amount, and drives a
 * chain of server calls that places the order. A coupon lookup starts in onCreate. Tapping submit
 * validates the amount, then a login check and a real-name/bank-card check report back through the
 * shared handler. When those pass, CartTask gets an order id, PDTCARTask adds the product line,
 * and OrderTask marks the order for checkout and opens the next screen. Many fields are written by
 * one step and read by a later one, and local broadcasts from other screens resume or close the
 * flow, so the order of these steps matters.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsHomePdtInfo;
import com.jalvovio.bean.CsVouchersAmountInfo;
import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderPdtInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.htpp.IsLoginTask;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.TimeTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view wired in setListener. The product type string
 * decides which mode the screen runs in: reservation mode, where amounts are typed in units of ten
 * thousand yuan, or purchase mode, where amounts are typed in yuan.
 */
public class CsPdtBuyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 产品详情 支付
     */
    private TextView mTitleLabel, mPdtdesLabel, mPdtContentLabel, mPdtMoneyLabel,
            mAccountText, mMoneyText1, mMoneyText2, mDateLabel, mProtocolLabel,
            mProtocolLabel1, mProtocolLabel2, mProtocolLabel3, mProtocolLabel4,
            mProtocolLabel5, mVouchersText, mVouchersAmountLabel, mBookDateLabel,
            mBookDateLabel1;
    /**
     * mStart_money holds the product money field, which the labels and hint display. mMoney holds
     * the product start-money field, which is the minimum the submit check enforces. mYear,
     * mMonthOfYear and mDayOfMonth stay null until a booking date is picked in the date dialog.
     */
    private String mTitle, mStart_money, mMoney, mPrice, mRemain, mDate,
            mEndTime, mInvate_title, mInvate_content, mPid, mType, mDates, mYear,
            mMonthOfYear, mDayOfMonth;
    private RelativeLayout mLeftlayout, mAccountLayout, mBookLayout1;
    private EditText mMoneylabel;
    private TimeTextView mEndLabel;
    private CheckBox mCheckBox, mVouchersCheckBox;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    private Context mContext;
    private LocalBroadcastManager manager;
    /**
     * Split agreement strings: index 0 is the title shown on a label, and index 1 is handed to
     * WebActivity as the deal extra. An array stays null when fewer agreements were supplied than
     * its position.
     */
    private String[] agreement1Parts, agreement2Parts, agreement3Parts,
            agreement4Parts, agreement5Parts;
    private LinearLayout mVouchersLayout, mBuyLayout1, mBuyLayout2;
    private Dialog dialog;
    private String flag;
    private SimpleDateFormat sdf;

    private int year, monthOfYear, dayOfMonth;
    private String currentAmount = "";
    /**
     * Filled by VouchersAmountTask and read later, when the order and the next screen's extras are
     * built. They stay null until that request succeeds.
     */
    private String mCouponAmount, mCouponType, mCouponC_Code, mCouponCode;
    /**
     * Scratch values for the cash-coupon arithmetic in OrderTask. The sum is worked in hundredths
     * and then divided back.
     */
    private int money2, money1, money;

    /**
     * Request fields that PDTCARTask assembles and passes to the checkout payload built for
     * OrderTask.
     */
    private String field_order_oli, field_oli_money, field_appointmentdate,
            field_preferential_type, field_preferential_code;

    /**
     * Registers with the process-local broadcast manager, so only this app's broadcasts reach the
     * screen. onDestroy unregisters this same receiver, so the method must run exactly once per
     * creation.
     */
    protected void registerReceiver() {
        // 获取LocalBroadcastManager实例
        manager = LocalBroadcastManager.getInstance(this);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.buy.order");
        mIntentFilter.addAction("com.buy.real");
        mIntentFilter.addAction("com.buy.pass");
        mIntentFilter.addAction("com.buy.login");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // An order was finished elsewhere. INTENT_ORDER selects which screen to notify
                // before this one closes. Values 1 and 4 both notify the detail screen and differ
                // only in the INTENT_DETAIL value set first. Any other value leaves the screen
                // open.
                if (action.equals("com.buy.order")) {
                    if(Contants.INTENT_ORDER == 1){
                        Contants.INTENT_DETAIL = 1;
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                new Intent("com.buy.detail"));
                        finish();
                    } else if(Contants.INTENT_ORDER == 2){
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                new Intent("com.buy.pdt"));
                        finish();
                    } else if(Contants.INTENT_ORDER == 3){
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                new Intent("com.buy.manager"));
                        finish();
                    } else if(Contants.INTENT_ORDER == 4){
                        Contants.INTENT_DETAIL = 2;
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                new Intent("com.buy.detail"));
                        finish();
                    }
                } else if (action.equals("com.buy.real")) {
                    Utils.dialogLoad(mContext, "正在加载中");
                    new CartTask(HttpPostDate.setCartData("processing")).execute();
                } else if (action.equals("com.buy.pass")) {
                    Utils.dialogLoad(mContext, "正在加载中");
                    new CartTask(HttpPostDate.setCartData("processing")).execute();
                } else if (action.equals("com.buy.login")) {
                    Utils.dialogLoad(mContext, "正在加载中");
                    setDate();
                }
            }
        };
        manager.registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * Copied from the product info and passed on to whichever screen opens after checkout.
     */
    private String mIntentType;

    /**
     * setAmountDate runs before setData, so it reads the product id from the intent itself.
     * setListener comes after setData because the agreement click handlers index the arrays that
     * setData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_pdt_buy);
        mContext = this;
        init();
        setAmountDate();
        setData();
        setListener();
        registerReceiver();
    }

    /**
     * Binds the views and focuses the amount box with the soft keyboard shown, so the user can
     * type right away.
     */
    private void init() {
        BarUtils.setBar(this, "提交订单", R.drawable.cs_top_back, 0, true, false);

        mTitleLabel = (TextView) findViewById(R.id.cs_buy_title);
        mPdtdesLabel = (TextView) findViewById(R.id.cs_buy_title1);
        mPdtContentLabel = (TextView) findViewById(R.id.cs_buy_content1);
        mPdtMoneyLabel = (TextView) findViewById(R.id.cs_buy_content2);
        mLeftlayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
        mAccountLayout = (RelativeLayout) findViewById(R.id.cs_buy_ump);
        mAccountText = (TextView) findViewById(R.id.cs_buy_ump_text);
        mMoneyText1 = (TextView) findViewById(R.id.cs_buy_money_text1);
        mMoneyText2 = (TextView) findViewById(R.id.cs_buy_money_text2);
        mMoneylabel = (EditText) findViewById(R.id.cs_buy_money);
        mProtocolLabel = (TextView) findViewById(R.id.cs_buy_service);
        mProtocolLabel1 = (TextView) findViewById(R.id.cs_buy_service1);
        mProtocolLabel2 = (TextView) findViewById(R.id.cs_buy_service2);
        mProtocolLabel3 = (TextView) findViewById(R.id.cs_buy_service3);
        mProtocolLabel4 = (TextView) findViewById(R.id.cs_buy_service4);
        mProtocolLabel5 = (TextView) findViewById(R.id.cs_buy_service5);
        mCheckBox = (CheckBox) findViewById(R.id.cs_buy_cbProtocol);
        mVouchersCheckBox = (CheckBox) findViewById(R.id.cs_vouchers_cbProtocol);
        mDateLabel = (TextView) findViewById(R.id.cs_buy_date);
        mEndLabel = (TimeTextView) findViewById(R.id.cs_end_time);
        mMoneylabel.requestFocus();
        Utils.showSoftKey(mContext);
        mVouchersLayout = (LinearLayout) findViewById(R.id.cs_vouchers_layout);
        mBuyLayout1 = (LinearLayout) findViewById(R.id.cs_buy_layout1);
        mBuyLayout2 = (LinearLayout) findViewById(R.id.cs_buy_layout2);
        mBookLayout1 = (RelativeLayout) findViewById(R.id.cs_book_layout1);
        mVouchersAmountLabel = (TextView) findViewById(R.id.cs_vouchers_amount);
        mBookDateLabel = (TextView) findViewById(R.id.cs_book_date);
        mBookDateLabel1 = (TextView) findViewById(R.id.cs_book_date1);
        mVouchersText = (TextView) findViewById(R.id.cs_vouchers_text);
    }

	/**
	 * Returns early when no product info was passed. In that case every label keeps its layout
	 * text and the agreement arrays stay null.
	 */
	private void setData() {
		if (getIntent().getSerializableExtra("pInfo") == null)
			return;
		CsHomePdtInfo info = (CsHomePdtInfo) getIntent().getSerializableExtra(
				"pInfo");
		// Copies the agreement list so the branches below can index it by position.
		ArrayList<String> mText = new ArrayList<String>();
		if (info.getField_agreement().size() > 0) {
			for (int i = 0; i < info.getField_agreement().size(); i++) {
				mText.add(info.getField_agreement().get(i));
			}
		}
		// With N agreements (1 to 5), the first N labels get the title part of their string and
		// the agreement checkbox appears. Any other count leaves the checkbox and labels as the
		// layout declares them. The separator is three literal bars, escaped because the pipe is a
		// regex metacharacter.
		if (info.getField_agreement().size() == 1) {
			mCheckBox.setVisibility(View.VISIBLE);
			mProtocolLabel5.setVisibility(View.VISIBLE);
			agreement1Parts = mText.get(0).split("\\|\\|\\|");

			for (int i = 0; i < agreement1Parts.length; i++) {
				mProtocolLabel.setText(agreement1Parts[0] + "");
			}
		}
		if (info.getField_agreement().size() == 2) {
			mCheckBox.setVisibility(View.VISIBLE);
			mProtocolLabel5.setVisibility(View.VISIBLE);
			agreement1Parts = mText.get(0).split("\\|\\|\\|");

			for (int i = 0; i < agreement1Parts.length; i++) {
				mProtocolLabel.setText(agreement1Parts[0] + "");
			}
			agreement2Parts = mText.get(1).split("\\|\\|\\|");

			for (int i = 0; i < agreement2Parts.length; i++) {
				mProtocolLabel1.setText(agreement2Parts[0] + "");
			}
		}
		if (info.getField_agreement().size() == 3) {
			mCheckBox.setVisibility(View.VISIBLE);
			mProtocolLabel5.setVisibility(View.VISIBLE);
			agreement1Parts = mText.get(0).split("\\|\\|\\|");

			for (int i = 0; i < agreement1Parts.length; i++) {
				mProtocolLabel.setText(agreement1Parts[0] + "");
			}
			agreement2Parts = mText.get(1).split("\\|\\|\\|");

			for (int i = 0; i < agreement2Parts.length; i++) {
				mProtocolLabel1.setText(agreement2Parts[0] + "");
			}
			agreement3Parts = mText.get(2).split("\\|\\|\\|");

			for (int i = 0; i < agreement3Parts.length; i++) {
				mProtocolLabel2.setText(agreement3Parts[0] + "");
			}
		}
		if (info.getField_agreement().size() == 4) {
			mCheckBox.setVisibility(View.VISIBLE);
			mProtocolLabel5.setVisibility(View.VISIBLE);
			agreement1Parts = mText.get(0).split("\\|\\|\\|");

			for (int i = 0; i < agreement1Parts.length; i++) {
				mProtocolLabel.setText(agreement1Parts[0] + "");
			}
			agreement2Parts = mText.get(1).split("\\|\\|\\|");

			for (int i = 0; i < agreement2Parts.length; i++) {
				mProtocolLabel1.setText(agreement2Parts[0] + "");
			}
			agreement3Parts = mText.get(2).split("\\|\\|\\|");

			for (int i = 0; i < agreement3Parts.length; i++) {
				mProtocolLabel2.setText(agreement3Parts[0] + "");
			}
			agreement4Parts = mText.get(3).split("\\|\\|\\|");

			for (int i = 0; i < agreement4Parts.length; i++) {
				mProtocolLabel3.setText(agreement4Parts[0] + "");
			}
		}
		if (info.getField_agreement().size() == 5) {
			mCheckBox.setVisibility(View.VISIBLE);
			mProtocolLabel5.setVisibility(View.VISIBLE);
			agreement1Parts = mText.get(0).split("\\|\\|\\|");

			for (int i = 0; i < agreement1Parts.length; i++) {
				mProtocolLabel.setText(agreement1Parts[0] + "");

			}
			agreement2Parts = mText.get(1).split("\\|\\|\\|");

			for (int i = 0; i < agreement2Parts.length; i++) {
				mProtocolLabel1.setText(agreement2Parts[0] + "");
			}
			agreement3Parts = mText.get(2).split("\\|\\|\\|");

			for (int i = 0; i < agreement3Parts.length; i++) {
				mProtocolLabel2.setText(agreement3Parts[0] + "");
			}
			agreement4Parts = mText.get(3).split("\\|\\|\\|");

			for (int i = 0; i < agreement4Parts.length; i++) {
				mProtocolLabel3.setText(agreement4Parts[0] + "");
			}
			agreement5Parts = mText.get(4).split("\\|\\|\\|");

			for (int i = 0; i < agreement5Parts.length; i++) {
				mProtocolLabel4.setText(agreement5Parts[0] + "");
			}
		}

		// Reservation mode caps input at 6 digits and shows the booking-date row. Purchase mode
		// caps input at 8 digits and shows the purchase rows plus the fourth agreement label.
		// onClick multiplies reservation input by 10000 before any check.
		mType = info.getProduct_type();
		if (mType.equals("私募类产品")) {
			mMoneyText1.setText("预约金额");
			mMoneyText2.setText("万元");
			mAccountText.setText("提交预约");
            mMoneylabel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mBookLayout1.setVisibility(View.VISIBLE);
		} else {
			mMoneyText1.setText("购买金额");
			mMoneyText2.setText("元");
            mAccountText.setText("提交订单");
			mMoneylabel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            mBuyLayout1.setVisibility(View.VISIBLE);
            mBuyLayout2.setVisibility(View.VISIBLE);
            mProtocolLabel3.setVisibility(View.VISIBLE);
		}

		// These values are kept in fields because the submit checks, the cart steps and the next
		// screen's extras read them later.
		mTitle = info.getTitle();
		mPid = info.getProduct_id();
		mStart_money = info.getProduct_money();
		mMoney = info.getProduct_start_money();
		mInvate_title = info.getProduct_title();
		mInvate_content = info.getProduct_content();
		mPrice = info.getPrice();
		mRemain = info.getRemain_money();
		mDate = info.getProduct_deadline();
		mDates = info.getProduct_deadlines();
		mEndTime = info.getEnd_time();
		mIntentType = info.getIntenttype();
		mTitleLabel.setText(mTitle);
		mPdtdesLabel.setText(mInvate_title);
		mDateLabel.setText(Utils.setText_small(mDate, true));

		// The hint states the minimum and the step size. Reservation mode formats both through
		// getParseMoney1 in ten-thousands; purchase mode shows the raw strings and appends a
		// percent sign to the content text.
		if (info.getProduct_type().equals("私募类产品")) {
			mPdtMoneyLabel.setText(Utils.setText_small(
					Utils.getParseMoney1(mStart_money) + "万元", true));
			mMoneylabel.setHint(Utils.getParseMoney1(mStart_money) + "万元起购，"
					+ Utils.getParseMoney1(mPrice) + "万元叠加");
			mPdtContentLabel.setText(mInvate_content);
		} else {
			mPdtMoneyLabel.setText(Utils.setText_small(mStart_money + "元", true));
			mMoneylabel.setHint(mStart_money + "元起购，" + mPrice + "元叠加");
			mPdtContentLabel.setText(Utils.setText_small1(mInvate_content + "%"));
		}
		mMoneylabel.setHintTextColor(getResources().getColor(
				R.color.cs_commen_lightgray));
		// The literal 无 shows no countdown and stops the timer. Any other value is parsed into the
		// timer, which is started only if it is not already running, so a second call does not
		// start it twice.
		if (mEndTime.equals("无")) {
			mEndLabel.setText("无");
			mEndLabel.setRun(false);
		} else {
			mEndLabel.setTimes(Utils.parseTime(mEndTime));
			if (!mEndLabel.isRun()) {
				mEndLabel.run();
			}
		}
	}

	/**
	 * This is the second gate after login. IsAccountRealTask reports through the handler, which
	 * either opens the real-name dialog or starts CartTask. Without a network connection, only a
	 * toast is shown.
	 */
	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			new IsAccountRealTask(this, handler).execute();
		} else {
			Utils.showToast(mContext, "网络未连接，请链接网络");
		}
	}

	/**
	 * Requests the coupon available for the current user and product. The answer arrives in
	 * VouchersAmountTask, which decides whether the coupon row is shown and fills the coupon
	 * fields.
	 */
	private void setAmountDate() {
		CsHomePdtInfo info = (CsHomePdtInfo) getIntent().getSerializableExtra(
				"pInfo");
		mPid = info.getProduct_id();
		if (HttpUtils_2.netWorkStatus(mContext)) {
			new VouchersAmountTask(HttpPostDate.setVouchersAmount(
					ShareHelper.getUserId(mContext), mPid, flag)).execute();
		} else {
			Utils.showToast(mContext, "网络未连接，请链接网络");
		}
	}

    private void setListener() {
        mLeftlayout.setOnClickListener(this);
        mAccountLayout.setOnClickListener(this);
        mProtocolLabel.setOnClickListener(this);
        mProtocolLabel1.setOnClickListener(this);
        mProtocolLabel2.setOnClickListener(this);
        mProtocolLabel3.setOnClickListener(this);
        mProtocolLabel4.setOnClickListener(this);
        mBookDateLabel.setOnClickListener(this);
        mBookLayout1.setOnClickListener(this);
        // The submit button follows the agreement checkbox. Ticking the box enables the button and
        // turns it blue; unticking greys it and blocks clicks.
        mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            mAccountLayout.setEnabled(true);
                            mAccountLayout
                                    .setBackgroundResource(R.drawable.cs_blue_btn_bg);
                        } else {
                            mAccountLayout.setEnabled(false);
                            mAccountLayout
                                    .setBackgroundResource(R.drawable.cs_gray_btn_bg);
                        }
                    }
                });
        mMoneylabel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                // Blocks leading zeros: typing 05 resets the box to 0 with the cursor after it.
                // The reset fires this watcher again with length 1, which fails the test, so the
                // reset does not loop.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > +1) {
                    mMoneylabel.setText(s.subSequence(0, 1));
                    mMoneylabel.setSelection(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cs_left_layout) {
            Utils.hideSoftKey(mContext);
            finish();
        } else if (id == R.id.cs_buy_ump) {
            Utils.hideSoftKey(mContext);
            // An empty box stops the flow before any parsing happens.
            if (TextUtils.isEmpty(mMoneylabel.getText().toString())) {
                Utils.showToast(CsPdtBuyActivity.this, "金额不能为空");
            } else {
                // Reservation input is in ten-thousands: typing 50 gives amount 500000 and
                // amountValue 500000.0. Purchase input is taken as typed. All later checks use
                // these converted values.
                if (mType.equals("私募类产品")) {
                    amount = Long.parseLong(mMoneylabel.getText().toString()) * 10000;
                    amountValue = (double) (Double.parseDouble(mMoneylabel.getText()
                            .toString()) * 10000);
                } else {
                    amount = Long.parseLong(mMoneylabel.getText().toString());
                    amountValue = (double) Double.parseDouble(mMoneylabel.getText()
                            .toString());
                }

                // Both values are parsed fresh on each tap from the product strings. price is kept
                // in a field because CartTask later divides by it.
                price = Float.parseFloat(mPrice);
                start_money = Float.parseFloat(mMoney);
                // The checks run in order, and the first one that fails stops submission with a
                // toast. Example in purchase mode with minimum 100 and step 100: 250 passes the
                // minimum, but 250 % 100 = 50 fails the step test; 300 passes both.
                if (amountValue < start_money) {
                    if (mType.equals("私募类产品")) {
                        Utils.showToast(mContext, "金额不能小于"
                                + Utils.getParseMoney1(start_money + "") + "(万元)");
                    } else {
                        Utils.showToast(mContext, "金额不能小于" + start_money + "(元)");
                    }
                } else if (amountValue % price != 0) {
                    if (mType.equals("私募类产品")) {
                        Utils.showToast(mContext, "输入的金额必须以"
                                + Utils.getParseMoney1(mPrice + "") + "万元累计增加");
                    } else {
                        Utils.showToast(mContext, "输入的金额必须以" + mPrice + "元累计增加");
                    }
                } else if (amount > 10000000 && amount <= 1000000000) {
                    if (mType.equals("固收类产品")) {
                        Utils.showToast(mContext, "输入的金额不能大于1千万元");
                    } else {
                        if (HttpUtils_2.netWorkStatus(mContext)) {
                            Utils.dialogLoad(mContext, "正在加载中");
                            // The login result comes back on the handler. Result 1 there leads to
                            // setDate, and result 2 leads to the login dialog.
                            new IsLoginTask(HttpPostDate
                                    .checkIsLogin(ShareHelper
                                            .getUserNumShared(mContext)),
                                    mContext, handler).execute();
                        } else {
                            Utils.showToast(mContext, "网络未连接,请链接网络");
                        }
                    }
                } else if (amount > 1000000000) {
                    Utils.showToast(mContext, "输入的金额不能大于10亿元");
                } else {
                    if (HttpUtils_2.netWorkStatus(mContext)) {
                        Utils.dialogLoad(mContext, "正在加载中");
                        new IsLoginTask(HttpPostDate.checkIsLogin(ShareHelper
                                .getUserNumShared(mContext)), mContext, handler)
                                .execute();
                    } else {
                        Utils.showToast(mContext, "网络未连接,请链接网络");
                    }
                }
            }
        } else if (id == R.id.cs_buy_service) {
            // Opens the agreement whose link part was split off in setData.
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", agreement1Parts[1]);
            startActivity(intent);
        } else if (id == R.id.cs_buy_service1) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", agreement2Parts[1]);
            startActivity(intent);
        } else if (id == R.id.cs_buy_service2) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", agreement3Parts[1]);
            startActivity(intent);
        } else if (id == R.id.cs_buy_service3) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", agreement4Parts[1]);
            startActivity(intent);
        } else if (id == R.id.cs_buy_service4) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", agreement5Parts[1]);
            startActivity(intent);
        } else if (id == R.id.cs_book_layout1 || id == R.id.cs_book_date) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog.OnDateSetListener dateSet = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mBookDateLabel.setVisibility(View.GONE);
                    mBookDateLabel1.setVisibility(View.VISIBLE);
                    mBookDateLabel1.setText(year + "年" + (monthOfYear + 1) + "月"
                            + dayOfMonth + "日");
                    mYear = year + "";
                    mMonthOfYear = (monthOfYear + 1) + "";
                    mDayOfMonth = dayOfMonth + "";
                }
            };
            DatePickerDialog dateDialog = new DatePickerDialog(this,
                    DatePickerDialog.THEME_HOLO_LIGHT, dateSet, calendar.get(
                    Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dateDialog.show();
        }


    }

	/**
	 * Only the real-name dialog is kept in this field, so that onDestroy can dismiss it before the
	 * window goes away.
	 */
	AlertDialog myDialog;

	@Override
	protected void onDestroy() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		super.onDestroy();
		manager.unregisterReceiver(mReceiver);
	}

	/**
	 * The content view is set after show() because AlertDialog installs its own layout when shown
	 * and would replace an earlier one. The button opens the real-name screen with jump set to
	 * com.buy.real, the action this screen's receiver resumes on.
	 */
	private void setRealDialog() {
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setContentView(R.layout.real_dialog);
        myDialog.getWindow().findViewById(R.id.cs_real_dialog_know)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        Intent intent = new Intent(mContext, CsMyRealNameActivity.class);
                        intent.putExtra("bank", "1");
                        intent.putExtra("jump", "com.buy.real");
                        startActivity(intent);
                    }
                });
    }

    /**
     * This dialog can't be dismissed by back or by an outside touch, so its button is the only way
     * out. The button opens the login screen with jump set to com.buy.login, which the receiver
     * answers by rerunning setDate.
     */
    public void setLoginDialog() {
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.setTitle("提示");
        myDialog.getWindow().setContentView(R.layout.login_dialog);
        myDialog.getWindow().findViewById(R.id.cs_login_dialog_know)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();

                        Intent intent = new Intent(mContext, CsLoginActivity.class);
                        intent.putExtra("jump", "com.buy.login");
                        mContext.startActivity(intent);

                    }
                });
    }

    /**
     * Set on each submit tap; CartTask reads price again to compute the quantity.
     */
    float price, start_money;
    /**
     * Set by CartTask from the server reply; PDTCARTask parses it and OrderTask appends it to its
     * URL.
     */
    private String order_id;
    /**
     * Formats with at most two fraction digits and no minimum integer digit, so 0.5 prints as .5.
     */
    DecimalFormat df = new DecimalFormat(".##");

    /**
     * The last step of the chain: a PUT to the order-check URL with order_id appended. The URL is
     * built in the constructor, so CartTask must have stored order_id first.
     */
    class OrderTask extends BaseTask1 {

        public OrderTask(JSONObject lists) {
            super(true, mContext, Contants.GET_ORDER_CHECK + order_id, lists, "PUT");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                Utils.closeDialog();
                if (result != null) {
                    // A reservation ends here on the booking-success screen, which receives the
                    // converted amount in yuan.
                    if (mType.equals("私募类产品")) {
                        Utils.closeDialog();
                        Intent intent = new Intent(mContext,
                                CsBookSuccessActivity.class);
                        intent.putExtra("mTitle", mTitle);
                        intent.putExtra("m", amountValue);
                        intent.putExtra("intenttype", mIntentType);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                CsPdtBuy2Activity.class);
                        // For cash coupons (type 2) with the coupon box ticked, the amount passed
                        // on is the input less the coupon, worked in hundredths. Example: input
                        // 1000 and coupon 500 give 100000 - 500 = 99500, and integer division by
                        // 100 gives 995.
                        if ("2".equals(mCouponType)) {
                            money1 = (int) Long.parseLong(mMoneylabel.getText()
                                    .toString()) * 100;
                            money2 = (int) Long.parseLong(mCouponAmount);
                            money = (money1 - money2) / 100;
                            if (mVouchersCheckBox.isChecked()) {
                                intent.putExtra("amount", money + "");
                            } else {
                                intent.putExtra("amount", mMoneylabel.getText()
                                        .toString());
                            }
                        } else {
                            intent.putExtra("amount", mMoneylabel.getText()
                                    .toString());
                        }
                        intent.putExtra("title", mTitle);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("couponamount", mCouponAmount);
                        intent.putExtra("coupontype", mCouponType);
                        intent.putExtra("couponcode", mCouponC_Code);
                        intent.putExtra("mDates", mDates);
                        // The flag is decided by the converted amount: above 20000 it is 1, and
                        // 20000 or less gives 2.
                        if (amount > 20000) {
                            intent.putExtra("flag", "1");
                        } else {
                            intent.putExtra("flag", "2");
                        }
                        intent.putExtra("intenttype", mIntentType);
                        startActivity(intent);
                    }
                } else {
                    Utils.closeDialog();
                    Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                }
            } else {
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }
        }
    }

    /**
     * Runs after CartTask. It adds the product line to the new order, then builds the checkout
     * fields and starts OrderTask; a null result ends the chain without further action.
     */
    class PDTCARTask extends BaseTask1 {

        public PDTCARTask(JSONObject lists) {
            super(true, mContext, Contants.GET_PDTCAET, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                if (result != null) {
                    OrderCheck check = new OrderCheck();
                    if (mType.equals("私募类产品")) {
                        check.setStatus("checkout_checkout");
                        // The appointment date is sent as 0 when no date was picked and always in
                        // purchase mode. A picked date goes as year-month-day without zero
                        // padding, so month 3 day 5 ends in -3-5.
                        if (mYear == null && mMonthOfYear == null
                                && mDayOfMonth == null) {
                            field_appointmentdate = 0 + "";
                        } else {
                            field_appointmentdate = mYear + "-" + mMonthOfYear
                                    + "-" + mDayOfMonth;
                        }
                    } else {
                        check.setStatus("checkout_checkout");
                        field_appointmentdate = 0+"";
                    }

                    // order_id comes from CartTask's JSON reply and must be numeric here.
                    check.setOrder_id(Integer.parseInt(order_id));

                    // With the coupon box ticked, the used flag is 1 unless the formatted coupon
                    // amount is 0.00. Unticked, the flag is 0 and the amount is 0.00. The coupon
                    // type and code are sent in every case.
                    if (mVouchersCheckBox.isChecked()) {
                        if (Utils.getParseMoney(mCouponAmount).equals("0.00")) {
                            field_order_oli = 0 + "";
                            field_oli_money = Utils.getParseMoney(mCouponAmount);
                            field_preferential_code = mCouponC_Code;
                            field_preferential_type = mCouponType;
                        } else {
                            field_order_oli = 1 + "";
                            field_oli_money = Utils.getParseMoney(mCouponAmount);
                            field_preferential_code = mCouponC_Code;
                            field_preferential_type = mCouponType;
                        }
                    } else {
                        field_order_oli = 0 + "";
                        field_oli_money = "0.00";
                        field_preferential_type = mCouponType;
                        field_preferential_code = mCouponC_Code;
                    }
                    new OrderTask(HttpPostDate.setCartData2(
                            check, field_order_oli, field_oli_money,
                            field_appointmentdate, field_preferential_type,
                            field_preferential_code)).execute();
                }
            } else {
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }
        }
    }

    /**
     * Creates the order with status processing. The returned order_id is stored for the two steps
     * that follow.
     */
    class CartTask extends BaseTask1 {

        public CartTask(JSONObject lists) {
            super(true, mContext, Contants.GET_CAET, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    order_id = jsonObject.getString("order_id");
                    OrderPdtInfo info = new OrderPdtInfo();
                    info.setOrder_id(order_id);
                    info.setPdt_id(mPid);
                    info.setType("product");
                    // Quantity is the amount divided by the step size. Purchase input 300 with
                    // step 100 divides to 3.0, which df formats with at most two fraction digits.
                    String t = df.format(amountValue / price);
                    info.setQuantity(t);
                    new PDTCARTask(HttpPostDate.setPdtCart1(info)).execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }
        }
    }

    /**
     * amountValue drives the minimum and step checks, the quantity and the booking-success extra.
     * amount drives the upper-limit checks and the flag.
     */
    double amountValue;
    private long amount;

    /**
     * Result of setAmountDate. It fills the coupon fields and decides whether the coupon row
     * appears and which text it shows.
     */
    public class VouchersAmountTask extends BaseTask1 {

        public VouchersAmountTask(JSONObject lists) {
            super(mContext, Contants.CS_VOUCHERSAMOUNT, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                if (result != null) {
                    CsVouchersAmountInfo VouchersAmountInfo = JsonTools
                            .jsonObj(result, CsVouchersAmountInfo.class);
                    mCouponAmount = VouchersAmountInfo.getAmount();
                    mCouponType = VouchersAmountInfo.getType();
                    mCouponC_Code = VouchersAmountInfo.getC_code();
                    mCouponCode = VouchersAmountInfo.getCode();
                    // Branches are tried in order and the first match wins, so code 2 with type 1
                    // still shows the top-up text. Code 1 or type 1 shows the top-up row, code 2
                    // or type 0 hides the row, and code 3 or type 2 shows the cash-coupon row.
                    // Anything else hides it.
                    if (mCouponCode.equals("1") || mCouponType.equals("1")) {
                        mVouchersLayout.setVisibility(View.VISIBLE);
                        mVouchersText.setText("加油包,获得更高收益");
                        mVouchersAmountLabel.setText(Utils
                                .getParseMoney(mCouponAmount) + "元");
                    } else if (mCouponCode.equals("2") || mCouponType.equals("0")) {
                        mVouchersLayout.setVisibility(View.GONE);
                    } else if (mCouponCode.equals("3") || mCouponType.equals("2")) {
                        mVouchersLayout.setVisibility(View.VISIBLE);
                        mVouchersText.setText("红包抵现");
                        mVouchersAmountLabel.setText(Utils
                                .getParseMoney(mCouponAmount) + "元");
                    } else {
                        mVouchersLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // No toast once the screen is closing, since the request may return after the user
                // has left.
                if (!isFinishing()) {
                    Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                }

            }

        }
    }

	/**
	 * Receives the results of IsLoginTask and IsAccountRealTask, which this class hands it to. It
	 * is created with the activity, so messages are handled on the main thread.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String info = (String) msg.obj;
                    // A failure is recognized only by this exact message text. It closes the
                    // loading dialog and asks the user to retry.
                    if (info.equals("与服务器连接失败，请稍后再试")) {
                        Utils.closeDialog();
                        Utils.showToast(mContext, "与服务器连接失败，请重试");
                    } else {
                        // Case 1 carries a semicolon-separated string. Indexes 0 and 1 are stored
                        // as the real-name user and card, index 2 is the bank card, and index 3 is
                        // its type.
                        ShareHelper.setRealuser(mContext, info.split(";")[0]);
                        ShareHelper.setRealCard(mContext, info.split(";")[1]);
                        ShareHelper.setUserRealName(mContext, true);
                        // The literal text null at index 2 means no bank card is bound, so the
                        // real-name dialog opens instead of the cart step.
                        if (info.split(";")[2].equals("null")) {
                            Utils.closeDialog();
                            setRealDialog();
                        } else {
                            ShareHelper.setUserBankCard(mContext,
                                    info.split(";")[2]);
                            ShareHelper.setUserBankType(mContext,
                                    info.split(";")[3]);
                            new CartTask(HttpPostDate.setCartData("processing"))
                                    .execute();
                        }
                    }
                    break;
                // Case 2 closes the loading dialog and asks for real-name verification.
                case 2:
                    Utils.closeDialog();
                    setRealDialog();
                    break;
                // Case 3 shows the login dialog.
                case 3:
                    setLoginDialog();
                    break;
                default:
                    // The default case handles the login check. Result 1 moves on to the real-name
                    // check while the loading dialog stays open; result 2 closes it and shows the
                    // login dialog.
                    String result = (String) msg.obj;
                    if (result.equals("1")) {
                        setDate();
                    } else if (result.equals("2")) {
                        Utils.closeDialog();
                        setLoginDialog();
                    }
                    break;

            }
        }

	};
}

/*
 * Shows one product's detail page in a WebView and sends the buy buttons either to
 * CsPdtBuyActivity or to a login screen. The product comes in one of two ways: as a serialized
 * CsHomePdtInfo under "pInfo", or on a push launch as a product_id that getPdtById fetches. In
 * both cases the page URL is PRODUCT_MORE_DETAIL plus that id. A receiver for "com.buy.detail"
 * sends a follow-up broadcast chosen by Contants.INTENT_DETAIL and closes the screen. It is
 * registered with LocalBroadcastManager for the whole life of the activity, and with the context
 * between onResume and onPause. A dialog works out expected returns from an amount and a period
 * with one of two formulas.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsHomePdtInfo;
import com.jalvovio.bean.CsProductInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.verify.ShareUils;

import java.text.DecimalFormat;

/**
 * Implements OnClickListener so that one onClick handles the back, share, calculator and both buy
 * views by their ids.
 */
public class CsPdtDetailActivity extends BaseActivity implements View.OnClickListener {
	private Activity mActivity;
	private Context mContext;
	private ImageView mCaptureImage;
	private RelativeLayout mLeftLayout;
	private RelativeLayout mRightLayout;
	private LinearLayout mBottomLayout1;
	private RelativeLayout mBottomLayout2;
	private TextView mBuyLabel1, mBuyLabel2;
	private String mPrice;
	/**
	 * Set to true only when the product came in through the pInfo extra; setDate will not open the
	 * buy screen while it is false.
	 */
	boolean flag;
	private LocalBroadcastManager manager1;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	/**
	 * Called once from onCreate, and onDestroy releases the LocalBroadcastManager registration
	 * made here. It also creates mReceiver and mIntentFilter, which onResume reuses, so it has to
	 * run before the first onResume.
	 */
	protected void registerReceiver() {
		manager1 = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.buy.detail");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				if (intent.getAction().equals("com.buy.detail")) {
					// Contants.INTENT_DETAIL picks the follow-up: 1 sends "com.buy.pdt" and 2
					// sends "com.buy.manager", and each then finishes this screen; any other value
					// ignores the broadcast and leaves the screen open.
					if(Contants.INTENT_DETAIL == 1) {
						LocalBroadcastManager.getInstance(mContext)
						.sendBroadcast(new Intent("com.buy.pdt"));
						finish();
					} else if(Contants.INTENT_DETAIL == 2) {
						LocalBroadcastManager.getInstance(mContext)
						.sendBroadcast(new Intent("com.buy.manager"));
						finish();
					}
				}
			}
		};
		manager1.registerReceiver(mReceiver, mIntentFilter);
	
	}
	/** 收益计算 **/
	private double com_amount;
	/**
	 * Scratch values for the two calculators; each compute call overwrites all three before it
	 * uses them.
	 */
	private float com_invate;
	private int com_date;
	/** 存储字符串常量 **/
	private String mProduct_title;
	private String mProduct_new_value;
	private String mProduct_content;
	private String mProduct_year_invate;
	private String mDeadline;
	private String mProduct_id;
	private String mProduct_start_money;
	private String mProduct_type;
	private String mProduct_export_value;
	private String mIntentType;
	/** 产品首页bean对象 **/
	private CsHomePdtInfo PInfo;
	private String mTitle;
	private Intent intent;
	/**
	 * The pattern ".##" keeps at most two decimals and forces no integer digit, so 72.0 prints as
	 * "72" and 0.5 prints as ".5".
	 */
	DecimalFormat df = new DecimalFormat(".##");
	private WebView mWebView;
	private ProgressBar mProgress2;
	private WebSettings mSettings;
	private String mEndTime;
	private String mRemainMoney;
	private String mWanf;
	private String mMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_pdt_detail);
		mContext = this;
		mActivity = this;
		init();
		setListener();
		registerReceiver();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			finish();
		} else if (v.getId() == R.id.cs_right_layout) {
			// The share text joins title, new value, content, yearly rate and deadline with "/",
			// and the link is the same detail URL that the WebView loads.
			new ShareUils(mContext, "我在优财岛发现一个不错的投资机会，快来看看吧！", mTitle + "/" + mProduct_new_value + "/" + mProduct_content + "/" + mProduct_year_invate + "/" + mDeadline, Contants.PRODUCT_MORE_DETAIL + mProduct_id).share();
		} else if (v.getId() == R.id.cs_detail_capture) {
			setDialog();
		} else if (v.getId() == R.id.cs_detail_buy1) {
			setDate();
		} else if (v.getId() == R.id.cs_detail_buy2) {
			setDate();
		}
	}

	private void init() {
		mCaptureImage = (ImageView) findViewById(R.id.cs_detail_capture);
		mCaptureImage.setVisibility(View.GONE);
		// A serialized product takes priority; the push path is tried only without one, and it
		// needs push_flag equal to "push" and a product_id extra.
		if (getIntent().getSerializableExtra("pInfo") != null) {
			PInfo = (CsHomePdtInfo) getIntent().getSerializableExtra("pInfo");
			mProduct_id = PInfo.getProduct_id();
            mProduct_type = PInfo.getProduct_type();
            flag = true;
		} else if(getIntent().getStringExtra("push_flag") != null && getIntent().getStringExtra("push_flag").equals("push")) {
			mProduct_id = getIntent().getStringExtra("product_id");
			// Fetches the product asynchronously; its result fills only PInfo.
			new getPdtById().execute();
		}
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		mRightLayout = (RelativeLayout) findViewById(R.id.cs_right_layout);
		BarUtils.setBar(mActivity, "产品详情", R.drawable.cs_top_back, R.drawable.cs_share, true, true);
		mBottomLayout1 = (LinearLayout) findViewById(R.id.cs_detail_bottom_layout1);
		mBottomLayout2 = (RelativeLayout) findViewById(R.id.cs_detail_bottom_layout2);
		mBuyLabel1 = (TextView) findViewById(R.id.cs_detail_buy1);
		mBuyLabel2 = (TextView) findViewById(R.id.cs_detail_buy2);
		// 推送进入时产品类型尚未加载
		if ("私募类产品".equals(mProduct_type)) {
			// Each of the two type strings shows a different bottom bar (mBottomLayout2 or
			// mBottomLayout1); any other type, or a null one, shows neither.
			mBottomLayout2.setVisibility(View.VISIBLE);
		} else if("固收类产品".equals(mProduct_type)) {
			mBottomLayout1.setVisibility(View.VISIBLE);
		}
		mWebView = (WebView) findViewById(R.id.cs_detail_webView);
		setWebView();
		setData();
		// The Handler is created on the UI thread, so initImagePath runs there about 200 ms after
		// init.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ShareUils.initImagePath(mContext);
			}
		}, 200);
		mProgress2 = (ProgressBar) findViewById(R.id.cs_detail_progress2);
	}

	/**
	 * 
	 * @param view
	 *            对象
	 * @param startY
	 *            开始Y位置
	 * @param toY
	 *            结束Y位置
	 */
	public void slideview(View view, float startY, float toY) {
		// Animates only the vertical offset from startY to toY over 1000 ms at a constant speed;
		// setFillAfter keeps the view drawn at toY once the animation ends.
		TranslateAnimation anim = new TranslateAnimation(0, 0, startY, toY);
		anim.setDuration(1000);
		anim.setInterpolator(this, android.R.anim.linear_interpolator);
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}

	private void setData() {
		mWebView.loadUrl(Contants.PRODUCT_MORE_DETAIL + mProduct_id);
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
		mCaptureImage.setOnClickListener(this);
		mBuyLabel1.setOnClickListener(this);
		mBuyLabel2.setOnClickListener(this);
	}

	private void setDate() {
		// A non-negative id from ShareHelper leads to the buy screen, if flag allows it. A
		// negative id opens CsLoginActivity with the jump tag and the current pInfo, sliding in
		// from the right.
		if(ShareHelper.getUserId(this) >= 0 ) {
			if(flag) {
				setIntentParms();
			} else {
				Utils.showToast(mContext, "产品还未加载完整，请稍等");
			}
		} else {
			intent = new Intent(this, CsLoginActivity.class);
			intent.putExtra("jump", "com.jump.pdt.buy");
			Bundle args = new Bundle();
			args.putSerializable("pInfo", PInfo);
			intent.putExtras(args);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Passes the same CsHomePdtInfo on to CsPdtBuyActivity under "pInfo"; this screen stays on the
	 * back stack.
	 */
	private void setIntentParms() {
		intent = new Intent(mContext, CsPdtBuyActivity.class);
		Bundle args = new Bundle();
		args.putSerializable("pInfo", PInfo);
		intent.putExtras(args);
		startActivity(intent);
	}

	/**
	 * Period-based return: amount times yearly rate times the months counted as 30 days each,
	 * divided by 365. Example: "10000", "0.06", "12" gives 10000 × 0.06 × 360 / 365 ≈ 591.78,
	 * printed as "591.78". Every argument must parse as a number, or a NumberFormatException is
	 * thrown.
	 */
	public String getCompute_contans(String amount, String invate, String days) {
		com_amount = Double.parseDouble(amount);// 投资金额
		com_invate = Float.parseFloat(invate);// 投资收益
		com_date = Integer.parseInt(days) * 30;// 投资时间
		return df.format(com_amount * com_invate * com_date / 365);
	}

	/***** 计算随心投 ****/
	public String getCompute_corn(String amount, String earn, String days) {
		// Per-ten-thousand return: amount times the earning per 10,000 units times the days as
		// given, divided by 10000. Example: "20000", "1.2", "30" gives 20000 × 1.2 × 30 / 10000 =
		// 72, printed as "72".
		com_amount = Double.parseDouble(amount); // 投资金额
		com_invate = Float.parseFloat(earn); // 万份收益
		com_date = Integer.parseInt(days);
		return df.format(com_amount * com_invate * com_date / 10000); // 预期收益
	}

	/**
	 * Builds a new full-width calculator dialog on each call. A deadline other than "0" fixes the
	 * period and uses getCompute_contans with mProduct_export_value; a deadline of "0" lets the
	 * user type the days and uses getCompute_corn with mWanf.
	 */
	private void setDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View layout1 = LayoutInflater.from(this).inflate(R.layout.cs_dialog_compute, null);
		ImageView mCancelImage = (ImageView) layout1.findViewById(R.id.cs_compute_cancel);
		final EditText mAmountLAbel = (EditText) layout1.findViewById(R.id.cs_compute_amount);
		final EditText mDateLAbel = (EditText) layout1.findViewById(R.id.cs_compute_date);
		final TextView mInvate = (TextView) layout1.findViewById(R.id.cs_compute_result);
		mCancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		if (!mDeadline.equals("0")) {
			// Set before the watchers are attached, so filling in the fixed period starts no
			// calculation.
			mDateLAbel.setText(mDeadline);
			mDateLAbel.setEnabled(false);
		}
		mAmountLAbel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// With an open period, an empty days field shows 0 instead of parsing an empty
				// string.
				if (mDeadline.equals("0")) {
					if (TextUtils.isEmpty(mDateLAbel.getText().toString())) {
						mInvate.setText("0");
					} else {
						mInvate.setText(getCompute_corn(s.toString(), mWanf, mDateLAbel.getText().toString()));
					}
				} else {
					mInvate.setText(getCompute_contans(s.toString(), mProduct_export_value, mDeadline));
				}
			}
		});
		// The user can type here only when the deadline is "0", since the field is disabled
		// otherwise; this watcher always uses the per-ten-thousand formula.
		mDateLAbel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(mAmountLAbel.getText().toString())) {
					mInvate.setText("0");
				} else {
					mInvate.setText(getCompute_corn(mAmountLAbel.getText().toString(), mWanf, s.toString()));
				}
			}
		});
		dialog.setContentView(layout1);
		Window dialogWindow = dialog.getWindow();
		// Clearing the decor padding together with a FILL_PARENT width makes the dialog span the
		// full screen width.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the LocalBroadcastManager registration made in registerReceiver; onPause
		// handles the context registration.
		manager1.unregisterReceiver(mReceiver);
	}
	/**
	 * 设置WebView
	 */
	private void setWebView() {
		mSettings = mWebView.getSettings();// 得到它的setting属性
		mSettings.setDefaultTextEncodingName("UTF-8"); // 设置编码
		mSettings.setJavaScriptEnabled(true); // 支持js
		// Every link loads inside this WebView, and returning true keeps the system from handling
		// it anywhere else.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 调用加载URL
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgress2.setProgress(newProgress);
				// The bar and the page are made visible only once loading reaches 100.
				if (newProgress == 100) {
					mProgress2.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the context registration in onResume, so that path delivers broadcasts only
		// while the screen is in the foreground.
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// From Android 13 on, a receiver for app broadcasts must say whether it is exported;
		// targeting 34 without the flag throws on Android 14+.
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, mIntentFilter);
		}
	}
	/**
	 * GET request for one product; the constructor builds the URL, so mProduct_id must be set
	 * before the task is created.
	 */
	class getPdtById extends BaseTask{
		public getPdtById() {
			super(mContext, Contants.PRODUCT_DETAIL + "?product_id=" + mProduct_id, null, "GET");
		}

		@Override
		protected void getData(String respStr, int resultOk) {
			// Success here is code 2; other codes and a null body leave PInfo unchanged.
			if(resultOk == 2) {
				if(respStr != null) {
					// The response is a JSON array and only its first element is used, so it must
					// hold at least one. Utils.setParamsToClass turns that element into the
					// home-list bean, with "4".
					CsProductInfo pInfo = JsonTools.jsonArray(respStr, CsProductInfo.class).get(0);
					PInfo = Utils.setParamsToClass(pInfo, "4");
				}
			}
		}
	}
}

/*
 * Collects a payment for the amount passed in the launching intent's "amount" extra. A click first
 * checks for a positive logged-in user id from ShareHelper, a non-empty amount and product data,
 * then builds a random order number; only the upmp button acts further. If a payment was already
 * recorded it opens the result screen. Otherwise getOrder posts the order on a worker thread and
 * hands the server response through the Handler, which launches the payment activity for a result.
 * onActivityResult reads the outcome, records success in ShareHelper and shows either the result
 * screen or a message.
 */
package com.jalvovio.lostta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.Random;

public class LsOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes sent from the worker thread to the handler; the handler's switch matches
	 * ORDER_SUCESSFUL by the literal 1.
	 */
	private static final int ORDER_FAILED = 0;
	private static final int ORDER_SUCESSFUL = 1;

	private static final String TOP_ORDER_URL = "http://api.example:8080/datasource/rest/rose/add";

	private String nPdt_name = "商品";
	@SuppressWarnings("unused")
	private String currentAmount = "";

	/**
	 * Ties the startActivityForResult call in the handler to the check in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	private TextView mamount;
	private Button mAlipayBtn, mWechatBtn;
	private Button mUpmpBtn, mBfbBtn;
	private TextView mtitle;
	private RelativeLayout backLayout;

	/**
	 * Read once in init; onClick refuses to continue when it is zero or negative, and it is sent
	 * to the server as a string.
	 */
	private int uid ;

	@SuppressWarnings("unused")
	private String order_no;
	@SuppressWarnings("unused")
	private int nid;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ls_order);
		mContext = this;
		init();
		setListener();

	}

	private void setListener() {
		mAlipayBtn.setOnClickListener(this);
		mWechatBtn.setOnClickListener(this);
		mUpmpBtn.setOnClickListener(this);
		mBfbBtn.setOnClickListener(this);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LsOrderActivity.this.finish();
			}
		});
	}

	private void init() {
		nid = 1;
		uid = ShareHelper.getUserId(mContext);
		
		mAlipayBtn = (Button) findViewById(R.id.order_alipayButton);
		mWechatBtn = (Button) findViewById(R.id.order_wechatButton);
		mUpmpBtn = (Button) findViewById(R.id.order_upmpButton);
		mBfbBtn = (Button) findViewById(R.id.order_bfbButton);
		mamount = (TextView) findViewById(R.id.order_amount);
		// The amount is only displayed here; onClick reads it back from this view and sends that
		// text unchanged as the order amount.
		mamount.setText(getIntent().getStringExtra("amount"));
		mtitle = (TextView) findViewById(R.id.title_bar_text);
		mtitle.setText("支付");
		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);

	}

	@Override
	public void onClick(View view) {
		if(uid <= 0)
		{
			Utils.showToast(this, "你需登录，才能执行此操作");
			return;
		}else if(TextUtils.isEmpty(mamount.getText().toString()))
		{
			Utils.showToast(this, "请输入金额");
			return;
		}
		if (nid < 0  ||  nPdt_name ==null) {// 保证nid不小于0，不然出错
			Utils.showToast(this, "商品信息有误");
			return;
		}
		
		// nextInt(1000000000) gives 0 to 999999999, and seven 1 digits are appended, so 12345
		// becomes "123451111111".
		Random random = new Random();
		int tempNumber = random.nextInt(1000000000);
		while( tempNumber < 0 )
			tempNumber = random.nextInt(1000000000);
		order_no = String.valueOf(tempNumber)+"1111111";
		if (view.getId() == R.id.order_upmpButton) {
			// A payment already recorded by onActivityResult skips the server call and goes
			// straight to the result screen.
			if(ShareHelper.getPay(mContext))
			{
				Intent intent = new Intent(mContext,LsResultActivity.class);
				startActivity(intent);
			}
			else{
			// Product number "2" and channel "upacp" are fixed for this button.
			getOrder(mamount.getText().toString(),nPdt_name, "2",""+uid, "upacp", order_no);}

		} else if (view.getId() == R.id.order_alipayButton) {
		} else if (view.getId() == R.id.order_wechatButton) {
		} else if (view.getId() == R.id.order_bfbButton) {
		}
	}

	private void getOrder(final String amount ,final String subject,final String pdt_no, final String user_no,final String channel,final String order_no) {
		
		// The worker thread closes this dialog once the request returns a value.
		Utils.dialogLoad(mContext, "正在加载");
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					
					// Runs off the main thread; a null response becomes ORDER_FAILED, and a
					// non-null one is forwarded unparsed as msg.obj.
					String result = HttpUtils_2.sendUrlPost(TOP_ORDER_URL, HttpPostDate.setOrderData1(amount,subject,pdt_no,user_no,channel,order_no));
					if (result != null) {
						msg.obj = result;
						msg.what = ORDER_SUCESSFUL;
					} else {
						msg.what = ORDER_FAILED;
					}
					Utils.closeDialog();
					handle.sendMessage(msg);
				} catch (Exception e) {
					Log.i("Login", "Login failed!");
					msg.what = ORDER_FAILED;
					handle.sendMessage(msg);
					e.printStackTrace();
				}

			}
		}.start();
	}
	/**
	 * Created while the activity is being built, so handleMessage runs on that thread and may
	 * start activities; its messages come from getOrder's worker.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 1:
				Utils.closeDialog();
				String	result = (String) msg.obj;
					Intent intent = new Intent();
					String packageName = getPackageName();
					// The payment screen is addressed by class name inside this app's own package,
					// and the raw server response is passed as its charge extra.
					ComponentName componentName = new ComponentName(packageName,packageName+".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result);
					startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				
			
				break;
				
			case 6:
				Utils.showToast(LsOrderActivity.this, "网络未连接");
			}

		}
	};

	/*
	 * onActivityResult获得支付宝，微信，银联支付结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Click listeners are attached again on every return, before the result is checked.
		mWechatBtn.setOnClickListener(this);
		mAlipayBtn.setOnClickListener(this);
		mUpmpBtn.setOnClickListener(this);		
		mBfbBtn.setOnClickListener(this);	
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the extras carry pay_result plus error and extra messages;
				// "invalid" triggers the plugin install, "success" stores the paid flag that
				// onClick reads, and any other value is shown in a dialog.
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
				if (result != null) {
					if (result.equals("invalid")) {
						UPPayAssistEx.installUPPayPlugin(mContext);

					} else if (result.equals("success")) {

						ShareHelper.setPay(mContext, true);
						Intent intent = new Intent(mContext,LsResultActivity.class);
						startActivity(intent);
						
					} else {
						showMsg(result, errorMsg, extraMsg);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				showMsg("User canceled", "", "");
			} else if (resultCode == 2) {
				Toast.makeText(this, "An invalid Credential was submitted.",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 创建提示对话框
	 */
	public void showMsg(String title, String msg1, String msg2) {
		// msg1 and msg2 must be non-null; empty parts are dropped, so ("fail", "", "x") shows fail
		// and x on two lines.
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
}

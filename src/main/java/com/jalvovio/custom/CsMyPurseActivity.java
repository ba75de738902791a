/*
 * Shows the purse balance and tops it up through a payment dialog. Tapping the pay label opens the
 * dialog. Its pay button either starts IsRealTask to check real-name verification on the server,
 * or, if verification is already cached locally, posts an order with PayServerTask. PayServerTask
 * keeps the returned order_no and opens a payment activity with request code 1. A "success" result
 * in onActivityResult posts the top-up with AccountTask, which on "1" chains SelectAccountTask to
 * refresh the balance label. The static money and order_no fields carry the amount and order
 * number across this round trip.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.RealInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CsMyPurseActivity
 * @Description: 我的零钱包
 */
public class CsMyPurseActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout mLeftLayout;
	private TextView mGainLabel;
	private TextView mPayLabel;
	private TextView mMoneyLabel;
	private Context mContext;
	private Dialog dialog;
	private ImageView mCancelImage;
	private TextView mPay_moneyLabel;
	private TextView mPay_payLabel;
	/**
	 * Class-wide, so it is shared by all instances. Written in PayServerTask.getData and read when
	 * the payment activity returns.
	 */
	private static String order_no;
	private String order_id;
	/**
	 * Set from the dialog's input just before the order request, then reused in onActivityResult
	 * through Utils.setMoneyParse.
	 */
	private static String money;
	/**
	 * Raw amount string from the latest SelectAccountTask response.
	 */
	String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_my_purse);
		mContext = this;
		init();
		setListener();
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mPayLabel.setOnClickListener(this);

	}

	/**
	 * @Title: init
	 * @Description: 初始化
	 */
	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "会生钱的零钱包", R.drawable.cs_top_back, 0, true, false);
		mGainLabel = (TextView) findViewById(R.id.cs_purse_gain);
		mPayLabel = (TextView) findViewById(R.id.cs_purse_pay);
		mMoneyLabel = (TextView) findViewById(R.id.cs_purse_money);
		// When the "purse" extra is present it supplies the starting balance text; otherwise the
		// layout's own text stays until a refresh.
		if (getIntent().getStringExtra("purse") != null) {
			mMoneyLabel.setText(getIntent().getStringExtra("purse"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			finish();

		} else if (v.getId() == R.id.cs_purse_gain) {

		} else if (v.getId() == R.id.cs_purse_pay) {
			setDialog();

		}
	}

	// 充值弹出dialog
	private void setDialog() {
		dialog = new Dialog(this);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView
		// below.
		dialog.requestWindowFeature(1);
		View view = LayoutInflater.from(this).inflate(
				R.layout.cs_dialog_purse_pay, null);
		mCancelImage = (ImageView) view.findViewById(R.id.cs_purse_cancel);
		// The view is cast to EditText but stored in a TextView field, so only TextView methods
		// are used on it.
		mPay_moneyLabel = (EditText) view.findViewById(R.id.cs_dialog_pay);
		mPay_moneyLabel.requestFocus();
		mPay_payLabel = (TextView) view.findViewById(R.id.cs_dialog_pay_btn);
		// 取消
		mCancelImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismiss runs at once and the keyboard is hidden 1000 ms later on the main
				// thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Utils.hideSoftKey(mContext);
					}
				}, 1000); // 毫秒
				dialog.dismiss();
			}
		});
		// 支付
		mPay_payLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideSoftKey(mContext);
				// Only emptiness is checked here; the text is passed as-is to
				// HttpPostDate.getPursePay.
				if (TextUtils.isEmpty(mPay_moneyLabel.getText().toString())) {
					Utils.showToast(mContext, "购买金额不能为空");
				} else {
					// The locally cached flag decides the path. When it is false, IsRealTask asks
					// the server and repeats the same order steps itself if the user is verified.
					if (!ShareHelper.getUserRealName(mContext)) {
						new IsRealTask().execute();
					} else {
						dialog.dismiss();
						money = mPay_moneyLabel.getText().toString();
						boolean isNetConnected = HttpUtils_2
								.netWorkStatus(mContext);
						if (isNetConnected) {
							Utils.dialogLoad(mContext, "正在提交中");
							// The loading dialog opened just above is closed in
							// PayServerTask.getData.
							new PayServerTask(HttpPostDate.getPursePay(money)).execute();
						} else {
							Utils.showToast(mContext, "网络未连接,请链接网络");
						}
					}
				}

			}
		});

		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Zero decor padding together with MATCH_PARENT width lets the dialog span the full screen
		// width.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK, data and its extras are dereferenced without a null check.
				String result = data.getExtras().getString("pay_result");
				/*
				 * :success - 支付成功 payment fail 支付失败 invalid app not
				 * install 没有安装app cancel user cannel 已取消
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
				if (result != null) {
					// "invalid" means the payment app is not installed, so the install prompt is
					// shown instead of an error.
					if (result.equals("invalid")) {
						UPPayAssistEx.installUPPayPlugin(this);
					} else if (result.equals("success")) {
						Utils.dialogLoad(mContext, "");
						// Records the top-up using order_no from PayServerTask and the stored
						// money. The remaining literal arguments are passed unchanged.
						new AccountTask(HttpPostDate.setPurseMoney(""
								+ ShareHelper.getUserId(mContext),
								ShareHelper.getUserNumShared(mContext),
								order_no, // 订单
								Utils.setMoneyParse(money), "银联充值", "1", "1")).execute();
					} else {
						showMsg(result, errorMsg, extraMsg);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				showMsg("User canceled", "", "");
			} else if (resultCode == 2) {
				Toast.makeText(this, "An invalid Credential was submitted.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Joins the title and each non-empty extra with newlines. For example, ("fail", "E1", "")
	 * gives "fail\nE1", and null extras are skipped.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	// 产生TN流水接口
	class PayServerTask extends BaseTask1 {

		public PayServerTask(JSONObject lists) {
			// Passes the order URL constant, the JSON body and POST to BaseTask1, which delivers
			// the response to getData.
			super(true, mContext, Contants.GET_ORDER, lists, "POST");
		}

		@Override
		protected void getData(String result, int statu) {
			// Status 2 is treated as a response from the server; any other status shows the
			// connection-failure toast.
			if (statu == 2) {
				if (result != null) {
					Utils.closeDialog();
					try {
						// If parsing fails, order_no keeps its earlier value and the payment
						// activity still starts with the raw response.
						order_no = new JSONObject(result).getString("order_no");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					Intent intent = new Intent();
					String packageName = getPackageName();
					// Targets the .wxapi.WXPayEntryActivity class under the app's own package name
					// and passes the whole server response as the charge extra.
					ComponentName componentName = new ComponentName(
							packageName, packageName
									+ ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result);
					startActivityForResult(intent, 1);
				}

			} else {
				Utils.closeDialog();
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}

	// 账户金度接口
	class AccountTask extends BaseTask1 {

		public AccountTask(JSONObject lists) {
			super(true, mContext, Contants.PURSE_ACCOUNT, lists, "POST");
		}

		@Override
		protected void getData(String result, int statu) {
			if (statu == 2) {
				Utils.closeDialog();
				if (result != null) {
					CsSuccessInfo suInfo = JsonTools.jsonObj(result,
							CsSuccessInfo.class);
					// "1" triggers the balance query and "2" shows an error; any other value
					// leaves the screen silent with the dialog closed.
					if (suInfo.success.equals("1")) {
						new SelectAccountTask(
								HttpPostDate.selectPurseMoney(""
										+ ShareHelper.getUserId(mContext)))
								.execute();
					} else if (suInfo.success.equals("2")) {
						Utils.closeDialog();
						Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
					}
				}
			} else {
				Utils.closeDialog();
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}

	// 查询账户金额
	class SelectAccountTask extends BaseTask1 {

		public SelectAccountTask(JSONObject lists) {
			super(true, mContext, Contants.SELECT_PURSE_ACCOUNT, lists, "POST");
		}

		@Override
		protected void getData(String result, int statu) {
			if (statu == 2) {
				if (result != null) {
					Utils.closeDialog();
					try {
						// A missing "amount" key makes getString throw, which lands in the catch
						// and leaves the label unchanged.
						if (new JSONObject(result).getString("amount") != null) {
							account = new JSONObject(result)
									.getString("amount");
							// Utils.getParseMoney turns the raw amount into the displayed balance
							// text.
							mMoneyLabel.setText(Utils.getParseMoney(account));
						} else {
							Utils.closeDialog();
							Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Utils.closeDialog();
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}

	//是否已经实名认证
	class IsRealTask extends BaseTask1 {
		public IsRealTask() {
			super(true, mContext, Contants.NAME_REAL, null, null);
		}

		@Override
		protected void getData(String result, int statu) {
			// Closed before any status check, so no loading dialog is left open on any path.
			Utils.closeDialog();
			if (statu == 2) {
				if (result != null) {
					// A response shorter than 20 characters counts as "not verified" and opens
					// CsMyRealNameActivity with "bank" set to "1". Longer responses are parsed as
					// RealInfo; for example, a 10-character reply goes to the verification screen.
					if (result.length() < 20) {
						Intent intent = new Intent(mContext,
								CsMyRealNameActivity.class);
						intent.putExtra("bank", "1");
						startActivity(intent);
					} else {
						RealInfo info = JsonTools.jsonObj(result,
								RealInfo.class);
						ShareHelper.setRealuser(mContext,
								info.getField_userrealname());
						ShareHelper.setRealCard(mContext,
								info.getField_usercreditial());
						// Caching the flag makes later pay taps skip this task and go straight to
						// the order request.
						ShareHelper.setUserRealName(mContext, true);
						// Reads the amount from the dialog, which is still showing because this
						// path never dismisses it.
						money = mPay_moneyLabel.getText().toString();
						boolean isNetConnected = HttpUtils_2
								.netWorkStatus(mContext);
						if (isNetConnected) {
							Utils.dialogLoad(mContext, "正在提交中");
							new PayServerTask(HttpPostDate.getPursePay(money)).execute();
						} else {
							Utils.showToast(mContext, "网络未连接,请链接网络");
						}
					}
				}
			}
		}
	}
}

/*
 * Shows the purse balance, the withdrawable amount and a list of records, reloaded by
 * SelectAccountTask on every resume, on pull-to-refresh and on retry. The two action buttons set
 * flag and start a prerequisite chain. The chain runs a login check, then a real-name and
 * bank-card check through the handler. It then either opens the pay screen (flag true) or checks
 * the trade password with CheckPass before opening the gain screen. When a prerequisite is
 * missing, a dialog sends the user to another screen with a "jump" action name. The local
 * broadcast receiver picks that action up and resumes the chain where it stopped.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.adapter.CsAcountAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsAmountInfo;
import com.jalvovio.bean.CsAmountItemInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.htpp.IsLoginTask;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.PullToRefreshView;
import com.jalvovio.widget.RefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 账户余额；提币
 */
public class CsMyAccountRemainActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private RelativeLayout mLeftLayout;
	private PullToRefreshView mScroll;
	private RefreshListView mRefresh;
	private LoadingPreView loadingPreView;
	private TextView mGainLabel, mPayLabel, mremain_moneyLabel, mPay_moneyLabel, mPay_payLabel,
			mGain_moneyLabel;
	private Intent intent;
	private IntentFilter mIntentFilter;
	private LocalBroadcastManager manager;
	private BroadcastReceiver mReceiver;
	private List<CsAmountItemInfo> infos;
	private CsAcountAdapter mAdapter;
	private static String order_no, money;
	private String order_id;
	private Dialog dialog;
	/**
	 * amount is the full balance from the server; gain_money is the part shown as withdrawable,
	 * derived from amount in SelectAccountTask.
	 */
	private Long amount, gain_money;
	/**
	 * flag is set by onClick and read by both the handler and the receiver to choose the
	 * destination once every prerequisite passes.
	 */
	private boolean flag;
	private ImageView mCancelImage;
	String account;

	/**
	 * Every asynchronous step of the prerequisite chain reports here, using the message's what
	 * value to say which step finished.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int id = msg.what;
			if (id == 1) {
				// obj holds "realName;realCard;bankCard;bankType", or IsLoginTask's failure text
				String value = (String) msg.obj;
				if (value.equals("与服务器连接失败，请稍后再试")) {
					Utils.closeDialog();
					Utils.showToast(mContext, "与服务器连接失败，请重试");
					return;
				}
				// The value is split on ";" into four fields. For example, "A;B;null;X" stores A
				// and B and marks the user as real-named. Then the third field equals "null", so
				// the real-name dialog is shown instead of continuing.
				ShareHelper.setRealuser(mContext, value.split(";")[0]);
				ShareHelper.setRealCard(mContext, value.split(";")[1]);
				ShareHelper.setUserRealName(mContext, true);
				// The literal text "null" in the bank-card field means no card is bound; any other
				// value is stored with the card type.
				if (value.split(";")[2].equals("null")) {
					Utils.closeDialog();
					setRealDialog();
				} else {
					ShareHelper.setUserBankCard(mContext, value.split(";")[2]);
					ShareHelper.setUserBankType(mContext, value.split(";")[3]);
					if (flag) {
						Utils.closeDialog();
						intent = new Intent(mContext, CsMyAccountRemainPayActivity.class);
						startActivity(intent);
					} else {
						// The "3" passed to the trade-password check is sent as part of the
						// request body.
						CheckPass checkPass = new CheckPass(HttpPostDate.tradePass_check("3"));
						checkPass.execute();
					}
				}

			} else if (id == 2) {
				Utils.closeDialog();
				setRealDialog();
			} else if (id == 3) {
				setLoginDialog();
			} else {
				// Any other what value carries "1" to continue with the real-name check, or "2" to
				// show the login dialog.
				String msgs = (String) msg.obj;
				if (msgs.equals("1")) {
					IsAccountRealTask isAccountRealTask = new IsAccountRealTask(mContext, handler);
					isAccountRealTask.execute();
				} else if (msgs.equals("2")) {
					Utils.closeDialog();
					setLoginDialog();
				}
			}
		}

	};

	/**
	 * The actions listed here are the same names passed as "jump" extras to the real-name, login
	 * and trade-password screens, so a broadcast from one of them resumes the chain here.
	 */
	protected void registerReceiver() {
		manager = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.buy.real");
		mIntentFilter.addAction("com.buy.login");
		mIntentFilter.addAction("com.buy.pass");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Real-name setup finished: this continues exactly like the handler's
				// bank-card-present branch.
				if (action.equals("com.buy.real")) {
					if (flag) {
						Utils.closeDialog();
						Intent intent1 = new Intent(mContext, CsMyAccountRemainPayActivity.class);
						startActivity(intent1);
					} else {
						CheckPass checkPass = new CheckPass(HttpPostDate.tradePass_check("3"));
						checkPass.execute();
					}
				} else if (action.equals("com.buy.login")) {
					Utils.dialogLoad(mContext, "正在加载中");
					IsAccountRealTask isAccountRealTask = new IsAccountRealTask(mContext, handler);
					isAccountRealTask.execute();
				} else if (action.equals("com.buy.pass")) {
					Utils.closeDialog();
					Intent intent1 = new Intent(context, CsMyAccountRemainGainActivity.class);
					intent1.putExtra("gain_money", mGain_moneyLabel.getText().toString());
					startActivity(intent1);

				}
			}
		};
		// The receiver is registered in onCreate and removed in onDestroy, so broadcasts sent
		// while other screens are on top still reach it.
		manager.registerReceiver(mReceiver, mIntentFilter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_my_account_remain);
		mContext = CsMyAccountRemainActivity.this;
		init();
		setListener();
		registerReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is reloaded on every resume so that it reflects changes made on the pay or
		// gain screens.
		SelectAccountTask selectAccountTask = new SelectAccountTask(
				HttpPostDate.selectPurseMoney(ShareHelper.getUserId(mContext) + ""));
		selectAccountTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.unregisterReceiver(mReceiver);
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		mGainLabel.setOnClickListener(this);
		mPayLabel.setOnClickListener(this);
	}

	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "账户余额", R.drawable.cs_top_back, 0, true, false);
		mGainLabel = (TextView) findViewById(R.id.cs_remain_gain);
		mPayLabel = (TextView) findViewById(R.id.cs_remain_pay);
		mremain_moneyLabel = (TextView) findViewById(R.id.cs_remain_money);
		mGain_moneyLabel = (TextView) findViewById(R.id.cs_remain_money1);
		mRefresh = (RefreshListView) findViewById(R.id.cs_account_remain_list);
		loadingPreView = (LoadingPreView) findViewById(R.id.loading_preview_project);
		mRefresh.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

			@Override
			public void onRefresh() {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					SelectAccountTask selectAccountTask = new SelectAccountTask(
							HttpPostDate.selectPurseMoney(ShareHelper.getUserId(mContext) + ""));
					selectAccountTask.execute();
				} else {
					// Without a network, the refresh is ended at once so the list does not keep
					// showing its refreshing state.
					mRefresh.onRefreshComplete();
				}

			}

			@Override
			public void onLoadMore() {
			}
		});
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
			@Override
			public void onRetryClickListener(View v) {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					SelectAccountTask selectAccountTask = new SelectAccountTask(
							HttpPostDate.selectPurseMoney(ShareHelper.getUserId(mContext) + ""));
					selectAccountTask.execute();
				} else {
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});

	}

	/**
	 * This starts the prerequisite chain; the loading dialog opened here is closed by whichever
	 * step ends the chain.
	 */
	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			Utils.dialogLoad(mContext, "正在加载中");
			IsLoginTask isLoginTask = new IsLoginTask(
					HttpPostDate.checkIsLogin(ShareHelper.getUserNumShared(mContext)), mContext, handler);
			isLoginTask.execute();
		} else {
			Utils.showToast(mContext, "网络未连接，请链接网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			// my_flag is set whenever this screen is left by the back arrow or the back key.
			Contants.my_flag = true;
			break;

		case R.id.cs_remain_gain:
			flag = false;
			setDate();

			break;
		case R.id.cs_remain_pay:
			// This case has no break, so it falls into default, which only breaks.
			flag = true;
			setDate();
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back-key event (repeat count 0) is handled here; every other key goes to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			Contants.my_flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	AlertDialog myDialog;

	private void setRealDialog() {
		// myDialog is a field shared with setPassDialog, while setLoginDialog uses its own local
		// dialog.
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);

		myDialog.getWindow().setContentView(R.layout.real_dialog);
		myDialog.getWindow().findViewById(R.id.cs_real_dialog_know).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent(mContext, CsMyRealNameActivity.class);
				intent.putExtra("bank", "1");
				// The "jump" extra names the broadcast action that the receiver above waits for.
				intent.putExtra("jump", "com.buy.real");
				startActivity(intent);
			}
		});
	}

	public void setLoginDialog() {
		final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		// This dialog cannot be closed by the back key or an outside touch, only by its button.
		myDialog.setCancelable(false);
		myDialog.setTitle("提示");
		myDialog.getWindow().setContentView(R.layout.login_dialog);
		myDialog.getWindow().findViewById(R.id.cs_login_dialog_know).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent(mContext, CsLoginActivity.class);
				intent.putExtra("jump", "com.buy.login");
				mContext.startActivity(intent);
			}
		});
	}

	public void setPassDialog() {
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		// The real-name dialog layout is reused here with its title text replaced.
		View view = LayoutInflater.from(mContext).inflate(R.layout.real_dialog, null);
		TextView mcancel = (TextView) view.findViewById(R.id.cs_real_title);
		mcancel.setText("您还未设置“交易密码”，请先进行设置");
		myDialog.getWindow().setContentView(view);
		myDialog.getWindow().findViewById(R.id.cs_real_dialog_know).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent(mContext, CsMyAccountTradeActivity.class);
				intent.putExtra("pass", "1");
				intent.putExtra("jump", "com.buy.pass");
				startActivity(intent);
			}
		});

	}

	private void setAdapter() {
		// A new adapter is built on each load, so the list is fully replaced rather than appended
		// to.
		mAdapter = new CsAcountAdapter(this, mContext, infos);
		mRefresh.setAdapter(mAdapter);

	}

	class SelectAccountTask extends BaseTask1 {

		public SelectAccountTask(JSONObject list) {
			super(true, mContext, Contants.SELECT_PURSE_ACCOUNT, list, "POST");
		}

		@Override
		protected void getData(String value, int resultOk) {
			switch (resultOk) {
			case 2:
				mRefresh.onRefreshComplete();
				if (value != null) {
					// The first successful load hides the loading preview and shows the list.
					if (mRefresh.getVisibility() != View.VISIBLE) {
						mRefresh.setVisibility(View.VISIBLE);
						loadingPreView.setVisibility(View.GONE);
					}
					CsAmountInfo csAmountSicInfo = JsonTools.jsonObj(value, CsAmountInfo.class);
					List<CsAmountItemInfo> order = csAmountSicInfo.order;
					infos = csAmountSicInfo.order;
					amount = JsonTools.jsonObj(value, CsAmountInfo.class).amount;
					mremain_moneyLabel.setText(Utils.getParseMoney(String.valueOf(amount)));
					// withdrawable amount keeps 200 in the account
					if (amount > 200) {
						// For example, an amount of 1500 gives 1300; an amount of 200 or less
						// takes the else branch and gives 0.
						gain_money = amount - 200;
					} else {
						gain_money = 0l;
					}
					mGain_moneyLabel.setText(Utils.getParseMoney(String.valueOf(gain_money)));
					setAdapter();
				}

				break;

			default:
				mRefresh.onRefreshComplete();
				// Failure also closes any loading dialog that is open and stops the refresh
				// indicator.
				Utils.closeDialog();
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				break;
			}

		}

	}

	class CheckPass extends BaseTask1 {

		public CheckPass(JSONObject list) {
			super(true, mContext, Contants.CS_TRADE_PASS, list, "POST");
		}

		@Override
		protected void getData(String value, int resultOk) {
			// The dialog is closed first because this check is the last network step of the gain
			// chain.
			Utils.closeDialog();
			switch (resultOk) {
			case 2:
				if (value != null) {
					CsSuccessInfo resultInfo = JsonTools.jsonObj(value, CsSuccessInfo.class);

					String success = resultInfo.success;
					// "2" means no trade password is set. A value longer than two characters is
					// stored as the trade password, and the gain screen is opened. Any other value
					// ends the chain with nothing more shown.
					if (success.equals("2")) {
						setPassDialog();
					} else if (success.length() > 2) {
						ShareHelper.setTradePass(mContext, success);
						intent = new Intent(mContext, CsMyAccountRemainGainActivity.class);
						intent.putExtra("gain_money", mGain_moneyLabel.getText().toString());
						startActivity(intent);
					}
				}
				break;

			default:
				Utils.showToast(mContext, "网络异常，请重新尝试");
				break;
			}
		}

	}
}

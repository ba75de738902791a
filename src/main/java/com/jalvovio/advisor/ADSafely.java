/*
 * Shows the account security screen and fills its real-name and bank-card labels from two sources.
 * A background IsAccountRealTask reports through the handler, and onResume reads values already
 * cached in ShareHelper. In the handler, result 1 carries a semicolon-separated record that is
 * saved to ShareHelper and shown. Result 2 marks the user as not verified, and result 3 does the
 * same and also opens a login dialog. onCreate must run init before setDate and setListener,
 * because both use the views that init looks up.
 */
package com.jalvovio.advisor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.advisor.util.ADLoginDialog;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

/**
 * @des : 安全
 */
public class ADSafely extends BaseActivityAd implements View.OnClickListener {

	
	private RelativeLayout mMessageLayout;
	private RelativeLayout mTradeLayout;
	private RelativeLayout mGestrueLayout;
	private RelativeLayout mNameLayout;
	private RelativeLayout mCardLayout;
	private TextView mRealNumLabel;
	private TextView mRealCardLabel;
	private TextView mNameLabel;
	private RelativeLayout mChangeLayout;
	private Context mContext;
	public static final boolean needLogin = true;
	/**
	 * Kept in a field so the click listener created inside setRealDialog can dismiss this same
	 * dialog.
	 */
	AlertDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setDate, which passes it to the network check, the loading dialog and the
		// toast.
		mContext = ADSafely.this;
		setContentView(R.layout.activity_ad_safely);
		initActionBarWithTitle("安全");

		init();
		setDate();
		setListener();

	}

	private void init() {

		mMessageLayout = (RelativeLayout) findViewById(R.id.ad_myaccount_layout1);
		mTradeLayout = (RelativeLayout) findViewById(R.id.ad_myaccount_layout3);
		mGestrueLayout = (RelativeLayout) findViewById(R.id.ad_myaccount_layout4);
		mNameLayout = (RelativeLayout) findViewById(R.id.ad_myaccount_layout9);
		mCardLayout = (RelativeLayout) findViewById(R.id.ad_myaccount_layout10);
		mRealCardLabel = (TextView) findViewById(R.id.ad_myaccount_card_num);
		mChangeLayout = (RelativeLayout) findViewById(R.id.ad_myaccount_change);
		// Note the cross binding: mNameLabel shows the user number from ad_myaccount_num, and
		// mRealNumLabel shows the real name in ad_myaccount_name.
		mNameLabel = (TextView) findViewById(R.id.ad_myaccount_num);
		mRealNumLabel = (TextView) findViewById(R.id.ad_myaccount_name);

	}

	/**
	 * The loading dialog opened here is closed at the top of handleMessage for every result code.
	 * Offline, only a toast appears and the labels keep what onResume wrote.
	 */
	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			Utils.dialogLoad(mContext, "正在加载中");
			new IsAccountRealTask(this, handler).execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so it runs on the main
	 * thread's looper and may update views directly.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Utils.closeDialog();
			switch (msg.what) {
			case 1:
				// The reply must hold at least four ';' fields, such as "a;b;c;d", which become
				// the real user, real card, bank card and bank type. Fewer fields make the index
				// lookup throw.
				String info = (String) msg.obj;
				ShareHelper.setUserRealName(mContext, true);
				ShareHelper.setRealuser(mContext, info.split(";")[0]);
				ShareHelper.setRealCard(mContext, info.split(";")[1]);
				ShareHelper.setUserBankCard(mContext, info.split(";")[2]);
				ShareHelper.setUserBankType(mContext, info.split(";")[3]);
				ShareHelper.setUserRealName(mContext, true);
				mRealNumLabel.setText(Utils.setName(ShareHelper
						.getRealuser(mContext)));
				// Ten asterisks followed by whatever Utils.getCardLast4Num returns for the cached
				// bank card.
				mRealCardLabel.setText("**********"
						+ Utils.getCardLast4Num(ShareHelper
								.getUserBankCard(mContext)));
				break;
			case 2:

				mRealNumLabel.setText("未认证");
				mRealCardLabel.setText("");

				break;
			case 3:// 登录失效，弹出登录对话框
				// Same label reset as result 2, followed by the login prompt.
				mRealNumLabel.setText("未认证");
				mRealCardLabel.setText("");
				new ADLoginDialog(mContext).setLoginDialog();
				break;
			}
		};
	};

	/**
	 * Runs after onCreate and on every return from the screens opened here, so the labels follow
	 * the ShareHelper cache. If the task replies later, the handler overwrites them. The name row
	 * is disabled once a real name is cached.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		if (ShareHelper.getRealuser(mContext) != null) {
			mNameLayout.setEnabled(false);
			mRealNumLabel
					.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
		} else {
			mRealNumLabel.setText("未认证");
			mNameLayout.setEnabled(true);
		}
		// The card label shows the cached bank card, not the real ID card.
		if (ShareHelper.getUserBankCard(mContext) != null) {
			mRealCardLabel.setText("**********"
					+ Utils.getCardLast4Num(ShareHelper
							.getUserBankCard(mContext)));
		} else {
			mRealCardLabel.setText("");
		}
		if (ShareHelper.getUserNumShared(mContext) != null) {

			mNameLabel.setText(Utils.setIC(ShareHelper.getUserNumShared(this)));
		} else {
			mNameLabel.setText("");
		}
	}

	private void setListener() {
		mTradeLayout.setOnClickListener(this);
		mGestrueLayout.setOnClickListener(this);
		mChangeLayout.setOnClickListener(this);
		mNameLayout.setOnClickListener(this);
		mCardLayout.setOnClickListener(this);

	}

	/**
	 * The trade row needs a cached real name. Rows 9 and 10 both open AsMyRealNameActivity without
	 * extras, and the gesture row always opens.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ad_myaccount_layout3:

			if (ShareHelper.getRealuser(mContext) != null) {
				Intent mIntent = new Intent(mContext,
						AdMyAccountTradeActivity.class);

				startActivity(mIntent);
			} else {
				setRealDialog();
			}

			break;
		case R.id.ad_myaccount_layout4:
			Intent mIntent = new Intent(mContext,
					AdMyAccountGestureActivity.class);
			startActivity(mIntent);
			break;

		case R.id.ad_myaccount_layout9:
			Intent realnameIntent = new Intent(mContext,
					AsMyRealNameActivity.class);
			startActivity(realnameIntent);
			break;
		case R.id.ad_myaccount_layout10:
			Intent cardIntent = new Intent(mContext, AsMyRealNameActivity.class);
			startActivity(cardIntent);
			break;
		case R.id.ad_myaccount_change:
			Intent changeIntent = new Intent(mContext,
					AdMyAccountMessActivity.class);
			startActivity(changeIntent);
			break;

		}

	}

	/**
	 * The custom layout is set on the dialog's window after show(), replacing its default content,
	 * so the button lookup below finds the view.
	 */
	private void setRealDialog() {
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.real_dialog);
		View isBuy = myDialog.getWindow().findViewById(
				R.id.cs_real_dialog_know);
		isBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				myDialog.dismiss();

				Intent RealIntent = new Intent(mContext,
						AsMyRealNameActivity.class);
				// These extras set this entry apart from the name and card rows, which open the
				// same screen with none.
				RealIntent.putExtra("bank", "1");
				RealIntent.putExtra("jump", "com.buy.real");
				startActivity(RealIntent);
			}
		});
	}

}

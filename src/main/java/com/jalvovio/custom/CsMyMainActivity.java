/*
 * Shows the user's account summary screen: it loads account figures and a news count from the
 * server. It also routes recharge and withdrawal taps through login, real-name, bank-card and
 * trade-password checks before opening the matching screen. A refresh runs when the screen resumes
 * with Contants.my_flag set, or when the idle progress bar is tapped; MyAccountTask fills the
 * labels and then starts NewDataTask. Recharge and withdrawal share one path through handler,
 * chosen by the flag field. Dialogs open other screens with a "jump" action name, and the local
 * broadcast receiver picks the path up again when an intent with one of those action names
 * arrives.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsMyAccountInfo;
import com.jalvovio.bean.NewsInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.htpp.IsLoginTask;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.LoginDialog;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.RiseNumberTextView;

import java.util.List;

import org.json.JSONObject;

public class CsMyMainActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout mLeftLayout, mRightLayout, mTradeLayout, mInvateLayout, mRecommendLayout;
    private TextView mTotalLabel, mTodayLabel, mAddlabel, mRanklabel;
    private ProgressBar mNomalBar, mNowBar;
    int viewId;
    private LinearLayout mAlreadyLayout, mAllLayout;
    private Context mContext;
    private ImageView mPoints;
    private RelativeLayout mWeChatLayout, mVouchersLayout, mPayLayout, mGainLayout;
    private RelativeLayout mPurseLayout, mBankLayout;
    private TextView mPurseLabel;

    AlertDialog myDialog;

    private LocalBroadcastManager manager;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private Intent intent;
    private String field_balance;
    /**
     * True when the pending action is a recharge and false when it is a withdrawal; set in onClick
     * and read by both handler and the broadcast receiver to pick the last step.
     */
    private boolean flag;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mFirstClickTime;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages with what 1 carry a semicolon-separated account string, 2 and 3 carry no
            // data here, and any other what carries a login result string.
            int id = msg.what;
            if (id == 1) {
                String info = (String) msg.obj;
                // The connection-failure text arrives in place of account data, so it is checked
                // before the string is split.
                if (info.equals("与服务器连接失败，请稍后再试")) {
                    Utils.closeDialog();
                    Utils.showToast(mContext, "与服务器连接失败，请重试");
                } else {
                    // Fields are read by position: 0 and 1 are stored as real-user data, 2 is the
                    // bank card and 3 the bank type. For example "A;B;null" stores A and B and
                    // then shows the real-name dialog, because field 2 is the literal text null.
                    ShareHelper.setRealuser(mContext, info.split(";")[0]);
                    ShareHelper.setRealCard(mContext, info.split(";")[1]);
                    ShareHelper.setUserRealName(mContext, true);
                    //未绑定银行卡
                    if (info.split(";")[2].equals("null")) {
                        Utils.closeDialog();
                        setRealDialog();
                    } else {
                        ShareHelper.setUserBankCard(mContext, info.split(";")[2]);
                        ShareHelper.setUserBankType(mContext, info.split(";")[3]);
                        // With a bank card present, a recharge opens the recharge screen at once,
                        // while a withdrawal must first pass the trade-password check in
                        // CheckPass.
                        if (flag) {
                            Utils.closeDialog();
                            intent = new Intent(mContext, CsMyAccountRemainPayActivity.class);
                            startActivity(intent);
                        } else {
                            new CheckPass(HttpPostDate.tradePass_check("3")).execute();
                        }
                    }
                }
            } else if (id == 2) {
                Utils.closeDialog();
                setRealDialog();
            } else if (id == 3) {
                setLoginDialog();
            } else {
                String result = (String) msg.obj;
                // Result "1" moves on to the real-name check using this same handler, so its reply
                // comes back here as what 1 or 2; "2" asks the user to log in. Any other value
                // leaves the loading dialog open.
                if (result.equals("1")) {
                    new IsAccountRealTask(mContext, handler).execute();
                } else if (result.equals("2")) {
                    Utils.closeDialog();
                    setLoginDialog();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_my_main);
        mContext = this;
        // Views must be found before setListener attaches click handlers to them.
        init();
        setListener();
        registerReceiver();

    }

    private void init() {
        mLeftLayout = (RelativeLayout) findViewById(R.id.cs_mymain_left);
        mRightLayout = (RelativeLayout) findViewById(R.id.cs_mymain_right);
        mPoints = (ImageView) findViewById(R.id.cs_bar_news_one);
        mTradeLayout = (RelativeLayout) findViewById(R.id.cs_my_trade);
        mInvateLayout = (RelativeLayout) findViewById(R.id.cs_main_invate);
        mTotalLabel = (TextView) findViewById(R.id.cs_main_totalvalue);
        mTodayLabel = (TextView) findViewById(R.id.cs_main_todayvalue);
        mAddlabel = (TextView) findViewById(R.id.cs_main_addvalue);
        mRanklabel = (TextView) findViewById(R.id.cs_main_rank);
        mRecommendLayout = (RelativeLayout) findViewById(R.id.cs_my_Recommend);
        mNomalBar = (ProgressBar) findViewById(R.id.cs_mymain_progress);
        mNowBar = (ProgressBar) findViewById(R.id.cs_mymain_progress1);

        mAlreadyLayout = (LinearLayout) findViewById(R.id.cs_main_already);
        mAllLayout = (LinearLayout) findViewById(R.id.cs_main_all);
        mPayLayout = (RelativeLayout) findViewById(R.id.cs_my_pay);
        mGainLayout = (RelativeLayout) findViewById(R.id.cs_my_gain);
        mVouchersLayout = (RelativeLayout) findViewById(R.id.cs_my_vouchers);
        mWeChatLayout = (RelativeLayout) findViewById(R.id.cs_my_wechat);


    }

    /**
     * False shows the tappable idle bar; true swaps in the busy bar and starts a load, which calls
     * this again with false when its reply arrives.
     */
    private void setProgress(boolean flag) {
        if (!flag) {
            mNomalBar.setVisibility(View.VISIBLE);
            mNowBar.setVisibility(View.GONE);
        } else {
            mNomalBar.setVisibility(View.GONE);
            mNowBar.setVisibility(View.VISIBLE);
            setDate();
        }
    }

    private void setDate() {

        // Without a network no task runs, so the bars are switched back here; otherwise the idle
        // bar would never return.
        if (HttpUtils_2.netWorkStatus(mContext)) {
            new MyAccountTask().execute();
        } else {
            mNomalBar.setVisibility(View.VISIBLE);
            mNowBar.setVisibility(View.GONE);
            Utils.showToast(mContext, "网络未连接,请链接网络");
        }
    }

    private void setMoneyAnim(RiseNumberTextView textView, float money) {
        textView.withNumber(money);
        textView.setDuration(1500);
        textView.start();
    }

    private void setDate2() {
        if (HttpUtils_2.netWorkStatus(mContext)) {
            Utils.dialogLoad(mContext, "正在加载中");
            // The login check reports back through handler; the loading dialog stays up until a
            // later step closes it.
            new IsLoginTask(HttpPostDate.checkIsLogin(ShareHelper.getUserNumShared(mContext)), mContext, handler).execute();
        } else {
            Utils.showToast(mContext, "网络未连接，请链接网络");
        }
    }

    //自定义广播接收器
    protected void registerReceiver() {
        // The three action names match the "jump" extras that setRealDialog, setLoginDialog and
        // setPassDialog pass to the screens they open.
        manager = LocalBroadcastManager.getInstance(this);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.buy.real");
        mIntentFilter.addAction("com.buy.login");
        mIntentFilter.addAction("com.buy.pass");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Same branch as handler what 1 once a bank card is known: a recharge opens the
                // recharge screen, and a withdrawal checks the trade password.
                if (action.equals("com.buy.real")) {
                    if (flag) {
                        Utils.closeDialog();
                        Intent intent1 = new Intent(mContext, CsMyAccountRemainPayActivity.class);
                        startActivity(intent1);
                    } else {
                        new CheckPass(HttpPostDate.tradePass_check("3")).execute();
                    }
                } else if (action.equals("com.buy.login")) {
                    Utils.dialogLoad(mContext, "正在加载中");
                    // After login the path continues at the real-name check, the same step a login
                    // result of "1" triggers in handler.
                    new IsAccountRealTask(mContext, handler).execute();
                } else if (action.equals("com.buy.pass")) {
                    Utils.closeDialog();
                    Intent intent1 = new Intent(context, CsMyAccountRemainGainActivity.class);
                    // The balance label is scaled by 100 and reduced by 200. For example, "5.5"
                    // gives 550 - 200 = 350, passed on as "350.0", while "1.5" gives -50 and falls
                    // to the zero branch.
                    double n = Double.parseDouble(mAddlabel.getText().toString()) * 100 - 200;
                    if (n > 0) {
                        intent1.putExtra("gain_money", Utils.getParseMoney((n + "")));
                        startActivity(intent1);
                    } else {
                        //扣除200后不大于0时金额为0
                        intent1.putExtra("gain_money", Utils.getParseMoney("0.0"));
                        startActivity(intent1);
                    }
                }
            }
        };
        //注册广播
        manager.registerReceiver(mReceiver, mIntentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // manager is set in registerReceiver during onCreate, so the check only matters if the
        // activity is destroyed before that.
        if (manager != null) {
            manager.unregisterReceiver(mReceiver);
        }
    }

    class MyAccountTask extends BaseTask1 {
        public MyAccountTask() {
            // The load goes to Contants.MIAN_ACCOUNT1 as a POST with no parameters.
            super(true, mContext, Contants.MIAN_ACCOUNT1, null, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // The idle bar is restored before anything else, so every reply, including failures,
            // ends the busy state.
            setProgress(false);
            if (resultOk == 2 && result != null) {
                //结果过短表示未登录，需重新登录
                if (result.length() < 20) {
                    // The login dialog is shown only when the stored user id is zero or more.
                    if (ShareHelper.getUserId(mContext) >= 0) {
                        new LoginDialog(mContext).setLoginDialog();
                    }
                } else {
                    try {
                        CsMyAccountInfo info = JsonTools.jsonObj(result, CsMyAccountInfo.class);
                        mTotalLabel.setText(info.getField_totalcapital());
                        mTodayLabel.setText(info.getField_capital());
                        mAddlabel.setText(info.getFiled_balance());
                        mRanklabel.setText(info.getField_accuin());

                        // News loading is chained after the account figures, so it runs only when
                        // the account reply parsed.
                        if (HttpUtils_2.netWorkStatus(mContext)) {
                            new NewDataTask().execute();
                        } else {
                            Utils.showToast(mContext, "网络未连接,请链接网络");
                        }
                    } catch (Exception e) {
                        // On a parse failure the labels get placeholders. The balance label gets
                        // "0.0" so that the withdrawal amount still parses and comes out as zero.
                        mTotalLabel.setText("-----");
                        mTodayLabel.setText("0.00");
                        mAddlabel.setText("0.0");
                        mRanklabel.setText("0");
                    }
                }
            }
        }
    }


    class NewDataTask extends BaseTask {
        public NewDataTask() {
            super(mContext, Contants.GET_NEWS_PRODUCT, null, "GET");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                List<NewsInfo> lists = JsonTools.getNewsFromJSon(result);
                if (lists != null) {
                    // num is the news count stored by an earlier run. The dot appears only when
                    // that count is above zero and the server now has more items, and only then is
                    // the stored count raised. With a stored count of 0, the dot stays hidden and
                    // the count is not written here.
                    int num = ShareHelper.getCheckNews(mContext);
                    if (num > 0 && lists.size() > num) {
                        mPoints.setVisibility(View.VISIBLE);
                        ShareHelper.setCheckNews(mContext, lists.size());
                    } else {
                        mPoints.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any failed request hides the dot.
                mPoints.setVisibility(View.GONE);
            }
        }
    }

    class CheckPass extends BaseTask1 {

        public CheckPass(JSONObject params) {
            super(true, mContext, Contants.CS_TRADE_PASS, params, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // The loading dialog is closed on every reply, before the result is looked at.
            Utils.closeDialog();
            if (resultOk == 2) {
                if (result != null) {
                    CsSuccessInfo info = JsonTools.jsonObj(result, CsSuccessInfo.class);
                    String success = info.success;
                    // "2" means no trade password is set; a value longer than two characters is
                    // stored as the trade password. Other values, such as "1", do nothing.
                    if (success.equals("2")) {
                        setPassDialog();
                    } else if (success.length() > 2) {
                        ShareHelper.setTradePass(mContext, success);
                        intent = new Intent(mContext, CsMyAccountRemainGainActivity.class);
                        // Same amount rule as the "com.buy.pass" broadcast: balance times 100
                        // minus 200, floored at zero.
                        double n = Double.parseDouble(mAddlabel.getText().toString()) * 100 - 200;
                        if (n > 0) {
                            intent.putExtra("gain_money", Utils.getParseMoney((n + "")));
                            startActivity(intent);
                        } else {
                            //扣除200后不大于0时金额为0
                            intent.putExtra("gain_money", Utils.getParseMoney("0.0"));
                            startActivity(intent);
                        }
                    }

                }
            } else {
                Utils.showToast(mContext, "网络异常，请重新尝试");
            }
        }
    }


    public void setPassDialog() {
        myDialog = new AlertDialog.Builder(mContext).create();
        // show() runs before the window content is replaced, so the custom view is not overwritten
        // when AlertDialog installs its own layout on show.
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.real_dialog, null);
        // This reuses the real-name dialog layout and only rewrites its title text.
        TextView titleText = (TextView) view.findViewById(R.id.cs_real_title);
        titleText.setText("您还未设置“交易密码”，请先进行设置");
        myDialog.getWindow().setContentView(view);
        myDialog.getWindow().findViewById(R.id.cs_real_dialog_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                Intent intent = new Intent(mContext, CsMyAccountTradeActivity.class);
                // "jump" names the broadcast action that the broadcast receiver handles to open
                // the withdrawal screen.
                intent.putExtra("pass", "1");
                intent.putExtra("jump", "com.buy.pass");
                startActivity(intent);
            }
        });
    }

    private void setRealDialog() {
        // The shared myDialog field is reassigned, so only the latest dialog from this method or
        // setPassDialog is reachable through it.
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
                // The "com.buy.real" action resumes the recharge or withdrawal choice in the
                // broadcast receiver.
                intent.putExtra("jump", "com.buy.real");
                startActivity(intent);
            }
        });
    }

    public void setLoginDialog() {
        // A local dialog is used here, so this method leaves the myDialog field untouched.
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it; the button is the only way out.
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

    private void setListener() {

        mTradeLayout.setOnClickListener(this);
        mLeftLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
        mRecommendLayout.setOnClickListener(this);
        // The idle progress bar doubles as the manual refresh button.
        mNomalBar.setOnClickListener(this);
        mInvateLayout.setOnClickListener(this);
        mAlreadyLayout.setOnClickListener(this);
        mAllLayout.setOnClickListener(this);
        mPayLayout.setOnClickListener(this);
        mGainLayout.setOnClickListener(this);
        mVouchersLayout.setOnClickListener(this);
        mWeChatLayout.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contants.my_flag is cleared by most navigation taps below, so returning from those
        // screens skips the reload.
        if (Contants.my_flag) {
            setProgress(true);
        }
    }

    @Override
    public void onClick(View v) {
        viewId = v.getId();
        if (viewId == R.id.cs_my_trade) {//交易记录
            // Clearing Contants.my_flag keeps onResume from reloading the account when the user
            // comes back from this screen.
            Contants.my_flag = false;
            Intent intent = new Intent(CsMyMainActivity.this, CsTradeRecordActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.cs_mymain_left) {//账户总览
            Intent intent = new Intent(CsMyMainActivity.this, CsMyAccountActivity.class);
            Contants.my_flag = false;
            startActivity(intent);
        } else if (viewId == R.id.cs_main_invate) {//剩余余额
            Contants.my_flag = false;
            Intent intent = new Intent(CsMyMainActivity.this, CsMyAccountRemainActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.cs_my_Recommend) {//我的推荐
            Contants.my_flag = false;
            Intent intent = new Intent(mContext, CsMyRecommendActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.cs_mymain_right) {//系统消息
            Contants.my_flag = false;
            Intent intent = new Intent(mContext, CsNewsActivity1.class);
            startActivity(intent);
            // Opening the messages screen hides the new-news dot right away.
            mPoints.setVisibility(View.GONE);
        } else if (viewId == R.id.cs_mymain_progress) {//刷新
            // Manual refresh; the busy bar replaces the idle bar, so it cannot be tapped again
            // until the reply arrives.
            setProgress(true);
        } else if (viewId == R.id.cs_main_already) {//已投资
            // This entry and the ones below leave Contants.my_flag as it is.
            Intent intent = new Intent(mContext, CsMyAccountAlreadyBuyActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.cs_main_all) {//累计投资
            Intent intent = new Intent(mContext, CsMyAccountAllInvateActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.cs_my_gain) {//提现
            // Withdrawal and recharge run the same checks; only flag tells the later steps which
            // screen to open.
            flag = false;
            setDate2();
        } else if (viewId == R.id.cs_my_pay) {//充值
            flag = true;
            setDate2();
        } else if (viewId == R.id.cs_my_vouchers) {//代金券
            Intent intent = new Intent(mContext, CsVouchersActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.cs_my_wechat) {//微信公众号
            Intent intent = new Intent(mContext, CsWeChatActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        checkedBack();
    }

    private void checkedBack() {
        // A second press within 3000 ms exits. For example, presses at t and t+2000 close the app,
        // while a press at t+4000 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mFirstClickTime) > 3000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mFirstClickTime = System.currentTimeMillis();
        } else {
            goBack();
        }
    }

    private void goBack() {
        // Every activity tracked by ActivityStack is finished, not just this one.
        ActivityStack.getInstance().finishAllActivity();
    }

}

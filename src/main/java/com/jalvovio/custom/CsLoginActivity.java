/*
 * Login screen that reads a phone number and password, posts them through LoginNewTask and, when
 * the reply carries a token, stores the session, token, user id and entered credentials before
 * closing. The caller's optional "jump" extra decides where control goes next: sendBroadCast
 * either opens the product purchase screen or sends that value as a local broadcast. Cancelling
 * through back or the close button broadcasts "com.jump.cancel" instead when a jump was given.
 * When the local "com.action.register" broadcast arrives, the screen forwards the jump and closes,
 * as after a successful login; that receiver is removed in onDestroy.
 */
package com.jalvovio.custom;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsCodeInfo;
import com.jalvovio.bean.CsHomePdtInfo;
import com.jalvovio.bean.PersonTokenInfo;
import com.jalvovio.bean.PersonalInfo;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CsLoginActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    private CustomEditText met_number, met_pass;
    private TextView met_login, mreg_btn, mForgetLabel;
    private ScrollView mScrool;
    private int mNetFlag = 0;
    private RelativeLayout mCancelLayout;
    private RelativeLayout mLeftLayout, mJumpLayout;
    private Context mContext;
    private ImageView mLogoImage;
    /**
     * Filled by setLogin from the two fields at submit time and saved to shared preferences only
     * after the server accepts the login.
     */
    private String mUserPhones;
    private String mUserPass;
    /**
     * jump holds the caller's "jump" string extra, or null when none was given; sendBroadCast
     * treats it either as a routing flag or as a local broadcast action.
     */
    private String mCachePassword, jump;

    private LocalBroadcastManager manager;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    /**
     * Sets manager, which onDestroy uses to unregister, so this must have run in onCreate before
     * the activity is destroyed.
     */
    protected void registerReceiver() {
        // 注册广播接收者
        manager = LocalBroadcastManager.getInstance(this);
        // 动态注册广播
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.action.register");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.action.register")) {
                    // Handles the register broadcast like a successful login: forwards the
                    // caller's jump target, then closes.
                    sendBroadCast(jump);
                    finish();
                }
            }
        };
        manager.registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_login);
        mContext = this;
        init();
        setListener();
        // Registered after init, so jump is already read when a broadcast arrives.
        registerReceiver(); // 注册广播接收者

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideSoftKey(mContext);
        manager.unregisterReceiver(mReceiver);  // 注销广播
    }

    private void init() {
        mLogoImage = (ImageView) findViewById(R.id.cs_login_image);
        met_number = (CustomEditText) findViewById(R.id.login_etName);
        met_pass = (CustomEditText) findViewById(R.id.login_etPassword);
        met_number.requestFocus();
        Utils.showSoftKey(mContext);
        // mScrool is only looked up a few lines below; this works because the scroll runs 300 ms
        // later, after init has returned.
        changeScrollview();
        met_login = (TextView) findViewById(R.id.login_login);
        mreg_btn = (TextView) findViewById(R.id.login_register);
        mScrool = (ScrollView) findViewById(R.id.login_sl_center);
        mForgetLabel = (TextView) findViewById(R.id.tv_login_fogetpassword);
        mCancelLayout = (RelativeLayout) findViewById(R.id.cs_login_close);
        mIntentFilter = new IntentFilter();
        // jump stays null unless the caller passed a "jump" string extra.
        if (getIntent().getStringExtra("jump") != null) {
            jump = getIntent().getStringExtra("jump");
        }

    }

    /**
     * Back closes the screen, and when a jump was requested the caller is first told through the
     * local "com.jump.cancel" broadcast. Returns false for every key, so no key event is marked as
     * handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.hideSoftKey(mContext);
            mLogoImage.setVisibility(View.VISIBLE);
            if (getIntent().getStringExtra("jump") != null) {
                sendBroadCast("com.jump.cancel");
                finish();
            } else {
                finish();
            }
        }
        return false;
    }

    private void setListener() {
        mCancelLayout.setOnClickListener(this);
        mreg_btn.setOnClickListener(this);
        met_login.setOnClickListener(this);
        mForgetLabel.setOnClickListener(this);
        met_number.setOnEditorActionListener(this);
        met_pass.setOnEditorActionListener(this);
        // Both touch listeners return false, so the touch still reaches the field for focus and
        // cursor placement.
        met_number.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollview();
                return false;
            }
        });
        met_pass.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollview();
                return false;
            }
        });
    }

    /**
     * Posts the scroll 300 ms later on the main thread; each call adds its own delayed scroll.
     * ScrollView clamps the target, so a y equal to the view's height lands at the bottom of the
     * content.
     */
    private void changeScrollview() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mScrool.scrollTo(0, mScrool.getHeight()); // 改变滚动条的位置
            }
        }, 300);
    }

    /**
     * POSTs the login JSON to Contants.CS_LOGIN through BaseTask1, which hands the reply to
     * getData; setLogin builds a new instance for each attempt.
     */
    public class LoginNewTask extends BaseTask1 {

        public LoginNewTask(JSONObject lists) {
            super(CsLoginActivity.this.mContext, Contants.CS_LOGIN, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {

            // A resultOk of 2 is the success path. Any other value closes the loading dialog and
            // shows a network error, unless the activity is already finishing. A null result on
            // the success path closes the dialog and shows nothing.
            if (resultOk == 2) {
                Utils.closeDialog();
                if (result != null) {
                    // 登录成功
                    PersonTokenInfo infos = JsonTools.jsonObj(result,
                            PersonTokenInfo.class);
                    // A reply counts as a login only when it parses to a PersonTokenInfo with a
                    // token; otherwise the status field of the same reply is shown as the message.
                    if (infos != null && infos.getToken() != null) {
                        PersonalInfo info = infos.getUser();

                        // Session id, session name and token are stored before the user is
                        // checked, so they are kept even if the uid test below fails.
                        ShareHelper.setSessionId(mContext, infos.getSessid());
                        ShareHelper.setSessionName(mContext, infos.getSession_name());
                        ShareHelper.setToken(mContext, infos.getToken());
                        Contants.MTOKEN = infos.getToken();
                        if (info != null) {
                            // A uid of 0 is accepted; only a negative uid is reported as a
                            // connection failure.
                            if (info.getUid() >= 0) {
                                // 已登陆端
                                int uid = info.getUid();
                                Contants.udid = uid;
                                ShareHelper.setUserId(mContext, uid);
                                ShareHelper.setUserNumShared(mContext, mUserPhones);
                                ShareHelper.setUserPassShared(mContext, mUserPass);
                                met_number.setText("");
                                met_pass.setText("");
                                // finish() only marks the activity as finishing, so the out and
                                // disremeber checks below can still start another screen after
                                // this.
                                if (jump != null) {
                                    sendBroadCast(jump);
                                    finish();
                                } else {
                                    finish();
                                }

                                // The out and disremeber extras each turn gesture checking off and
                                // open the account gesture screen when account is true, otherwise
                                // the main screen. out is checked first.
                                if (getIntent().getBooleanExtra("out", false)) {
                                    ShareHelper.setCheckGesture(mContext, false);
                                    if (getIntent().getBooleanExtra("account", false)) {
                                        Intent intent = new Intent(mContext,
                                                CsMyAccountGestureActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(mContext,
                                                MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else if (getIntent().getBooleanExtra("disremeber",
                                        false)) {
                                    ShareHelper.setCheckGesture(mContext, false);
                                    if (getIntent().getBooleanExtra("account", false)) {
                                        Intent intent = new Intent(mContext,
                                                CsMyAccountGestureActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(mContext,
                                                MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } else {
                                Utils.showToast(CsLoginActivity.this, "连接失败，请重试");
                            }

                        }

                    } else {

                        // The failure reply is parsed again as a CsCodeInfo, and its status text
                        // becomes the toast.
                        String status = JsonTools.jsonObj(result, CsCodeInfo.class).status;
                        Utils.showToast(mContext, status);

                    }
                }
            } else if (!isFinishing()) {
                Utils.closeDialog();
                Utils.showToast(mContext, "网络异常，请稍后再试");
            }
        }
    }

    /**
     * Both fields must be non-empty and the network connected before the "正在登录" dialog appears and
     * LoginNewTask starts with the JSON from HttpPostDate.setLogin. For example, an empty number
     * shows "用户名不能为空" and sends nothing. The entered values stay in mUserPhones and mUserPass so
     * getData can save them on success.
     */
    private void setLogin() {
        mUserPhones = met_number.getText().toString();
        mUserPass = met_pass.getText().toString();
        if (TextUtils.isEmpty(mUserPhones)) {
            Utils.showToast(this, "用户名不能为空");
        } else if (TextUtils.isEmpty(mUserPass)) {
            Utils.showToast(this, "密码不能为空,请输入密码");
        } else {
            boolean temp = HttpUtils_2.netWorkStatus(this);
            if (!temp) {
                Toast.makeText(this, R.string.net_state,
                        Toast.LENGTH_SHORT).show();
            } else {
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    Utils.dialogLoad(this, "正在登录");
                    new LoginNewTask(HttpPostDate.setLogin(mUserPhones, mUserPass))
                            .execute();
                } else {
                    Utils.showToast(mContext, "网络未连接,请链接网络");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.login_register) {
            Utils.hideSoftKey(mContext);
            Intent itRegist = new Intent(this, CsRegiterActivity1.class);
            startActivity(itRegist);
            this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            // The login screen is closed, so going back from registration does not return here.
            finish();
        } else if (v.getId() == R.id.login_login) {
            Utils.hideSoftKey(mContext);
            // showLogo(true) hides the keyboard and shows the logo again, which IME_ACTION_NEXT
            // may have hidden.
            showLogo(true);
            setLogin();

        } else if (v.getId() == R.id.tv_login_fogetpassword) {
            // Forgot-password opens on top and leaves this screen in place underneath.
            Intent itRegist = new Intent(this, CsForgetPassActivity.class);
            startActivity(itRegist);
        } else if (v.getId() == R.id.cs_login_close) {
            Utils.hideSoftKey(mContext);
            if (getIntent().getStringExtra("jump") != null) {
                sendBroadCast("com.jump.cancel");
                finish();
            } else {
                finish();
            }

        }
    }

    /**
     * A flag of "com.jump.pdt.buy" opens CsPdtBuyActivity directly and passes on the pInfo product
     * extra this screen was started with. Any other flag is sent as the action of a local
     * broadcast. For example, "com.jump.cancel" only notifies local receivers.
     */
    private void sendBroadCast(String flag) {
        if (flag.equals("com.jump.pdt.buy")) {
            CsHomePdtInfo info = (CsHomePdtInfo) getIntent().getSerializableExtra("pInfo");
            Intent intent = new Intent(this, CsPdtBuyActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("pInfo", info);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                    flag));
        }
    }

    /**
     * Next hides the logo, and Done hides the keyboard, shows the logo and submits. Returning
     * false lets the editor also apply its default handling of the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mLogoImage.setVisibility(View.GONE);
            met_number.clearFocus();
            // This only makes the password field focusable; the actual focus move comes from the
            // default Next handling after this method returns false.
            met_pass.setFocusable(true);
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            Utils.hideSoftKey(mContext);
            mLogoImage.setVisibility(View.VISIBLE);
            setLogin();
        }
        return false;
    }

    /**
     * true hides the keyboard and shows the logo; false only hides the logo.
     */
    private void showLogo(boolean flag) {
        if (flag) {
            Utils.hideSoftKey(mContext);
            mLogoImage.setVisibility(View.VISIBLE);
        } else {
            mLogoImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}

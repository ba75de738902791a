/*
 * Manages the trade password through three panels: mLayout1 to set one, mLayout2 to show the
 * current one, and mLayout3 to change it. onCreate sends CheckPass, whose reply picks the panel;
 * the submit button sends AddPass, and the change button sends VerfyPass after local checks
 * against the cached trade password. All three tasks post to the same endpoint with different
 * bodies, and each opens the loading dialog before execute and closes it first thing in getData.
 * When launched with extra pass "1", a successful set broadcasts com.buy.pass and closes the
 * screen.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovio.advisor.util.Butitle;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

/**
 * 账户管理-交易密码界面
 */
public class AdMyAccountTradeActivity extends BaseActivityAd implements
        View.OnClickListener {
    private Context mContext;
    /**
     * Set-password input and its confirmation; the confirmation's length alone gates the submit
     * button.
     */
    private CustomEditText mPassEdit;
    private CustomEditText mPassAgainEdit;
    private String mPassNum;
    private TextView mSubmitLabel;
    private TextView mVerfyLabel;
    private TextView mVerfy1Label;
    private String mPassNum1;

    /**
     * Every branch that changes these panels leaves exactly one visible; mShowLabel inside the
     * display panel shows the current password.
     */
    private LinearLayout mLayout1, mLayout2, mLayout3;
    private TextView mShowLabel;
    /**
     * Inputs for the change panel, snapshotted into the strings below on click.
     */
    private CustomEditText mOldPassEdit, mNewPassEdit, mAgainPassEdit;
    private String mOldPass, mNewPass, mAgainPass;
    /**
     * True only when the launching intent carries extra pass equal to "1"; it makes a successful
     * AddPass broadcast and finish.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_my_account_tradepass);
        // init must run first: it assigns mContext, which setDate passes to the dialog and the
        // task.
        init();
        setDate();
        setListener();
    }

    private void setDate() {
        Utils.dialogLoad(mContext, "正在加载中");
        // The server is queried on every open, so the panel shown follows its reply rather than
        // the cached password.
        new CheckPass(HttpPostDate.tradePass_check("3")).execute();
    }

    private void setListener() {
        mSubmitLabel.setOnClickListener(this);
        mVerfyLabel.setOnClickListener(this);
        mVerfy1Label.setOnClickListener(this);
    }

    private void init() {
        mContext = this;
        Butitle.setBar(this, "交易密码", R.drawable.nav_back_btn_black_nor, 0,
                true, false);
        mPassEdit = (CustomEditText) findViewById(R.id.ad_trade_pass);
        mLayout1 = (LinearLayout) findViewById(R.id.ad_trade_pass_layout1);
        mLayout2 = (LinearLayout) findViewById(R.id.ad_trade_pass_layout2);
        mLayout3 = (LinearLayout) findViewById(R.id.ad_trade_pass_layout3);
        mShowLabel = (TextView) findViewById(R.id.ad_trade_pass_show);
        mVerfyLabel = (TextView) findViewById(R.id.ad_verfy_trade_pass_btn);
        mOldPassEdit = (CustomEditText) findViewById(R.id.ad_trade_oldpass);
        mNewPassEdit = (CustomEditText) findViewById(R.id.ad_trade_newpass);
        mAgainPassEdit = (CustomEditText) findViewById(R.id.ad_trade_againpass);
        mVerfy1Label = (TextView) findViewById(R.id.ad_verfy_pass_btn);
        mPassAgainEdit = (CustomEditText) findViewById(R.id.ad_trade_pass1);
        // The watcher uses mSubmitLabel, which is looked up a few lines below; this works because
        // the callback runs only when the text changes, after init has returned.
        mPassAgainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Exactly 6 characters enables submit, so 5 or 7 disables it. The first field is
                // not length-checked, but it must equal this one on submit, so it is 6 characters
                // too.
                if (edit.toString().length() == 6) {
                    mSubmitLabel.setEnabled(true);
                    mSubmitLabel.setBackgroundResource(R.drawable.ad_red_bg);
                } else {
                    mSubmitLabel.setEnabled(false);
                    mSubmitLabel
                            .setBackgroundResource(R.drawable.shape_corner_register_shut_down);
                }
            }
        });
        mSubmitLabel = (TextView) findViewById(R.id.ad_trade_pass_btn);
        if (getIntent().getStringExtra("pass") != null && getIntent().getStringExtra("pass").equals("1")) {
            flag = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_trade_pass_btn:
                Utils.hideSoftKey(AdMyAccountTradeActivity.this);
                mPassNum = mPassEdit.getText().toString();
                mPassNum1 = mPassAgainEdit.getText().toString();
                if (TextUtils.isEmpty(mPassNum)
                        || TextUtils.isEmpty(mPassNum1)) {
                    Utils.showToast(AdMyAccountTradeActivity.this, "密码不能为空");
                } else if (!mPassNum.equals(mPassNum1)) {
                    Utils.showToast(AdMyAccountTradeActivity.this, "两次密码不一致");
                } else {
                    // Offline, only a toast is shown and no dialog is opened.
                    if (HttpUtil.netWorkStatus(mContext)) {
                        Utils.dialogLoad(mContext, "正在加载中");
                        new AddPass(HttpPostDate.tradePass_add(mPassNum, "1"))
                                .execute();
                    } else {
                        Utils.showToast(mContext, "网络无连接，请链接网络");
                    }
                }
                break;

            case R.id.ad_verfy_trade_pass_btn:
                // Switches to the change panel locally; no request is made.
                mLayout1.setVisibility(View.GONE);
                mLayout2.setVisibility(View.GONE);
                mLayout3.setVisibility(View.VISIBLE);
                break;

            case R.id.ad_verfy_pass_btn:
                mOldPass = mOldPassEdit.getText().toString();
                mNewPass = mNewPassEdit.getText().toString();
                mAgainPass = mAgainPassEdit.getText().toString();
                // Checks run in order: any empty field, any field under 6 characters, new against
                // confirmation, old against the cached trade password, then new equal to old. Only
                // a minimum length is enforced, so a 7-character entry passes the length check.
                if (TextUtils.isEmpty(mOldPass) || TextUtils.isEmpty(mNewPass)
                        || TextUtils.isEmpty(mAgainPass)) {
                    Utils.showToast(mContext, "密码不能为空");
                } else {
                    if (mOldPass.length() < 6 || mNewPass.length() < 6
                            || mAgainPass.length() < 6) {
                        Utils.showToast(mContext, "密码格式为6位");
                    } else if (!mNewPass.equals(mAgainPass)) {
                        Utils.showToast(mContext, "输入的两次新密码不一致，请仔细检查");
                    } else {
                        if (!mOldPass.equals(ShareHelper.getTradePass(mContext))) {
                            Utils.showToast(mContext, "输入的旧的交易密码错误，请仔细检查");
                        } else if (mOldPass.equals(mAgainPass)) {
                            Utils.showToast(mContext, "新密码与旧密码不能一致，请重新修改");
                        } else {
                            if (HttpUtils_2.netWorkStatus(mContext)) {
                                Utils.dialogLoad(mContext, "正在加载中");
                                new VerfyPass(HttpPostDate.tradePass_change(
                                        mOldPass, mNewPass, "2")).execute();
                            } else {
                                Utils.showToast(mContext, "网络无连接，请链接网络");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 获取交易密码
     */
    class CheckPass extends BaseTask1 {

        public CheckPass(JSONObject lists) {
            super(true, mContext, Contants2.CS_TRADE_PASS, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Closing the dialog up front means no branch below needs to close it.
            Utils.closeDialog();
            if (resultOk == 2) {
                if (result != null) {
                    CsSuccessInfo info = JsonTools
                            .jsonObj(result, CsSuccessInfo.class);
                    String pass = info.success;
                    // "2" selects the set panel; a value longer than 2 characters is taken as the
                    // current password, cached and shown; shorter values such as "1" leave the
                    // panels untouched. For example "123456" shows mLayout2 with that text.
                    if (pass.equals("2")) {
                        mLayout1.setVisibility(View.VISIBLE);
                        mLayout2.setVisibility(View.GONE);
                        mLayout3.setVisibility(View.GONE);
                    } else {
                        if (pass.length() > 2) {
                            mLayout1.setVisibility(View.GONE);
                            mLayout2.setVisibility(View.VISIBLE);
                            mLayout3.setVisibility(View.GONE);
                            ShareHelper.setTradePass(mContext, pass);
                            mShowLabel.setText(pass);
                        }
                    }
                }
            } else {
                Utils.showToast(mContext, "网络异常，请重新尝试");
            }
        }
    }

    /**
     * 密码校验
     */
    class VerfyPass extends BaseTask1 {

        public VerfyPass(JSONObject lists) {
            super(true, mContext, Contants2.CS_TRADE_PASS, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            Utils.closeDialog();
            if (resultOk == 2) {
                if (result != null) {
                    CsSuccessInfo info = JsonTools
                            .jsonObj(result, CsSuccessInfo.class);
                    String success = info.success;
                    // On "1" the new password replaces the cached one and the screen closes; on
                    // "2" the screen stays with the fields as typed.
                    if (success.equals("1")) {// 修改成功
                        Utils.showToast(mContext, "密码修改成功");
                        ShareHelper.setTradePass(mContext, mNewPass);
                        finish();
                    } else if (success.equals("2")) {// 原密码错误
                        Utils.showToast(mContext, "原密码不正确，请仔细检查");
                    }
                }
            } else {
                Utils.showToast(mContext, "网络异常，请重新尝试");
            }
        }
    }

    /**
     * 设置密码
     */
    class AddPass extends BaseTask1 {

        public AddPass(JSONObject lists) {
            super(true, mContext, Contants2.CS_TRADE_PASS, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            Utils.closeDialog();
            if (resultOk == 2) {
                if (result != null) {
                    CsSuccessInfo info = JsonTools
                            .jsonObj(result, CsSuccessInfo.class);
                    String pass = info.success;
                    // On "1" the entered password is cached and the display panel replaces the set
                    // form.
                    if (pass.equals("1")) {// 设置成功
                        Utils.showToast(mContext, "密码设置成功");
                        ShareHelper.setTradePass(mContext, mPassNum);
                        mLayout1.setVisibility(View.GONE);
                        mLayout2.setVisibility(View.VISIBLE);
                        mLayout3.setVisibility(View.GONE);
                        mShowLabel.setText(mPassNum);
                        // Only a launch with flag set reports back, 500 ms after the success
                        // toast.
                        if (flag) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // LocalBroadcastManager delivers com.buy.pass only to
                                    // receivers registered in this app's process.
                                    LocalBroadcastManager.getInstance(mContext)
                                            .sendBroadcast(new Intent("com.buy.pass"));
                                    finish();
                                }
                            }, 500);
                        }
                    } else if (pass.equals("2")) {
                        // On "2" the set form is shown again so the user can retry.
                        mLayout1.setVisibility(View.VISIBLE);
                        mLayout2.setVisibility(View.GONE);
                        mLayout3.setVisibility(View.GONE);
                        Utils.showToast(mContext, "密码设置失败，请重新尝试");
                    }
                }
            } else {
                Utils.showToast(mContext, "网络异常，请重新尝试");
            }
        }
    }
}

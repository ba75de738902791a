/*
 * Lets a logged-in user change the login password. onClick validates the three inputs and checks
 * the old one against the stored password, then changeTask posts the change; on success
 * CancelLogin posts a logout, clears the cached session data and opens ADLogin. The loading dialog
 * opened in onClick stays up across both requests and is closed by CancelLogin, or by changeTask's
 * failure branches. mnew1 is shared state: it is captured in onClick and later written to storage
 * by both task callbacks.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsCodeInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

/**
 * 投顾个更改密码Activity
 */
public class AdMyAccountMessActivity extends BaseActivityAd implements
        View.OnClickListener {
    private Context mContext;
    /**
     * Old, new and confirm-new password inputs, read only when the change label is clicked.
     */
    private CustomEditText old, new1, new2;
    /**
     * Snapshots of the inputs taken at click time; mnew1 must still hold the submitted value when
     * the task callbacks run, since both store it.
     */
    private String mold, mnew1, mnew2;
    private TextView mChangeLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_dialog_changepass);
        initActionBarWithTitle("修改密码");
        mContext = this;
        // init must run before setListener, which dereferences the mChangeLabel looked up there.
        init();
        setListener();
    }

    private void setListener() {
        mChangeLabel.setOnClickListener(this);
    }

    private void init() {
        old = (CustomEditText) findViewById(R.id.cs_change_old);
        new1 = (CustomEditText) findViewById(R.id.cs_change_new1);
        new2 = (CustomEditText) findViewById(R.id.cs_change_new2);
        mChangeLabel = (TextView) findViewById(R.id.cs_changepass_change);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cs_changepass_change:
                mold = old.getText().toString();
                mnew1 = new1.getText().toString();
                mnew2 = new2.getText().toString();
                // Checks run in order and stop at the first failure: empty old password, empty new
                // password, then a missing or mismatched confirmation, which share one message.
                if (TextUtils.isEmpty(mold)) {
                    Utils.showToast(mContext, "原始密码不能为空");
                } else if (TextUtils.isEmpty(mnew1)) {
                    Utils.showToast(mContext, "新密码不能为空");
                } else if (TextUtils.isEmpty(mnew2) || !mnew1.equals(mnew2)) {
                    Utils.showToast(mContext, "兩次新密码不一致，请再次确认");
                } else {
                    // The old password is compared with the locally stored one before any request
                    // is made; on a mismatch only the old field is cleared and nothing is sent.
                    if (!mold.equals(ShareHelper.getUserPassShared(mContext))) {
                        Utils.showToast(mContext, "原始密码输入错误，请改正");
                        old.setText("");
                    } else {
                        Utils.dialogLoad(mContext, "正在加载中");
                        // The request body carries both the old and new values; the dialog opened
                        // just above is closed by whichever callback ends the flow.
                        new changeTask(HttpPostDate.getChangePass(mold, mnew1))
                                .execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    public class changeTask extends BaseTask1 {
        public changeTask(JSONObject lists) {
            super(true, mContext, Contants2.PASS_MODIFY, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Only resultOk 2 leads to parsing the reply; any other value is shown as a connection
            // failure, skipped when the activity is already finishing.
            if (resultOk == 2) {
                if (result != null) {
                    CsSuccessInfo suInfo = JsonTools.jsonObj(result,
                            CsSuccessInfo.class);
                    // success "1" stores the new password and chains the logout request while the
                    // dialog stays up; "2" closes the dialog and reports failure; other values
                    // show nothing.
                    if (suInfo.success.equals("1")) {
                        ShareHelper.setUserPassShared(mContext, mnew1);
                        new CancelLogin().execute();
                    } else if (suInfo.success.equals("2")) {
                        Utils.closeDialog();
                        Utils.showToast(mContext, "密码修改失败，请再次尝试");
                    }
                }
            } else {
                if (!isFinishing()) {
                    Utils.closeDialog();
                    Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                }
            }
        }
    }

    /**
     * 退出登录接口
     */
    class CancelLogin extends BaseTask1 {

        public CancelLogin() {
            super(true, mContext, Contants2.CS_LOGIN_OUT, null, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Closes the dialog carried over from changeTask before any branch runs.
            Utils.closeDialog();
            if (resultOk == 2) {
                if (result != null) {
                    CsCodeInfo codeinfo = JsonTools.jsonObj(result,
                            CsCodeInfo.class);
                    // Only this exact status text triggers the full sign-out; any other status, or
                    // a failed logout request, still reports the password as changed, because
                    // changeTask already succeeded.
                    if (codeinfo.status.equals("用户已经退出")) {
                        // 修改登录标识
                        ShareHelper.setUserId(mContext, -1);
                        ShareHelper.setUserNumShared(mContext, null);// 清空缓存中的账号
                        // 清空缓存中的密码
                        ShareHelper.setUserPassShared(mContext, null);
                        ShareHelper.setCheckGesture(mContext, false);
                        ShareHelper.setUserRealName(mContext, false);
                        ShareHelper.setUserBankCard(mContext, null);
                        ShareHelper.setUserBankPhone(mContext, null);
                        ShareHelper.setRealuser(mContext, null);
                        ShareHelper.setRealCard(mContext, null);
                        Contants.MTOKEN = null;
                        ShareHelper.setToken(mContext, null);
                        Utils.showToast(mContext, "修改成功,请重新登录！");
                        // ADLogin opens 500 ms after the toast; the runnable first stores mnew1
                        // again, replacing the null password written just above, then finishes
                        // this screen.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {// 修改密码后，更改密码缓存
                                ShareHelper.setUserPassShared(mContext, mnew1);
                                Intent intent = new Intent(mContext,
                                        ADLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else {
                        Utils.showToast(mContext, "密码已修改成功");
                    }
                }
            } else {
                Utils.showToast(mContext, "密码已修改成功");
            }
        }
    }

}

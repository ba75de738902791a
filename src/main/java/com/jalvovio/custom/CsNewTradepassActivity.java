/*
 * Screen for setting a new trade password. The user enters an ID card number and the new password
 * twice. Clicking next checks the fields in a fixed order, and only the first check that fails
 * shows a toast. If every check passes, a loading dialog opens and NewPass posts the JSON from
 * HttpPostDate.newTradePass to Contants.NEW_TRADE_PASS. NewPass.getData closes the dialog and
 * turns the server code into a toast, finishing the screen only on "200".
 */
package com.jalvovio.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsNewTradeInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

/**
 * 类描述： 设置新交易密码的activity
 */
public class CsNewTradepassActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBackLayout;
    private TextView mCsNewTradepassNext;
    private CustomEditText mCsNewTradepass;
    private CustomEditText mCsNewTradepassAgain;
    private String mNewTradepass;
    private String mNewTradepassAgain;
    private String mUserCardId;
    private CustomEditText mCsCardNum;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_forget_tradepass);
        mContext = this;
        init();
        setListener();
    }

    private void init() {
        mBackLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
        BarUtils.setBar(this, "设置新交易密码", R.drawable.cs_top_back, 0, true, false);
        mCsCardNum = (CustomEditText) findViewById(R.id.cs_card_num);
        mCsNewTradepass = (CustomEditText) findViewById(R.id.cs_new_tradepass);
        mCsNewTradepassAgain = (CustomEditText) findViewById(R.id.cs_new_tradepass_again);
        mCsNewTradepassNext = (TextView) findViewById(R.id.cs_new_tradepass_next);
    }

    private void setListener() {
        mBackLayout.setOnClickListener(this);
        mCsNewTradepassNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cs_left_layout) {
            finish();
        } else if (v.getId() == R.id.cs_new_tradepass_next) {
            //判断是否填写
            mUserCardId = mCsCardNum.getText().toString();
            mNewTradepass = mCsNewTradepass.getText().toString();
            mNewTradepassAgain = mCsNewTradepassAgain.getText().toString();
            // The checks run in order, so an empty card number together with empty passwords shows
            // only the card-number toast.
            if (TextUtils.isEmpty(mUserCardId)) {
                Utils.showToast(this, "身份证号码不能为空");
            } else if (TextUtils.isEmpty(mNewTradepass)) {
                Utils.showToast(this, "新密码不能为空");
            } else if (TextUtils.isEmpty(mNewTradepassAgain)) {
                Utils.showToast(this, "确认密码不能为空");
            //判断两次输入密码是否一致
            } else if (!mNewTradepass.equals(mNewTradepassAgain)) {
                Utils.showToast(this, "两次密码不一致，请重新输入");
            //判断密码长度
            } else if (mNewTradepass.length() >= 6&& mNewTradepassAgain.length() >= 6) {
                Utils.dialogLoad(mContext,"正在加载中");
                // The confirmation value is sent, which equals the new password after the equality
                // check; "1" is passed on as it is.
                new NewPass(HttpPostDate.newTradePass(mUserCardId,"1",mNewTradepassAgain)).execute();
            }else {
                Utils.showToast(this, "交易密码是6位");
            }
        }
    }

    /**
     * 修改交易密码
     */
    class NewPass extends BaseTask1{

        public NewPass(JSONObject lists) {
            // true is passed on to BaseTask1 as it is, and the body is sent with the POST method.
            super(true,mContext,Contants.NEW_TRADE_PASS,lists,"POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // The dialog is closed before any branch runs, so it is dismissed on every outcome,
            // failures included.
            Utils.closeDialog();
            if (resultOk == 2 ){//与服务器连接正常
                // A null result gets the same network-error toast as a result code other than 2.
                if ( result != null){//返回不为空
                    CsNewTradeInfo csNewTradeInfo = JsonTools.jsonObj(result, CsNewTradeInfo.class);
                    // Codes are compared as strings. "200" shows success and finishes, "301" and
                    // "401" only show a toast, and any other code shows nothing and leaves the
                    // form open for another try.
                    if (csNewTradeInfo.getCode().equals ("200")){
                        Utils.showToast(mContext,"新交易密码设置成功");
                        finish();
                    }else if (csNewTradeInfo.getCode().equals("301")){
                        Utils.showToast(mContext,"身份证号码不正确，请核对");
                    }else if (csNewTradeInfo.getCode().equals("401")){
                        Utils.showToast(mContext,"未登录");
                    }

                }else {
                    Utils.showToast(mContext,"网络异常，请稍后再试");
                }
            }else {
                Utils.showToast(mContext,"网络异常，请稍后再试");
            }
        }
    }
}

/*
 * Resets a forgotten password by phone number and SMS code. Tapping the code button validates an
 * 11-character number, sends a code with ADSendMsgTask and starts a 60-second resend countdown.
 * Tapping next sends the number and the typed code to ADVerifyMsgTask. Both tasks answer through
 * handler: what 1 toasts the send result, and what 2 with the text "验证成功" starts NewPass with type
 * "1". NewPass reads the reply's success field. A one-character "1" or "2" is handled here, while
 * a value longer than two characters is passed with the phone to ADForgetCardActivity for an ID
 * check.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.ADSendMsgTask;
import com.jalvovio.htpp.ADVerifyMsgTask;
import com.jalvovio.tools.TimeCountTools;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

public class ADForgetPwd extends BaseActivity implements View.OnClickListener {

    private EditText mNumEdit, mVerfyNumEdit;
    private TextView mandroid_yanzheng, mtext_xia;
    private Context mContext;
    /**
     * Phone number, reread from the input on each click; NewPass sends whatever value the latest
     * click left here.
     */
    private String mUserPhones;
    private String mVerfyNum;
    public static final int SIGIN_SUCESSFUL = 0x01;
    public static final int SIGIN_FAILED = 0x02;
    public static final int SIGIN_CODE_WRONG = 0x04;
    public static final int SIGN_CODE = 0x05;
    private boolean flag = false;
    private TimeCountTools mCount;
    /**
     * result holds the last text received by handler; success holds the server's success field
     * from NewPass.
     */
    private String result, success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化mob的appkey
        SMSSDK.initSDK(this, Contants2.MOBAPPKEY, Contants2.MOBAPPSECRET);
        Utils.hideSoftKey(this);
        setContentView(R.layout.activity_ad_udpwd);
        mContext = this;
        init();
    }

    /**
     * 初始化布局
     */
    private void init() {
        mNumEdit = (EditText) findViewById(R.id.ad_register_unpwd);
        mVerfyNumEdit = (EditText) findViewById(R.id.ad_register_yanzhengm);
        mandroid_yanzheng = (TextView) findViewById(R.id.android_yanzheng);
        mtext_xia = (TextView) findViewById(R.id.text_xia);
        mandroid_yanzheng.setOnClickListener(this);
        mtext_xia.setOnClickListener(this);

    }


    /**
     * 获取验证码
     */
    private void getMessageCode() {
        // On both failure paths the code button is made clickable again, because onClick disabled
        // it before calling this method.
        if (HttpUtil.netWorkStatus(this)) {
            mUserPhones = mNumEdit.getText().toString();
            // 判断电话号码是否为空或长度不对
            if (TextUtils.isEmpty(mUserPhones) || mUserPhones.length() != 11) {
                mandroid_yanzheng.setClickable(true);
                Utils.showToast(this, getString(R.string.register_num_wrong));
                return;
            }
            // The countdown starts only after the send task has been queued, and it runs even
            // before the server has answered.
            new ADSendMsgTask(HttpPostDate.setMsg(mUserPhones), mContext, handler).execute();
            initSDK();
        } else {
            mandroid_yanzheng.setClickable(true);
            Utils.showToast(this, getString(R.string.net_state));
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread, so the tasks' messages update views on it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {//验证码发送
                result = (String) msg.obj;
                Utils.showToast(mContext, result);
            } else if (what == 2) {//验证码验证
                result = (String) msg.obj;
                // This is an exact string comparison with the verify task's text. On success the
                // loading dialog stays open until NewPass closes it; any other text closes it and
                // is shown as a toast.
                if (result.equals("验证成功")) {// 验证成功后请求临时密码
                    new NewPass(HttpPostDate.forgetMsg(mUserPhones, "1")).execute();
                } else {
                    Utils.closeDialog();
                    Utils.showToast(mContext, result);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterAllEventHandler();
    }

    // 启动60秒的重发倒计时
    private void initSDK() {
        // 60 * 1000 = 60,000 ms in total, with a tick every 1,000 ms, so the resend button counts
        // down about 60 times before it is enabled again.
        mCount = new TimeCountTools(60 * 1000, 1000, mandroid_yanzheng, mContext);
        mCount.start();
    }


    @Override
    public void onClick(View v) {
        // The code-button branch uses these trimmed values; the next-button branch rereads the
        // fields without trimming.
        mUserPhones = mNumEdit.getText().toString().trim();
        mVerfyNum = mVerfyNumEdit.getText().toString().trim();
        if (v.getId() == R.id.android_yanzheng) {
            if (TextUtils.isEmpty(mUserPhones)) {
                Utils.showToast(this, "电话号码不能为空");
            } else if (mUserPhones.length() != 11) {
                Utils.showToast(this, "请输入正确的电话号码");
            } else {
                // Disabling the button before the request stops repeated taps from queuing more
                // sends; getMessageCode enables it again if it returns early.
                mandroid_yanzheng.setClickable(false);
                getMessageCode();
                flag = true;
            }
        } else if (v.getId() == R.id.text_xia) {
            Utils.hideSoftKey(mContext);
            mUserPhones = mNumEdit.getText().toString();
            mVerfyNum = mVerfyNumEdit.getText().toString();
            if (TextUtils.isEmpty(mUserPhones)) {
                Utils.showToast(this, "电话号码不能为空");
            } else if (TextUtils.isEmpty(mVerfyNum)) {
                Utils.showToast(this, "验证码不能为空");
            } else {
                Utils.dialogLoad(mContext, "正在加载中");
                // The code is read again from the field here instead of using the mVerfyNum value
                // read above.
                new ADVerifyMsgTask(HttpPostDate.verifyMsg(mUserPhones, mVerfyNumEdit.getText().toString()), mContext, handler)
                        .execute();
            }
        }
    }

        class NewPass extends BaseTask1 {

            public NewPass(JSONObject lists) {
                super(mContext, Contants2.FORET_PASS, lists, "POST");
            }

            @Override
            protected void getData(String value, int code) {
                Utils.closeDialog();
                if (code == 2) {
                    if (value != null) {
                        success = JsonTools.jsonObj(value, CsSuccessInfo.class).success;
                        // The length of success picks the path. For example, "1" takes the status
                        // branch and an 18-character ID number goes to the card check. A value of
                        // exactly two characters matches neither branch and shows nothing.
                        if (success.length() < 2){
                        if (success.equals("1")) {
                            Utils.showToast(mContext, "临时密码已通过短信，发送到你的手机上，请注意查收");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else if (success.equals("2")) {
                            Utils.showToast(mContext, "该用户不存在");
                        }
                        }else if(success.length() > 2){
                            // The returned ID number becomes the "card" extra that
                            // ADForgetCardActivity compares against. Finishing here means going
                            // back does not return to this screen.
                            Intent intent = new Intent(mContext, ADForgetCardActivity.class);
                            intent.putExtra("card", success);
                            intent.putExtra("tel", mUserPhones);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    Utils.showToast(mContext, "网络异常，请稍后再试");
                }
            }

        }

        /**
         * A countdown that drives the code button. Each tick disables it, greys its background and
         * shows the whole seconds left by integer division, for example 59,999 ms gives "重发(59s)";
         * finishing restores the button and its "重新获取" label.
         */
        class TimeCount extends CountDownTimer {
            /**
            * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
            *                          until the countdown is done and {@link #onFinish()} is called.
            * @param countDownInterval The interval along the way to receive
            *                          {@link #onTick(long)} callbacks.
            */
            public TimeCount(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mandroid_yanzheng.setClickable(false);
                mandroid_yanzheng.setBackgroundResource(R.drawable.shape_corner_register_shut_down);
                mandroid_yanzheng.setText("重发(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                mandroid_yanzheng.setClickable(true);
                mandroid_yanzheng.setBackgroundResource(R.drawable.register_btn);
                mandroid_yanzheng.setText("重新获取");
            }

        }

}

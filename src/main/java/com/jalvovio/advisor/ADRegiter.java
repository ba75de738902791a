/*
 * Drives a phone-number sign-up screen through a chain of asynchronous steps: an SMS code request,
 * a code check, account creation, an identity step and an automatic login. Typing the eleventh
 * character of the phone number asks the server whether the number is already registered. The
 * fields phone, pwd and yaoqingm are refilled on every click and read later by the handler and the
 * task callbacks, so registration and login use the values present at the last click. SendMsgTask
 * and VerifyMsgTask report back through the Handler, and each task's getData starts the next task,
 * ending in saved session data, a local broadcast and finish().
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvovio.advisor.bean.ADRegisterInfo;
import com.jalvovio.advisor.bean.AdCoderInfo;
import com.jalvovio.advisor.bean.SendMsgTask;
import com.jalvovio.advisor.bean.TimeCountTools;
import com.jalvovio.advisor.bean.VerifyMsgTask;
import com.jalvovio.advisor.util.BaseTask2;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.PersonTokenInfo;
import com.jalvovio.bean.PersonalInfo;
import com.jalvovio.bean.RegisterBackInfo;
import com.jalvovio.finance.R;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

public class ADRegiter extends BaseActivityAd implements View.OnClickListener {
    CustomEditText mphone, register_password, register_verify, ad_kehuyaoqingm, register_password2;
    TextView register, ad_register;
    String phone;
    private Context mContext;
    Intent intent;
    /**
     * result holds the last text delivered through the handler, status holds the answer of the
     * registration check, and uid holds the account id returned by RegisterTask and passed on to
     * the identity step.
     */
    String pwd, yaoqingm, result, status, uid;
    TextView mService,mService2;
    private CheckBox mCB_Protocol;

    /**
     * Countdown created afresh by initSDK on each SMS request that is actually sent.
     */
    TimeCountTools mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_regname);
        initActionBarWithTitle("注册");
        // init binds the views and calls getMessageCode once, and setListener runs after it so the
        // listeners attach to views that are already bound.
        init();
        setListener();

    }

    private void init() {
        mContext = this;

        mphone = (CustomEditText) findViewById(R.id.ad_register_num);
        register_password = (CustomEditText) findViewById(R.id.ad_register_password);
        register_password2 = (CustomEditText) findViewById(R.id.register_password2);
        ad_kehuyaoqingm = (CustomEditText) findViewById(R.id.ad_invite_num);
        register_verify = (CustomEditText) findViewById(R.id.ad_register_verify);
        register = (TextView) findViewById(R.id.register_verify_btn);
        ad_register = (TextView) findViewById(R.id.ad_register);
        mService = (TextView) findViewById(R.id.register_service);
        mService2 = (TextView) findViewById(R.id.register_service2);
        mCB_Protocol = (CheckBox) findViewById(R.id.register_cbProtocol);

        mphone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String mPhone = arg0.toString();
                // Fires once the text reaches 11 or more characters, and again on every later edit
                // at that length. For example, deleting and retyping the last digit sends a second
                // check. The loading dialog opened here is closed in IsRegisterTask.getData.
                if (mPhone.length() > 10) {
                    boolean v = HttpUtil.netWorkStatus(ADRegiter.this);
                    if (v && !TextUtils.isEmpty(mPhone)) {
                        Utils.dialogLoad(ADRegiter.this, "正在提交中");
                        JSONObject lists = HttpPostDate.addcheckIsRegister(mPhone);
                        new IsRegisterTask(lists).execute();
                    } else {
                        Utils.showToast(ADRegiter.this, "网络未连接，请链接网络");
                    }
                }
            }
        });
        // No click has set phone yet, so the length test in getMessageCode fails here. The call
        // only makes the code button clickable, or shows the network message when offline.
        getMessageCode();
    }

    private void setListener() {
        ad_register.setOnClickListener(this);
        register.setOnClickListener(this);
        mService.setOnClickListener(this);
        mService2.setOnClickListener(this);

        mCB_Protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ad_register.setEnabled(true);
                    ad_register.setBackgroundResource(R.drawable.denglu);
                } else {
                    ad_register.setEnabled(false);
                    ad_register.setBackgroundResource(R.drawable.cs_gray_btn_bg);
                }
            }
        });
    }

    private void initSDK() {
        // 60 * 1000 ms in total with a 1000 ms tick gives a 60-step countdown, shown on the code
        // button that is passed in.
        mCount = new TimeCountTools(60 * 1000, 1000, register, mContext);
        mCount.start();
    }


    /**
     * Sends the SMS request only when phone is exactly 11 characters, and then starts the
     * countdown. The request body is built with the same helper as the registration check, and
     * SendMsgTask answers through handler with what = 1. In every other case the code button is
     * made clickable again.
     */
    private void getMessageCode() {
        boolean v = HttpUtil.netWorkStatus(this);
        if (v) {
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                JSONObject lists = HttpPostDate.addcheckIsRegister(phone);
                new SendMsgTask(lists, mContext, handler).execute();
                initSDK();
            } else {
                register.setClickable(true);
            }

        } else {
            register.setClickable(true);
            Utils.showToast(this, getString(R.string.net_state));
        }
    }

    /**
     * Runs on the thread that created the activity. what = 1 carries the text from the SMS request
     * and what = 2 the text from the code check, both as a String in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:// 获取短信验证码
                    result = (String) msg.obj;
                    Utils.showToast(mContext, result);
                    break;
                case 2:// 校验短信验证码
                    result = (String) msg.obj;
                    // Only the exact text 验证成功 continues to registration. Any other text is shown
                    // and the loading dialog opened in onClick is closed, while on success the
                    // dialog stays open until RegisterTask finishes.
                    if (result.equals("验证成功")) {
                        if (TextUtils.isEmpty(yaoqingm)) {
                            // A blank invite field is replaced by a fixed default code before the
                            // request is built.
                            yaoqingm = "888888";
                        }
                        // The phone serves as the username and, with a fixed domain suffix
                        // appended, as the email argument. pwd and phone come from the last
                        // onClick.
                        JSONObject lists = HttpPostDate.setRegisterDate(
                                yaoqingm, phone, pwd, phone + "@qq.com", "1", "1");
                        new RegisterTask(lists).execute();
                    } else {
                        Utils.closeDialog();
                        Utils.showToast(mContext, result);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // All inputs are reread on every click, including clicks on the agreement links, so the
        // shared fields always hold the latest screen values.
        phone = mphone.getText().toString();
        pwd = register_password.getText().toString();
        String pwd2 = register_password2.getText().toString();
        String verify = register_verify.getText().toString();
        yaoqingm = ad_kehuyaoqingm.getText().toString();

        // Checks run in order and the first failure returns with its own message: empty phone,
        // phone not 11 characters, a password empty, a password shorter than 6, then passwords
        // that differ.
        if (v == register) {//获取验证码
            if (TextUtils.isEmpty(phone)) {
                Utils.showToast(this, "电话号码不能为空");
                return;
            }
            if (phone.length() != 11) {
                Utils.showToast(this, "电话号码输入不正确");
                return;
            }
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
                Utils.showToast(this, "密码不能为空");
                return;
            }
            if (pwd.length() < 6 || pwd2.length() < 6) {
                Utils.showToast(this, "密码长度不能小于6位");
                return;
            }
            if (!pwd.equals(pwd2)) {
                Utils.showToast(this, "两次密码不一致，请再次确认");
                return;
            }
            getMessageCode();

        } else if (v == mService) {//用户协议
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", Contants2.AD_SERVICE);
            startActivity(intent);
        }else if (v == mService2) {//用户协议
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", Contants2.AD_SERVICE2);
            startActivity(intent);
        } else if (v == ad_register) {//注册
            if (TextUtils.isEmpty(phone)) {
                Utils.showToast(this, "电话号码不能为空");
                return;
            }
            if (phone.length() != 11) {
                Utils.showToast(this, "电话号码输入不正确");
                return;
            }
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
                Utils.showToast(this, "密码不能为空");
                return;
            } else if (!pwd.equals(pwd2)) {
                Utils.showToast(this, "两次密码不一致，请再次确认");
                return;
            }
            if (TextUtils.isEmpty(verify)) {
                Utils.showToast(this, "验证不能为空");
                return;
            }
            Utils.dialogLoad(mContext, "正在注册中");
            JSONObject lists = HttpPostDate.verifyMsg(phone, verify);
            new VerifyMsgTask(lists, mContext, handler).execute();
        }
    }

    /**
     * 检测用户注册
     */
    private class IsRegisterTask extends BaseTask2 {
        public IsRegisterTask(JSONObject lists) {
            super(mContext, Contants2.AD_IS_Register, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            Utils.closeDialog();// 关闭加载框
            // Only resultOk 2 is handled, and the dialog is already closed above, so any other
            // result ends without a message.
            if (resultOk == 2) {
                if (result != null) {
                    AdCoderInfo info = JsonTools.jsonObj(result, AdCoderInfo.class);
                    status = info.status;
                    // Status 1 is reported as already registered and 2 as free to register. Any
                    // other status shows nothing.
                    if (status.equals("1")) {
                        Utils.showToast(mContext, "您已注册过，可以直接登录");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            }

                        }, 2000);
                    } else if (status.equals("2")) {
                        Utils.showToast(mContext, "您没有注册，可以注册");
                    }
                }
            }
        }
    }

    /**
     * 注册
     */
    private class RegisterTask extends BaseTask2 {

        public RegisterTask(JSONObject lists) {
            super(mContext, Contants2.AD_REGISTER, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                Utils.closeDialog();
                RegisterBackInfo info = JsonTools.jsonObj(result, RegisterBackInfo.class);

                // A response with a uid is the success form. Integer.parseInt needs the uid to be
                // integer text, and a negative id is shown as a network error.
                if (info != null && info.getUid() != null) {
                    int id = Integer.parseInt(info.getUid());
                    if (id >= 0) {
                        uid = info.getUid();
                        JSONObject lists = HttpPostDate.setRenzheng(uid);
                        new renzheng(lists).execute();
                    } else {
                        Utils.showToast(mContext, "网络异常，请稍后重试");
                    }
                } else {
                    // Without a uid, the same text is parsed again as an error form. A non-null
                    // name is shown as an existing account, otherwise a non-null invite_code is
                    // shown as an invalid invite. If neither field is set, nothing is shown.
                    ADRegisterInfo RInfo = JsonTools.jsonObj(result, ADRegisterInfo.class);
                    if (RInfo.name != null) {
                        Utils.showToast(mContext, "该账号已经注册");
                    } else if (RInfo.invite_code != null) {
                        Utils.showToast(mContext, "邀请码无效");
                    }
                }
            } else {
                // Skips the dialog call and the toast once the activity is finishing, so nothing
                // is shown on a closing screen.
                if (!ADRegiter.this.isFinishing()) {
                    Utils.closeDialog();
                    Utils.showToast(mContext, "网络异常,请再次尝试");
                }
            }
        }
    }

    /**
     * 身份认证
     */
    private class renzheng extends BaseTask1 {
        public renzheng(JSONObject lists) {
            super(true, mContext, Contants2.renzheng, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // On success, the login uses the phone and pwd fields from the last click. The dialog
            // is not closed here but in LoginNewTask.
            if (resultOk == 2) {
                Utils.showToast(mContext, "注册成功");
                JSONObject lists = HttpPostDate.setLogin(phone, pwd);
                new LoginNewTask(lists).execute();

            } else {
                if (!ADRegiter.this.isFinishing()) {
                    Utils.closeDialog();
                    Utils.showToast(mContext, "网络异常,请再次尝试");
                }
            }
        }
    }


    /**
     * 登录逻辑
     */
    public class LoginNewTask extends BaseTask1 {
        public LoginNewTask(JSONObject lists) {
            super(mContext, Contants2.LOGIN_URL, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            Utils.closeDialog();
            if (resultOk == 2) {
                if (result != null) {
                    PersonTokenInfo infos = JsonTools.jsonObj(result, PersonTokenInfo.class);

                    // A token marks a usable login. The session id, session name and token are
                    // written through ShareHelper, and the token is also copied to the static
                    // Contants.MTOKEN, which is shared across the whole process.
                    if (infos != null && infos.getToken() != null) {
                        PersonalInfo info = infos.getUser();

                        ShareHelper.setSessionId(mContext, infos.getSessid());
                        ShareHelper.setSessionName(mContext,
                                infos.getSession_name());
                        ShareHelper.setToken(mContext, infos.getToken());
                        Contants.MTOKEN = infos.getToken();
                        if (info != null) {
                            // With a non-negative uid, the uid, phone and password are saved and
                            // the uid is copied to Contants.udid. The com.jump.cancel local
                            // broadcast is then sent before this screen finishes. A negative uid
                            // opens ADHomeActivity and leaves this screen open.
                            if (info.getUid() >= 0) {
                                int uid = info.getUid();
                                Contants.udid = uid;
                                ShareHelper.setUserId(mContext, uid);
                                ShareHelper.setUserNumShared(mContext, phone);
                                ShareHelper.setUserPassShared(mContext, pwd);

                                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                                lbm.sendBroadcast(new Intent("com.jump.cancel"));

                                ADRegiter.this.finish();

                            } else {
                                Intent intent = new Intent(mContext, ADHomeActivity.class);
                                startActivity(intent);
                            }
                        }

                    } else {
                        // A missing token, like a failed result below, opens ADHomeActivity. A
                        // null body with resultOk 2 does nothing beyond closing the dialog.
                        Intent intent = new Intent(mContext, ADHomeActivity.class);
                        startActivity(intent);

                    }
                }
            } else {
                Intent intent = new Intent(mContext, ADHomeActivity.class);
                startActivity(intent);

            }
        }
    }
}

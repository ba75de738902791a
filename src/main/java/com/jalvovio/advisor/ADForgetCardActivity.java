/*
 * Confirms a user's identity by ID-card number before a temporary password is requested. The
 * expected number and the phone come from the launching Intent's "card" and "tel" extras. Tapping
 * next checks that the typed number is non-empty, 18 characters long and equal to the expected
 * one. It then shows a loading dialog and posts a forgot-password request for that phone, with
 * type "2", through the inner NewPass task. NewPass closes the dialog and reports the server's
 * success field as a toast, closing the screen one second after success.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

public class ADForgetCardActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Expected ID number from the "card" extra; it stays null when the extra is absent, so no
     * typed value can match.
     */
    private String mCardNum;
    private TextView mCardLabel;
    private EditText mCardNumEdit;
    private RelativeLayout mBackLayout;
    private Context mContext;
    private String mCardNum1;
    private String mPhone;
    int clickedId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_forget_card);
        init();
        setListener();
    }

    private void init() {
        mContext = this;
        // The phone is only read when a card number was passed, so mPhone is null whenever
        // mCardNum is.
        if(getIntent().getStringExtra("card") != null){
            mCardNum = getIntent().getStringExtra("card");
            mPhone = getIntent().getStringExtra("tel");
        }
        mBackLayout = (RelativeLayout)findViewById(R.id.ad_left_layout);
        BarUtils.setBar(this, "验证身份",R.drawable.nav_back_btn_black_nor, 0, true, false);
        mCardNumEdit = (EditText)findViewById(R.id.forget_card_num);
        mCardLabel = (TextView)findViewById(R.id.forget_card_next);
    }

    private void setListener() {
        mCardLabel.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        clickedId = v.getId();
        if(clickedId == R.id.ad_left_layout){
            finish();
        }
        else if(clickedId == R.id.forget_card_next){
            mCardNum1 = mCardNumEdit.getText().toString();
            if(TextUtils.isEmpty(mCardNum1)){
                Utils.showToast(mContext, "身份证号不能为空");
            }else if(mCardNum1.length() != 18){
                Utils.showToast(mContext, "请输入正确的身份证号");
            }else if(mCardNum1.equals(mCardNum)){
                Utils.dialogLoad(mContext, "正在提交中");
                new NewPass(HttpPostDate.forgetMsg(mPhone, "2")).execute();
            }else {
                Utils.showToast(mContext, "请输入正确的身份证号");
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
            // Code 2 is the only code treated as a completed request; every other code shows the
            // network error toast.
            if (code == 2) {
                if (value != null) {
                    String success = JsonTools.jsonObj(value, CsSuccessInfo.class).success;
                    // "1" means the SMS with the temporary password was sent and "2" means no such
                    // user; any other value shows nothing and keeps the screen open.
                    if (success.equals("1")) {
                        Utils.showToast(mContext, "临时密码已通过短信，发送到你的手机上，请注意查收");
                        // The one-second delay lets the toast appear before the activity finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else if (success.equals("2")) {
                        Utils.showToast(mContext, "该用户不存在");
                    }
                }
            } else {
                Utils.showToast(mContext, "网络异常，请稍后再试");
            }
        }

    }

}

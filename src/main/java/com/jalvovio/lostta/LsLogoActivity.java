/*
 * Splash screen: it starts push services, waits two seconds, then either asks the server for an
 * update check or, when offline, goes straight on to LsMainActivity. The update check reports back
 * through the public handler, whose message codes decide whether an update dialog appears or
 * logoHand opens the main screen.
 */
package com.jalvovio.lostta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.UpdateInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.UpdateState;

public class LsLogoActivity extends BaseActivity {
    private static String TAG = "CsLogoActivity-----";
    private static final int LOGIN_FAILED = 0x0B;
    private static final int LOGIN_SUCESSFUL = 0x16;
    private String mPassword, mPhone;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        mContext = this;
        JPushInterface.init(this);
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash closes at once and
        // schedules nothing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean temp = HttpUtils_2.netWorkStatus(mContext);
                    if (temp) {
                        // The handler is passed along so that the update result arrives as a
                        // message in handleMessage.
                        HttpUtils_2.requestUpdate(LsLogoActivity.this, handler, Contants.LS_GET_UPDATE_VERSION);
                    } else {
                        logoHand();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Waits another 500 ms, opens LsMainActivity with fade animations and finishes the splash so
     * that Back does not return to it.
     */
    private void logoHand() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LsLogoActivity.this,
                        LsMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_large, R.anim.fade_small);
                finish();
            }
        }, 500);
    }

    // 处理版本检查结果：19 有更新，20/21/22/23 直接进入主页
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 19:
                    UpdateInfo update = (UpdateInfo) msg.obj;
                    // With code 19 and a null payload nothing happens, and the splash stays open.
                    if (update != null) {
                        UpdateState updateState = new UpdateState(
                                LsLogoActivity.this, handler);
                        updateState.showUpdataDialog(update);
                    }
                    break;
                case 20:
                    logoHand();
                    break;
                case 21:
                    logoHand();
                    Log.d(TAG, "check update file error.");
                    break;
                case 22:
                case 23:
                    logoHand();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // JPush is told about each pause and resume of this screen, to match the init call in
        // onCreate.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

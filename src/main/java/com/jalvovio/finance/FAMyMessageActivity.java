/*
 * Runs the feedback screen, which offers calling a support number and an offline-message row that
 * opens FAMyAdviceBackActivity. The back control finishes the screen, and onClick routes every tap
 * by view id.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;

/**
 * 意见反馈 在线留言 不在线留言
 *
 */
public class FAMyMessageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBackLayout;
    private TextView mtv;
    private LinearLayout mMessage_tel;
    private RelativeLayout mMessge_online;
    private Context mContext;
    private RelativeLayout mMessage_notonline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        mContext = this;
        // init fills the four view fields that setListener then registers; reversing the two calls
        // would throw NullPointerException.
        init();
        setListener();
    }

    private void setListener() {
        mBackLayout.setOnClickListener(this);
        mMessage_tel.setOnClickListener(this);
        mMessge_online.setOnClickListener(this);
        mMessage_notonline.setOnClickListener(this);

    }

    private void init() {
        mtv = (TextView) findViewById(R.id.title_bar_text);
        mtv.setText("意见反馈");
        mBackLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
        mMessage_tel = (LinearLayout) findViewById(R.id.message_tel);
        mMessge_online = (RelativeLayout) findViewById(R.id.message_online);
        mMessage_notonline = (RelativeLayout) findViewById(R.id.message_not_online);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            finish();
        } else if (v.getId() == R.id.message_tel) {
            // The number comes from the message_tel string resource and is prefixed with the tel:
            // scheme to build the URI both intents use.
            String strMobile = getString(R.string.message_tel);
            // ACTION_CALL dials at once without the dialer confirming, and needs the CALL_PHONE
            // permission; without it the SecurityException is caught and the dialer opens with the
            // number instead.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMobile));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strMobile)));
            }

        } else if (v.getId() == R.id.message_online) {
        } else if (v.getId() == R.id.message_not_online) {
            Intent intent = new Intent(mContext, FAMyAdviceBackActivity.class);
            startActivity(intent);
            // Slides the feedback form in from the right, the same transition the personal center
            // screen uses.
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

    }

}

/*
 * Shows the invite-friends screen: it sets the title, lets the back control close the screen, and
 * about 200 ms after creation calls ShareUils.initImagePath with this activity.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.verify.ShareUils;

/**
 * 邀请好友
 *
 */
public class FAMyInvateActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mbackLayout;
    private TextView mtv;
    private LinearLayout mFlowLayout;
    private Button mInvate;
    private Context mContext;
    private ImageView mFlow_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invate);
        mContext = this;
        // init runs before setListener, which registers clicks on the button and back layout that
        // init finds.
        init();
        setListener();
        // A Handler built with no arguments uses the creating thread's Looper, here the main
        // thread, so the delayed call runs on the UI thread once onCreate has returned and at
        // least 200 ms have passed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ShareUils.initImagePath(mContext);
            }
        }, 200);
    }

    private void setListener() {
        mInvate.setOnClickListener(this);
        mbackLayout.setOnClickListener(this);

    }

    private void init() {
        mtv = ((TextView) findViewById(R.id.title_bar_text));
        mtv.setText("邀请好友");
        mbackLayout = ((RelativeLayout) findViewById(R.id.title_bar_back));
        mFlowLayout = ((LinearLayout) findViewById(R.id.title_bar_right));
        mInvate = (Button) findViewById(R.id.my_invate_bt);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            finish();
        } else if (v.getId() == R.id.my_invate_bt) {
        }

    }

}

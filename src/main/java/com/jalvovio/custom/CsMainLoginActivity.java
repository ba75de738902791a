/*
 * Entry screen with three text buttons: log in opens CsLoginActivity, register opens
 * CsRegiterActivity1, and skip opens MainActivity.
 */
package com.jalvovio.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;

public class CsMainLoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView mLoginLabel, mRegisterlabel, mSkinLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_main_login);

        init();
        setListener();
    }

    private void init() {
        mLoginLabel = (TextView) findViewById(R.id.cs_main_log_in);
        mRegisterlabel = (TextView) findViewById(R.id.cs_main_register);
        mSkinLabel = (TextView) findViewById(R.id.cs_main_skip);
    }

    private void setListener() {
        mLoginLabel.setOnClickListener(this);
        mRegisterlabel.setOnClickListener(this);
        mSkinLabel.setOnClickListener(this);
    }

    /**
     * None of the three choices finishes this screen, so going back from any of them returns here.
     * Login and register use opposite slide animations, and skip uses none.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cs_main_log_in) {
            Intent intent = new Intent(this, CsLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (v.getId() == R.id.cs_main_register) {
            Intent intent = new Intent(this, CsRegiterActivity1.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (v.getId() == R.id.cs_main_skip) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}

/*
 * Shows a real-name verification form with five input fields and a next button, plus an action-bar
 * skip button whose listener does nothing. Tapping the next button starts ADLogin.
 */
package com.jalvovio.advisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;

//身份证注册
public class ADRegiter2 extends BaseActivityAd implements View.OnClickListener {

    TextView ad_xiayibu;
    CustomEditText ad_regiter2, ad_shengzheng2, ad_backPhone2, ad_kahuhang2, ad_back2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_regiter_shenfenzheng);
        initActionBar("实名认证", true, "跳过", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        init();
    }

    private void init() {
        ad_regiter2 = (CustomEditText) findViewById(R.id.ad_regiter2);
        ad_shengzheng2 = (CustomEditText) findViewById(R.id.ad_shengzheng2);
        ad_backPhone2 = (CustomEditText) findViewById(R.id.ad_backPhone2);
        ad_kahuhang2 = (CustomEditText) findViewById(R.id.ad_kahuhang2);
        ad_back2 = (CustomEditText) findViewById(R.id.ad_back2);
        ad_xiayibu = (TextView) findViewById(R.id.ad_xiayibu);
        ad_xiayibu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Compares against the bound view itself, so only the next button reacts to clicks.
        if (v == ad_xiayibu) {
            Intent intent = new Intent(this, ADLogin.class);
            startActivity(intent);
        }
    }
}

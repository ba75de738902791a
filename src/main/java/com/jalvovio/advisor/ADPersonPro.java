/*
 * Shows a static screen from activity_ad_personpro, titled through BaseActivityAd's
 * initActionBarWithTitle.
 */
package com.jalvovio.advisor;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

public class ADPersonPro extends BaseActivityAd {

    /**
     * Not assigned anywhere in this class.
     */
    public TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_personpro);
        initActionBarWithTitle("个人资产");
    }
}

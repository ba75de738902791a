/*
 * Opens a screen showing the activity_ad_detailsubmit layout under the title "优财岛", with no
 * further setup.
 */
package com.jalvovio.advisor;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

public class ADDetailSubmit extends BaseActivityAd {
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detailsubmit);
        initActionBarWithTitle("优财岛");
        init();
    }

    private void init() {
    }
}

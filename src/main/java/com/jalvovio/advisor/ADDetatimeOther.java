/*
 * Shows the activity_detatime_other layout with no title and no further logic.
 */
package com.jalvovio.advisor;

import android.os.Bundle;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

public class ADDetatimeOther extends BaseActivityAd{
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detatime_other);
    }

}

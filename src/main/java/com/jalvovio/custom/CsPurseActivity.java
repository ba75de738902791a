/*
 * Shows the cs_purse_pay layout under a title bar whose back layout is the only clickable view,
 * and tapping that layout closes the activity.
 */
package com.jalvovio.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

public class CsPurseActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout mLeftLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_purse_pay);
		init();
		setListener();
	}
	private void setListener() {
		mLeftLayout.setOnClickListener(this);
	}
	private void init() {
		 mLeftLayout = (RelativeLayout)findViewById(R.id.cs_left_layout);
		 BarUtils.setBar(this, "零钱包支付", R.drawable.cs_top_back, 0, true, false);
	}
	@Override
	public void onClick(View v) {
        // setListener registers only the back layout, so it is the single case handled here.
        switch(v.getId()){
        case R.id.cs_left_layout:
        	finish();
        break;
        }
	}
}

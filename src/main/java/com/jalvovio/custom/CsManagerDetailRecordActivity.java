/*
 * Shows a transaction record from extras sent by CsManagerDetailActivity. setDate fills both the
 * purchase labels and the redemption labels. It then picks which section to show, based on whether
 * the redemption amount is real. When no redemption applies, a year-and-month header is built from
 * the trade time.
 */
package com.jalvovio.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

/**
 * 交易记录
 */
public class CsManagerDetailRecordActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mBackLayout;
	private TextView mValueLabel;
	private TextView mTimeLabel;
	private TextView mOrderLabel;
	private TextView mStateLabel;
	private TextView mValueGainLabel;
	private TextView mTimeGainLabel;
	private TextView mOrderGainLabel;
	private TextView mStateGainLabel;
	private LinearLayout mOwnGainLayout;
	private TextView mTitleLabel;
	private String mValue;
	private String mState;
	private String mTime;
	private String mOrder;
	private String mValueGain;
	private String mTimeGain;
	private String mTradeState;
	private String mStateGain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_own_detail_record);
		init();
		setDate();
		setListener();
	}

	/**
	 * 设置接口信息
	 */
	private void setDate() {
		// Each extra may be null; the labels simply show null text in that case.
		Intent intent=getIntent();
		mValue=intent.getStringExtra("detail_market");
		mState=intent.getStringExtra("detail_state");
		mValueGain=intent.getStringExtra("detail_marketgain");
		mTime=intent.getStringExtra("detail_trade_time");
		mOrder=intent.getStringExtra("detail_order_num");
		mTimeGain=intent.getStringExtra("detail_trade_timegain");
		mTradeState=intent.getStringExtra("detail_trade_state");
		mStateGain=intent.getStringExtra("detail_trade_stategain");
		mValueLabel.setText(mValue);
		mTimeLabel.setText(mTime);
		mOrderLabel.setText(mOrder);
		// Both sections share the same order number.
		mOrderGainLabel.setText(mOrder);
		mValueGainLabel.setText(mValueGain);
		mTimeGainLabel.setText(mTimeGain);
		mStateGainLabel.setText(mStateGain);
		// The sentinels "null元" and "null万元" mean the redemption amount was null upstream, so
		// there is no redemption. A null mValueGain also means there is no redemption.
		if (mValueGain!=null&&!mValueGain.equals("null元")&&!mValueGain.equals("null万元")) {
			// With a redemption, the month header is hidden, the redemption section is shown, and
			// the state label shows the trade state instead of the order state.
			mTitleLabel.setVisibility(View.GONE);
			mOwnGainLayout.setVisibility(View.VISIBLE);
			mStateLabel.setText(mTradeState);
		}else {
			mTitleLabel.setVisibility(View.VISIBLE);
			mOwnGainLayout.setVisibility(View.GONE);
			mStateLabel.setText(mState);
			// A trade time of "0" hides the header. Any other value must be non-null and contain
			// at least one "-", or the lookup of split index 1 throws. For example, "a-b-c" yields
			// "a年b月".
			if (mTime.equals("0")) {
				mTitleLabel.setVisibility(View.GONE);
			}else {
				mTitleLabel.setVisibility(View.VISIBLE);
				mTitleLabel.setText(mTime.split("-")[0]+"年"+mTime.split("-")[1]+"月");
			}
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		mBackLayout=(RelativeLayout)findViewById(R.id.cs_left_layout);
		// The title bar's back icon sits in cs_left_layout, which setListener wires to finish.
		BarUtils.setBar(this, "交易记录", R.drawable.cs_top_back,0, true, false);
		mValueLabel=(TextView)findViewById(R.id.cs_own_record_money);
		mTimeLabel=(TextView)findViewById(R.id.cs_own_record_time);
		mOrderLabel=(TextView)findViewById(R.id.cs_own_record_num);
		mStateLabel=(TextView)findViewById(R.id.cs_own_record_state);
		mOrderGainLabel=(TextView)findViewById(R.id.cs_own_gain_num);
		mTimeGainLabel=(TextView)findViewById(R.id.cs_own_gain_time);
		mStateGainLabel=(TextView)findViewById(R.id.cs_own_gain_state);
		mOwnGainLayout=(LinearLayout)findViewById(R.id.cs_own_gain_layout);
		mTitleLabel=(TextView)findViewById(R.id.cs_own_item_title);
		mValueGainLabel=(TextView)findViewById(R.id.cs_own_gain_money);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		mBackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			break;

		default:
			break;
		}
	}
}

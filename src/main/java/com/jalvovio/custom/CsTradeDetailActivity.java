/*
 * Shows the details of one trade passed in the "trade" intent extra as a semicolon-separated
 * string. init fills the title, amount, amount-type, time and number labels once, and the back
 * area closes the screen.
 */
package com.jalvovio.custom;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

/**
 * 交易详情页面
 */
public class CsTradeDetailActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout mLeftLayout;
	
	//标题
	private TextView mTitleLabel;
	//金额变化类型
	private TextView mMoneyTypeLabel;
	//金额
	private TextView mMoneyLabel;
	//编号
	private TextView mNumLabel;
	//时间
	private TextView mTimeLabel;
	//状态
	private TextView mStateLabel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_trade_detail);
		init();
		setListener();
	}

	private void init() {
		mLeftLayout=(RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "交易详情", R.drawable.cs_top_back, 0,
				true, false);
		
		mTitleLabel=(TextView) findViewById(R.id.cs_detail_title);
		mMoneyTypeLabel=(TextView) findViewById(R.id.cs_detail_money_type);
		mMoneyLabel=(TextView) findViewById(R.id.cs_detail_money);
		mNumLabel=(TextView) findViewById(R.id.cs_detail_num);
		mTimeLabel=(TextView) findViewById(R.id.cs_detail_time);
		mStateLabel=(TextView) findViewById(R.id.cs_detail_station);
		// The fields are, in order, title, amount, type code, time and number, so the string needs
		// at least five parts. Without the extra, the labels keep their layout text.
		if (getIntent().getStringExtra("trade")!=null) {
			String[] contents=getIntent().getStringExtra("trade").split(";");
			mTitleLabel.setText(contents[0]);
			// Codes 1 to 7 map to labels, with 2 and 5 both shown as a purchase amount; any other
			// code shows the plain "金额". For example, "Fund A;100.00;3;t;N1" shows 提现金额.
			if (contents[2].equals("1")) {
				mMoneyTypeLabel.setText("充值金额");
			}else if (contents[2].equals("2")) {
				mMoneyTypeLabel.setText("购买金额");
			}else if (contents[2].equals("3")) {
				mMoneyTypeLabel.setText("提现金额");
			}else if (contents[2].equals("4")) {
				mMoneyTypeLabel.setText("赎回金额");
			}else if (contents[2].equals("5")) {
				mMoneyTypeLabel.setText("购买金额");
			}else if (contents[2].equals("6")) {
				mMoneyTypeLabel.setText("手续费");
			}else if(contents[2].equals("7")){
				mMoneyTypeLabel.setText("赠送金额");
			}else {
				mMoneyTypeLabel.setText("金额");
			}
			// The amount is shown as given, with "元" appended, so "100.00" becomes "100.00元".
			mMoneyLabel.setText(contents[1]+"元");
			mTimeLabel.setText(contents[3]);
			mNumLabel.setText(contents[4]);
			
		}
		
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int mClickId=v.getId();
		if (mClickId==R.id.cs_left_layout) {//返回键
			finish();
		}
		
	}

}

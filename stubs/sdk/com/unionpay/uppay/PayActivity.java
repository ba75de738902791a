/*
 * Stand-in for the UnionPay plugin's payment screen, which no registry serves. It finishes at
 * once with RESULT_OK and the extra "pay_result" that UPPayAssistEx.startPay chose: "cancel"
 * (unpaid) unless a test set another answer with UPPayAssistEx.setTestPayResult.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = getIntent().getStringExtra("com.unionpay.uppay.PayActivity.result");
		Intent data = new Intent();
		data.putExtra("pay_result", result == null ? "cancel" : result);
		setResult(RESULT_OK, data);
		finish();
	}
}

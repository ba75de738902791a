/*
 * Stand-in for the Ping++ payment screen, which no registry serves. The app starts it (through
 * the activity-alias <package>.wxapi.WXPayEntryActivity) with the extra
 * "com.pingplusplus.android.PaymentActivity.CHARGE" (a charge JSON). No payment can be made
 * here: it finishes at once with RESULT_OK and the extras pay_result "cancel" (unpaid),
 * error_msg and extra_msg (short texts, never null).
 * Test hook: setTestPayResult(result) makes the next screen answer that pay_result instead
 * ("success", "fail", "cancel" or "invalid"); it is used once, and null clears it.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity {
	private static String testPayResult;

	/** Test hook: the next PaymentActivity answers this pay_result instead of "cancel". */
	public static synchronized void setTestPayResult(String result) {
		testPayResult = result;
	}

	private static synchronized String takeTestPayResult() {
		String result = testPayResult;
		testPayResult = null;
		return result == null ? "cancel" : result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("PaymentActivity", "charge: " + getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
		String result = takeTestPayResult();
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		data.putExtra("error_msg", "stand-in: " + result);
		data.putExtra("extra_msg", "Ping++ stand-in, no money moved");
		setResult(RESULT_OK, data);
		finish();
	}
}

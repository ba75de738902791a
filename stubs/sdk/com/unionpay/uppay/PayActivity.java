/*
 * Stand-in for the UnionPay plugin's payment screen, which no registry serves. It finishes at
 * once with RESULT_OK and the extra "pay_result" that UPPayAssistEx.startPay chose: "cancel"
 * (unpaid) unless a test set another answer with UPPayAssistEx.setTestPayResult.
 * A "success" is first notified to the merchant's server, as the bank does: a POST of the
 * transaction number tn to NOTIFY_URL (bank.example, which stubs/hosts points at the replacement
 * servers), before the screen answers.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayActivity extends Activity {
	/** Where the bank tells the merchant's server of a paid transaction. */
	static final String NOTIFY_URL = "http://bank.example/upacp/notify";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = getIntent().getStringExtra("com.unionpay.uppay.PayActivity.result");
		if ("success".equals(result)) {
			notifyPaid(getIntent().getStringExtra("tn"));
		}
		Intent data = new Intent();
		data.putExtra("pay_result", result == null ? "cancel" : result);
		setResult(RESULT_OK, data);
		finish();
	}

	/** POSTs tn=...&respCode=00 to NOTIFY_URL off the main thread, and waits for the answer. */
	private static void notifyPaid(final String tn) {
		Thread bank = new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(("tn=" + URLEncoder.encode(tn, "UTF-8") + "&respCode=00").getBytes("UTF-8"));
					out.close();
					Log.i("PayActivity", "notified " + tn + ": " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Log.w("PayActivity", "notify of " + tn + " failed", e);
				}
			}
		};
		bank.start();
		try {
			bank.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

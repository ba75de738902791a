/*
 * Stand-in for the UnionPay payment plugin API, which no registry serves. No payment can be
 * made here: startPay opens the stand-in screen com.unionpay.uppay.PayActivity for result
 * (request code 10), which at once returns pay_result "cancel" (unpaid); a "success" is first
 * notified to the merchant's server (see PayActivity).
 * Test hook: setTestPayResult(result) makes the next startPay answer that result instead
 * ("success", "fail" or "cancel"); it is used once, and null clears it.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	private static final String TAG = "UPPayAssistEx";
	private static final int REQUEST_CODE = 10;
	/** 0 means the plugin is there; the callers test for -1 (not installed) and 2 (upgrade). */
	private static final int PLUGIN_VALID = 0;

	private static String testPayResult;

	/** Test hook: the next startPay answers this pay_result instead of "cancel". */
	public static synchronized void setTestPayResult(String result) {
		testPayResult = result;
	}

	private static synchronized String takeTestPayResult() {
		String result = testPayResult;
		testPayResult = null;
		return result == null ? "cancel" : result;
	}

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		intent.putExtra("com.unionpay.uppay.PayActivity.result", takeTestPayResult());
		activity.startActivityForResult(intent, REQUEST_CODE);
		// Always 0 here, so the callers' -1 (not installed) and 2 (upgrade) paths never run.
		return PLUGIN_VALID;
	}

	public static void installUPPayPlugin(Context context) {
		Log.i(TAG, "installUPPayPlugin: nothing to install (stand-in)");
	}
}

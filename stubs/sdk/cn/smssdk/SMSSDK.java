/*
 * Stand-in for the SMSSDK (Mob), which no registry serves. No SMS is sent:
 * getVerificationCode makes a random 4-digit code for the phone and "delivers" it by writing
 * it to the Android log, tag "SMSSDK", as "verification code for +<country> <phone>: <code>"
 * (the code is the last 4 characters). submitVerificationCode checks a code against the last
 * one made for that phone.
 * Each answer reaches every registered EventHandler.afterEvent later on the main looper, never
 * inside the call itself: FARegiter registers its handler only after asking for a code, and
 * the real SDK answers later too. On success data is a map {country, phone}; on error it is a
 * Throwable (FARegiter casts it).
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final String TAG = "SMSSDK";
	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	public static void initSDK(Context context, String appKey, String appSecret) {
		Log.d(TAG, "initSDK (stand-in: codes go to this log, no SMS is sent)");
	}

	public static void registerEventHandler(EventHandler handler) {
		if (handler != null) {
			handlers.add(handler);
		}
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		if (phone == null || phone.trim().length() == 0) {
			deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("no phone number"));
			return;
		}
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
		deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, data(country, phone));
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String expected = phone == null ? null : codes.get(phone);
		if (expected != null && expected.equals(code)) {
			deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data(country, phone));
		} else {
			deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("wrong verification code for " + phone));
		}
	}

	private static Map<String, Object> data(String country, String phone) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("country", country);
		data.put("phone", phone);
		return data;
	}

	private static void deliver(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		});
	}
}

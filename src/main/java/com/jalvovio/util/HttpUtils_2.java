package com.jalvovio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderPdtInfo;
import com.jalvovio.verify.ShareHelper;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 网络工具: the network state, the update check, and the plain HTTP calls of the finance flow.
 * The synchronous calls run on the caller's thread, send the stored session's cookie, and return
 * the reply body, or null on any failure.
 */
public class HttpUtils_2 {

	private static final String BUY_ALREADY = Contants.BASE + "productapi/user/buy_already";
	private static final String NODE_URL = Contants.BASE + "productapi/node/";

	public static boolean netWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service is treated as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Checks for a new version on a worker thread; the handler gets 19 (new version, obj
	 * UpdateInfo), 20 (up to date) or 21 (failed).
	 */
	public static void requestUpdate(Context context, Handler handler, String url) {
		// Returns at once, and the result arrives through handler.
		new Thread(new CheckVersionTask(context, handler, url)).start();
	}

	/**
	 * GET on a worker thread: 24 with the body in obj, 25 on failure, 6 without a network.
	 */
	public static void requestGet(Context context, final Handler handler, final String url) {
		if (!netWorkStatus(context)) {
			// The network check runs on the caller's thread, and no worker thread starts without a
			// network.
			handler.sendEmptyMessage(6);
			return;
		}
		new Thread() {
			public void run() {
				String result = request("GET", url, null, null);
				// obtainMessage(what, obj): 24 carries the body, and 25 carries null.
				Message msg = handler.obtainMessage(result != null ? 24 : 25, result);
				handler.sendMessage(msg);
			}
		}.start();
	}

	public static String sendUrlPost(String url, JSONObject json) {
		// A null json sends a POST with no body and no Content-Type.
		return request("POST", url, json == null ? null : json.toString(), "application/json");
	}

	public static String sendUrlGet(int nid) {
		// For example, nid 12 requests NODE_URL + "12".
		return request("GET", NODE_URL + nid, null, null);
	}

	public static String setCartInfo(String status) {
		return postForm(Contants.GET_CAET, HttpPostDate.setCart(status));
	}

	public static String OrderPdt(OrderPdtInfo info) {
		return postForm(Contants.GET_PDTCAET, HttpPostDate.setPdtCart(info));
	}

	public static String Order(OrderCheck check) {
		return postForm(Contants.GET_ORDER_CHECK + check.getOrder_id(), HttpPostDate.setCartCheck(check));
	}

	public static String setBuyAlready(int uid) {
		return sendUrlPost(BUY_ALREADY, HttpPostDate.setBuyAlready(uid));
	}

	private static String postForm(String url, List<NameValuePair> params) {
		// Params are encoded as UTF-8 key=value pairs joined by &, for example a=1&b=2.
		return request("POST", url, URLEncodedUtils.format(params, "UTF-8"), "application/x-www-form-urlencoded");
	}

	private static String request(String method, String url, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect, and 10 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Accept", "application/json");
			Context app = MyApplication.getInstance();
			// No cookie is sent while the application instance is null or no session is stored.
			String session = app == null ? null : ShareHelper.getSessionId(app);
			if (session != null) {
				// the session of the logged-in user, as BaseTask sends it
				conn.setRequestProperty("Cookie", ShareHelper.getSessionName(app) + "=" + session);
			}
			if (body != null) {
				conn.setDoOutput(true);
				// The charset is appended, for example "application/json; charset=UTF-8".
				conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 2xx gives null, and the error body is not read.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

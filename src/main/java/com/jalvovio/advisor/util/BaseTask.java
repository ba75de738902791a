/*
 * Base class for HTTP tasks sent with Volley; a subclass supplies getData, which receives the
 * outcome of a request. execute treats only the exact method string "GET" as a query request: it
 * builds the URL from the name-value list and queues a StringRequest through Requestmanager. The
 * listeners then map a non-empty body to RESULT_OK, and an empty body or any Volley error to
 * RESULT_ERROR. Any other method builds a POST whose JSON body comes from the map. The two private
 * volley_* methods run separately on their own new request queue and only log what they receive.
 */
package com.jalvovio.advisor.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvovio.advisor.ADRegiter;
import com.jalvovio.htpp.Requestmanager;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能详细描述: 网络相关access
 */
public abstract class BaseTask {

	private String url;
	private List<NameValuePair> lists;
	private String method;
	private JsonObjectRequest mJsonObjectRequest;
	private RequestQueue mRequestQueue;
	private Context mContext;
	private StringRequest mStringRequest;
	/**
	 * Result codes handed to getData as its second argument; in the shown code only RESULT_ERROR
	 * (0) and RESULT_OK (2) are ever passed.
	 */
	private static final int RESULT_ERROR = 0;
	private static final int RESULT_NORMAL_NODATA = 1;
	private static final int RESULT_OK = 2;
	private boolean isArray;
	private HashMap<String, ADRegiter> map;

	/**
	 * lists feeds only the GET query string and map only the POST body, so each caller needs to
	 * fill just the one its method uses.
	 */
	public BaseTask(Context mContext, String url, List<NameValuePair> lists,
			String method, HashMap<String, ADRegiter> map) {
		System.out.println("" + lists);
		this.url = url;
		this.lists = lists;
		this.method = method;
		this.mContext = mContext;
		System.out.println(this.url + "  " + this.lists + "  " + this.method
				+ this.mContext);
		this.map = map;
	}

	public void execute() {
		// The comparison is case-sensitive: "get", null or an empty string all take the POST
		// branch.
		if (!TextUtils.isEmpty(method) && method.equals("GET")) {
			Requestmanager.addRequest(new StringRequest(Request.Method.GET,
					doConnect(url, lists), responseListener(), errorListener()),
					mContext);
		} else {
			// HashMap 转JSON
			JSONObject param = new JSONObject(map);
			// 请求只被创建，未加入队列
			new JsonObjectRequest(Request.Method.POST,
					url, param, new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
		}
	}

	private String doConnect(String uri, List<NameValuePair> lists) {
		String path = uri;
		if (lists != null) {
			String param = URLEncodedUtils.format(lists, HTTP.UTF_8);
			StringBuffer sb = new StringBuffer();
			sb.append(uri).append("?");
			sb.append(param);
			path = sb.toString();
		}
		return path;
	}

	/**
	 * Every Volley error, whatever its cause, reaches the subclass as a null result with
	 * RESULT_ERROR; the error detail is not passed on.
	 */
	private ErrorListener errorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getData(null, RESULT_ERROR);
			}
		};
	}

	/**
	 * A null or empty body is reported the same way as a network error, so getData never sees an
	 * empty string.
	 */
	private Listener<String> responseListener() {
		return new Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					getData(response, RESULT_OK);
				} else {
					getData(null, RESULT_ERROR);
				}
			}
		};
	}

	/**
	 * Volley delivers responses on the main thread by default, so implementations may update views
	 * here; result is null whenever the code is RESULT_ERROR.
	 */
	protected abstract void getData(String result,
			int result_ok);

	/**
	 * 发送json的POST请求示例
	 */
	private void volley_JsonObjectRequest_POST() {
		// 新建url
		String url_post = "http://ave.bolyartech.com/params.php";
		// 新建消息队列
		mRequestQueue = Volley.newRequestQueue(mContext);
		// Uses a fresh queue from Volley.newRequestQueue rather than Requestmanager, and sends a
		// fixed two-field JSON body; outcomes go only to the logging listeners below.
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("param1", "44");
			jsonObject.put("param2", "11");
			Log.i("VolleyDemoPost", "登录上传的信息" + jsonObject.toString());
			mJsonObjectRequest = new JsonObjectRequest(Method.POST, url_post,
					jsonObject, createMyReqSuccessListener(),
					createMyReqErrorListener());
			mRequestQueue.add(mJsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only logs the response; nothing reaches getData.
	 */
	private Listener<JSONObject> createMyReqSuccessListener() {
		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.i("VolleyDemo", "volley_post_JsonObjectRequest请求结果:" + response);
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Logs the error text when one is supplied; a null error is ignored.
	 */
	private ErrorListener createMyReqErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					Log.i("VolleyDemo", "volley_post_JsonObjectRequest请求错误:"
							+ error.toString());
				}
			}
		};
	}

	private void volley_JsonObjectRequest_GET() {
		// 新建url
		String url = "http://m.weather.com.cn/data/101010100.html";
		// 新建消息队列
		mRequestQueue = Volley.newRequestQueue(mContext);

		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("user_password", "PASSWORD_PLACEHOLDER");
			jsonObject.put("user_account", "8613800000000");

			// Sends the GET with no body on the fresh queue; the result or error is only logged.
			mJsonObjectRequest = new JsonObjectRequest(Method.GET, url, (JSONObject) null,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("VolleyDemo_json", "json请求结果:" + response);
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i("VolleyDemo_json", "json请求错误:" + error.toString());
						}
					});
			mRequestQueue.add(mJsonObjectRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

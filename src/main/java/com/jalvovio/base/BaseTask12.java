/*
 * Sends a JSON object request as GET or POST and reports the outcome through the abstract getData:
 * 2 with the response text on success, 0 with null on any error. No custom headers are added.
 */
package com.jalvovio.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalvovio.htpp.Requestmanager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask12 {

	private String url;
	private String method;
	private Context mContext;
	private boolean isArray;
	private HashMap<String, String> map;

	JSONObject lists;

	private static final int RESULT_ERROR = 0;
	private static final int RESULT_NORMAL_NODATA = 1;
	private static final int RESULT_OK = 2;

	public BaseTask12(Context mContext, String url,
			JSONObject lists,  String method) {
		this.url = url;
		this.lists = lists;
		this.method = method;
		this.mContext = mContext;
	}

	public void execute() {

		// Only the exact string "GET" selects GET; anything else, including null, is sent as POST.
		if (!TextUtils.isEmpty(method) && method.equals("GET")) {

			Requestmanager.addRequest(new JsonObjectRequest(Method.GET,
					doConnect(url, lists), lists, responseListener(),
					errorListener()), mContext);
		} else {

			Requestmanager.addRequest(new JsonObjectRequest(Method.POST, url,
					lists, responseListener(), errorListener()), mContext);

		}

	}
	/**
	 * Appends the raw value of the "param" key after "?", for example {"param":"id=5"} turns url
	 * into url?id=5. A missing key is printed and leaves a trailing "?".
	 */
	private String doConnect(String url,
			JSONObject lists2) {

		if (null != lists2) {
			StringBuffer sb = new StringBuffer();
			sb.append(url).append("?");
			try {
				sb.append(lists2.get("param"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = sb.toString();
		}
		return url;
	}

	private ErrorListener errorListener() {
		return new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				getData(null, RESULT_ERROR);

			}
		};
	}

	private Listener<JSONObject> responseListener() {
		return new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Exceptions thrown here, including those from getData, are swallowed silently.
				try {
					System.out.println("111"+response);
					getData(response.toString(), RESULT_OK);

				} catch (Exception e) {

				}

			}
		};
	}

	protected abstract void getData(String result, int error);

}

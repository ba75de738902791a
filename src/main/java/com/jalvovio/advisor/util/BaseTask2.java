/*
 * Base class for JSON API calls sent with Volley through Requestmanager; a subclass implements
 * getData to receive each outcome. execute maps the exact method string "GET" or "PUT" to that
 * verb and sends anything else as POST, in every case with lists as the JSON body. Each request
 * adds an X-CSRF-Token header from Contants and asks for JSON. The Cookie header, built from the
 * session name and id kept by ShareHelper, goes with GET and POST only when flag is set, and with
 * PUT always. A successful response reaches getData as its JSON text with RESULT_OK, and any error
 * arrives as null with RESULT_ERROR.
 */
package com.jalvovio.advisor.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalvovio.bean.Contants;
import com.jalvovio.htpp.Requestmanager;
import com.jalvovio.verify.ShareHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能详细描述: 网络相关access
 */
public abstract class BaseTask2 {

	private String url;
	private String param;
	private Context mContext;
	private static final int RESULT_ERROR = 0;
	private static final int RESULT_NORMAL_NODATA = 1;
	/**
	 * Public so subclasses can compare the code they receive in getData against it.
	 */
	public static final int RESULT_OK = 2;
	/**
	 * Set only by the second constructor; with the first it stays false, so GET and POST carry no
	 * Cookie header.
	 */
	private boolean flag;
	JSONObject lists;
	private String method;
	private HashMap<String, String> map;

	public BaseTask2(Context mContext, String url, JSONObject lists,
			String method) {
		this.url = url;
		this.lists = lists;
		this.method = method;
		this.mContext = mContext;
	}

	/**
	 * Also copies any stored token from ShareHelper into Contants, so the header uses the latest
	 * saved token; a null token leaves the earlier value in place.
	 */
	public BaseTask2(boolean f,Context mContext, String url, JSONObject lists,
			String method) {
		this.url = url;
		this.lists = lists;
		this.method = method;
		this.mContext = mContext;
		flag=f;
		
		if (ShareHelper.getToken(mContext) != null) {
			Contants.setMTOKEN(ShareHelper.getToken(mContext));
		}
	}
	public String getMethod(){
		return method;
	}
	public void execute() {
		// Case-sensitive: null, empty or unrecognized method strings, including "get", are sent as
		// POST.
		if (!TextUtils.isEmpty(method) && method.equals("GET")) {
			JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
					Method.GET, url, lists, responseListener(), errorListener()) {
				// Volley calls getHeaders when it performs the request, so token and session
				// values are read at send time, not when execute runs.
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("X-CSRF-Token",
							Contants.getMTOKEN(BaseTask2.this.mContext));
					headers.put("Accept", "application/json");
					// For a session name "S1" and id "42" the header is "Cookie: S1=42".
					if (flag) {
						headers.put(
								"Cookie",
								ShareHelper.getSessionName(BaseTask2.this.mContext)
										+ "="
										+ ShareHelper
												.getSessionId(BaseTask2.this.mContext));
					}

					return headers;
				};
			};
			Requestmanager.addRequest(mJsonObjectRequest, mContext);
		}else if(!TextUtils.isEmpty(method) && method.equals("PUT")){
			JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
					Method.PUT, url, lists, responseListener(), errorListener()) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("X-CSRF-Token",
							Contants.getMTOKEN(BaseTask2.this.mContext));
					headers.put("Accept", "application/json");
						// Unlike GET and POST, PUT sends the Cookie header whatever flag holds.
						headers.put(
								"Cookie",
								ShareHelper.getSessionName(BaseTask2.this.mContext)
										+ "="
										+ ShareHelper
												.getSessionId(BaseTask2.this.mContext));
					

					return headers;
				};
			};
			Requestmanager.addRequest(mJsonObjectRequest, mContext);
		} else {
			JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
					Method.POST, url, lists, responseListener(), errorListener()) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("X-CSRF-Token",
							Contants.getMTOKEN(BaseTask2.this.mContext));
					headers.put("Accept", "application/json");
					if (flag) {
						headers.put(
								"Cookie",
								ShareHelper.getSessionName(BaseTask2.this.mContext)
										+ "="
										+ ShareHelper
												.getSessionId(BaseTask2.this.mContext));
					}

					return headers;
				};
			};
			Requestmanager.addRequest(mJsonObjectRequest, mContext);
		}

	}

	/**
	 * Builds uri + "?name=" + the value under key "name", appended as is; a null object returns
	 * uri unchanged, and a missing key prints the exception and leaves "uri?".
	 */
	private String doConnect(String uri, JSONObject lists) {
		String path = uri;
		if (lists != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(uri).append("?");
			try {
				sb.append("name=" + lists.getString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			path = sb.toString();
		}
		return path;
	}

	/**
	 * Every Volley error reaches the subclass as a null result with RESULT_ERROR.
	 */
	private ErrorListener errorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseTask2.this.getData(null, RESULT_ERROR);
			}
		};
	}

	private Listener<JSONObject> responseListener() {
		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// getData runs inside this try, so an exception thrown by a subclass's
				// implementation is printed here and does not propagate to Volley.
				try {
					if (!TextUtils.isEmpty(response.toString())) {
						BaseTask2.this.getData(response.toString(), RESULT_OK);
					} else {
						BaseTask2.this.getData(null, RESULT_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Receives the response's JSON text with RESULT_OK (2), or null with RESULT_ERROR (0).
	 */
	protected abstract void getData(String result,
			int result_ok);

}

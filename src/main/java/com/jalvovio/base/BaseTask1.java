/*
 * Builds and sends Volley JSON requests, choosing GET, PUT or POST from the method string, and
 * hands every outcome to the subclass's getData as a text result plus an int code. GET sends no
 * body, while PUT and POST send lists as the JSON body with an X-CSRF-Token header taken from the
 * static Contants.MTOKEN. When flag is true, each request also carries a Cookie built from the
 * stored session name and id. A subclass implements getData, is constructed, and then calls
 * execute or executeJsonArrayRequest.
 */
package com.jalvovio.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.jalvovio.bean.Contants;
import com.jalvovio.htpp.Requestmanager;
import com.jalvovio.verify.ShareHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Task for Http request
 *
 */
public abstract class BaseTask1 {

	private String url;
	private String method;
	private String param;
	private Context mContext;
	private HashMap<String, String> map;
	/**
	 * When true, every request built here adds a Cookie header of the form sessionName=sessionId,
	 * read from ShareHelper at the time the headers are built.
	 */
	private boolean flag;
	/**
	 * JSON body for PUT, POST and the array request; the GET branch passes null instead, so its
	 * value does not matter there.
	 */
	JSONObject lists;

	/**
	 * Codes handed to getData: 10 is a success response whose text is empty, and 11 to 16 map to
	 * specific Volley error types in errorListener.
	 */
	private static final int RESULT_ERROR = 10;
	private static final int RESULT_ERROR1 = 11;
	private static final int RESULT_ERROR2 = 12;
	private static final int RESULT_ERROR3 = 13;
	private static final int RESULT_ERROR4 = 14;
	private static final int RESULT_ERROR5 = 15;
	private static final int RESULT_ERROR6 = 16;
	private static final int RESULT_NORMAL_NODATA = 3;
	public static final int RESULT_OK = 2;

	/**
	 * Leaves flag false, so no Cookie header is sent. A non-null stored token overwrites the
	 * shared static Contants.MTOKEN; a null one leaves the previous value in place.
	 */
	public BaseTask1(Context mContext, String url,
			JSONObject lists, String method) {
		this.url = url;
		this.lists = lists;
		this.method = method;
		this.mContext = mContext;

		if (ShareHelper.getToken(mContext)!=null) {
			Contants.MTOKEN = ShareHelper.getToken(mContext);
		}

	}

	public BaseTask1(boolean flag ,Context mContext, String url,
					 JSONObject lists, String method) {
		this.url = url;
		this.lists = lists;
		this.method = method;
		this.mContext = mContext;
		this.flag = flag;

		if (ShareHelper.getToken(mContext)!=null) {
			Contants.MTOKEN = ShareHelper.getToken(mContext);
		}

	}
	
	public String getMethod() {

		return method;
	}

	/**
	 * Method matching is exact and case-sensitive, so "get", null or an empty string all fall
	 * through to the POST branch.
	 */
	public void execute() {

		if (!TextUtils.isEmpty(method) && method.equals("GET")) {

			Requestmanager.addRequest(new JsonObjectRequest(Method.GET, url,
					(JSONObject) null, responseListener(), errorListener()) {
				// GET sends Content-Type but no CSRF token, since it carries no body.
				@Override
				public Map<String, String> getHeaders() {
					final HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept", "application/json");
					headers.put("Content-Type",
							"application/json; charset=UTF-8");
					// 添加Cookie信息
					if(flag) {
						headers.put("Cookie", ShareHelper.getSessionName(mContext) + "=" + ShareHelper.getSessionId(mContext));
					}
					return headers;
				}

			},mContext);
		} else if(!TextUtils.isEmpty(method) &&method.equals("PUT")){
			
			Requestmanager.addRequest(new JsonObjectRequest(Method.PUT,
					url, lists, responseListener(), errorListener()) {
				
				// The token is read from the static field when Volley asks for headers, so it
				// reflects the last constructor that stored a non-null token.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					final HashMap<String, String> headers = new HashMap<String, String>();

					headers.put("X-CSRF-Token", Contants.MTOKEN);
					headers.put("Accept", "application/json");
					if(flag) {
						headers.put("Cookie", ShareHelper.getSessionName(mContext) + "=" + ShareHelper.getSessionId(mContext));
					}
					return headers;
				}
		
			}, mContext);
			
		} else {

			Requestmanager.addRequest(new JsonObjectRequest(Method.POST, url,
					lists, responseListener(), errorListener()) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					final HashMap<String, String> headers = new HashMap<String, String>();

					headers.put("X-CSRF-Token", Contants.MTOKEN);

					headers.put("Accept", "application/json");
					if(flag) {
						headers.put("Cookie", ShareHelper.getSessionName(mContext) + "=" + ShareHelper.getSessionId(mContext));
					}
					return headers;
				}

			}, mContext);

		}

	}
	/**
	 * Always POSTs, and calls lists.toString(), so lists must be non-null. The body is parsed as a
	 * JSONArray using the charset named in the response headers. A decode or JSON failure becomes
	 * a ParseError, which errorListener reports as code 14.
	 */
	public void executeJsonArrayRequest(){
		Requestmanager.addRequest(new JsonRequest<JSONArray>(Method.POST, url,lists.toString(),responseListener_Array(),errorListener()) {
			@Override
			protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
				try {
					String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
					return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JSONException je) {
					return Response.error(new ParseError(je));
				}
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				final HashMap<String, String> headers = new HashMap<String, String>();

				headers.put("X-CSRF-Token", Contants.MTOKEN);

				headers.put("Accept", "application/json");
				if(flag) {
					headers.put("Cookie", ShareHelper.getSessionName(mContext) + "=" + ShareHelper.getSessionId(mContext));
				}
				return headers;
			}
		},mContext);
	}
	
	private String doConnect(String url,
			JSONObject list) {

		if (null != list) {
			StringBuffer sb = new StringBuffer();
			sb.append(url).append("?");
			try {
				sb.append("name=").append(list.getString("name"));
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

				// Checks run in this order, so an error is reported under the first listed type it
				// is an instance of. An error matching none of them produces no getData call at
				// all.
				if (error instanceof NetworkError) {
					getData(error.getMessage(), RESULT_ERROR1);
				} else if (error instanceof ServerError) {
					getData(error.getMessage(), RESULT_ERROR2);
				} else if (error instanceof AuthFailureError) {
					getData(error.getMessage(), RESULT_ERROR3);
				} else if (error instanceof ParseError) {
					getData(error.getMessage(), RESULT_ERROR4);
				} else if (error instanceof NoConnectionError) {
					getData(error.getMessage(), RESULT_ERROR5);
				} else if (error instanceof TimeoutError) {
					getData(error.getMessage(), RESULT_ERROR6);
				}

			}
		};
	}
	
	private Listener<JSONObject> responseListener() {
		return new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Empty text sends code 10 with a null result. Any exception, including one
					// thrown by the subclass's getData, is caught and only printed.
					if (!TextUtils.isEmpty(response.toString())) {
						getData(response.toString(), RESULT_OK);
					} else {
						getData(null, RESULT_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}
	private Listener<JSONArray> responseListener_Array() {
		return new Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				try {
					if (!TextUtils.isEmpty(response.toString())) {
						getData(response.toString(), RESULT_OK);
					} else {
						getData(null, RESULT_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}
	protected abstract void getData(String result, int resultOk);

}

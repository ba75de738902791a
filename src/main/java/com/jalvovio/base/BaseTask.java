/*
 * Sends one HTTP request through Volley and passes the outcome to the subclass's getData. A method
 * of exactly GET appends the parameters to the URL as a query string; any other value, including
 * null or empty, sends a POST with them as form fields. Both request types carry an Accept header
 * and a CSRF token, plus a session cookie when built with isReferrer true. getData receives the
 * body with RESULT_OK for a non-empty response. It receives null with RESULT_ERROR for an empty
 * body or a network or HTTP error.
 */
package com.jalvovio.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalvovio.bean.Contants;
import com.jalvovio.htpp.Requestmanager;
import com.jalvovio.verify.ShareHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class BaseTask {

	private String url;
	private List<NameValuePair> lists;
	private String method;

	private static final int RESULT_ERROR = 0;
	private static final int RESULT_NORMAL_NODATA = 1;
	private static final int RESULT_OK = 2;
	private Context mContext;
	private HashMap<String, String> map;
	/**
	 * Set only by the second constructor; when true, both request types add a Cookie header of the
	 * form session name=session id.
	 */
	private boolean flag;

	public BaseTask(Context context, String url, List<NameValuePair> lists, String method) {
		this.url = url;
		this.lists = lists;
		this.method = method;
		this.mContext = context;
	}
	
	public BaseTask(boolean isReferrer, Context context, String url, List<NameValuePair> lists, String method) {
		this.url = url;
		this.lists = lists;
		this.method = method;
		this.mContext = context;
		this.flag = isReferrer;
	}

	public void execute() {
		if (!TextUtils.isEmpty(method) && method.equals("GET")) {
			StringRequest request = new StringRequest(Request.Method.GET, doConnect(url, lists), responseListener(), errorListener()) {

				@Override
				public Map<String, String> getHeaders() {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept", "application/json");
					headers.put("Content-Type", "application/json; charset=UTF-8");
					// Volley asks for the headers when it sends the request, so the token and
					// session values are read at send time, not at construction.
					headers.put("X-CSRF-Token", Contants.getMTOKEN(mContext));
					if(flag){
						headers.put("Cookie", ShareHelper.getSessionName(mContext)+"="+ShareHelper.getSessionId(mContext));
					}
					return headers;
				};
			};
			Requestmanager.addRequest(request, mContext);
		} else {
			// This path needs a non-null lists, since a null list throws NullPointerException
			// here. Repeated names keep only the last value in the map.
			int size = lists.size();
			map = new HashMap<String, String>(size);
			for (NameValuePair nvp : lists) {
				map.put(nvp.getName(), nvp.getValue());
			}
			StringRequest request = new StringRequest(Request.Method.POST, url, responseListener(), errorListener()) {

				@Override
				public Map<String, String> getParams() {
					return map;
				}

				@Override
				public Map<String, String> getHeaders() {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept", "application/json");
					headers.put("X-CSRF-Token", Contants.getMTOKEN(mContext));
					if(flag){
						headers.put("Cookie", ShareHelper.getSessionName(mContext)+"="+ShareHelper.getSessionId(mContext));
					}
					return headers;
				};

			};
			Requestmanager.addRequest(request, mContext);
		}

	}

	private String doConnect(String url, List<NameValuePair> lists) {
		if (lists != null) {
			// For a=1 and b=x y the result is url?a=1&b=x+y; an empty list still appends a bare ?,
			// and a null list returns url unchanged.
			String str = URLEncodedUtils.format(lists, "UTF-8");
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			sb.append("?");
			sb.append(str);
			url = sb.toString();
		}
		return url;
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				getData(null, RESULT_ERROR);
			}
		};
	}

	private Response.Listener<String> responseListener() {

		return new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				// A null or empty body is reported as RESULT_ERROR, the same as a failed request.
				if (!TextUtils.isEmpty(data)) {
					getData(data, RESULT_OK);
				} else {
					getData(null, RESULT_ERROR);
				}
			}
		};
	}

	protected abstract void getData(String data, int resultOk);

}

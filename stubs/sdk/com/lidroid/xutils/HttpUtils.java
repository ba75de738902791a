/*
 * Stand-in for xUtils 2's HttpUtils, which no registry serves. It sends real HTTP requests with
 * the DefaultHttpClient of Apache httpclient 4.0.3, one background thread per request, and keeps
 * the cookies in the client's cookie store (configCookieStore replaces that store). The callbacks
 * run on the main looper: onStart, onLoading once the body is read, then onSuccess with the body
 * as a String (charset from the reply, else UTF-8) for a status below 300, or onFailure for a
 * higher status or an I/O error. POST sends the RequestParams as a urlencoded form body.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static final int TIMEOUT_MS = 15000;

	private final DefaultHttpClient httpClient;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpUtils() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		SchemeRegistry schemes = new SchemeRegistry();
		// Only plain http is registered, so an https URL fails here. The library's client also
		// registers https on port 443.
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	public void configCookieStore(CookieStore cookieStore) {
		if (cookieStore != null) {
			httpClient.setCookieStore(cookieStore);
		}
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				execute(method, url, params, callBack);
			}
		}, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	@SuppressWarnings("unchecked")
	private <T> void execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		try {
			HttpUriRequest request;
			if (method == HttpRequest.HttpMethod.POST) {
				HttpPost post = new HttpPost(url);
				if (params != null) {
					post.setEntity(params.getEntity());
				}
				request = post;
			} else {
				request = new HttpGet(url);
			}
			HttpResponse response = httpClient.execute(request);
			final int status = response.getStatusLine().getStatusCode();
			final String reason = status + " " + response.getStatusLine().getReasonPhrase();
			HttpEntity entity = response.getEntity();
			byte[] bytes = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
			if (status >= 300) {
				fail(callBack, new HttpException(reason), reason);
				return;
			}
			String charset = entity == null ? null : EntityUtils.getContentCharSet(entity);
			final long current = bytes.length;
			final long total = entity == null || entity.getContentLength() < 0 ? current : entity.getContentLength();
			final ResponseInfo<T> info = new ResponseInfo<T>();
			info.result = (T) new String(bytes, charset == null ? "UTF-8" : charset);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, current, false);
					callBack.onSuccess(info);
				}
			});
		} catch (Exception e) {
			String msg = e.getMessage() == null ? e.toString() : e.getMessage();
			fail(callBack, new HttpException(msg, e), msg);
		}
	}

	private <T> void fail(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}

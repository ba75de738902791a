/*
 * Sends HTTP GETs and runs backend calls on background threads, posting their results to a
 * Handler. The two sendGet overloads read a whole response into one string and return null on
 * failure. Each thread-based method makes one HttpUtils_2 request and treats a null string as
 * failure. It then sends the caller's Handler a message whose what code is a success value,
 * carrying the string in obj, or a paired failure value. The Handler delivers that message on the
 * thread of its looper.
 */
package com.jalvovio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderPdtInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * @ClassName: HttpFactory
 * @Description: http请求工厂
 */
public class HttpFactory {

	/**
	 * 向指定URL发送GET方法的请求
	 * 
	 * @param url
	 *            发送请求的URL
	 * @param param
	 *            请求参数，请求参数应该是 name1=value1&name2=value2 的形式。
	 * @return URL 所代表远程资源的响应结果
	 */
	public static String sendGet(String url, String param) {
		String result = "";
		BufferedReader in = null;
		try {
			String urlNameString = url + "?" + param;
			URL realUrl = new URL(urlNameString);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			connection.getHeaderFields();
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// readLine drops line breaks, so a body of "a" then "b" yields "ab"; an empty body
				// yields "".
				result += line;
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				// A failure while closing also discards the text read so far.
				result = null;
				e2.printStackTrace();
			}
		}
		return result;
	}

	public static String sendGet(String url) {
		String result ="";
		String line;
		try {
			URL urls=new URL(url);
			// 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
			HttpURLConnection connection =(HttpURLConnection) urls.openConnection();
			// 设置连接主机超时（单位：毫秒）
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");
			// 建立实际的连接
			connection.connect();
			// 定义 BufferedReader输入流来读取URL的响应
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while ((line = reader.readLine()) != null) {
				result += line;
				Log.d("get", result);
			}
			reader.close();
			// 断开连接
			connection.disconnect();
		} catch (Exception e) {
			// Any error, including a status of 400 or more surfacing from getInputStream, returns
			// null; no stack trace is printed.
			result = null;
		}
		return result;
	}

	public static void getCart(final Context mContext, final String stute, final Handler mhandle) {
		// Opens a loading dialog on the calling thread before the work starts; this method does
		// not close it.
		Utils.dialogLoad(mContext, "正在加载");
		new Thread() {
			public void run() {
				String strResult = HttpUtils_2.setCartInfo(stute);
				Message msg = new Message();
				if (strResult != null) {
					// Code 36 carries the response on success; 37 signals failure.
					msg.what = 36;
					msg.obj = strResult;
				} else {
					msg.what = 37;
				}
				mhandle.sendMessage(msg);
			};
		}.start();
	}

	public static void getPDTCart(final OrderPdtInfo info, final Handler mhandle) {
		new Thread(){
			public void run() {
				String strResult = HttpUtils_2.OrderPdt(info);
				Message msg = new Message();
				if (strResult!=null) {
					msg.what = 39;
					msg.obj = strResult;
				} else {
					msg.what = 40;
				}
				mhandle.sendMessage(msg);
			};
		}.start();
	}

	public static void getBuyAlready(final int uId, final Handler mhandle) {
		new Thread(){
			public void run() {
				String strResult = HttpUtils_2.setBuyAlready(uId);
				Message msg = new Message();
				if (strResult!=null) {
					msg.what = 50;
					msg.obj = strResult;
				} else {
					msg.what = 51;
				}
				mhandle.sendMessage(msg);
			};
		}.start();
		
	}

	public static void getCart_check(final OrderCheck info, final Handler mhandle) {
		new Thread() {
			public void run() {
				String strResult = HttpUtils_2.Order(info);
				Message msg = new Message();
				if (strResult != null) {
					msg.what = 41;
					msg.obj = strResult;
				} else {
					msg.what = 42;
				}
				// Utils.closeDialog runs on the worker thread before the message is sent, whether
				// the request succeeded or not.
				Utils.closeDialog();
				mhandle.sendMessage(msg);
			};
		}.start();
	}

	public static void getCart_pay(final OrderCheck info, final Handler mhandle) {
		new Thread() {
			public void run() {
				// Makes the same HttpUtils_2.Order request as getCart_check and getCart_sure; only
				// the codes differ (43/44 here, 41/42 and 46/47 there), so the Handler tells the
				// steps apart by what.
				String strResult = HttpUtils_2.Order(info);
				Message msg = new Message();
				if (strResult != null) {
					msg.what = 43;
					msg.obj = strResult;
				} else {
					msg.what = 44;
				}
				mhandle.sendMessage(msg);
			};
		}.start();
	}

	public static void getCart_sure(final OrderCheck info, final Handler mhandle) {
		new Thread() {
			public void run() {
				String strResult = HttpUtils_2.Order(info);
				Message msg = new Message();
				if (strResult != null) {
					msg.what = 46;
					msg.obj = strResult;
				} else {
					msg.what = 47;
				}
				mhandle.sendMessage(msg);
			};
		}.start();
	}

	public static void getInfoById(Context mContext, final int nId, final Handler mhandle) {
		new Thread() {
			public void run() {
				String strResult = HttpUtils_2.sendUrlGet(nId);
				Message msg = new Message();
				if (strResult!=null) {
					msg.what = 24;
					msg.obj = strResult;
				} else {
					msg.what = 25;
				}
				// Closes the dialog before reporting on both outcomes; the codes are 24 for
				// success and 25 for failure.
				Utils.closeDialog();
				mhandle.sendMessage(msg);
			};
		}.start();
	};
	
}

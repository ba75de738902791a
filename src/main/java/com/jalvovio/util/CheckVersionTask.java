/*
 * Fetches update info from a URL on whatever thread runs it and reports the outcome to the given
 * Handler by message code: 20 for no update, 19 with the UpdateInfo as obj for a new version, and
 * 21 for any failure.
 */
package com.jalvovio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvovio.bean.UpdateInfo;
import com.jalvovio.net.UpdateHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckVersionTask implements Runnable {
	private String TAG = "CheckVersionTask";
	private String path;
	private Context mContext;
	private Handler mHandler;

	public CheckVersionTask(Context mContext, Handler mHandler, String path) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.path = path;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Limits only the connect phase to 5000 ms.
			conn.setConnectTimeout(5000);
			InputStream is = conn.getInputStream();
			UpdateInfo info = UpdateHelper.getUpdataInfo(is);
			// Uses exact string equality, so "1.0" against "1.0.0" counts as a new version; a null
			// version throws and ends as code 21.
			if (info.getVersion().equals(UpdateHelper.getVersionName(mContext))) {// 版本号相同，无需升级
				Log.i(TAG, "There is no update.");
				Message msg = new Message();
				msg.what = 20;
				mHandler.sendMessage(msg);
			} else {// 检测到新版本
				Log.i(TAG, "There is a new version can to update.");
				Message msg = new Message();
				msg.obj = info;
				msg.what = 19;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 21;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}

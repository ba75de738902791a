/*
 * Static helpers for updating the app. getUpdataInfo pulls the version, url and description text
 * from an update XML stream into an UpdateInfo, and getVersionName reads the installed
 * versionName. getFileFromServer streams an apk into the cache directory while advancing a
 * ProgressDialog, and between reads it checks the shared flag Contants.UPDATE_DOWNLOADDING_CANCEL,
 * so another thread can stop it by setting that flag.
 */
package com.jalvovio.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Xml;

import com.jalvovio.bean.Contants;
import com.jalvovio.bean.UpdateInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: reads the update information the server publishes, the installed version, and
 * downloads the new apk.
 * The update information is XML: &lt;info&gt;&lt;version/&gt;&lt;url/&gt;&lt;description/&gt;&lt;/info&gt;.
 */
public class UpdateHelper {

	public static UpdateInfo getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		UpdateInfo info = new UpdateInfo();
		int type = parser.getEventType();
		// Walks every parse event and skips tags other than the three named ones; a tag that
		// appears twice leaves its last value.
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("version".equals(name)) {
					// nextText reads the element's text and moves to its end tag, so the following
					// next() continues after this element.
					info.setVersion(parser.nextText());
				} else if ("url".equals(name)) {
					info.setUrl(parser.nextText());
				} else if ("description".equals(name)) {
					info.setDescription(parser.nextText());
				}
			}
			type = parser.next();
		}
		return info;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Null when the package manager does not know this package's own name.
			return null;
		}
	}

	/**
	 * Downloads url with its progress shown in pd; null when it fails or is cancelled through
	 * Contants.UPDATE_DOWNLOADDING_CANCEL.
	 */
	public static File getFileFromServer(Context context, Handler handler, String url, ProgressDialog pd) {
		// Reset at each start, so a cancel left from an earlier download does not stop this one.
		Contants.UPDATE_DOWNLOADDING_CANCEL = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			// Any status outside 200–299 counts as failure; for example, 404 / 100 is 4, so it
			// returns null.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			pd.setMax(conn.getContentLength());
			File file = new File(context.getCacheDir(), "update.apk");
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				if (Contants.UPDATE_DOWNLOADDING_CANCEL) {
					fos.close();
					is.close();
					return null;
				}
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
			fos.close();
			is.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

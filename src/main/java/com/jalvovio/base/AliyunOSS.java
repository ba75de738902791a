/*
 * Uploads a bitmap to Aliyun OSS in the background and hands back its public URL at once.
 * sendImage builds the object key, and the private constructor starts UpdateTextTask. The task
 * compresses the bitmap, uploads the bytes and reports success or failure through the
 * SaveCallback.
 */
package com.jalvovio.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.jalvovio.advisor.picture.HandleException;
import com.jalvovio.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class AliyunOSS {
	
	private AliyunOSS(Context context, Bitmap bm, String picturname, SaveCallback callback) {
		UpdateTextTask updateTextTask = new UpdateTextTask(context, bm, picturname, callback);
		updateTextTask.execute();
	}

	public static String sendImage(Context context, Bitmap bm, String model, String picturname, SaveCallback callback) {
		Calendar calendar = Calendar.getInstance();
		String year = calendar.get(Calendar.YEAR) + "";
		// Calendar months start at zero, hence the +1; the month is not zero-padded, so months one
		// to nine add a single digit to the date segment.
		String month = (calendar.get(Calendar.MONTH) + 1) + "";
		String date = year + month;
		System.out.println(calendar);
		if (picturname == null) {
			picturname = Calendar.getInstance().getTimeInMillis() + "";
		}
		// For model avatar and name abc, the key is 10cyfn/avatar/, then the year and month, then
		// /abc.jpg.
		String fileName = "10cyfn/" + model + "/" + date + "/" + picturname + ".jpg";

		new AliyunOSS(context, bm, fileName, callback);
		// The URL is returned as soon as the task is started, before the upload has finished or
		// possibly failed.
		return "http://youcaidao.oss-cn-beijing.aliyuncs.com/" + fileName;// 返回url
	}

	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
		private Context mContext;
		private Bitmap bm;
		public String name;
		SaveCallback callback;

		UpdateTextTask(Context context, Bitmap bm, String name, SaveCallback callback) {
			this.mContext = context;
			this.bm = bm;
			this.name = name;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Integer doInBackground(Void... params) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();// 新建一个空的输出流

			// 将图片压缩，并输出到baos。
			bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
			
			byte[] dataToUpload = baos.toByteArray(); // 将baos流转换成byte数组

			OSSService ossService = OSSServiceProvider.getService(); // 获取oss Service
			OSSBucket bucket = ossService.getOssBucket("youcaidao");
			OSSData data = ossService.getOssData(bucket, name); // 获取oss文件

			data.setData(dataToUpload, "image/jpg");

			try {
				data.upload();
				// publishProgress moves the success report to the UI thread, where
				// onProgressUpdate calls onSuccess.
				publishProgress(1);
			} catch (OSSException e) {
				HandleException.handleException(e);
				e.printStackTrace();
				if (callback != null) {
					// onFailure is called here on the background thread, unlike onSuccess.
					callback.onFailure(name, e);
				}
				return 0;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer data) {
			// This runs on the UI thread after either outcome, so the dialog is closed whether or
			// not the upload succeeded.
			Utils.closeDialog();  
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (callback != null) {
				callback.onSuccess(values[0] + "");
			}
			System.out.println(values[0] + "成功是否 ");
			return;
		}
	}

}

/*
 * Shows a fixed two-item list and lets the user record a video with the system camera; the
 * recording's path is read back from MediaStore, its thumbnail is shown, and the file is uploaded
 * to an OSS bucket. Control flows from onClick on mView to the capture intent, then
 * onActivityResult resolves the path and starts UpdateTextTask. Its doInBackground calls
 * startDemo, which builds GetAndUploadFileDemo and starts a resumable upload. The object name
 * comes from time, which is set once in onCreate. Upload progress saves totalSize through
 * ShareHelper.setTimeOut, and the task's progress handler reads it back.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.ResumableTaskOption;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.jalvovio.advisor.adpter.ADMovieAdpter;
import com.jalvovio.advisor.bean.Movi;
import com.jalvovio.advisor.picture.Utile;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ADMovieActivity extends BaseActivityAd implements OnClickListener {
	/**
	 * Request code for the camera intent, checked again in onActivityResult.
	 */
	private static final int VIDEO_CAPTURE = 0;
	private RefreshListView mListView;
	public ADMovieAdpter movieAdpter;
	private LoadingPreView mPreView;
	public List<Movi> movies;
	public static final boolean needLogin = true;
	public ImageView imageView;
	public ImageView mView;
	/**
	 * Fourteen-digit yyyyMMddHHmmss stamp of when the activity was created, later used as the
	 * upload object name with .mp4 appended.
	 */
	public String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_movie_activity);
		initActionBarWithTitle("视频名片");
		// SimpleDateFormat without a time zone formats in the device's default zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		time = formatter.format(curDate);
		Utile.store(this);
		init();
	}

	/**
	 * Called from UpdateTextTask.doInBackground, so the upload is set up off the UI thread.
	 */
	public void startDemo(String filePath, String time) {
		GetAndUploadFileDemo demo = new GetAndUploadFileDemo(this, filePath, time);
		demo.show();
	}

	private void init() {
		imageView = (ImageView) findViewById(R.id.adimageview2);
		mView = (ImageView) findViewById(R.id.adimageview);
		mListView = (RefreshListView) findViewById(R.id.ad_movie_list);
		mView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		setData();
		movieAdpter = new ADMovieAdpter(movies, this);
		mListView.setAdapter(movieAdpter);
		// With or without network the refresh indicator is simply closed, and no data is reloaded.
		mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
			@Override
			public void onRefresh() {
				if (HttpUtil.netWorkStatus(ADMovieActivity.this)) {
					mListView.onRefreshComplete();
				} else {
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * Must run before the adapter is built in init, since the adapter receives this list.
	 */
	public void setData() {
		movies = new ArrayList<Movi>();
		Movi movi = new Movi();
		movi.movieTitle = "没问题";
		Movi movi2 = new Movi();
		movi2.movieTitle = "说明";
		movies.add(movi);
		movies.add(movi2);
	}

	/**
	 * An empty string means nothing has been recorded yet, and the play branch of onClick returns
	 * early on it.
	 */
	public String filePath = "";

	@Override
	public void onClick(View v) {
		if (v == mView) {
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// In MediaStore, a quality value of 1 asks the camera for high quality, where 0 means
			// low.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, VIDEO_CAPTURE);
		} else if (v == imageView) {
			if (filePath.equals("")) {
				return;
			}
			Intent intents = new Intent(Intent.ACTION_VIEW);
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intents.setDataAndType(Uri.fromFile(new File(filePath)),"video/*");
			startActivity(intents);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; only a successful capture for this request code is handled.
		if (resultCode == -1 && requestCode == VIDEO_CAPTURE) {
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri,null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				// The DATA column holds the file-system path that both the thumbnail and the
				// upload need; only the first cursor row is read.
				filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				mView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(getBitmap(filePath));
				System.out.println(filePath + "地址");
				cursor.close();
				UpdateTextTask task = new UpdateTextTask(this, filePath, time);
				task.execute();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public Bitmap getBitmap(String imgPath) {
		// ThumbnailUtils exists from API 8; kind 1 is MediaStore's MINI_KIND, and on older
		// releases or on a failed version parse, null is returned and the ImageView shows nothing.
		int SDKVesion = getAndroidSDKVersion();
		if (SDKVesion >= 8) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imgPath, 1);
			return bitmap;
		}
		return null;
	}

	/**
	 * Asynchronous Task: starts the upload of the recorded video
	 */
	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		String filePath;
		public String time;

		UpdateTextTask(Context context, String filePath, String time) {
			this.context = context;
			this.filePath = filePath;
			this.time = time;
		}

		@Override
		protected void onPreExecute() {
			Toast.makeText(context, "开始执行", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			System.out.println(values[0] + "成功是否 ");
			Toast.makeText(context, ShareHelper.getTimeOut(context), Toast.LENGTH_SHORT).show();
		}

		/**
		 * The resumable upload itself runs in the background, so onPostExecute shows its toast
		 * once the upload has been started, not when it ends.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			startDemo(filePath, time);
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			Toast.makeText(context, "执行完毕", Toast.LENGTH_SHORT).show();
		}


	}

	public int getAndroidSDKVersion() {
		// Build.VERSION.SDK is the API level as text; if it cannot be parsed, -1 is returned,
		// which getBitmap treats like an old release.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			System.out.println(e.toString());
			version = -1;
		}
		return version;
	}

	/**
	 * Holds one transfer setup for a single local path and object name; show() must run first,
	 * because it creates ossService and bucket, which every transfer method uses.
	 */
	class GetAndUploadFileDemo {
		private String TAG = "GetAndUploadFileDemo";
		private OSSService ossService;
		private OSSBucket bucket;
		private Context mContext;
		private String file;
		private String time;

		public GetAndUploadFileDemo(Context mContext, String file, String time) {
			this.mContext = mContext;
			this.file = file;
			this.time = time;
		}

		public void show() {
			ossService = OSSServiceProvider.getService();
			bucket = ossService.getOssBucket("sample-bucket");
			resumableUpload();
		}

		public void delay() {
			// Blocks the calling thread for 30000 ms; an interruption is only printed.
			try {
				Thread.sleep(30000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void resumableUpload() {
			// The key is time plus .mp4, so a second recording in the same activity instance is
			// sent under the same key.
			OSSFile bigfFile = ossService.getOssFile(bucket, time + ".mp4");
			try {
				// Throws FileNotFoundException when the path does not exist, which the catch below
				// prints.
				bigfFile.setUploadFilePath(file, "video/mp4");
				bigfFile.ResumableUploadInBackground(new SaveCallback() {
					@Override
					public void onSuccess(String objectKey) {
						Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onProgress(String objectKey, int byteCount, int totalSize) {
						Log.d(TAG, "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
						// This local time shadows the field and holds totalSize as text, which
						// ShareHelper keeps so UpdateTextTask.onProgressUpdate can show it.
						String time = String.valueOf(totalSize);
						ShareHelper.setTimeOut(mContext, time);
						Toast.makeText(mContext, totalSize + "", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(String objectKey, OSSException ossException) {
						Log.e(TAG, "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
						ossException.printStackTrace();
						ossException.getException().printStackTrace();

					}

				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		public void resumableDownload() {

			// Fetches the same key into file, the local path the recording was uploaded from.
			OSSFile bigFile = ossService.getOssFile(bucket, time + ".mp4");
			bigFile.ResumableDownloadToInBackground(file, new GetFileCallback() {
				@Override
				public void onSuccess(String objectKey, String filePath) {
					System.out.println("成功了哈哈哈");
				}

				@Override
				public void onProgress(String objectKey, int byteCount, int totalSize) {
					Log.d(TAG, "[onProgress] - current download: " + objectKey + " bytes:" + byteCount + " in total:" + totalSize);
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					Log.e(TAG, "[onFailure] - download " + objectKey + " failed!\n" + ossException.toString());
					ossException.printStackTrace();
				}
			});
		}

		public void resumableDownloadWithSpecConfig() {
			// Uses a fixed object name and a fixed external-storage path, unrelated to the
			// recorded video.
			OSSFile bigFile = ossService.getOssFile(bucket, "bigFile.dat");
			ResumableTaskOption option = new ResumableTaskOption();
			option.setAutoRetryTime(2);
			option.setThreadNum(2);
			bigFile.ResumableDownloadToInBackground("/storage/sdcard0/src_file/bigFile.dat", new GetFileCallback() {
				@Override
				public void onSuccess(String objectKey, String filePath) {
					System.out.println("[onSuccess] - " + objectKey + " storage path: " + filePath);
				}

				@Override
				public void onProgress(String objectKey, int byteCount, int totalSize) {
					System.out.println("[onProgress] - current download: " + objectKey + " bytes:" + byteCount + " in total:" + totalSize);
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					System.out.println("[onFailure] - download " + objectKey + " failed!\n" + ossException.toString());
					ossException.printStackTrace();

				}
			});
		}
	}
}

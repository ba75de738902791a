/*
 * Drives an app update from a confirm dialog that shows the UpdateInfo description, through a
 * download on a background thread behind a progress dialog, to handing the file to the system
 * installer. Results go to the caller's Handler. It sends 23 when the user declines or cancels the
 * download, 18 once install has started, and 22 when no verified file arrives without a cancel.
 * The static Contants.UPDATE_DOWNLOADDING_CANCEL flag carries the cancel from the button to the
 * download thread.
 */
package com.jalvovio.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.jalvovio.bean.Contants;
import com.jalvovio.bean.UpdateInfo;
import com.jalvovio.finance.R;
import com.jalvovio.net.UpdateHelper;

import java.io.File;
import java.util.Arrays;

// 版本更新的操作步骤：1、弹出“确定更新”对话框，“确认更新”页面；
//                   2、下载apk，弹出“开始下载”进度条，“开始下载”过程页面；
//                   3、开始安装

public class UpdateState {
	private Context mContext;
	private Handler mHandler;
	private static String UPDATE = "UpdateState";

	public UpdateState(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * 弹出“确定更新”对话框，“确认更新”页面
	 * */
	public void showUpdataDialog(final UpdateInfo info) {
		AlertDialog.Builder builer = new AlertDialog.Builder(mContext,
				android.R.style.Theme_Holo_Light_Dialog);
		builer.setTitle(mContext
				.getString(R.string.text_update_dialog_title));
		builer.setMessage(info.getDescription());
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton(
				mContext.getString(R.string.button_download_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i(UPDATE, "Download apk...");
						// AlertDialog buttons dismiss the dialog after the click, so nothing here
						// has to close it before the download starts.
						downLoadApk(info);
					}
				});
		// 当点取消按钮时通知更新中断
		builer.setNegativeButton(
				mContext.getString(R.string.button_download_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Message msg = new Message();
						// This is the same code the download cancel button sends, so the handler
						// cannot tell a declined update from an aborted download.
						msg.what = 23;
						mHandler.sendMessage(msg);

					}
				});

		final AlertDialog dialog = builer.create();
		dialog.setCanceledOnTouchOutside(false);
		// Back and Search are consumed and outside touches are ignored, so the user must pick one
		// of the two buttons.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		dialog.show();
	}

	/**
	 * apk下载，服务器联网，更新进度条显示
	 * */
	private void downLoadApk(final UpdateInfo info) {
		// 进度条对话框
		final ProgressDialog pd = new ProgressDialog(mContext,
				android.R.style.Theme_Holo_Light_Dialog);
		// The horizontal style shows a progress bar; pd itself is passed to getFileFromServer
		// along with the handler.
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(mContext
				.getString(R.string.text_downloading));
		// 点击取消按钮，不在下载
		pd.setButton(
				mContext
						.getString(R.string.button_downloading_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sets a global flag that the download code and the failure report below
						// read; the next download clears it.
						Contants.UPDATE_DOWNLOADDING_CANCEL = true;
						pd.dismiss();
						
						Message msg = new Message();
						msg.what = 23;
						mHandler.sendMessage(msg);
					}
				});
		pd.setCanceledOnTouchOutside(false);
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		pd.show();

		new Thread() {
			@Override
			public void run() {
				// Blocks this thread until getFileFromServer returns. A null file, a missing file
				// or a failed signature check all fall to the branches below.
				File file = UpdateHelper.getFileFromServer(mContext, mHandler,
						info.getUrl(), pd);
				if (file != null && file.exists() && isSignedLikeThisApp(file)) {
					installApk(file);

					Message msg = new Message();
					msg.what = 18;
					mHandler.sendMessage(msg);

				} else if (!Contants.UPDATE_DOWNLOADDING_CANCEL) {
					// With the flag set, 22 is not sent, because the cancel button has already
					// sent 23.
					Message msg = new Message();
					msg.what = 22;
					mHandler.sendMessage(msg);
				}
				// Runs for every outcome; after a cancel the dialog is already gone.
				pd.dismiss();
			}

		}.start();
	}
	
	/**
	 * 校验apk与当前应用的包名和签名一致
	 * */
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = mContext.getPackageManager();
			String packageName = mContext.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !packageName.equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk
	 * */
 	private void installApk(File file) {
		// A VIEW intent with the package-archive type opens the system installer for the file.
		// NEW_TASK lets it start from any Context, including one that is not an Activity.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}

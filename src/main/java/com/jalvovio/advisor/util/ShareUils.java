/*
 * Shares a product name through the OnekeyShare dialog and prepares the image files that shares
 * attach. initImagePath must run first, because it sets the static GOODAPP_DIR and writes
 * share.jpg there. The per-platform callback builds image paths from that directory, so before
 * initImagePath runs those paths begin with the text null. share sets a default title, link and
 * text, and ShareCallBack then rewrites them for the chosen platform by its name.
 */
package com.jalvovio.advisor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.jalvovio.finance.R;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUils {
	/**
	 * Set by initImagePath and shared by every callback; it is null until that method has run.
	 */
	public static String GOODAPP_DIR = null;
	public static final String FILE_NAME = "share.jpg";
	public static final String FILE_SHARE_PROJECT_NAME = "share_project.png";


	public static void share(String mName,Context mContext) {
		String complete = mName+"123454656767http://demo.sharesite.example";
		
		OnekeyShare oks = new OnekeyShare();

		// The notification uses the app logo and the app name from resources.
		oks.setNotification(R.drawable.flogo,mContext.getString(R.string.app_name));
		oks.setTitle(mName);
		oks.setUrl("http://demo.sharesite.example");
		oks.setText(complete);

		// The defaults set above apply unless this callback replaces them for the chosen platform.
		oks.setShareContentCustomizeCallback(new ShareCallBack(mName));
		oks.setSilent(true);  
		oks.show(mContext);
	}
	
	/**
	 * Picks a branch by exact, case-sensitive match on the platform name, so any name not listed
	 * falls into the plain-text branch.
	 */
	public static class ShareCallBack implements ShareContentCustomizeCallback {

		private String mName;
		
		public ShareCallBack(String name) {
			super();
			mName = name;
		}

		@Override
		public void onShare(final Platform platform,
				Platform.ShareParams paramsToShare) {
			String name = platform.getName();
			if ("WechatMoments".equals(name)) {
				// WechatMoments and Wechat attach the local share.jpg through setImagePath.
				paramsToShare.setImagePath(GOODAPP_DIR+"/"+FILE_NAME);
				paramsToShare.setTitle(mName);
				paramsToShare.setText(mName+"http://demo.sharesite.example");
			}else if ("SinaWeibo".equals(name)) {
				paramsToShare.setText(mName+"http://demo.sharesite.example");
			}else if ("Wechat".equals(name)) {
				paramsToShare.setTitle(mName);
				paramsToShare.setUrl("http://demo.sharesite.example");
				paramsToShare.setImagePath(GOODAPP_DIR+"/"+FILE_NAME);
				paramsToShare.setText(mName+"123454656767http://demo.sharesite.example");
			}else if ("QQ".equals(name)) {
				paramsToShare.setTitle(mName);
				// QQ gets the same local path, but through setImageUrl rather than setImagePath.
				paramsToShare.setImageUrl(GOODAPP_DIR+"/"+FILE_NAME);
				paramsToShare.setText(mName+"http://demo.sharesite.example");
				paramsToShare.setTitleUrl("http://demo.sharesite.example");
				paramsToShare.setSite("http://demo.sharesite.example");
			}else if ("QZone".equals(name)) {
				paramsToShare.setTitle(mName);
				paramsToShare.setText(mName+"http://demo.sharesite.example");
				paramsToShare.setTitleUrl("http://demo.sharesite.example");
				paramsToShare.setSite("http://demo.sharesite.example");
			}else {
				// Any other platform gets plain text only. The title and text carry the product
				// name and link.
				paramsToShare.setAddress("");
				paramsToShare.setTitle(mName);
				paramsToShare.setText(mName+"http://demo.sharesite.example");
				paramsToShare.setShareType(Platform.SHARE_TEXT);
			}
		}
	
	}
	
	
	/**
	 * Uses the external storage root when it is mounted and exists, otherwise the app's files
	 * directory, with a fiance folder in both cases. It creates that folder, then writes each
	 * image from the app logo only if the file is missing: a JPEG at quality 100 and a PNG.
	 * Existing files are kept, so a changed logo is not written again.
	 */
	public static void initImagePath(Context mContext) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				GOODAPP_DIR = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/fiance";
			}
			else {
				GOODAPP_DIR = mContext.getFilesDir().getAbsolutePath()
						+ "/fiance";
			}
			createDir(GOODAPP_DIR);
			File file = new File(GOODAPP_DIR, FILE_NAME);
			File fProject = new File(GOODAPP_DIR, FILE_SHARE_PROJECT_NAME);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.flogo);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
			if (!fProject.exists()) {
				fProject.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.flogo);
				FileOutputStream fos = new FileOutputStream(fProject);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			// Any failure is only printed; GOODAPP_DIR may already be set even though the image
			// files were not written.
			t.printStackTrace();
		}
	}
	
	/**
	 * mkdirs also creates any missing parent folders, and its result is not checked.
	 */
	public static void createDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}

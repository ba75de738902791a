/*
 * Loads a bitmap from a file path and reports whether external storage is mounted, each as a
 * stateless static helper.
 */
package com.jalvovio.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class ImageTools {
	/**
	 * 
	 * @param id
	 *            存储图片的路径
	 * @return 对应路径的图片的bitmap
	 */
	public static Bitmap getPhotoFromSDCard(String id) {
		// 打开指定路径的图片文件，根据id路径生成bitmap对象
		Bitmap bitmap = BitmapFactory.decodeFile(id);
		// Null when the file is missing or cannot be decoded.
		return bitmap != null ? bitmap : null;
	}

	/**
	 * 检测是否存在SDCard
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
}

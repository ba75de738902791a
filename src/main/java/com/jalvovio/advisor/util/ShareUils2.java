/*
 * Shares a title, text and link through the ShareSDK one-key share flow, and prepares the local
 * image that some platforms attach. initImagePath picks external storage when it is mounted and
 * present, and otherwise the app's internal files directory. It stores the chosen folder in the
 * static GOODAPP_DIR, then writes the flogo drawable there as share.jpg and share_project.png if
 * they are missing. share sets default content, and ShareCallBack then overrides it per platform,
 * pointing image fields at GOODAPP_DIR plus share.jpg. Because of that shared static,
 * initImagePath has to run before share; otherwise the image path starts with the text null.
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

public class ShareUils2 {

    /**
     * OnekeyShare hands this callback the chosen platform; it matches the platform's name string
     * and rewrites the share parameters for that target, replacing the defaults set in share.
     */
    public static class ShareCallBack implements ShareContentCustomizeCallback {
       
    	private String mName;
    	
    	public ShareCallBack(String name) {
    		this.mName = name;
    	}
    	
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			String name = platform.getName();
			if ("WechatMoments".equals(name)) {
				paramsToShare.setImagePath(GOODAPP_DIR + "/" + FILE_NAME);
				paramsToShare.setTitle(mName);
				paramsToShare.setText(mName +"http://demo.app.example");
			} else if ("SinaWeibo".equals(name)) {
				paramsToShare.setText(mName + "http://demo.app.example");
			} else if ("Wechat".equals(name)) {
				paramsToShare.setTitle(mName);
				paramsToShare.setUrl("http://demo.app.example");
				paramsToShare.setImagePath(GOODAPP_DIR + "/" + FILE_NAME);
				paramsToShare.setText(mName +"123454656767http://demo.app.example");
			}else if ("QQ".equals(name)) {
				paramsToShare.setTitle(mName);
				paramsToShare.setImageUrl(GOODAPP_DIR + "/" + FILE_NAME);
				paramsToShare.setText(mName + "http://demo.app.example");
				paramsToShare.setTitleUrl("http://demo.app.example");
				paramsToShare.setSite("http://demo.app.example");
			}else if ("QZone".equals(name)) {
				paramsToShare.setTitle(mName);
				paramsToShare.setText(mName + "http://demo.app.example");
				paramsToShare.setTitleUrl("http://demo.app.example");
				paramsToShare.setSite("http://demo.app.example");
			}else {
				paramsToShare.setAddress("");
				paramsToShare.setTitle(mName);
				paramsToShare.setText(mName+"http://demo.app.example");
				paramsToShare.setShareType(Platform.SHARE_TEXT);
			}
		}
    }
	
	 /**
	 * 文件保存目录
	 */
	public static String GOODAPP_DIR;;
	public static final String FILE_NAME = "share.jpg";
	public static final String FILE_SHARE_PROJECT_NAME = "share_project.png";
	public static void share(String mName, Context mContext){
		
        OnekeyShare oks = new OnekeyShare();  
        // 分享时Notification的图标和文字  
        oks.setNotification(R.drawable.flogo, mContext.getString(R.string.app_name));  
        // title标题，微信、QQ和QQ空间等平台使用  
        oks.setTitle(mName);  
        // 分享链接  
        oks.setUrl("http://demo.app.example");  
        // text是分享文本，所有平台都需要这个字段  
        oks.setText(mName+"123454656767http://demo.app.example");  
        // The callback is applied after these defaults are set, so the platform-specific values it
        // writes take their place.
        oks.setShareContentCustomizeCallback(new ShareCallBack(mName));
        // 直接分享，不显示编辑页  
        oks.setSilent(true);
 
        oks.show(mContext);  
	}
	
	 public static void initImagePath(Context mContext) {
         try {
                 // External storage is used only when its state is MEDIA_MOUNTED and its root
                 // directory exists; the fallback keeps the same subfolder name under internal
                 // storage.
                 if (Environment.MEDIA_MOUNTED.equals(Environment
                                 .getExternalStorageState())
                                 && Environment.getExternalStorageDirectory().exists()) {
                         GOODAPP_DIR = Environment.getExternalStorageDirectory()
                                         .getAbsolutePath() + "/fiance";
                 } else {
                         GOODAPP_DIR = mContext.getFilesDir().getAbsolutePath()
                                         + "/fiance";
                 }
                 createDir(GOODAPP_DIR);
                 File file = new File(GOODAPP_DIR, FILE_NAME);
                 File fileImages = new File(GOODAPP_DIR, FILE_SHARE_PROJECT_NAME);
                 // Each image is written only when it is absent, so repeated calls leave existing
                 // files untouched; the JPEG copy is the one the share callback attaches.
                 if (!file.exists()) {

                         file.createNewFile();
                         Bitmap pic = BitmapFactory.decodeResource(
                        		 mContext.getResources(),
                        		 R.drawable.flogo);
                         FileOutputStream fos = new FileOutputStream(file);
                         pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                         fos.flush();
                         fos.close();
                 }
                 if (!fileImages.exists()) {

                         fileImages.createNewFile();
                         Bitmap pic = BitmapFactory.decodeResource(
                       		 mContext.getResources(),
                    		 R.drawable.flogo);
                         FileOutputStream fos = new FileOutputStream(fileImages);
                         pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                         fos.flush();
                         fos.close();
                 }
         } catch (Throwable t) {
                         // Any failure, including a directory that cannot be written, is only
                         // printed; GOODAPP_DIR may already be set even though the files were not
                         // written.
                         t.printStackTrace();
         }
		}

		/**
		 * Creates the directory and any missing parents; an existing path is left as it is, and
		 * the result of mkdirs is not checked.
		 */
		public static void createDir(String dirPath) {
		        File file = new File(dirPath);
		        if (!file.exists()) {
		               /**
		                * 创建目录
		                */
		               file.mkdirs();
		        }
		}
		
}

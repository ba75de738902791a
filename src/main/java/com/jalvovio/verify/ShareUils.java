/*
 * Builds a one-click social share through the ShareSDK OnekeyShare panel, using a title, text and
 * link supplied to the constructor. The constructor turns a slash-separated product string into
 * the share text, except that the literal "recommend" makes the text the link itself.
 * initImagePath must run first: it sets the static GOODAPP_DIR and writes the logo image files
 * there. The ShareCallBack inner class then reads that directory plus the instance's title, url
 * and content to tailor the parameters for each platform just before sending.
 */
package com.jalvovio.verify;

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

    private String title;
    private Context mContext;
    /**
     * 分享的Url
     */
    private String url;
    private String content;
    public final static String FILE_NAME = "share.jpg";
    public final static String FILE_SHARE_PROJECT_NAME = "share_project.png";
    /**
     * Stays null until initImagePath runs, and the share callback builds image paths from it.
     */
    public static String GOODAPP_DIR;


    public ShareUils(Context context, String title, String content, String url) {

        this.mContext = context;
        this.url = url ;
        // content must not be null. Any value other than "recommend" must also contain at least
        // five slash-separated parts, or getContent fails.
        if (!content.equals("recommend")) {
            this.content = getContent(content);
        }else{
            this.content = url ;
        }
        this.title = title ;
    }

    private String getContent(String content) {

        StringBuffer buffer = new StringBuffer();
        // Each slot equal to the literal "null" is skipped. Example: "Fund A/1.02/null/null/3个月"
        // becomes "Fund A/最新净值:1.02/产品期限：3个月". Because split drops trailing empty strings,
        // "a/b/c/d/" gives four parts and indexing pts[4] throws.
        String[] pts = content.split("/");
        if (!pts[0].equals("null")) {
            buffer.append(pts[0] + "/");
        }
        if (!pts[1].equals("null")) {
            buffer.append("最新净值:" + pts[1] + "/");
        }
        if (!pts[2].equals("null")) {
            buffer.append("预期年化收益率(%)：" + pts[2] + "/");
        }
        if (!pts[3].equals("null")) {
            buffer.append("七日年化收益率" + pts[3] + "/");
        }
        if (!pts[4].equals("null")) {
            buffer.append("产品期限：" + pts[4]);
        }

        return buffer.toString();
    }

    public void share() {

        OnekeyShare oks = new OnekeyShare();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.flogo, mContext.getString(R.string.app_name));
        oks.setTitle(title);
        oks.setUrl(url);
        oks.setText(content);

        // The callback runs per platform at send time and can override the title, url and text set
        // above.
        oks.setShareContentCustomizeCallback(new ShareCallBack());
        oks.setSilent(true);
        // 启动分享GUI
        oks.show(mContext);
    }


    /**
     * 初始化图片
     *
     * @param context
     */
    public static void initImagePath(Context context) {
        try {
            // Uses external storage when it is mounted and present, and the app's private files
            // directory otherwise. In both cases the subdirectory is "fiance".
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists()) {
                GOODAPP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fiance";
            } else {
                GOODAPP_DIR = context.getFilesDir().getAbsolutePath() + "/fiance";
            }
            createDir(GOODAPP_DIR);
            File file = new File(GOODAPP_DIR, FILE_NAME);
            File fileShareProject = new File(GOODAPP_DIR, FILE_SHARE_PROJECT_NAME);
            Bitmap pic;
            FileOutputStream fos;
            // Each file is written only if it is absent, so later calls reuse the existing images
            // even if the logo resource changes.
            if (!file.exists()) {
                file.createNewFile();
                pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.flogo);
                fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }

            if (!fileShareProject.exists()) {
                fileShareProject.createNewFile();
                pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.flogo);
                fos = new FileOutputStream(fileShareProject);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }

        } catch (Throwable t) {
            // Any failure is printed and swallowed. GOODAPP_DIR may already be set while the image
            // files are missing.
            t.printStackTrace();
        }
    }

    public static void createDir(String dir) {

        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * A non-static inner class, so it reads the enclosing share's title, url and content fields.
     */
    public class ShareCallBack implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            String name = platform.getName();
            if ("WechatMoments".equals(name)) {
                paramsToShare.setImagePath(GOODAPP_DIR + "/" + FILE_NAME);
                paramsToShare.setTitle(title);
                paramsToShare.setUrl(url);
                // When content is empty, the link is sent as the text instead.
                if (content.equals("")) {
                    paramsToShare.setText(url);
                } else {
                    paramsToShare.setText(content);
                }
            } else if ("SinaWeibo".equals(name)) {
                paramsToShare.setTitle(title);
                // Weibo receives title, content and url joined with no separator.
                paramsToShare.setText(title + content + url);
                paramsToShare.setUrl(url);
            } else if ("Wechat".equals(name)) {
                paramsToShare.setTitle(title);
                paramsToShare.setUrl(url);

                paramsToShare.setImagePath(GOODAPP_DIR + "/" + FILE_NAME);
                if (content.equals("")) {
                    paramsToShare.setText(url);
                } else {
                    paramsToShare.setText(content);
                }
            } else if ("QQ".equals(name)) {
                paramsToShare.setTitle(title);
                // A local file path is passed to setImageUrl here, unlike the WeChat branches,
                // which use setImagePath.
                paramsToShare.setImageUrl(GOODAPP_DIR + "/" + FILE_NAME);
                paramsToShare.setText(content);
                paramsToShare.setTitleUrl(url);
                paramsToShare.setSite(url);
            } else if ("QZone".equals(name)) {
                paramsToShare.setTitle(title);
                paramsToShare.setText(content);
                paramsToShare.setTitleUrl(url); // 标题的超链接
                paramsToShare.setSite(url);
                paramsToShare.setImageUrl(GOODAPP_DIR + "/" + FILE_NAME);
            } else {
                // For every other platform the share is forced to plain text made of the title
                // followed by the url.
                paramsToShare.setAddress("");
                paramsToShare.setTitle(title);
                paramsToShare.setText(title + url);
                paramsToShare.setShareType(Platform.SHARE_TEXT);
            }
        }
    }

}

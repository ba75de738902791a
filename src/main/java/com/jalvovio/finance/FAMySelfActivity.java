/*
 * Shows the personal-management screen: the user number from the launching intent, links to the
 * gesture and IC screens, a profile-photo picker and a sign-out confirmation. The photo path runs
 * through showChoosePhoto, then either the camera (writing to the temp photo file) or the gallery
 * picker, then cropImage, whose result comes back to onActivityResult as a bitmap in the "data"
 * extra. savaImage writes that bitmap as a JPEG to the user photo path and starts sendTask, which
 * runs uploadPhoto on a pool thread. uploadPhoto blocks until the upload callback sets mSuccess,
 * and onPostExecute reads it to report the outcome and reload the picture from disk. Sign-out
 * blanks the saved number and password through ShareHelper and opens MainActivity.
 */
package com.jalvovio.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.jalvovio.base.AliyunOSS;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.PersonPicObservable;
import com.jalvovio.handle.HandleState;
import com.jalvovio.tools.ImageTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class FAMySelfActivity extends BaseActivity implements View.OnClickListener{
    
    private Context mContext;
    private LinearLayout mlayout_gesture,mLayout_user;
    private RelativeLayout mLayout_cancel;
    private RelativeLayout backLayout;
    private TextView mtv_user_name,mtv;
    private LinearLayout mlayout_ic;
    private ImageView mIg_user_photo;
    private HandleState mState;
    
    /**
     * Upload outcome, "true" or "false". It is written on whichever thread runs the SaveCallback
     * and read in sendTask.onPostExecute; it is null until the first upload answers and is never
     * reset between uploads.
     */
    private String mSuccess;
    /**
     * Fourth argument to AliyunOSS.sendImage; the third argument there is the literal "photo".
     */
    private String mSendPhotoName = "photo";
    
    /**
     * Request codes that route results in onActivityResult: 2 for the gallery pick, 4 for the
     * camera and 3 for the crop, so the three values must stay distinct.
     */
    private static final int TAKE_NATIVIE_PICTURE = 2;// 选择本地图库
    public static final int TAKE_CAMERA_PICTURE = 4;// 照相
    private static final int CROP_PICTURE = 3;
    
    /**
     * Set in takeCamera to the temp photo file; onActivityResult builds the same Uri again from
     * Contants.SDCARD_USER_TEMP_PHOTO rather than reading this field.
     */
    private Uri imageUri;
    
    
    /**
     * init must run before setListener, because setListener attaches clicks to the views that init
     * looks up; in the other order those fields would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sef);
        mContext = this;
        init();
        setListener();
        mState = new HandleState(this);
    }
    
    private void setListener() {
        backLayout.setOnClickListener(this);
        mlayout_ic.setOnClickListener(this);
        mLayout_cancel.setOnClickListener(this);
        mLayout_user.setOnClickListener(this);
        mlayout_gesture.setOnClickListener(this);
    }

    private void init() {
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
        mLayout_cancel = (RelativeLayout) findViewById(R.id.my_cancel);
        mtv = (TextView) findViewById(R.id.title_bar_text);
        mtv.setText("个人管理");
        mLayout_user = (LinearLayout) findViewById(R.id.my_setting_user);
        mIg_user_photo = (ImageView) findViewById(R.id.my_setting_user_photo);
        mtv_user_name = (TextView) findViewById(R.id.my_setting_user_number);
        mlayout_gesture = (LinearLayout) findViewById(R.id.my_setting_gesture);
        mlayout_ic = (LinearLayout) findViewById(R.id.my_ic);
        // The number extra is optional; without it the name view keeps its layout text.
        if (getIntent().getStringExtra("number") != null) {
            String number = getIntent().getStringExtra("number");
            mtv_user_name.setText(number);
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id. my_cancel only opens the confirmation dialog; the sign-out itself
        // happens in that dialog's positive button.
        if(v.getId() == R.id.title_bar_back){
            this.finish();
        }else if(v.getId() == R.id.my_cancel){
            showUpdataDialog();
        }else if(v.getId() == R.id.my_setting_user){
            showChoosePhoto();
        }else if(v.getId() == R.id.my_setting_gesture){
            Intent intent = new Intent(mContext,FASettingGesture.class);
            startActivity(intent);
        }else if(v.getId() == R.id.my_ic){
            Intent intent = new Intent(mContext,FAMyICActivity.class);
            startActivity(intent);
        }
    }
    
    private void showChoosePhoto(){
        // checkFiles runs before any choice is made, so the download folder and the empty temp
        // file exist even if the user then picks cancel.
        checkFiles();
        String[] items = new String[]{"照相", "从本地图库选择","取消"};
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false)
                .setItems(items, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items: 0 opens the camera, 1 the gallery, and 2
                        // (cancel) falls to default, where the item click only closes the dialog.
                        switch (which) {
                            case 0:
                                takeCamera();
                                break;
                            case 1:
                                chooseNatvieImages();
                                break;
                            default:
                                break;
                        }
                        
                    }
                    
                }).create();
        dialog.show();
    }
    
    private void chooseNatvieImages() {// 选择本地图片
        // The picked image comes back as a content Uri in data.getData() under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, TAKE_NATIVIE_PICTURE);
    }
    
    private void takeCamera() {// 照相获得图片
        // With EXTRA_OUTPUT set, the camera app writes the image to that file and the result
        // intent may carry no data, so onActivityResult reopens the file by its path.
        imageUri = Uri.fromFile(new File(Contants.SDCARD_USER_TEMP_PHOTO)); //拍照图片的保存地址
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 照相获取的图片的输出地址
        startActivityForResult(intent, TAKE_CAMERA_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, capture or crop, is ignored
        // and the screen stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_NATIVIE_PICTURE:// 2
                    if (data == null) {
                        Utils.showToast(mContext, "图片不可用");
                        return;
                    }
                    // The gallery and camera branches both feed cropImage, so every chosen image
                    // comes back here a second time under CROP_PICTURE.
                    cropImage(data.getData(), CROP_PICTURE);
                    break;
                case TAKE_CAMERA_PICTURE://4
                    cropImage(Uri.fromFile(new File(Contants.SDCARD_USER_TEMP_PHOTO)), CROP_PICTURE);
                    break;
                //3
                case CROP_PICTURE:
                    // Because return-data is set, the crop result carries the bitmap under the
                    // "data" extra; if the extras or the bitmap are absent, nothing is saved or
                    // uploaded.
                    Bundle extras = data.getExtras();
                    if (extras != null){
                        Bitmap photo = extras.getParcelable("data");
                        if (photo != null) {
                            savaImage(photo);
                        }
                    }
                    break;
            }
        }
    }
    
    //保存图片到sd卡
    private void savaImage(final Bitmap mBitmap) {
        // The parent folder is created here only when ImageTools.hasSdcard() reports a card.
        if (ImageTools.hasSdcard()) {
            File folderFile = new File(Contants.SDCARD_DOWNLOAD_FOLDER);
            if (!folderFile.exists()) { // 判断文件夹可存在
                folderFile.mkdirs(); // 如果不存在则创建路径名
            }
        }
        File saveFile = new File(Contants.SDCARD_USER_PHOTO);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            if (null != fos) {
                // Quality 75 on the 0 to 100 JPEG scale. This file is what uploadPhoto reads back
                // and what onPostExecute shows after a success.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cropped bitmap is recycled once written, so from here on only the file on disk
            // is used; this bitmap must not be drawn again.
            if (null != mBitmap) {
                mBitmap.recycle();
            }
        }
        // The task reads mSuccess, which uploadPhoto sets. It runs beside the serial tasks, so that
        // the upload it waits for can start.
        new sendTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Runs uploadPhoto off the main thread. doInBackground always returns null, so the outcome
     * travels through mSuccess instead.
     */
    private class sendTask extends AsyncTask<String, Integer, String>{
        @Override
        protected String doInBackground(String... arg0) {
            uploadPhoto();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utils.closeDialog();
            // Only the exact string "true" counts as success; a null value (no answer yet) or
            // "false" both show the failure toast.
            if (!TextUtils.isEmpty(mSuccess) && "true".equals(mSuccess)) {
                ShareHelper.setPicture(mContext, 1);
                PersonPicObservable.getInstance().setData();
                Utils.showToast(mContext, "上传图像成功");
                // Reloads the picture from the saved file, since the bitmap passed to savaImage
                // was recycled there.
                Bitmap bitmap = ImageTools.getPhotoFromSDCard(Contants.SDCARD_USER_PHOTO);
                mIg_user_photo.setImageBitmap(bitmap);
            }else{
                Utils.showToast(mContext, "上传图像失败");
            }
            
        }
    }
    /**
     * This must run off the main thread because it blocks on the latch until a callback fires. If
     * interrupted, it returns early and mSuccess keeps whatever value it had before.
     */
    private void uploadPhoto() {
        // The upload answers through its callback; the task waits for that answer, as it reads
        // mSuccess when it ends.
        final CountDownLatch answered = new CountDownLatch(1);
        // Decodes the saved JPEG again from disk and hands that bitmap to the upload.
        AliyunOSS.sendImage(mContext, ImageTools.getPhotoFromSDCard(Contants.SDCARD_USER_PHOTO), "photo", mSendPhotoName, new SaveCallback() {
            @Override
            public void onSuccess(String objectKey) {
                mSuccess = "true";
                answered.countDown();
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
            }

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                mSuccess = "false";
                answered.countDown();
            }
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The 1:1 aspect with a 350 by 350 output asks for a square crop. return-data asks for the
     * bitmap inline in the result intent rather than in a file. Every call here passes
     * CROP_PICTURE as requestCode.
     */
    public void cropImage(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");// 需要crop picture
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);//CROP_PICTURE-3
    }
    
    /**
     * createNewFile runs only when the temp file is missing, so a file left by an earlier capture
     * stays until the camera overwrites it. Failures are only printed, and the flow continues.
     */
    private void checkFiles() {
        File folderFile = new File(Contants.SDCARD_DOWNLOAD_FOLDER);
        if (!folderFile.exists()) { // 判断文件夹可存在
            folderFile.mkdirs(); // 如果不存在则创建路径名
        }
        File saveFile = new File(Contants.SDCARD_USER_TEMP_PHOTO);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    //登出恢复
    public void showUpdataDialog() {
        // Builds a sign-out confirmation that cannot be closed by touching outside it or by the
        // back and search keys, so it closes only through its two buttons.
        AlertDialog.Builder builer = new AlertDialog.Builder(mContext);
        builer.setTitle("提示");
        builer.setMessage(mContext.getString(R.string.my_setting_dailog_info));
        builer.setPositiveButton(mContext.getString(R.string.button_download_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExitAccount();
                    }
                });
        builer.setNegativeButton(mContext.getString(R.string.button_download_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击是取消按钮
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builer.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes back and search so they cannot cancel the dialog; every
                // other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;  
                }  
                return false;
            }
        });
        dialog.show();
    }
    
    /**
     * Sets the saved user number and password to empty strings, the user id to -1 and the click
     * flag to false. It then starts MainActivity and sets Contants.EXIT before finishing this
     * screen.
     */
    private void ExitAccount(){
        new ShareHelper(this);
        ShareHelper.setUserNumShared(mContext, "");
        ShareHelper.setUserPassShared(mContext, "");
        ShareHelper.setUserId(mContext, -1);
        ShareHelper.setIsClick(mContext, false);
        Intent itent = new Intent(this, MainActivity.class);
        startActivity(itent); 
        Contants.EXIT = true;
        this.finish();
    }
}

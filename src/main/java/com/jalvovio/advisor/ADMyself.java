/*
 * Profile screen that loads the current user, shows the user's details and a grid of submitted
 * pictures, and lets the avatar be replaced. onCreate sets up the action bar and keeps
 * MyApplication. It then starts loadDate before init and initGridView. The callback of loadDate
 * calls setDate, which uses mGridView and mScrollView. loadDate posts a request through BaseTask1
 * and parses the JSON reply into a User plus a list of Commitpicture. It stores the user on the
 * application, and setDate fills the text fields, avatar and grid from it. The avatar icon or
 * onChosePicClick opens a camera or gallery sheet. onActivityResult decodes the chosen image and
 * saves a scaled copy, then chosePicResult shows it, uploads it and posts the new address through
 * CommitChange.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvovio.advisor.bean.User;
import com.jalvovio.advisor.picture.Utile;
import com.jalvovio.advisor.util.ActionSheetDialog;
import com.jalvovio.advisor.util.BaseTask2;
import com.jalvovio.advisor.util.HttpPostDateAd;
import com.jalvovio.base.AliyunOSS;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.tools.LogUtils;
import com.jalvovio.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMyself extends BaseActivityAd implements View.OnClickListener {

    private String picturname;
    private MyApplication mApplication;
    public RelativeLayout mLayout;
    private ScrollView mScrollView;
    public ImageView mView;
    private Context mContext;
    private String mTouxiangUrl;
    private DisplayImageOptions mOptions;
    /**
     * Backing list for the grid adapter. The anonymous adapter reads this outer field on every
     * call, so reassigning it and then calling notifyDataSetChanged, as setDate does, refreshes
     * the grid.
     */
    private List<User.Commitpicture> pics;
    private GridView mGridView;
    public ImageView mAdd;
    private Intent intent;

    //图片缩放的目标宽高
    public static final float DISPLAY_WIDTH = 200;
    /**
     * Because these are floats, the divisions in getBitmapFromUrl stay in floating point, so
     * Math.ceil rounds up instead of the division truncating.
     */
    public static final float DISPLAY_HEIGHT = 200;

    //是否需要登陆
    public static final boolean needLogin = true;

    public ImageView ad_myself_suolutu;
    public int flg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_myself);
        // The right action-bar button opens ADAmend and finishes this activity, so it leaves the
        // back stack.
        initActionBar("个人信息", true, "修改", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(ADMyself.this, ADAmend.class));
                ADMyself.this.finish();
            }
        });
        mApplication = (MyApplication) this.getApplication();
        Utile.store(this);
        mContext = this;
        //加载数据
        loadDate();
        init();
        //加载图片
        initGridView();
        // getView reads mOptions only when grid cells are drawn, which happens after onCreate
        // returns, so building it last still comes before the first use.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * 加载数据
     */
    private void loadDate() {
        // The dialog is closed at the top of getData, before either result branch, so it also goes
        // away on failure.
        Utils.dialogLoad(mContext, "正在加载...");
        new BaseTask1(true, ADMyself.this, Contants2.UserData, HttpPostDateAd.setUserData(getApplicationContext(), 1), "POST") {

            @Override
            protected void getData(String result, int resultOk) {
                Utils.closeDialog();
                // A resultOk of 2 is the only value treated as success, as in CommitChange; any
                // other value shows a toast and leaves the fields unfilled.
                if (2 != resultOk) {
                    Toast.makeText(ADMyself.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //对数据进行解析
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must hold success.code equal to the string "1". Then
                    // success.result.data is a JSON string mapped to User, and
                    // success.result.picture is a JSON string mapped to the picture list, which is
                    // attached to the user before it is stored.
                    if ("1".equals(jsonObject.getJSONObject("success").getString("code"))) {
                        User user = new Gson().fromJson(jsonObject.getJSONObject("success").getJSONObject("result").getString("data"), User.class);
                        // The TypeToken subclass captures the generic ArrayList of Commitpicture
                        // type that Gson needs, which a plain class literal cannot express.
                        Type type = new TypeToken<ArrayList<User.Commitpicture>>() {
                        }.getType();
                        ArrayList<User.Commitpicture> pics = new Gson().fromJson(jsonObject.getJSONObject("success").getJSONObject("result").getString("picture"), type);
                        user.setPicture_url(pics);
                        mApplication.setUser(user);
                        LogUtils.LogD("解析完成", user.toString());
                        // setDate takes its values from mApplication through getUser_2, not from
                        // the local user built here.
                        setDate();
                    } else {
                        Toast.makeText(ADMyself.this, "参数错误", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ADMyself.this, "数据解析出错", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }.execute();
    }

    /**
     * Appending "" turns each value into a String, so a null field is shown as the text "null".
     */
    private void setDate() {
        ((TextView) findViewById(R.id.ad_myself_date)).setText(mApplication.getUser_2().getBirthday() + "");
        ((TextView) findViewById(R.id.ad_myself_sex)).setText(mApplication.getUser_2().getSex() + "");
        ((TextView) findViewById(R.id.ad_myself_username)).setText(mApplication.getUser_2().getNickname() + "");
        ((TextView) findViewById(R.id.ad_myself_localtion)).setText(mApplication.getUser_2().getAddress() + "");
        ((TextView) findViewById(R.id.ad_myself_localtion)).setText(mApplication.getUser_2().getAddress() + "");
        ImageLoader.getInstance().displayImage(mApplication.getUser_2().getPhoto() + "", (ImageView) findViewById(R.id.ad_myself_im), new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build());
        // A null picture list is replaced with an empty one, so getCount returns 1 and the grid
        // shows only the add tile.
        pics = mApplication.getUser_2().getPicture_url();
        if (pics == null) {
            pics = new ArrayList<User.Commitpicture>();
        }
        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        mScrollView.scrollTo(0, 0);
    }

    private void init() {
        ad_myself_suolutu = (ImageView) findViewById(R.id.ad_myself_suolutu);
        mLayout = (RelativeLayout) findViewById(R.id.android_ad_relat);
        mView = (ImageView) findViewById(R.id.ad_myself_im);
        mLayout.setOnClickListener(this);
        ad_myself_suolutu.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.ad_myself_pics);
        mScrollView = (ScrollView) findViewById(R.id.ad_scrollview);
        mAdd = (ImageView) findViewById(R.id.ad_addzizhi);
        mAdd.setOnClickListener(this);
    }

    /**
     * 加载图片
     */
    private void initGridView() {
        // With no pictures the list becomes empty rather than null, so getCount can call size()
        // safely.
        pics = mApplication.getUser_2().getPicture_url();
        if (pics == null || pics.size() < 1) {
            LogUtils.LogD("没图片", "没图片");
            pics = new ArrayList<User.Commitpicture>();
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position == mGridView.getCount() - 1) {
                }
            }
        });
        mGridView.setAdapter(new BaseAdapter() {

            // The count is one more than the pictures so that the last cell is the add tile; with
            // 3 pictures getCount is 4 and position 3 is the tile.
            @Override
            public int getCount() {
                //最后一项为添加按钮
                return 1 + pics.size();
            }

            // Only valid for positions below pics.size(); the add-tile position has no backing
            // item in pics.
            @Override
            public Object getItem(int position) {
                return pics.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Cells are reused through convertView. Both branches below set the image and the
                // text, so a recycled cell never keeps content from its earlier position.
                if (convertView == null) {
                    convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_ad_myself, parent, false);

                }
                if (position == getCount() - 1) {
                    ((ImageView) convertView.findViewById(R.id.ad_headimg)).setImageResource(R.drawable.ad_img_add);
                    ((TextView) convertView.findViewById(R.id.ad_text)).setText("");
                } else {
                    // The status must be 1 to 3: status 1 reads states[0], 2 reads states[1], 3
                    // reads states[2]. Any other value throws ArrayIndexOutOfBoundsException.
                    ImageLoader.getInstance().displayImage(pics.get(position).getPicture_url() + "", (ImageView) convertView.findViewById(R.id.ad_headimg), mOptions);
                    ((TextView) convertView.findViewById(R.id.ad_text)).setText(states[pics.get(position).getStatus() - 1]);
                }
                return convertView;
            }
        });
    }


    /**
     * Review-state labels, indexed by picture status minus one in getView.
     */
    private static final String[] states = {"未审核", "审核通过", "未通过审核"};

    @Override
    protected void onResume() {
        super.onResume();
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        // The avatar icon sets butId to ad_myself_im, so the slot offset in chosePicResult is 0
        // and the preview goes into the avatar view.
        if (v == ad_myself_suolutu) {
            flg = 2;
            butId = R.id.ad_myself_im;
            new ActionSheetDialog(this).builder().setTitle("请选择一种方式上传头像？")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照上传", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera writes the full image to the file at
                                    // getPhotopath, and the camera branch of onActivityResult
                                    // reads it back from that same path.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotopath())));
                                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                }
                            })
                    .addSheetItem("图库选择上传", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    // 启动Intent
                                    startActivityForResult(intent, GALLERY_REQUEST_CODE);
                                }
                            }).show();
        } else if (v == mAdd) {
            startActivity(new Intent(this, ADcertification.class));
        }
    }

    /**
     * Returns the same fixed file in the umoney folder on external storage each time, creating the
     * folder first, so each capture replaces the previous one.
     */
    private String getPhotopath() {
        String pathUrl = Environment.getExternalStorageDirectory() + "/umoney/";
        String imageName = "imageTest.jpg";
        File file = new File(pathUrl);
        file.mkdirs();// 创建文件夹
        String fileName = pathUrl + imageName;
        return fileName;
    }


    /**
     * Each request code selects one branch of onActivityResult.
     */
    private static int CAMERA_REQUEST_CODE = 1;
    private static int GALLERY_REQUEST_CODE = 2;
    private static int CROP_REQUEST_CODE = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera branch requires RESULT_OK; its image comes from the file at
        // getPhotopath, not from data.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            Bitmap bitmap = getBitmapFromUrl(getPhotopath(), 627 / 2.0, 924 / 2.0);
            // saveScalePhoto accepts null: it then creates or empties the file but writes nothing,
            // so it can run before the null check.
            saveScalePhoto(bitmap);
            if (bitmap != null) {
                chosePicResult(bitmap);
            } else {
                Utils.showToast(mContext, "加载失败");
            }

        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {// 取消图库选择时data为null，需判空
                Uri uri = data.getData();// 获取选中图片的URI
                Bitmap bitmap = null;
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // An inSampleSize of 4 decodes at a quarter of the width and height, one sixteenth
                // of the pixels; a 4000x3000 image becomes 1000x750.
                bitmapOptions.inSampleSize = 4;
                try {
                    // If the resolver cannot open the URI, the exception is logged and bitmap
                    // stays null, which leads to the failure toast below.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, bitmapOptions);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                saveScalePhoto(bitmap);
                if (bitmap != null) {
                    chosePicResult(bitmap);
                } else {
                    Utils.showToast(mContext, "加载失败");
                }
            }

        } else if (requestCode == CROP_REQUEST_CODE) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // A crop result is read as a Bitmap from the "data" extra and goes straight to
                    // chosePicResult, with no scaled copy written.
                    Bitmap bm = extras.getParcelable("data");
                    if (bm != null) {
                        chosePicResult(bm);
                    }
                }
            }
        }

    }

    private void chosePicResult(Bitmap bitmap) {
        ((ImageView) this.findViewById(this.butId)).setImageBitmap(bitmap);
        // The slot index is the clicked view's id minus R.id.ad_myself_im, so butId must already
        // be set by onChosePicClick or the avatar icon, and the offset must fall in 0..9 to fit
        // imgUrls. The uploaded address is then saved as the avatar, and kept as the stored user's photo.
        this.imgUrls[this.butId - R.id.ad_myself_im] = AliyunOSS.sendImage(this, bitmap, "report", picturname, null);
        mApplication.getUser_2().setPhoto(this.imgUrls[this.butId - R.id.ad_myself_im]);
        // CommitChange posts the user data built with the new address and reports the outcome in a
        // toast.
        new CommitChange(this, Contants2.UserData, HttpPostDateAd.setUserData(this, this.imgUrls[this.butId - R.id.ad_myself_im])).execute();
    }

    /**
     * Decodes the file twice. The first pass uses inJustDecodeBounds to read only outWidth and
     * outHeight, and the second decodes with inSampleSize set. Example: 3000x4000 gives wRatio
     * ceil(15.0)=15 and hRatio ceil(20.0)=20, so inSampleSize is 20, the larger ratio. Sampling
     * applies only when both ratios exceed 1, so a 1000x150 image (ratios 5 and 1) decodes at full
     * size.
     */
    private Bitmap getBitmapFromUrl(String url, double w, double h) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // If the file cannot be decoded, outWidth and outHeight are -1, both ratios come out at
        // most 1, no sampling is set, and the second decode returns null.
        BitmapFactory.decodeFile(url, op); // 获取尺寸信息
        //获取比例大小
        int wRatio = (int) Math.ceil(op.outWidth / DISPLAY_WIDTH);
        int hRatio = (int) Math.ceil(op.outHeight / DISPLAY_HEIGHT);
        //如果超出指定大小，则缩小相应的比例
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }

        op.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(url, op);
        return b;
    }

    /**
     * Writes the bitmap as a quality-60 JPEG to a fixed imageScale.jpg in the umoney folder,
     * replacing the previous copy. The stream is flushed and closed in finally, and a failure to
     * open the file is only logged.
     */
    private void saveScalePhoto(Bitmap bitmap) {
        String pathUrl = Environment.getExternalStorageDirectory().getPath() + "/umoney/";
        String imageName = "imageScale.jpg";
        FileOutputStream fos = null;
        File file = new File(pathUrl);
        file.mkdirs();// 创建文件夹
        String fileName = pathUrl + imageName;
        try {
            fos = new FileOutputStream(fileName);
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Uploaded addresses, one per slot; every entry starts as an empty string.
     */
    String[] imgUrls = {"", "", "", "", "", "", "", "", "", "",};

    /**
     * Id of the view whose image is being chosen; it stays 0 until the avatar icon or
     * onChosePicClick sets it.
     */
    int butId = 0;

    /**
     * Takes a single View, the signature used by a layout onClick handler. The id of the clicked
     * view becomes butId, so that view later receives the preview.
     */
    public void onChosePicClick(View view) {
        butId = view.getId();
        new ActionSheetDialog(mContext).builder().setTitle("请选择一种方式上传")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照上传", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // 拍照选择上传
                                Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intentPhote.putExtra("android.intent.extra.videoQuality", 1);
                                File out = new File(getPhotopath());
                                Uri uri = Uri.fromFile(out);
                                intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // The camera intent is started only if some activity can handle
                                // it; otherwise a toast is shown instead of startActivityForResult
                                // throwing ActivityNotFoundException.
                                if (intentPhote.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(intentPhote, CAMERA_REQUEST_CODE);
                                } else {
                                    Utils.showToast(mContext, "相机未找到");
                                }
                            }
                        }).addSheetItem("图库选择上传", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        //从图库选择上传
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        File out = new File(getPhotopath());
                        Uri uri = Uri.fromFile(out);
                        startActivityForResult(intent, GALLERY_REQUEST_CODE);

                    }
                }).show();


    }


    //保存修改接口的提交类,继承了BaseTask2，提交过程即为父类的提交过程
    public static class CommitChange extends BaseTask2 {

        /**
         * Kept so that getData can show its toasts.
         */
        public Context mContext;


        public CommitChange(Context context, String url,
                            JSONObject lists) {
            // Sends the JSON payload through BaseTask2 as a POST request to the given URL.
            super(true, context, url, lists, "POST");
            mContext = context;
        }

        @Override
        public void getData(String result, int resultOk) {

            // As in loadDate, a resultOk of 2 counts as success; the raw result is logged in
            // either case.
            if (2 == resultOk) {
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
            }
            LogUtils.LogD("修改信息", "" + result);
        }

    }
}

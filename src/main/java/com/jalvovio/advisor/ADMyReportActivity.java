/*
 * Collects a report form for one order and posts it, with up to ten uploaded image URLs, to the
 * server. onCreate first reads the order extras, then binds and pre-fills the views (init needs
 * title, amount and username already set), then wires listeners and requests the order detail.
 * Tapping an image slot opens a camera/gallery chooser; the result is decoded, shown in that slot,
 * and uploaded through AliyunOSS, and the returned URL is kept in imgUrls. Submitting checks every
 * form field, then ReportTask sends them with imgUrls and, on server success, opens the order list
 * and closes this screen.
 */
package com.jalvovio.advisor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.advisor.bean.ADReportInfo;
import com.jalvovio.advisor.picture.Utile;
import com.jalvovio.advisor.util.ActionSheetDialog;
import com.jalvovio.advisor.util.HttPostAdd;
import com.jalvovio.base.AliyunOSS;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 顾问APP 我的报备界面
 */
public class ADMyReportActivity extends BaseActivityAd implements View.OnClickListener{
    /**
     * Target box in pixels for camera photos: getBitmapFromUrl divides the photo's width and
     * height by these to pick a decode sample size.
     */
    public static final float DISPLAY_WIDTH = 200;
    public static final float DISPLAY_HEIGHT = 200;

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
     * they must stay distinct.
     */
    private static int CAMERA_REQUEST_CODE = 1;
    private static int GALLERY_REQUEST_CODE = 2;
    private static int CROP_REQUEST_CODE = 3;

    private Context mContext;
    private Intent intent;
    private String picturname;
    private String order_id;
    private String title, amount, username, field_contact_id;
    private String account_name, card_number, city, bank,
    creditial, card_number2, city2, bank2, name, nominee, address;

    //查看协议
    private TextView mReportService;
    //复选框
    private CheckBox mCheckBox;
    /**
     * Time of screen creation, formatted as fourteen digits from year down to second, set once in
     * onCreate.
     */
    private String timeStamp;
    //投资项目
    private  TextView mProductTitle;
    //报备人姓名
    private EditText mReportName;
    //报备人手机
    private TextView mReportPhone;

    //投资人姓名
    private  EditText mReportUsername;
    //投资金额
    private  TextView mReportMoney;
    //收款账户名
    private  EditText mReportAccount;
    //收款银行卡号
    private  EditText mReportCard;
    //账户开户城市
    private  TextView mAccountCity;
    //账户开户银行
    private  TextView mAccountBank;
    //投资人身份证号
    private  EditText mReportUserId;
    //投资人银行卡号
    private  EditText mReportUserAccountnum;
    //账户开户城市
    private  EditText mUserAccountCity;
    //账户开户银行
    private  EditText mUserAccountBank;
    //投资人收件人
    private  EditText mReportUserRealName;
    //邮寄地址
    private  EditText mReportUserAddress;
    //提交按钮
    private TextView mReportOrder;

    //上传的图片集合
    ArrayList<String> mPictureUrl;
    //aliyunOSS上传的图片地址
    String[] imgUrls = {"", "", "", "", "", "", "", "", "", ""};
    /**
     * View id of the image slot last tapped; it is set before the chooser opens, so the later
     * activity result knows which ImageView and which imgUrls slot to fill. It stays 0 until a
     * slot is tapped.
     */
    int butId = 0;
    private  ImageView mReportAdd2;
    private  ImageView mReportAdd3;
    private  ImageView mReportAdd4;
    private  ImageView mReportAdd5;
    private  ImageView mReportAdd6;
    private  ImageView mReportAdd7;
    private  ImageView mReportAdd8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_my_report);
        initActionBarWithTitle("我的报备");
        mContext = this;
        // The pattern gives a sortable, digits-only stamp, for example year, month, day, hour,
        // minute, second run together.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        timeStamp = formatter.format(curDate);

        // Must run before init, which writes title, amount and username into the views.
        setData();
        init();
        Utile.store(this);
        setListener();
        getOrderDetail();

    }
    /**
     * 初始化控件
     */
    private void init() {
        //项目名称
        mProductTitle = (TextView)findViewById(R.id.ad_report_title);
        // Title and amount come straight from the launching intent and are shown read-only.
        mProductTitle.setText(title);
        //报备人姓名
        mReportName = (EditText)findViewById(R.id.ad_report_name);
        // The reporter name is pre-filled from the stored real user, passed through Utils.setName,
        // or left empty when none is stored.
        if(ShareHelper.getRealuser(mContext)!=null){
            mReportName.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
        }else{
            mReportName.setText("");
        }
        //报备人手机号
        mReportPhone = (TextView)findViewById(R.id.ad_report_phone);
        // The reporter phone number is read from shared storage and shown read-only.
        mReportPhone.setText(ShareHelper.getUserNumShared(this));
        //投资人姓名
        mReportUsername = (EditText)findViewById(R.id.ad_report_username);
        // Investor name falls back to an empty field when the launching intent carried no
        // username.
        if(username!=null){
            mReportUsername.setText(username);
        }else{
            mReportUsername.setText("");
        }
        //投资金额
        mReportMoney = (TextView)findViewById(R.id.ad_report_money);
        // The raw amount string from the intent is formatted by Utils.getParseMoney2 before
        // display.
        mReportMoney.setText(Utils.getParseMoney2(amount));
        //收款账号户名
        mReportAccount = (EditText)findViewById(R.id.ad_report_account);
        //收款账号银行卡号
        mReportCard = (EditText)findViewById(R.id.ad_report_accountnum);
        //收款账号开户城市
        mAccountCity = (TextView)findViewById(R.id.ad_report_accountcity);
        //收款账号开户银行
        mAccountBank = (TextView)findViewById(R.id.ad_report_bank);
        //投资人身份证号
        mReportUserId = (EditText)findViewById(R.id.ad_report_user_id);
        //投资人银行卡号
        mReportUserAccountnum = (EditText)findViewById(R.id.ad_report_user_accountnum);
        //投资人开户所在城市
        mUserAccountCity = (EditText)findViewById(R.id.ad_report_user_account);
        //投资人账户开户银行
        mUserAccountBank = (EditText)findViewById(R.id.ad_report_user_bank);
        //投资人收件人
        mReportUserRealName = (EditText)findViewById(R.id.ad_report_user_realname);
        //投资人邮寄地址
        mReportUserAddress = (EditText)findViewById(R.id.ad_report_user_address);
        //查看协议
        mReportService = (TextView)findViewById(R.id.ad_report_service);
        //提交按钮
        mReportOrder = (TextView)findViewById(R.id.ad_report_order);
        //复选按钮
        mCheckBox = (CheckBox)findViewById(R.id.ad_report_cbProtocol);

        //请求焦点
        mReportName.requestFocus();
        // Each requestFocus call moves focus on, so after this sequence the field requested last
        // holds it when the soft keyboard opens.
        mReportUsername.requestFocus();
        mReportMoney.requestFocus();
        mReportAccount.requestFocus();
        mReportCard.requestFocus();
        mReportUserId.requestFocus();
        mReportUserAccountnum.requestFocus();
        mUserAccountCity.requestFocus();
        mUserAccountBank.requestFocus();
        //打开软键盘
        Utils.showSoftKey(mContext);
    }
    /**
     * 获取订单详情的返回值
     */
    private void getOrderDetail() {
        // Posts the order id to the report-detail endpoint; the callback only prints the response,
        // so nothing on screen depends on it.
        new BaseTask1(true,this,Contants2.AD_MY_REPORT_DETIAL, HttPostAdd.setReportDetial(this,order_id),"POST") {
            @Override
            protected void getData(String result, int resultOk) {
                System.out.print(result);
            }
        }.execute();
    }
    private void setData() {
        // Any of these extras may be absent and then stays null; only username gets an explicit
        // null check in init.
        intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        field_contact_id = intent.getStringExtra("field_contact_id");
        title = intent.getStringExtra("title");
        amount = intent.getStringExtra("amount");
        username = intent.getStringExtra("username");
    }
    /**
     * 设置监听事件
     */
    private void setListener() {
        //监听提交订单事件
        mReportOrder.setOnClickListener(this);
        //监听服务协议事件
        mReportService.setOnClickListener(this);
        //监听复选框状态事件
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The submit button follows the agreement checkbox: checked enables it with the red
            // background, unchecked disables it and greys it out.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true) {
                    mReportOrder.setEnabled(true);
                    mReportOrder.setBackgroundResource(R.drawable.ad_red_bg);

                }else if(isChecked == false){
                    mReportOrder.setEnabled(false);;
                    mReportOrder.setBackgroundResource(R.drawable.ques_gray);
                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        // Only the agreement link and the submit button are routed here; image slots use
        // onChosePicClick instead.
        switch (v.getId()){
            case R.id.ad_report_service:
                //跳转到协议页面
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("deal", Contants2.DEAL_BUY);
                startActivity(intent);
                break;
            case R.id.ad_report_order:
                Utils.hideSoftKey(mContext);
                //判断EditText 的值是否为空
                if(TextUtils.isEmpty(mReportName.getText().toString())){
                    Utils.showToast(this, "您的姓名不能为空");
                }else if(TextUtils.isEmpty(mReportUsername.getText().toString())){
                    Utils.showToast(this, "投资人姓名不能为空");
                }else if(TextUtils.isEmpty(mReportAccount.getText().toString())){
                    Utils.showToast(this, "收款账户名不能为空");
                }else if(TextUtils.isEmpty(mReportCard.getText().toString())){
                    Utils.showToast(this, "收款银行卡号不能为空");
                }else if(TextUtils.isEmpty(mAccountCity.getText().toString())){
                    Utils.showToast(this, "收款账户开户城市不能为空");
                }else if(TextUtils.isEmpty(mAccountBank.getText().toString())){
                    Utils.showToast(this, "收款账户开户银行不能为空");
                }else if(TextUtils.isEmpty(mReportUserId.getText().toString())){
                    Utils.showToast(this, "投资人身份证号不能为空");
                }else if(TextUtils.isEmpty(mReportUserAccountnum.getText().toString())){
                    Utils.showToast(this, "投资人银行卡号不能为空");
                }else if(TextUtils.isEmpty(mUserAccountCity.getText().toString())) {
                    Utils.showToast(this, "投资人账户开户城市不能为空");
                }else if(TextUtils.isEmpty(mUserAccountBank.getText().toString())) {
                    Utils.showToast(this, "投资人账户开户银行不能为空");
                }else if(TextUtils.isEmpty(mReportUserRealName.getText().toString())) {
                    Utils.showToast(this, "收件人不能为空");
                }else if(TextUtils.isEmpty(mReportUserAddress.getText().toString())) {
                    Utils.showToast(this, "邮寄地址不能为空");
                }
                else if(HttpUtils_2.netWorkStatus(mContext)){
                    Utils.dialogLoad(mContext, "正在提交");
                    ShareHelper.getUserId(mContext);
                    // Field values are copied into the activity's fields at submit time, so edits
                    // made after this tap do not reach the request.
                    account_name = mReportAccount.getText().toString();
                    card_number = mReportCard.getText().toString();
                    city = mAccountCity.getText().toString();
                    bank = mAccountBank.getText().toString();
                    creditial = mReportUserId.getText().toString();
                    card_number2 = mReportUserAccountnum.getText().toString();
                    city2 = mUserAccountCity.getText().toString();
                    bank2 = mUserAccountBank.getText().toString();
                    name = mReportUsername.getText().toString();
                    nominee = mReportUserRealName.getText().toString();
                    address = mReportUserAddress.getText().toString();

                    // imgUrls goes out with all ten slots; slots never uploaded still hold empty
                    // strings. The loading dialog opened above is closed in ReportTask.getData.
                    new ReportTask(HttPostAdd.setReport(this,order_id, imgUrls, account_name, card_number,
                            city, bank, creditial, card_number2, city2, bank2, name, field_contact_id, nominee, address)).execute();
                }else{
                    Utils.showToast(mContext, "网络未连接,请链接网络");
                }
                break;

        }

    }
    /**
     * @return 图片的存储路径和图片名
     */
    private String getPhotopath() {
        // Camera capture and its later decoding share this one fixed file under external storage,
        // so each new photo overwrites the previous one; mkdirs makes sure the folder exists
        // before the camera writes to it.
        String pathUrl = Environment.getExternalStorageDirectory() + "/umoney/";
        String imageName = "imageTest.jpg";
        File file = new File(pathUrl);
        file.mkdirs();// 创建文件夹
        String fileName = pathUrl + imageName;
        return fileName;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The camera writes the photo to the EXTRA_OUTPUT file rather than returning it in data,
        // so the result is read back from getPhotopath; a cancelled capture fails the RESULT_OK
        // test and is ignored.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // The last two arguments are not read by getBitmapFromUrl, which scales against
            // DISPLAY_WIDTH and DISPLAY_HEIGHT.
            Bitmap bitmap = getBitmapFromUrl(getPhotopath(),313.5,462);
            saveScalePhoto(bitmap);
            if (bitmap != null) {
                chosePicResult(bitmap);
            } else {
                Utils.showToast(mContext, "加载失败");
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            // This branch does not test resultCode; it acts whenever an intent with data came
            // back.
            if (data != null) {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // Decodes at a quarter of each dimension, for example a 4000x3000 image becomes
                // about 1000x750, a sixteenth of the pixels.
                bitmapOptions.inSampleSize = 4;//缩小4倍
                Bitmap bitmap = null;
                try {
                    // A URI that cannot be opened leaves bitmap null, which leads to the
                    // load-failure toast below.
                    bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, bitmapOptions);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //保存缩放图片
                saveScalePhoto(bitmap);
                //加载从图库得到的图片
                if (bitmap != null) {
                    chosePicResult(bitmap);
                } else {
                    Utils.showToast(mContext, "加载失败");
                }
            }
        } else if (requestCode == CROP_REQUEST_CODE && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The crop result comes back as a small bitmap in the "data" extra, not as a file.
                // It may be null, and then nothing is uploaded.
                Bitmap bm = extras.getParcelable("data");
                if (bm != null) {
                    chosePicResult(bm);
                }
            }
        }
    }
    /**
     * 选择图片后的回调
     *
     * @param bitmap 选择照片后的bitamp
     */
    private void chosePicResult(Bitmap bitmap) {

        ((ImageView) findViewById(butId)).setImageBitmap(bitmap);
        // The slot index is the tapped view's id minus ad_certificate1, so the slot image ids must
        // run consecutively from ad_certificate1 and stay within the ten entries of imgUrls; the
        // URL returned by the upload replaces whatever the slot held.
        imgUrls[butId-R.id.ad_certificate1] = AliyunOSS.sendImage(this, bitmap, "report", picturname, null);
    }
    /**
     * 得到加载图片的方法
     *
     * @param url    图片的地址
     * @param wideth 宽度
     * @param high   高度
     * @return 压缩图片
     */
    private Bitmap getBitmapFromUrl(String url, double wideth, double high) {
        Bitmap bitmap = null;

        // Decodes in two passes: first only the bounds, to get the size, then the pixels with a
        // sample size chosen from that size.
        int wRatio = 0;
        int hRatio = 0;

        BitmapFactory.Options op = new BitmapFactory.Options();

        // 设置为true,decodeFile先不会返回一个Bitmap,但允许您检索图片的大小和类型。
        op.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(url, op);// 这时，bitmap为null

        // Ratios round up: a 1000x800 photo gives wRatio ceil(5.0)=5 and hRatio ceil(4.0)=4.
        wRatio = (int) Math.ceil(op.outWidth / (float) DISPLAY_WIDTH);
        hRatio = (int) Math.ceil(op.outHeight / (float) DISPLAY_HEIGHT);

        // 宽高都超出显示尺寸时按较大的比率缩放
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) { // 宽度比率大于高度比率
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false;// 需要使用BitmapOptions对象

        // Returns null if the file is missing or not a decodable image; callers show a failure
        // toast in that case.
        bitmap = BitmapFactory.decodeFile(url, op);// 这时，bitmap为BitmapOptions指定的图片
        return bitmap;
    }
    /**
     * @param bitmap 保存的压缩图片
     */
    private void saveScalePhoto(Bitmap bitmap) {


        // Writes the scaled bitmap as a JPEG at quality 60 to a fixed file, overwriting the last
        // one. Opening the stream creates or truncates the file even when bitmap is null, leaving
        // it empty.
        String pathUrl = Environment.getExternalStorageDirectory().getPath() + "/umoney/";
        String imageName = "imageScale.jpg";
        FileOutputStream fos = null;
        File file = new File(pathUrl);
        file.mkdirs();
        String fileName = pathUrl + imageName;
        try {
            fos = new FileOutputStream(fileName);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // flush and close run in finally so the stream is released even if the write throws.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }
    /**
     * @param view 图片点击控件
     *             上传图片
     */
    public void onChosePicClick(View view) {
        // The id is stored before the dialog opens, so it must belong to one of the image slot
        // views that chosePicResult indexes from ad_certificate1.
        butId = view.getId();
        new ActionSheetDialog(mContext).builder()
                .setTitle("请选择一种方式上传")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照上传", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // Asks the camera app to save the full photo to the getPhotopath
                                // file; the launch happens only if some activity can handle the
                                // intent, otherwise a toast says no camera was found.
                                Intent intentPhote = new Intent("android.media.action.IMAGE_CAPTURE");
                                intentPhote.putExtra("android.intent.extra.videoQuality", 1);// 指定图片的质量
                                File out = new File(getPhotopath());
                                Uri uri = Uri.fromFile(out);// 获取uri
                                intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 将拍取的照片保存到指定URI
                                if (intentPhote.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(intentPhote, CAMERA_REQUEST_CODE);
                                } else {

                                    Utils.showToast(mContext, "相机未找到");
                                }
                            }
                        })
                .addSheetItem("图库选择上传", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // Opens any app that can return an image; the chosen image arrives
                                // as a content URI in the result data, not in the getPhotopath
                                // file.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");// 选择图片
                                File out = new File(getPhotopath());
                                Uri.fromFile(out);
                                startActivityForResult(intent, GALLERY_REQUEST_CODE);

                            }
                        }).show();

    }
    /**
     * 我的报备界面的提交订单任务
     */
    public class ReportTask extends BaseTask1 {

        /**
         * Posts the prepared JSON to the report endpoint with POST; the result comes back in
         * getData.
         */
        public ReportTask(JSONObject lists) {
            super(true, mContext, Contants2.AD_MY_REPORT, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // resultOk equal to 2 marks a response that was received; any other value is treated
            // as a connection failure. The loading dialog is closed on both paths.
            if (resultOk == 2) {
                Utils.closeDialog();
                if (result != null) {
                    ADReportInfo ReportInfo = JsonTools.jsonObj(result, ADReportInfo.class);
                    // A success value of "1" means the report was accepted: the order list opens
                    // with home_click set to "1" and this screen finishes; "2" asks the user to
                    // resubmit.
                    if (ReportInfo.getSuccess().equals("1")) {
                        Utils.showToast(mContext, "您已成功报备，订单确认后向您邮寄合同");
                       //跳转到我的订单列表页面
                        Intent intent = new Intent(mContext,ADOrder.class);
                        intent.putExtra("home_click","1");
                        startActivity(intent);
                        finish();
                    } else if (ReportInfo.getSuccess().equals("2")) {
                        Utils.showToast(mContext, "报备失败，请您重新提交");

                    } else {
                        Utils.showToast(mContext, " ");
                    }

                } else {
                    // The toast is skipped when the activity is already finishing, so no message
                    // is posted for a screen that is going away.
                    if (!isFinishing()) {
                        Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                    }
                }
            } else {
                Utils.closeDialog();
                if (!isFinishing()) {
                    Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                }
            }

        }
    }
}

/*
 * Runs the form screen where an advisor files a report (报备) for one order, and sends it with the
 * payout account details and any attached pictures. onCreate reads the order fields from the
 * launching Intent, fills the views, wires the listeners and then posts a detail request whose
 * reply is only printed. Tapping a picture view records its id in butId and opens a camera/gallery
 * sheet. onActivityResult decodes the returned image, shows it in that view and stores the upload
 * result in the matching imgUrls slot. The submit tap validates the fields and posts ReportTask,
 * which opens ADOrder on success.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.advisor.bean.ADReportInfo;
import com.jalvovio.advisor.picture.GetAndUploadDataDemo;
import com.jalvovio.advisor.picture.Utile;
import com.jalvovio.advisor.util.ActionSheetDialog;
import com.jalvovio.advisor.util.BaseTask2;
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

public class ADMyReportInsuranceActivity  extends BaseActivityAd implements View.OnClickListener{

	private Context mContext;
	
	private TextView mProductTitle;
	
	private EditText mReportName;
	private TextView mReportPhone;
	private EditText mReportUsername;
	private TextView mReportMoney;
	private EditText mReportAccount;
	private EditText mReportCard;
	private EditText mAccountCity;
	private EditText mAccountBank;
	
	/**
	 * Order fields copied from the launching Intent's extras by setData; any may be null if the
	 * extra was absent.
	 */
	private String field_contact_id;
	private String title;
	private String amount;
	private String username;
	/**
	 * Creation time formatted as yyyyMMddHHmmss (year down to seconds, 14 digits), taken once in
	 * onCreate.
	 */
	private String timeStamp;
	private String order_id;

	private EditText mReportAddress;
	private String account_name;
	private String card_number;
	private String city;

	private String bank;
	private ImageView mReportAdd2;
	private ImageView mReportAdd3;
	
	private TextView mReportService;
	private TextView mReportOrder;

	// 图片上传图片
	private String picturname;

	private Intent intent;

	/**
	 * Request codes passed to startActivityForResult so that onActivityResult can tell camera,
	 * gallery and crop results apart.
	 */
	private static int CAMERA_REQUEST_CODE = 1;
	private static int GALLERY_REQUEST_CODE = 2;
	private static int CROP_REQUEST_CODE = 3;

	/**
	 * Pixel bound used by getBitmapFromUrl to choose a sample size when decoding the camera photo.
	 */
	public static final float DISPLAY_HEIGHT = 200f;
	public static final float DISPLAY_WIDTH = 200f;
	Bitmap bm = null;
	/**
	 * Ten upload slots, one per picture view, indexed from R.id.ad_certificate1. Slots never
	 * filled stay empty strings and are still sent with the report.
	 */
	String[] imgUrls = { "", "", "", "", "", "", "", "", "", "" };
	private CheckBox mCheckBox;
	ArrayList<String> mPictureUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_my_report_insurance);
		initActionBarWithTitle("我的报备");
		mContext = this;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		timeStamp = formatter.format(curDate);
		
		setData();
		
		init();
		Utile.store(this);
		setListener();
		
		getOrderDetail();
	}

	
	/**
	 * Posts order_id to the report-detail endpoint; the reply is only written to standard output
	 * and never shown or parsed.
	 */
	private void getOrderDetail(){
		new BaseTask1(true, this,
				 Contants2.AD_MY_REPORT_DETIAL , 
				HttPostAdd.setReportDetial(this, order_id), "POST") {
					
					@Override
					protected void getData(String result, int resultOk) {
						System.out.print(result);
					}
				}.execute() ;
	}
	private void init() {
		mProductTitle = (TextView) findViewById(R.id.ad_report_insurance_title);
		mProductTitle.setText(title);

		mReportName = (EditText) findViewById(R.id.ad_report_insurance_name);
		// Shows the stored real-user name as formatted by Utils.setName, or leaves the field empty
		// when none is stored.
		if (ShareHelper.getRealuser(mContext) != null) {
			mReportName.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
		} else {
			mReportName.setText("");
		}
		mReportPhone = (TextView) findViewById(R.id.ad_report_insurance_phone);
		mReportPhone.setText(ShareHelper.getUserNumShared(this));

		mReportUsername = (EditText) findViewById(R.id.ad_report_insurance_username);
		if (username!=null) {
			mReportUsername.setText(username);
		} else {
			mReportUsername.setText("");
		}
		mReportMoney = (TextView) findViewById(R.id.ad_report_insurance_money);
		// The amount extra is formatted by Utils.getParseMoney2 before display, so the raw Intent
		// string is never shown.
		mReportMoney.setText(Utils.getParseMoney2(amount));

		mReportAccount = (EditText) findViewById(R.id.ad_report_insurance_account);
		mReportCard = (EditText) findViewById(R.id.ad_report_insurance_accountnum);
		mAccountCity = (EditText) findViewById(R.id.ad_report_insurance_accountcity);
		mAccountBank = (EditText) findViewById(R.id.ad_report_insurance_bank);
		
		mReportService = (TextView) findViewById(R.id.ad_report_service);
		mReportOrder = (TextView) findViewById(R.id.ad_report_insurance_order);
		mCheckBox = (CheckBox) findViewById(R.id.ad_report_cbProtocol);
		
		//默认获取焦点
		mReportName.requestFocus();
		mReportUsername.requestFocus();
		mReportAccount.requestFocus();
		mAccountCity.requestFocus();
		mAccountBank.requestFocus();
		// Each requestFocus call moves focus, so this last one leaves the card-number field
		// focused when the soft keyboard opens.
		mReportCard.requestFocus();
		Utils.showSoftKey(mContext);
	}
	
	/**
	 * Reads only the Intent extras; no view exists yet at this point.
	 */
	private void setData() {
		intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		field_contact_id = intent.getStringExtra("field_contact_id");
		title = intent.getStringExtra("title");
		amount = intent.getStringExtra("amount");
		username = intent.getStringExtra("username");
	}
	
	private void setListener(){
		mReportOrder.setOnClickListener(this);
		mReportService.setOnClickListener(this);
		// Submit is enabled, with the red background, only while the protocol box is checked;
		// unchecking disables it and greys it out.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mReportOrder.setEnabled(true);
					mReportOrder.setBackgroundResource(R.drawable.ad_red_bg);
				} else {
					mReportOrder.setEnabled(false);
					mReportOrder.setBackgroundResource(R.drawable.ques_gray);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ad_actionbar_bar_left) {
			Utils.hideSoftKey(mContext);
			finish();
		} else if (id == R.id.ad_report_service) {
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("deal", Contants2.DEAL_BUY);
			startActivity(intent);
		} else if (id == R.id.ad_report_insurance_order) {
			Utils.hideSoftKey(mContext);
			// Checks run in form order and stop at the first empty field, so only one toast shows
			// per tap. Whitespace-only input counts as filled.
			if (TextUtils.isEmpty(mReportName.getText().toString())) {
				Utils.showToast(this, "您的姓名不能为空");
			} else if (TextUtils.isEmpty(mReportUsername.getText().toString())) {
				Utils.showToast(this, "投资人姓名不能为空");
			} else if (TextUtils.isEmpty(mReportAccount.getText().toString())) {
				Utils.showToast(this, "收款账户名不能为空");
			} else if (TextUtils.isEmpty(mReportCard.getText().toString())) {
				Utils.showToast(this, "收款银行卡号不能为空");
			} else if (TextUtils.isEmpty(mAccountCity.getText().toString())) {
				Utils.showToast(this, "开户行城市不能为空");
			} else if (TextUtils.isEmpty(mAccountBank.getText().toString())) {
				Utils.showToast(this, "开户行不能为空");
			} else if (!HttpUtils_2.netWorkStatus(mContext)) {
				Utils.showToast(mContext, "网络未连接,请链接网络");
			} else {
				// The loading dialog opened here is closed by ReportTask on every result.
				Utils.dialogLoad(mContext, "正在提交");
				ShareHelper.getUserId(mContext);
				account_name = mReportAccount.getText().toString();
				card_number = mReportCard.getText().toString();
				city = mAccountCity.getText().toString();
				bank = mAccountBank.getText().toString();

				// Sends order_id, the ten imgUrls slots and the four account fields. Every
				// remaining parameter gets an empty string.
				new ReportTask(HttPostAdd.setReport(this, order_id,
						imgUrls, account_name,
						card_number,
						city,
						bank, "", "", "",
						"", "", "", "", "")).execute();
			}
		}
	}
	
	/**
	 * Posts through BaseTask2 and opens its own "正在提交" loading dialog at construction. Any nonzero
	 * resultOk counts as success and leads to onBackClick; zero only shows a failure toast.
	 */
	class BaseTask extends BaseTask2{
		public BaseTask(Context mContext, String url, JSONObject lists,
				String method) {
			super(mContext, url, lists, method);
			Utils.dialogLoad(mContext, "正在提交");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk != 0) {
				Utils.showToast(ADMyReportInsuranceActivity.this.mContext, "提交成功");
				ADMyReportInsuranceActivity.this.onBackClick();
			} else {
				Utils.showToast(ADMyReportInsuranceActivity.this.mContext, "提交失败");
			}
		}
		
	}
	
	/**
	 * 报备
	 */
	public class ReportTask extends BaseTask1 {

		/**
		 * Always posts to AD_MY_REPORT with the POST method, using the activity's context.
		 */
		public ReportTask(JSONObject lists) {
			super(true, ADMyReportInsuranceActivity.this.mContext, Contants2.AD_MY_REPORT, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk 2 is treated as a delivered response; every other code falls to the
			// connection-failure branch below.
			if (resultOk == 2) {
				Utils.closeDialog();
				if (result != null) {
					ADReportInfo ReportInfo = JsonTools.jsonObj(
							result, ADReportInfo.class);
					// A success code of "1" opens ADOrder with home_click "1" and finishes this
					// screen. "2" asks the user to resubmit, and any other code shows a toast
					// holding a single space.
					if (ReportInfo.getSuccess()
							.equals("1")) {
						Utils.showToast(
								ADMyReportInsuranceActivity.this.mContext,
								"您已成功报备，订单确认后向您邮寄合同");
						Intent intent = new Intent(
								ADMyReportInsuranceActivity.this.mContext,
								ADOrder.class);
						intent.putExtra("home_click", "1");
						startActivity(intent);
						finish();
					} else if (ReportInfo
							.getSuccess().equals("2")) {
						Utils.showToast(
								ADMyReportInsuranceActivity.this.mContext,
								"报备失败，请您重新提交");
					} else {
						Utils.showToast(
								ADMyReportInsuranceActivity.this.mContext, " ");
					}
				} else {
					// The toast is skipped while the activity is finishing, so no message appears
					// after the screen has gone.
					if (!isFinishing()) {
						Utils.showToast(
								ADMyReportInsuranceActivity.this.mContext,
								"与服务器连接失败，请稍后再试");
					}
				}
			} else {
				Utils.closeDialog();
				if (!isFinishing()) {
					Utils.showToast(ADMyReportInsuranceActivity.this.mContext,
							"与服务器连接失败，请稍后再试");
				}
			}
		}
	}

	/**
	 * Wraps the given bytes and name in a GetAndUploadDataDemo and shows it.
	 */
	public void startDemo(byte[] b, String name) {
		GetAndUploadDataDemo demo = new GetAndUploadDataDemo(b, name);
		demo.show();
	}

	/**
	 * Creates the umoney folder under external storage if needed and returns one fixed file path.
	 * Every camera capture overwrites that file, and the camera branch reads the photo back from
	 * the same path.
	 */
	private String getPhotopath() {
		// 照片全路径
		String fileName = "";
		// 文件夹路径
		String pathUrl = Environment.getExternalStorageDirectory() + "/umoney/";
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		file.mkdirs();
		fileName = pathUrl + imageName;
		return fileName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera returns no bitmap here, because the photo was written to the EXTRA_OUTPUT
		// file, so it is decoded from getPhotopath.
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			Bitmap bitmap = getBitmapFromUrl(getPhotopath(), 627.0 / 2,
					924.0 / 2);
			saveScalePhoto(bitmap);
			if (bitmap != null) {
				chosePicResult(bitmap);
			} else {
				Utils.showToast(mContext, "加载失败");
			}
		} else if (requestCode == GALLERY_REQUEST_CODE) {
			// A null data Intent, as when the picker is backed out of, leaves the slot and view
			// unchanged.
			if (data != null) {
				Uri uri = data.getData();
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// A sample size of 4 decodes at a quarter of the width and height, e.g. a
				// 4000x3000 image becomes 1000x750.
				bitmapOptions.inSampleSize = 4;

				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uri), null, bitmapOptions);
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
			// Reads the cropped bitmap from the "data" extra and returns silently when the Intent
			// or its extras are missing.
			if (data == null)
				return;
			Bundle extras = data.getExtras();
			if (extras == null)
				return;
			Bitmap bm = extras.getParcelable("data");

			if (bm != null) {
				chosePicResult(bm);
			}
		}
	}

	/**
	 * butId must still hold the id of the view tapped in onChosePicClick, since both the target
	 * ImageView and the slot come from it.
	 */
	private void chosePicResult(Bitmap bitmap) {
		ImageView iv = (ImageView) findViewById(butId);
		iv.setImageBitmap(bitmap);

		// The slot is the view id minus R.id.ad_certificate1, so the picture views' ids must run
		// consecutively from ad_certificate1 and stay within the ten slots.
		imgUrls[butId - R.id.ad_certificate1] = AliyunOSS.sendImage(this,
				bitmap, "report", picturname, null);
	}

	/**
	 * Uses two passes: the first reads only the size, the second decodes with the chosen sample
	 * size.
	 */
	private Bitmap getBitmapFromUrl(String url, double w, double h) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(url, op); // 获取尺寸信息
		// 获取比例大小
		int wRatio = (int) Math.ceil(op.outWidth / (float) DISPLAY_WIDTH);
		int hRatio = (int) Math.ceil(op.outHeight / (float) DISPLAY_HEIGHT);
		// 如果超出指定大小，则缩小相应的比例
		if (wRatio > 1 && hRatio > 1) {
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		op.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(url, op);
		return bmp;
	}

	/**
	 * Writes the bitmap as JPEG at quality 60 to umoney/imageScale.jpg, overwriting the previous
	 * copy on each call.
	 */
	private void saveScalePhoto(Bitmap bitmap) {
		// 没有图片时不保存，由调用方提示加载失败
		if (bitmap == null) {
			return;
		}

		String imageName;
		// 照片全路径
		FileOutputStream fos = null;
		String fileName = "";
		// 文件夹路径
		String pathUrl = Environment.getExternalStorageDirectory().getPath()
				+ "/umoney/";
		imageName = "imageScale.jpg";
		File file = new File(pathUrl);
		file.mkdirs();
		fileName = pathUrl + imageName;
		try {
			fos = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed even if compression fails; close errors are only
			// printed.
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
	 * Id of the picture view last tapped. It stays set across the trip to the camera or gallery
	 * and is read back in chosePicResult.
	 */
	int butId = 0;

	/**
	 * Stores the tapped view's id first, so the image that comes back is routed to that view and
	 * its slot.
	 */
	public void onChosePicClick(View view) {
		butId = view.getId();
		new ActionSheetDialog(mContext).builder().setTitle("请选择一种方式上传")
				.setCancelable(true).setCanceledOnTouchOutside(false)
				.addSheetItem("拍照上传", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// 拍照
						Intent intentPhote = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intentPhote.putExtra(
								MediaStore.EXTRA_VIDEO_QUALITY, 1);
						File out = new File(getPhotopath());
						// Uri.fromFile(out) 将File转换成Uri对象
						// 如果调用这个方法输入照片的名称，才可以将照片保存下来，否则只是返回照片的缩略图
						Uri uri = Uri.fromFile(out);
						intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// The camera intent is launched only when some app can handle it;
						// otherwise a "相机未找到" toast is shown.
						if (intentPhote.resolveActivity(getPackageManager()) != null) {
							startActivityForResult(intentPhote,
									CAMERA_REQUEST_CODE);
						} else {
							Utils.showToast(mContext, "相机未找到");
						}
					}
				})
				.addSheetItem("图库选择上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						// 设置文件类型为图片类型
						intent.setType("image/*");
						File out = new File(getPhotopath());
						Uri.fromFile(out);
						// The picker gets no output file, so the chosen image comes back as a
						// content Uri in onActivityResult.
						startActivityForResult(intent, GALLERY_REQUEST_CODE);
					}
				}).show();
	}
}

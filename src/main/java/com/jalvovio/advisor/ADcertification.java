/*
 * Collects three inputs through onClick and onActivityResult: the certificate type text in mRoles,
 * the name in mLicenseName and the decoded photo in mBitmap. submit checks them in a fixed order,
 * then calls the image upload and passes the URL it returns into the body of a new
 * CertificationTask. The task is built only after sendImage has returned. Its getData closes the
 * loading dialog that submit opened and, on success, leaves the screen.
 */
package com.jalvovio.advisor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.advisor.picture.Utile;
import com.jalvovio.advisor.util.HttpPostDateAd;
import com.jalvovio.base.AliyunOSS;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;

import java.io.FileNotFoundException;

/**
 * 资质认证: the advisor sends a qualification certificate. He picks the certificate kind (roles),
 * types its name and chooses a photo from the gallery; the photo goes to OSS through
 * AliyunOSS.sendImage (model "certification") and the returned URL is sent with
 * HttpPostDateAd.setUserData(context, roles, license_name, picture_url) (flag 4) to
 * Contants2.UserData. The certificate then shows in ADMyself's picture grid with its review state.
 */
public class ADcertification extends BaseActivityAd implements View.OnClickListener {

	public static final boolean needLogin = true;

	/**
	 * Tags the gallery pick so onActivityResult can recognise its reply; results with any other
	 * code are ignored there.
	 */
	private static final int GALLERY_REQUEST_CODE = 2;
	/**
	 * Offered in the type dialog; the chosen string itself is what gets sent as roles.
	 */
	private static final String[] ROLES = {"基金从业资格", "证券从业资格", "银行从业资格", "保险从业资格"};

	private Context mContext;
	private TextView mRoles;
	private EditText mLicenseName;
	private ImageView mPicture;
	private TextView mSubmit;
	/**
	 * Set only by a successful decode and null until then, which is what submit checks for the
	 * photo.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_certification);
		initActionBarWithTitle("资质认证");
		Utile.store(this);
		mContext = this;
		mRoles = (TextView) findViewById(R.id.ad_certification_roles);
		mLicenseName = (EditText) findViewById(R.id.ad_certification_name);
		mPicture = (ImageView) findViewById(R.id.ad_certification_picture);
		mSubmit = (TextView) findViewById(R.id.ad_certification_submit);
		mRoles.setOnClickListener(this);
		mPicture.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mRoles) {
			new AlertDialog.Builder(this).setTitle("选择证书类型")
					.setItems(ROLES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index of the tapped entry, so ROLES[which] is both the
							// text shown and the value later sent.
							mRoles.setText(ROLES[which]);
						}
					}).create().show();
		} else if (v == mPicture) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_REQUEST_CODE);
		} else if (v == mSubmit) {
			submit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a URI, is ignored and leaves any earlier picture
		// in place.
		if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 4 decodes at a quarter of the width and height: a 4000x3000 photo
			// becomes 1000x750, about one sixteenth of the pixels.
			options.inSampleSize = 4;
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()), null,
						options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// A null bitmap covers both a URI that could not be opened and data BitmapFactory
			// could not decode; the previous picture and mBitmap stay as they were.
			if (bitmap != null) {
				mBitmap = bitmap;
				mPicture.setImageBitmap(bitmap);
			} else {
				Utils.showToast(mContext, "加载失败");
			}
		}
	}

	private void submit() {
		String roles = mRoles.getText().toString();
		String licenseName = mLicenseName.getText().toString().trim();
		// The checks stop at the first failure, so only one toast appears. The network check comes
		// last, so nothing is uploaded while offline.
		if (TextUtils.isEmpty(roles)) {
			Utils.showToast(mContext, "请选择证书类型");
		} else if (TextUtils.isEmpty(licenseName)) {
			Utils.showToast(mContext, "请输入证书名称");
		} else if (mBitmap == null) {
			Utils.showToast(mContext, "请选择证书照片");
		} else if (!HttpUtils_2.netWorkStatus(mContext)) {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		} else {
			Utils.dialogLoad(mContext, "正在提交...");
			String url = AliyunOSS.sendImage(this, mBitmap, "certification", null, null);
			new CertificationTask(roles, licenseName, url).execute();
		}
	}

	class CertificationTask extends BaseTask1 {

		public CertificationTask(String roles, String licenseName, String url) {
			super(true, mContext, Contants2.UserData, HttpPostDateAd.setUserData(mContext, roles, licenseName, url),
					"POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// Success shows the review notice and closes the form through onBackClick; on failure
			// the form stays filled so the user can send it again.
			if (resultOk == 2) {
				Utils.showToast(mContext, "提交成功，请等待审核");
				onBackClick();
			} else if (!isFinishing()) {
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}
}

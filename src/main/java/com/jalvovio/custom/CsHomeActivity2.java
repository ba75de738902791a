/*
 * The home screen of a finance app, which shows a banner carousel, four product-group entries and
 * one featured product with buy and detail controls. onCreate binds the views, starts the banner
 * image request and registers the click handlers. The featured product is loaded only from
 * onResume, and only while Contants.home_flag is true: PDTMsg fills the labels and stores the
 * product in info, and TokenTask may then fetch a shared token and show a two-step overlay the
 * first time. Handlers read state that the tasks set earlier, such as info, mHomeImages and the
 * enabled flag of the detail panel. Any click clears home_flag, and two back presses within three
 * seconds finish every activity held in ActivityStack.
 */
package com.jalvovio.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsHomeImageInfo;
import com.jalvovio.bean.CsProductInfo;
import com.jalvovio.bean.CsVouchersBannerInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CsHomeActivity2 extends BaseActivity implements OnClickListener {
	private ImageCycleView mAdView; // 首页图片轮播

	/**
	 * Passed unchanged as the third argument of mAdView.setImageResources.
	 */
	public int stype = 1;
	private Context mContext;

	private ArrayList<Integer> mImages;
	/**
	 * Holds the body of each banner item from the last successful ImageTask; it is null until
	 * then, and the banner listener uses its size to locate the voucher banners.
	 */
	private ArrayList<String> mHomeImages;

	private LinearLayout mWinsureLayout, mHighInvateLayout, mTatureLayout,
			mVipLayout; // 首页四组产品的选择

	private RelativeLayout mPdtLayout; // 产品详情按钮

	private TextView mTitleLabel, mRateLabel, mCentLabel, mDateLabel,
			mPriceLabel, mBuyOverLabel; // 存放首页产品具体描述

	private TextView mBuyLabel, mOverLabel; // 购买状态按钮

	/**
	 * Id of the last view handled by onClick.
	 */
	int id_2;

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mFirstClickTime;

	Intent intent;

	/**
	 * Null until PDTMsg gets a non-empty product list; the buy, detail and overlay paths all read
	 * it.
	 */
	private CsProductInfo info; // 首页产品具体对象

	AlertDialog myDialog;

	private TextView mTitle;

	/**
	 * Becomes true after the first tap on the overlay has swapped its image, so the second tap
	 * closes it.
	 */
	boolean flag1;

	PopupWindow popupWindow;

	private String mText;

	private String mImageUrl;

	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before setListerner, because setListerner registers handlers on the views
		// that init looks up.
		setContentView(R.layout.cs_home2);
		mContext = this;
		init();
		getData();
		setListerner();
	}

	private void init() {
		mWinsureLayout = (LinearLayout) findViewById(R.id.cs_home_layout1);
		mHighInvateLayout = (LinearLayout) findViewById(R.id.cs_home_layout2);
		mTatureLayout = (LinearLayout) findViewById(R.id.cs_home_layout3);
		mVipLayout = (LinearLayout) findViewById(R.id.cs_home_layout4);

		mTitleLabel = (TextView) findViewById(R.id.cs_home_title);
		mRateLabel = (TextView) findViewById(R.id.cs_home_export_rate);
		mCentLabel = (TextView) findViewById(R.id.cs_home_export_cent);
		mDateLabel = (TextView) findViewById(R.id.cs_home_date);
		mPriceLabel = (TextView) findViewById(R.id.cs_home_price);

		mBuyLabel = (TextView) findViewById(R.id.cs_home_buy);
		mOverLabel = (TextView) findViewById(R.id.cs_home_over);
		mBuyOverLabel = (TextView) findViewById(R.id.cs_home_buyover);

		mPdtLayout = (RelativeLayout) findViewById(R.id.cs_home_pdt);
		// Kept disabled until PDTMsg stores a product, so the detail branch of onClick ignores
		// taps while info is still null.
		mPdtLayout.setEnabled(false);
	}

	private void getData() {

		// The view is looked up before ImageTask starts, because the task's callback fills it.
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		new ImageTask().execute();
	}

	/**
	 * Shows a loading dialog and starts PDTMsg; PDTMsg or TokenTask closes that dialog later.
	 * Without a network connection only a toast is shown.
	 */
	private void getIntentData() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			Utils.dialogLoad(mContext, "");
			new PDTMsg().execute();
		} else{
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void setListerner() {
		mWinsureLayout.setOnClickListener(this);
		mHighInvateLayout.setOnClickListener(this);
		mTatureLayout.setOnClickListener(this);
		mVipLayout.setOnClickListener(this);

		mPdtLayout.setOnClickListener(this);

		mBuyLabel.setOnClickListener(this);
		mOverLabel.setOnClickListener(this);
		mBuyOverLabel.setOnClickListener(this);
	}

	private void setVouchersDialog(String content) {
		// The dialog is shown first and its window content is set afterwards, so the custom layout
		// replaces the one AlertDialog installs on show.
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.cs_dialog_vouchers);

		mTitle = (TextView) myDialog.getWindow()
				.findViewById(R.id.cs_vouchers_title);
		mTitle.setText(content);

		// 设置确认按钮点击事件
		myDialog.getWindow().findViewById(R.id.cs_vouchers_sure)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
	}

	/**
	 * A user id of -1 sends the user to login. Otherwise the position counts from the end of the
	 * list: with 6 banners, position 2 (2 - 6 = -4) runs VouchersBannerTask and position 3 (3 - 6
	 * = -3) runs VouchersBannerTask2.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			if (ShareHelper.getUserId(mContext) == -1) {// 未登录状态
				Intent intent = new Intent(mContext, CsLoginActivity.class);
				startActivity(intent);
			} else {
				// The two voucher banners are the fourth and the third from the end of the list
				// the server gives; any other banner does nothing. Changing the banner count or
				// order on the server shifts them.
				if (position - mHomeImages.size() == -4) {
					if (HttpUtils_2.netWorkStatus(mContext)) {
						Utils.dialogLoad(mContext, "正在加载中");
						new VouchersBannerTask(HttpPostDate
								.setVouchersBanner(ShareHelper
										.getUserId(mContext))).execute();
					} else
						Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
				} else if (position - mHomeImages.size() == -3) {
					if (HttpUtils_2.netWorkStatus(mContext)) {
						Utils.dialogLoad(mContext, "正在加载中");
						new VouchersBannerTask2(HttpPostDate
								.setVouchersBanner2(ShareHelper
										.getUserId(mContext))).execute();
					} else
						Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
				}else{
					// Any other banner only prints a line to standard output.
					System.out.println("bukedianji");
				}
			}
		}

	};

	/**
	 * 首页各按钮的点击处理
	 */
	@Override
	public void onClick(View v) {
		id_2 = v.getId();
		// Every click clears the flag, so returning to this screen reloads the product in onResume
		// only if the flag has become true again.
		Contants.home_flag = false;
		// The four group layouts open the same product list screen and differ only in the
		// home_click extra, from "0" to "3".
		if (id_2 == R.id.cs_home_layout1) {
			intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "0");
			startActivity(intent);
		} else if (id_2 == R.id.cs_home_layout2) {
			intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "1");
			startActivity(intent);
		} else if (id_2 == R.id.cs_home_layout3) {
			intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "2");
			startActivity(intent);
		} else if (id_2 == R.id.cs_home_layout4) {
			intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "3");
			startActivity(intent);
		} else if (id_2 == R.id.cs_home_buy) {
			Bundle mBundle = new Bundle();
			// A logged-in user (id 0 or more) goes straight to buying. Otherwise the login screen
			// gets the same product bundle plus a "jump" extra.
			if (ShareHelper.getUserId(mContext) >= 0) {
				intent = new Intent(this, CsPdtBuyActivity.class);
				mBundle.putSerializable("pInfo",
						Utils.setParamsToClass(info, "3"));
				intent.putExtras(mBundle);
				startActivity(intent);
			} else {// 未登录状态
				intent = new Intent(mContext, CsLoginActivity.class);
				intent.putExtra("jump", "com.jump.pdt.buy");
				mBundle.putSerializable("pInfo",
						Utils.setParamsToClass(info, "3"));
				intent.putExtras(mBundle);
				mContext.startActivity(intent);
			}
		} else if (id_2 == R.id.cs_home_over) {
			Utils.showToast(mContext, "该产品已售罄，请选择其他的产品");
		} else if (id_2 == R.id.cs_home_buyover) {
			Utils.showToast(mContext, "该产品已停止购买，请选择其他的产品");
		} else if (id_2 == R.id.cs_home_pdt) {
			// An enabled panel means PDTMsg has set info, so the getters below have a product to
			// read.
			if (mPdtLayout.isEnabled()) {
				// 判断产品是否未售罄且未停止购买
				if (!info.getField_proce().equals("100")
						&& !info.getField_product_time().equals("购买已结束")) {
                    intent = new Intent(this, CsPdtDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("pInfo",
							Utils.setParamsToClass(info, "4"));
					intent.putExtras(mBundle);
					startActivity(intent);
				} else {
					if (info.getField_proce().equals("100")) {
						Utils.showToast(mContext, "该产品已售罄，请选择其他的产品");
					} else if (info.getField_product_time().equals("购买已结束")) {
						Utils.showToast(mContext, "该产品已停止购买，请选择其他的产品");
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the featured product only while home_flag is true.
		if (Contants.home_flag)
			getIntentData();
	}

	/* 加载首页产品信息 */
	class PDTMsg extends BaseTask {

		public PDTMsg() {
			super(true, mContext, Contants.GET_HOME_PDT, null,
					"GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// resultOk 2 means success and 16 makes this task fetch a token; any other value
			// disables buying and the detail panel. Only the first product from the response is
			// used; an empty array only closes the dialog.
			if (resultOk == 2) {
				// A null result is treated like an empty list and only closes the dialog.
				List<CsProductInfo> infos = result == null ? null : JsonTools
						.jsonArray(result, CsProductInfo.class);
				if (infos != null && !infos.isEmpty()) {
					info = infos.get(0);
					if (!info.getField_proce().equals("100")
							&& !info.getField_product_time()
									.equals("购买已结束")) {
						// A reload after a sold-out or ended product must bring the button back.
						mBuyLabel.setVisibility(View.VISIBLE);
						// Products of the private type show the button as 预约 (reserve), and all
						// others as 购买 (buy).
						if (info.getField_products_type().equals("私募类产品")) {
							mBuyLabel.setText("预约");
							mOverLabel.setVisibility(View.GONE);
							mBuyOverLabel.setVisibility(View.GONE);
						} else {
							mBuyLabel.setText("购买");
							mOverLabel.setVisibility(View.GONE);
							mBuyOverLabel.setVisibility(View.GONE);
						}
					} else {
						// A sold-out product (proce 100) shows mOverLabel (售罄), also when its sale
						// has ended; an ended sale shows mBuyOverLabel (停止购买), matching the
						// toasts in onClick.
						if (info.getField_proce().equals("100")
								&& info.getField_product_time().equals(
										"购买已结束")) {
							mBuyLabel.setVisibility(View.GONE);
							mOverLabel.setVisibility(View.VISIBLE);
							mBuyOverLabel.setVisibility(View.GONE);
						} else if (info.getField_proce().equals("100")) {
							mBuyLabel.setVisibility(View.GONE);
							mOverLabel.setVisibility(View.VISIBLE);
							mBuyOverLabel.setVisibility(View.GONE);
						} else if (info.getField_product_time().equals("购买已结束")) {
							mBuyLabel.setVisibility(View.GONE);
							mOverLabel.setVisibility(View.GONE);
							mBuyOverLabel.setVisibility(View.VISIBLE);
						}
					}
					mTitleLabel.setText(info.getCommerce_product_title());
					mRateLabel.setText(info.getField_expected_annual());
					mDateLabel.setText(info.getField_deadline());
					// For private products the start amount is formatted by Utils.getParseMoney1
					// and shown in 万元 with mCentLabel hidden; for others the raw amount is shown
					// in 元.
					if (info.getField_products_type().equals("私募类产品")) {
						mCentLabel.setVisibility(View.GONE);
						mPriceLabel.setText(Utils.getParseMoney1(info
								.getField_start_amount()) + "万元起购");
					} else {
						mCentLabel.setVisibility(View.VISIBLE);
						mPriceLabel
								.setText(info.getField_start_amount() + "元起购");
					}
					// Both controls are enabled only after info is set, which keeps the detail and
					// buy paths from running with no product.
					mPdtLayout.setEnabled(true);
					mBuyLabel.setEnabled(true);
					// The token is requested only while Contants.MTOKEN is null. TokenTask closes
					// the loading dialog in that case, and here it is closed directly.
					if (Contants.MTOKEN == null) {
						if (HttpUtils_2.netWorkStatus(mContext)) {
							new TokenTask().execute();
						}else{
							Utils.showToast(mContext, "网络未连接,请链接网络");
						}
					} else {
						Utils.closeDialog();
					}

				} else {
					Utils.closeDialog();
				}
			}else if (resultOk == 16) {
				// Both controls stay disabled while the token is fetched, and TokenTask closes the
				// loading dialog.
				mBuyLabel.setEnabled(false);
				mPdtLayout.setEnabled(false);
				new TokenTask().execute();
			}else {
				Utils.closeDialog();
				mBuyLabel.setEnabled(false);
				mPdtLayout.setEnabled(false);
				Utils.showToast(mContext, "网络异常，请重新尝试");
			}
		}

	}

	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 连续点击两次退出程序
	 */
	@Override
	public void onBackPressed() {
		checkedBack();
	}

	private void checkedBack() {
		// Example: a press at 10000 ms with the stored time at 0 shows the toast and stores 10000.
		// A press at 12000 (difference 2000, not over 3000) exits, while a press at 14000 would
		// show the toast again.
		if (System.currentTimeMillis() - mFirstClickTime > 3000) {
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			mFirstClickTime = System.currentTimeMillis();
		} else {
			goBack();
		}
	}

	private void goBack() {
		// Finishes every activity recorded in ActivityStack, not just this one.
		ActivityStack.getInstance().finishAllActivity();
	}

	class ImageTask extends BaseTask {

		public ImageTask() {
			super(mContext, Contants.HOME_IMAGES2, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Any result other than 2 leaves mHomeImages and the carousel unchanged.
			if (resultOk == 2) {
				// A new list replaces the old one. If the result is null, the list stays empty and
				// the carousel is not updated.
				mHomeImages = new ArrayList<String>();
				if (result != null) {
					List<CsHomeImageInfo> infos = JsonTools.jsonArray(result,
							CsHomeImageInfo.class);
					for (int i = 0; i < infos.size(); i++) {
						mHomeImages.add(infos.get(i).body);
					}
					mAdView.setImageResources(mHomeImages, mAdCycleViewListener,
							stype);

				}
			}
		}
	}

	/**
	 * Builds a full-screen overlay that first shows one image. The first tap switches it to a
	 * second image, and the second tap dismisses it, records home floor 1 so TokenTask will not
	 * show it again, and drops the reference. It must run before showAtLocation, which uses the
	 * popupWindow it creates.
	 */
	protected void initPopuptWindow() {

		View popupWindow_view = getLayoutInflater().inflate(R.layout.cs_floot,
				null, false);

		final ImageView imageView;

		imageView = (ImageView) popupWindow_view.findViewById(R.id.cs_image);
		imageView.setImageResource(R.drawable.meng1);

		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flag1) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						ShareHelper.setHomeFloor(mContext, 1);
						popupWindow = null;
					}
				} else {
					imageView.setImageResource(R.drawable.meng2);
					flag1 = true;
				}

			}
		});
	}

	class TokenTask extends BaseTask {
		public TokenTask() {
			super(mContext, Contants.GET_TOKEN, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// The loading dialog is closed first, whatever the outcome.
			Utils.closeDialog();
			if (resultOk == 2) {

				if (result != null) {

					// Stored in the shared static field, so later PDTMsg results close the dialog
					// and skip this task.
					Contants.MTOKEN = result;

					// The overlay shows unless the home floor is already 1. mWinsureLayout only
					// supplies the window to attach to, and the popup is centered with no offset.
					if (1 != ShareHelper.getHomeFloor(mContext)) {
						initPopuptWindow();
						popupWindow.showAtLocation(mWinsureLayout, Gravity.CENTER,
								0, 0);
					}
				}
			} else {
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}

	/**
	 * 卡券领取
	 */
	public class VouchersBannerTask extends BaseTask1 {

		/**
		 * POSTs the JSON built by HttpPostDate.setVouchersBanner for the current user to
		 * CS_VOUCHERSBANNER.
		 */
		public VouchersBannerTask(JSONObject list) {
			super(true, mContext, Contants.CS_VOUCHERSBANNER, list,
					"POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {

				if (result != null) {

					CsVouchersBannerInfo vouchersBannerInfo = JsonTools.jsonObj(
							result, CsVouchersBannerInfo.class);

					// Code 1 opens the voucher banner page with the returned URL. Codes 2 and 3
					// show the server message in a dialog, and any other code is ignored. The
					// loading dialog is closed on every outcome.
					mImageUrl = vouchersBannerInfo.getSuccess().getUrl();

					if (vouchersBannerInfo.getSuccess().getCode().equals("1")) {

						Intent intent = new Intent(mContext,
								CsVouchersBannerActivity.class);
						intent.putExtra("mImageUrl", mImageUrl);
						startActivity(intent);

					} else if (vouchersBannerInfo.getSuccess().getCode()
							.equals("2")) {

						mText = vouchersBannerInfo.getSuccess().getMsg();
						setVouchersDialog(mText);

					} else if (vouchersBannerInfo.getSuccess().getCode()
							.equals("3")) {

						mText = vouchersBannerInfo.getSuccess().getMsg();
						setVouchersDialog(mText);

					}

				}
			}

		}

	}
	
	
	/**
	 * 卡券领取
	 */
	public class VouchersBannerTask2 extends BaseTask1 {

		public VouchersBannerTask2(JSONObject list) {
			super(true, mContext, Contants.CS_VOUCHERSBANNER2, list,
					"POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {

				if (result != null) {

					CsVouchersBannerInfo vouchersBannerInfo = JsonTools.jsonObj(
							result, CsVouchersBannerInfo.class);

					// Kept in mImageUrl and passed on only when the code is "1".
					mImageUrl = vouchersBannerInfo.getSuccess().getUrl();

					if (vouchersBannerInfo.getSuccess().getCode().equals("1")) {

						Intent intent = new Intent(mContext,
								CsVouchersBannerActivity.class);
						intent.putExtra("mImageUrl", mImageUrl);
						startActivity(intent);

					} else if (vouchersBannerInfo.getSuccess().getCode()
							.equals("2")) {

						mText = vouchersBannerInfo.getSuccess().getMsg();
						setVouchersDialog(mText);

					} else if (vouchersBannerInfo.getSuccess().getCode()
							.equals("3")) {

						mText = vouchersBannerInfo.getSuccess().getMsg();
						setVouchersDialog(mText);

					}

				}
			}

		}

	}

}

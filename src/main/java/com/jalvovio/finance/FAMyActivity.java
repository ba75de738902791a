/*
 * Product screen that shows the product name and allows buying when it is opened with both the nid
 * and nname extras. A buy click starts a chain of HttpFactory requests, each given mhandle. Case
 * 36 reads order_id and adds the product to that order, case 39 marks the order checkout_complete,
 * and case 41 opens FAOrderActivity with the product id, order id and name. Cases 37, 40 and 42
 * show a server-failure toast, and case 6 shows a no-network toast.
 */
package com.jalvovio.finance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderPdtInfo;
import com.jalvovio.util.HttpFactory;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareUils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资理财界面
 * 
 */
public class FAMyActivity extends BaseActivity implements OnClickListener {
	private Context mContext;
	private TextView mtv;
	private Button mbuy;
	private ImageView mCompute;
	private TextView mPer;
	private LinearLayout mShareLayout;
	private ImageView mshare;
	private RelativeLayout mBackLayout;
	private String mNId;
	private String mName;
	private ImageView mback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);

		init();

		setListener();

		mContext = this;

		// mContext is assigned above, before this runs 200 ms later, so initImagePath receives
		// this activity.
		mhandle.postDelayed(new Runnable() {

			@Override
			public void run() {
				ShareUils.initImagePath(mContext);
			}
		}, 200);

	}

	private void setListener() {
		mbuy.setOnClickListener(this);
		mCompute.setOnClickListener(this);
		mback.setOnClickListener(this);
		mShareLayout.setOnClickListener(this);

	}

	private void init() {
		mtv = (TextView) findViewById(R.id.title_bar_text);
		// Both extras must be present. If either is missing, the title reads 资产 and mNId stays
		// null, which makes the buy click do nothing.
		if (getIntent().getStringExtra("nid") != null && getIntent().getStringExtra("nname") != null) {
			mNId = getIntent().getStringExtra("nid");
			mName = getIntent().getStringExtra("nname");
			mtv.setText(mName);
		} else {
			mtv.setText("资产");
		}
		mBackLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
		mShareLayout = (LinearLayout) findViewById(R.id.title_bar_right);
		mshare = (ImageView) findViewById(R.id.title_bar_set);
		mShareLayout.setVisibility(View.VISIBLE);
		mshare.setBackgroundResource(R.drawable.share_url_normal);
		mCompute = (ImageView) findViewById(R.id.money_compute);
		mbuy = (Button) findViewById(R.id.money_buy);
		mback = (ImageView) findViewById(R.id.title_bar_image_back);
	}

	/**
	 * Kept as a field because case 39 and case 41 need the id that case 36 parsed.
	 */
	private String order_id;
	private Handler mhandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 36:
				String cart_check = (String) msg.obj;
				if (cart_check != null) {
					try {
						JSONObject jsonObject = new JSONObject(cart_check);
						// getString throws JSONException when order_id is absent. The exception is
						// printed and the chain stops at this step.
						order_id = jsonObject.getString("order_id");
						OrderPdtInfo orderPdtInfo = new OrderPdtInfo();
						orderPdtInfo.setOrder_id(order_id);
						orderPdtInfo.setPdt_id(mNId);
						orderPdtInfo.setType("product");
						HttpFactory.getPDTCart(orderPdtInfo, mhandle);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 37:
				Utils.showToast(FAMyActivity.this, "与服务器连接失败，请稍后再试");
				break;
			case 39:
				String cart_json = (String) msg.obj;
				if (cart_json != null) {
					OrderCheck orderCheck = new OrderCheck();
					orderCheck.setStatus("checkout_complete");
					// The order id parsed in case 36 is sent here as an int.
					orderCheck.setOrder_id(Integer.parseInt(order_id));
					HttpFactory.getCart_check(orderCheck, mhandle);
				}
				break;
			case 40:
				Utils.showToast(FAMyActivity.this, "与服务器连接失败，请稍后再试");
				break;
			case 41:
				String cart_json2 = (String) msg.obj;
				if (cart_json2 != null) {
					Intent itent = new Intent(FAMyActivity.this, FAOrderActivity.class);
					// mNId is parsed to an int, so the nid extra has to hold a decimal number.
					itent.putExtra("nid", Integer.parseInt(mNId));
					itent.putExtra("order_no", order_id);
					itent.putExtra("nname", mName);
					startActivity(itent);
				}
				break;
			case 42:
				Utils.showToast(FAMyActivity.this, "与服务器连接失败，请稍后再试");
				break;
			case 6:
				Utils.showToast(FAMyActivity.this, "网络未连接");
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.money_compute) {
			// Shows dialog_compute in a title-less Dialog. The layout is inflated with a null
			// parent, so its root layout parameters are not applied.
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(FAMyActivity.this).inflate(R.layout.dialog_compute, null);
			dialog.setContentView(layout);
			dialog.show();

		} else if (v.getId() == R.id.money_buy && mNId != null) {
			// Reached only when mNId is set, so every later step in the order chain has a product
			// id.
			HttpFactory.getCart(FAMyActivity.this, "processing", mhandle);
		} else if (v.getId() == R.id.title_bar_right) {

		} else if (v.getId() == R.id.title_bar_image_back) {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, but false is still returned, so the key is reported as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return false;
	}

}

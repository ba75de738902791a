package com.jalvovio.advisor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovio.advisor.ADKehu;
import com.jalvovio.advisor.ADProperty;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drop-down menu under the customer detail's action bar button (ADClientDetile). It lists the
 * added ActionItems and acts on the customer given by setUuid: 编辑 opens ADKehu on that customer,
 * 删除 asks, then deletes the customer on the server, and 推荐投资计划 opens the risk questionnaire
 * (ADProperty) whose answers give the asset allocation to recommend.
 */
public class TitlePopup extends PopupWindow {

	/** setId value of the customer detail screen, which closes once its customer is deleted. */
	public static final int MENU_CLIENT_DETAIL = 2;

	/** Deletes one customer of the logged-in advisor: POST {"uuid": ...} with the session cookie. */
	public static String AD_DELETE_CUSTOMER = Contants2.url + "adapi/customer/delete";

	private Context mContext;
	private LinearLayout mItemsLayout;
	private int mId;
	private String uuid, name, company, address, phone, uriImage;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		// Focusable and outside-touchable together let back and a tap outside close the menu.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A background is what lets a tap outside the menu close it.
		setBackgroundDrawable(new ColorDrawable(0));
		View view = LayoutInflater.from(context).inflate(R.layout.ad_title_popup, null);
		mItemsLayout = (LinearLayout) view.findViewById(R.id.ad_popup_items);
		setContentView(view);
	}

	/** The screen the menu belongs to (MENU_CLIENT_DETAIL for the customer detail). */
	public void setId(int id) {
		// mId starts at 0, so without setId a deletion leaves the screen open.
		mId = id;
	}

	/** The customer the items act on. */
	public void setUuid(String uuid, String name, String company, String address, String phone,
			String uriImage) {
		// Call before the menu is tapped; until then every value is null.
		this.uuid = uuid;
		this.name = name;
		this.company = company;
		this.address = address;
		this.phone = phone;
		this.uriImage = uriImage;
	}

	public void addAction(ActionItem action) {
		// A null item is skipped and adds no row.
		if (action != null) {
			addRow(action);
		}
	}

	/** Shows the menu below the anchor, its right edge lined up with the anchor's. */
	public void show(View anchor) {
		// Measured first, because the menu's width is not known before it is laid out.
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Anchor 120 px wide and menu 300 px give -180, moving the menu left so the right edges
		// match.
		int xOff = anchor.getWidth() - getContentView().getMeasuredWidth();
		showAsDropDown(anchor, xOff, 0);
	}

	private void addRow(final ActionItem action) {
		float density = mContext.getResources().getDisplayMetrics().density;
		TextView row = new TextView(mContext);
		row.setText(action.mTitle);
		row.setTextColor(mContext.getResources().getColor(R.color.white));
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density),
				(int) (10 * density));
		row.setBackgroundResource(R.drawable.ad3_popup_item_bg);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Actions are chosen by title text, so an item whose title differs from these
				// strings does nothing.
				onItemClick(action.mTitle == null ? "" : action.mTitle.toString());
			}
		});
		mItemsLayout.addView(row, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void onItemClick(String title) {
		if ("编辑".equals(title)) {
			Intent intent = new Intent(mContext, ADKehu.class);
			intent.putExtra("uuid", uuid);
			intent.putExtra("name", name);
			intent.putExtra("phone", phone);
			intent.putExtra("address", address);
			// The key is spelled "companyt"; ADKehu must read the same spelling.
			intent.putExtra("companyt", company);
			intent.putExtra("image", uriImage);
			mContext.startActivity(intent);
		} else if ("删除".equals(title)) {
			confirmDelete();
		} else if ("推荐投资计划".equals(title)) {
			// The questionnaire opens without this customer's data.
			mContext.startActivity(new Intent(mContext, ADProperty.class));
		}
	}

	private void confirmDelete() {
		// With no name the question leaves out the quoted name.
		new AlertDialog.Builder(mContext)
				.setMessage("确定删除客户" + (name == null ? "" : "“" + name + "”") + "吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Checked before the loading dialog opens, so no dialog is left up when
						// offline.
						if (!HttpUtils_2.netWorkStatus(mContext)) {
							Utils.showToast(mContext, "网络未连接,请链接网络");
							return;
						}
						JSONObject body = new JSONObject();
						try {
							// A null uuid removes the key, since JSONObject.put with null removes
							// it, and the body is then empty.
							body.put("uuid", uuid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// getData closes this dialog whichever way the request ends.
						Utils.dialogLoad(mContext, "正在删除...");
						new DeleteTask(body).execute();
					}
				}).show();
	}

	class DeleteTask extends BaseTask1 {

		public DeleteTask(JSONObject body) {
			super(true, mContext, AD_DELETE_CUSTOMER, body, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// Only resultOk 2 with a non-null result counts as deleted; any other reply shows the
			// failure toast.
			if (resultOk == 2 && result != null) {
				Utils.showToast(mContext, "删除成功");
				// The screen closes only when it is the customer detail and the context is an
				// Activity.
				if (mId == MENU_CLIENT_DETAIL && mContext instanceof Activity) {
					((Activity) mContext).finish();
				}
			} else {
				Utils.showToast(mContext, "删除失败，请稍后再试");
			}
		}
	}

}

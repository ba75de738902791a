package com.jalvovio.advisor.util;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovio.finance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of choices: an optional title, one row per added item and a 取消 row. Built with
 * chained calls, new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).show();
 * tapping an item closes the sheet and calls its listener with the item's number, counted from 1
 * in the order the items were added.
 */
public class ActionSheetDialog {

	/** The text colour of an item row. */
	public enum SheetItemColor {
		Red, Blue
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	private Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private LinearLayout itemsLayout;
	private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/** Creates the dialog and its views; call it before the other methods. */
	public ActionSheetDialog builder() {
		// Until this runs, dialog, txtTitle and itemsLayout are null and every other method
		// throws.
		View view = LayoutInflater.from(context).inflate(R.layout.ad_action_sheet, null);
		txtTitle = (TextView) view.findViewById(R.id.ad_sheet_title);
		itemsLayout = (LinearLayout) view.findViewById(R.id.ad_sheet_items);
		// 取消 only closes the sheet; no item listener is called.
		view.findViewById(R.id.ad_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The sheet spans the width of the screen.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

		dialog = new Dialog(context, R.style.Ad3ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// LEFT | BOTTOM with x and y at 0 and a MATCH_PARENT width pins the sheet to the bottom
		// edge, full width.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		return this;
	}

	/**
	 * The title row is shown only once this is called.
	 */
	public ActionSheetDialog setTitle(String title) {
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Adds a row; a null colour shows it in blue. */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		// Items are only listed here; rows are built in show(), so items added later appear on the
		// next show().
		sheetItems.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	/** Lays out one row per item, separated by thin lines, under the title. */
	private void setSheetItems() {
		// Cleared first, so calling show() again does not duplicate the rows.
		itemsLayout.removeAllViews();
		float density = context.getResources().getDisplayMetrics().density;
		// 48 dp rounded to the nearest pixel: at density 3 that is 144 px.
		int rowHeight = (int) (48 * density + 0.5f);
		// Half a dp, but never under one pixel: density 1 gives 0, raised to 1.
		int lineHeight = Math.max(1, (int) (0.5f * density));
		// Counts from 1, so the number handed to the listener is 1 for the first item added.
		for (int i = 1; i <= sheetItems.size(); i++) {
			final int index = i;
			final SheetItem item = sheetItems.get(i - 1);
			// A line goes above every row except the first one when no title is shown.
			if (i > 1 || txtTitle.getVisibility() == View.VISIBLE) {
				View line = new View(context);
				line.setBackgroundColor(context.getResources().getColor(R.color.ad3_line));
				itemsLayout.addView(line, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, lineHeight));
			}
			TextView textView = new TextView(context);
			textView.setText(item.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.ad3_sheet_item_bg);
			// Anything but Red, a null colour included, is drawn blue.
			textView.setTextColor(context.getResources().getColor(
					item.color == SheetItemColor.Red ? R.color.ad3_sheet_red : R.color.ad3_sheet_blue));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the listener runs; a null listener just closes it.
					dialog.dismiss();
					if (item.listener != null) {
						item.listener.onClick(index);
					}
				}
			});
			itemsLayout.addView(textView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		}
	}

}

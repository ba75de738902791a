/*
 * Builds a full-width popup from the cs_full_center layout with three selectable rows, each a
 * RelativeLayout holding a RadioButton and an ImageView marker. The constructor inflates the
 * layout, looks up all nine views, marks the first row as chosen, gives the caller's click
 * listener to the three rows, and then sets size, focus, animation and background. A row click
 * only calls that listener; the marker is set only by the constructor's checkChoose(1) call.
 */
package com.jalvovio.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;

public class FullTimePopWindow extends PopupWindow {
	
	private PopupWindow popWindow;
	
	private View vPopWindow;
	
	private RadioButton radio_full;
	private RadioButton radio_ful2;
	private RadioButton radio_ful3;
	private ImageView radio_image1;
	private ImageView radio_image2;
	private ImageView radio_image3;
	private RelativeLayout radio_layout1;
	private RelativeLayout radio_layout2;
	private RelativeLayout radio_layout3;

	/**
	 * The Activity supplies the inflater and is passed to Utils.getHeightPx for the height. The
	 * listener's onClick receives the clicked RelativeLayout, so it can tell the rows apart by
	 * view id.
	 */
	public FullTimePopWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 加载布局
		vPopWindow = inflater.inflate(R.layout.cs_full_center, null);
		radio_full = (RadioButton) vPopWindow
				.findViewById(R.id.cs_full_radio1);
		radio_ful2 = (RadioButton) vPopWindow
				.findViewById(R.id.cs_full_radio2);
		radio_ful3 = (RadioButton) vPopWindow
				.findViewById(R.id.cs_full_radio3);
		
		radio_image1 = (ImageView) vPopWindow.findViewById(R.id.cs_full_image1);
		radio_image2 = (ImageView) vPopWindow.findViewById(R.id.cs_full_image2);
		radio_image3 = (ImageView) vPopWindow.findViewById(R.id.cs_full_image3);
		
		radio_layout1 = (RelativeLayout) vPopWindow.findViewById(R.id.cs_full_layout1);
		radio_layout2 = (RelativeLayout) vPopWindow.findViewById(R.id.cs_full_layout2);
		radio_layout3 = (RelativeLayout) vPopWindow.findViewById(R.id.cs_full_layout3);
		
		// 默认点击
		checkChoose(1);
		
		radio_layout1.setOnClickListener(itemsOnClick);
		radio_layout2.setOnClickListener(itemsOnClick);
		radio_layout3.setOnClickListener(itemsOnClick);
		
		// 设置PopupWindow的View
		this.setContentView(vPopWindow);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置PopupWindow弹出窗体的高：屏幕高度 - 50
		this.setHeight(Utils.getHeightPx(context) - 50);
		// 设置PopupWindow弹出窗体可获取焦点
		this.setFocusable(true);

		// 设置PopupWindow弹出窗体的动画
		this.setAnimationStyle(R.style.popupanimation);

		// 设置PopupWindow弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0x33cccccc);

		// The ColorDrawable's alpha byte 0x33 makes this light gray backdrop mostly transparent.
		this.setBackgroundDrawable(dw);

	}
	
	/**
	 * Checks the radio button of row num and shows its marker image while hiding the other two;
	 * values other than 1, 2 or 3 change nothing. For num 2, radio_ful2 is checked, radio_image2
	 * becomes VISIBLE, and images 1 and 3 become GONE.
	 */
	private void checkChoose(int num){
		
		if (num == 1) {
			radio_full.setChecked(true);
			radio_image1.setVisibility(View.VISIBLE);
			radio_image2.setVisibility(View.GONE);
			radio_image3.setVisibility(View.GONE);
		}else if (num == 2) {
			radio_ful2.setChecked(true);
			radio_image2.setVisibility(View.VISIBLE);
			radio_image1.setVisibility(View.GONE);
			radio_image3.setVisibility(View.GONE);
		}else if (num == 3) {
			radio_ful3.setChecked(true);
			radio_image3.setVisibility(View.VISIBLE);
			radio_image2.setVisibility(View.GONE);
			radio_image1.setVisibility(View.GONE);
		}		
	}

}

/*
 * Shows a full-width popup with three choices, marks the chosen one and reports each choice to the
 * caller. The constructor stores its arguments, then init builds the content and seeds the
 * selection from ShareHelper.getFullDown, and setListener wires the clicks. checkChoose is the one
 * place that changes state: it updates the widgets, passes the choice to ShareHelper.setFullDown
 * and sends the index to the handler.
 */
package com.jalvovio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.jalvovio.finance.R;
import com.jalvovio.verify.ShareHelper;

/**
 * 全返时间-PopWindow
 */
public class FullTimePopWindow extends PopupWindow{
	
	private Context mContext;
	
	private View vPopWindow;
	
	private RadioButton radio_full,radio_ful2,radio_ful3;
	
	private View mLayout_view;
	
	private ImageView radio_image1,radio_image2,radio_image3;
	
	private RelativeLayout radio_layout1,radio_layout2,radio_layout3;
	
	private View mView;

	private Handler handler;
	
	
	public FullTimePopWindow(Context context,View v,Handler handler) {
		super(context);
		mContext = context;
		mView = v;
		// The handler must be set before init runs, because init calls checkChoose, which sends a
		// message through it, so construction itself delivers one message.
		this.handler=handler;
		
		init();
		
		setListener();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		vPopWindow = inflater.inflate(R.layout.cs_full_center, null);
		
		radio_full = (RadioButton) vPopWindow.findViewById(R.id.cs_full_radio1);
		
		radio_ful2 = (RadioButton) vPopWindow.findViewById(R.id.cs_full_radio2);
		
		radio_ful3 = (RadioButton) vPopWindow.findViewById(R.id.cs_full_radio3);
		
		radio_image1 = (ImageView) vPopWindow.findViewById(R.id.cs_full_image1);
		
		radio_image2 = (ImageView) vPopWindow.findViewById(R.id.cs_full_image2);
		
		radio_image3 = (ImageView) vPopWindow.findViewById(R.id.cs_full_image3);
		
		mLayout_view = (View) vPopWindow.findViewById(R.id.cs_full_view);
		
		radio_layout1 = (RelativeLayout) vPopWindow.findViewById(R.id.cs_full_layout1);
		
		radio_layout2 = (RelativeLayout) vPopWindow.findViewById(R.id.cs_full_layout2);
		
		radio_layout3 = (RelativeLayout) vPopWindow.findViewById(R.id.cs_full_layout3);
		
		this.setContentView(vPopWindow);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.update();
		// 0x33cccccc is ARGB: alpha 0x33 gives a mostly transparent light gray.
		ColorDrawable dw = new ColorDrawable(0x33cccccc);
		
		this.setBackgroundDrawable(dw);
		
		// A value other than 0, 1 or 2 checks no row and stores nothing, but is still sent to the
		// handler.
		int num=ShareHelper.getFullDown(mContext);
		checkChoose(num);
	}
	/**
	 * 监听
	 */
	private void setListener(){
		radio_layout1.setOnClickListener(new CheckListener());
		radio_layout2.setOnClickListener(new CheckListener());
		radio_layout3.setOnClickListener(new CheckListener());
		// One listener class serves all four views and tells them apart by view id.
		mLayout_view.setOnClickListener(new CheckListener());
	}
	/**
	 * 点击监听
	 */
	private class CheckListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.cs_full_layout1){
				checkChoose(0);
			}else if(v.getId()==R.id.cs_full_layout2){
				checkChoose(1);
			}else if(v.getId()==R.id.cs_full_layout3){
				checkChoose(2);
			}else if(v.getId()==R.id.cs_full_view){
				
			}
			// Every click, including one on cs_full_view, which changes nothing, ends here: after
			// 100 ms, if still showing, the constructor's view gets the normal image and the popup
			// closes; that view must be an ImageView for the cast.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if(isShowing()){
						((ImageView)mView).setImageResource(R.drawable.cs_xuangnomal);
						dismiss();
					}
				}
			}, 100);
		}
	}
	
	/**选择*/
	private void checkChoose(int num){
		// For example, num 1 checks radio_ful2, shows radio_image2, hides images 1 and 3, and
		// stores 1.
		if(num==0){
			radio_full.setChecked(true);
			radio_image1.setVisibility(View.VISIBLE);
			radio_image2.setVisibility(View.GONE);
			radio_image3.setVisibility(View.GONE);
			ShareHelper.setFullDown(mContext,0);
		}else if(num==1){
			radio_ful2.setChecked(true);
			radio_image2.setVisibility(View.VISIBLE);
			radio_image1.setVisibility(View.GONE);
			radio_image3.setVisibility(View.GONE);
			ShareHelper.setFullDown(mContext,1);
		}else if(num==2){
			radio_ful3.setChecked(true);
			radio_image3.setVisibility(View.VISIBLE);
			radio_image2.setVisibility(View.GONE);
			radio_image1.setVisibility(View.GONE);
			ShareHelper.setFullDown(mContext,2);
		}
		Message msg = new Message();
        // The index travels as a String, such as "2", so the receiver must parse it.
        msg.obj = num+"";
        handler.sendMessage(msg);
	}

}

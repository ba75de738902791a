/*
 * Runs a form for adding a follow-up record to a contact. One pair of labels picks a type into bt
 * ("1" or "2") and a trio picks a level into bf ("3", "4" or "5"); setText redraws the radio-style
 * markers. The action bar's save button reads the two time fields and the note, builds a JSON body
 * with HttPostAdd.setAddGenjing together with the contact_id intent extra, and sends it with a
 * PUT. The BaseTask result callback shows a success toast and calls onBackClick, or shows a
 * failure toast.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.advisor.util.BaseTask2;
import com.jalvovio.advisor.util.HttPostAdd;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;

import org.json.JSONObject;

public class ADaddGENJIN extends BaseActivityAd implements View.OnClickListener {
	public static final boolean needLogin = true;
	TextView ad_genjingtype;
	TextView ad_jiesutype;
	EditText ad_liangxitime;
	EditText ad_nexttime;
	EditText ad_editor;
	TextView ad_general;
	TextView ad_medium;
	TextView ad_important;
	String url = Contants2.AD_GENADD;
	/**
	 * These defaults are sent when the user saves without tapping any option, even though init
	 * draws every option as unmarked.
	 */
	String bf = "3";
	String bt = "1";
	/**
	 * In setText, img_off marks the chosen option and img_on every option not chosen.
	 */
	Drawable img_on;
	Drawable img_off;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_addgenjin);
		initActionBar("添加跟进", true, "保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are read when save is tapped, so the request carries whatever text is
				// in them at that moment.
				String contactTime = ad_liangxitime.getText().toString();
				String nextTime = ad_nexttime.getText().toString();
				String contEdit = ad_editor.getText().toString();

				// The contact_id extra is read from the intent that started this activity and is
				// null if the caller did not supply it.
				BaseTask task = new BaseTask(ADaddGENJIN.this, url,
						HttPostAdd.setAddGenjing(contactTime, nextTime, bf,
								bt, contEdit, getIntent().getStringExtra("contact_id"), ADaddGENJIN.this), "PUT");

				task.execute();
			}
		});
		init();
	}

	private void init() {
		ad_genjingtype = (TextView) findViewById(R.id.ad_genjingtype);
		ad_jiesutype = (TextView) findViewById(R.id.ad_jiesutype);
		ad_liangxitime = (EditText) findViewById(R.id.ad_liangxitime);
		ad_nexttime = (EditText) findViewById(R.id.ad_nexttime);
		ad_editor = (EditText) findViewById(R.id.ad_editor);
		ad_general = (TextView) findViewById(R.id.ad_general);
		ad_medium = (TextView) findViewById(R.id.ad_medium);
		ad_important = (TextView) findViewById(R.id.ad_important);
		ad_important.setOnClickListener(this);
		ad_medium.setOnClickListener(this);
		ad_general.setOnClickListener(this);
		ad_nexttime.setOnClickListener(this);
		ad_liangxitime.setOnClickListener(this);
		ad_jiesutype.setOnClickListener(this);
		ad_genjingtype.setOnClickListener(this);
		// Passing null takes setText's final branch, which draws every option as unmarked.
		setText(null);
	}

	/**
	 * The bt parameter shadows the field of the same name and only decides which markers are
	 * drawn; onClick sets the bt and bf fields before calling this.
	 */
	private void setText(String bt) {
		img_off = getResources().getDrawable(R.drawable.ad_danxuanxuanzhong);
		img_on = getResources().getDrawable(R.drawable.ad_danyuanweixuanzhong);

		// setCompoundDrawables uses a drawable's bounds as they are, so the bounds are set to the
		// drawable's minimum size first or the image would not show.
		img_on.setBounds(0, 0, img_on.getMinimumWidth(),
				img_on.getMinimumHeight());
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());

		// Codes 1 and 2 redraw only the type pair and codes 3 to 5 only the level trio, so a
		// choice in one group leaves the other group's markers as they were; for example "4" marks
		// medium and unmarks general and important.
		if ("1".equals(bt)) {
			ad_genjingtype.setCompoundDrawables(img_off, null, null, null);
			ad_jiesutype.setCompoundDrawables(img_on, null, null, null);
		} else if ("2".equals(bt)) {
			ad_jiesutype.setCompoundDrawables(img_off, null, null, null);
			ad_genjingtype.setCompoundDrawables(img_on, null, null, null);
		} else if ("3".equals(bt)) {
			ad_general.setCompoundDrawables(img_off, null, null, null);
			ad_medium.setCompoundDrawables(img_on, null, null, null);
			ad_important.setCompoundDrawables(img_on, null, null, null);
		} else if ("4".equals(bt)) {
			ad_medium.setCompoundDrawables(img_off, null, null, null);
			ad_general.setCompoundDrawables(img_on, null, null, null);
			ad_important.setCompoundDrawables(img_on, null, null, null);
		} else if ("5".equals(bt)) {
			ad_important.setCompoundDrawables(img_off, null, null, null);
			ad_general.setCompoundDrawables(img_on, null, null, null);
			ad_medium.setCompoundDrawables(img_on, null, null, null);
		} else {
			ad_genjingtype.setCompoundDrawables(img_on, null, null, null);
			ad_jiesutype.setCompoundDrawables(img_on, null, null, null);
			ad_general.setCompoundDrawables(img_on, null, null, null);
			ad_medium.setCompoundDrawables(img_on, null, null, null);
			ad_important.setCompoundDrawables(img_on, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ad_genjingtype) {
			bt = "1";
			setText("1");
		} else if (v == ad_jiesutype) {
			bt = "2";
			setText("2");
		} else if (v == ad_general) {
			bf = "3";
			setText("3");
		} else if (v == ad_medium) {
			bf = "4";
			setText("4");
		} else if (v == ad_important) {
			bf = "5";
			setText("5");
		}

	}

	class BaseTask extends BaseTask2 {
		public BaseTask(Context mContext, String url, JSONObject lists,
				String Method) {
			super(mContext, url, lists, Method);
		}

		@Override
		protected void getData(String result, int resultOk) {
			// The if has no braces and governs only the try block: code 2 shows success, calls
			// onBackClick and returns early, while any other code or an exception falls through to
			// the failure toast.
			if (resultOk == 2)
				try {

					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(ADaddGENJIN.this, "添加成功", 0).show();
					onBackClick();
					System.out.println(result);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			Toast.makeText(ADaddGENJIN.this, "提交失败", 0).show();
		}
	}
}

/*
 * Displays one letter's subject, author, time and body. onCreate binds the four text views in
 * init, then getData reads the "mid" extra, shows a loading dialog and starts LetterDetailTask.
 * The task posts the request built by HttpPostDate.setLetter(mid) to Contants.CS_LETTERDETAIL. Its
 * callback parses the reply into a CsLetterDetailInfo and fills the views.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsLetterDetailInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import org.json.JSONObject;

public class CsLetterDetailActivity extends BaseActivity {

	private TextView mSubject, mAuthor, mTimestamp, mBody;
	private Context mContext;
	private Intent intent;
	private String mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_letter_detail);
		mContext = this;
		// init runs first because the task's callback writes to the text views it looks up.
		init();
		getData();

	}

	private void getData() {
		intent = getIntent();
		mid = intent.getStringExtra("mid");
		// With no "mid" extra, no dialog is shown and no request is sent, so the views keep their
		// layout contents.
		if (mid != null) {
			Utils.dialogLoad(mContext, "正在加载中");
			new LetterDetailTask(HttpPostDate.setLetter(mid)).execute();
		}
	}

	private void init() {
		mSubject = (TextView) findViewById(R.id.cs_letter_subject);
		mAuthor = (TextView) findViewById(R.id.cs_letter_author);
		mTimestamp = (TextView) findViewById(R.id.cs_letter_timestamp);
		mBody = (TextView) findViewById(R.id.cs_letter_body);
	}

	public class LetterDetailTask extends BaseTask1 {

		public LetterDetailTask(JSONObject list) {
			super(true, mContext, Contants.CS_LETTERDETAIL, list, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// Only resultOk == 2 is handled in this callback, and the dialog is closed before
			// parsing.
			if (resultOk == 2) {
				Utils.closeDialog();
				if (result != null) {
					CsLetterDetailInfo letterDeatilInfo = JsonTools.jsonObj(
							result, CsLetterDetailInfo.class);
					mSubject.setText(letterDeatilInfo.getSubject());
					mAuthor.setText(letterDeatilInfo.getAuthor());
					mBody.setText(letterDeatilInfo.getBody());
					// The raw timestamp is passed through Utils.setTime before it is shown.
					mTimestamp.setText(Utils.setTime(letterDeatilInfo
							.getTimestamp()));
				}
			}

		}

	}

}

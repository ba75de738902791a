/*
 * Lets the user write a forum thread with a title and a body and posts it to the forum's newthread
 * endpoint. The launching intent must supply formhash, which is sent in the request body, and fid,
 * which goes into the URL. A submit click checks the title, then the body, then the network before
 * getdata sends the post with the cookie store shared through CookieUtils. The JSON reply is
 * parsed into ADSendPostEntity. On success the screen closes, and otherwise the server's message
 * text is shown.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvovio.advisor.entity.ADSendPostEntity;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.Utils;

/**
 * @des : 发表帖子
 */
public class ADSendPostActivity extends BaseActivityAd implements
		View.OnClickListener {
	public static final boolean needLogin = true;
	private TextView mSubmitLabel;
	private CustomEditText mContentLabel;
	private Context mContext;
	private HttpUtils httpUtils;
	private String formhash;
	private String fid;
	private String topic;
	private String content;
	private String post_newthread_succeed;
	private EditText mTopicLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_sendpost);
		initActionBarWithTitle("发表帖子");
		Init();
		setListener();
		// If the activity is launched without extras, getExtras() returns null and this line
		// throws.
		formhash = getIntent().getExtras().getString("formhash");
		fid = getIntent().getExtras().getString("fid");
	}

	private void Init() {
		mSubmitLabel = (TextView) findViewById(R.id.ad_send_submit);
		mContentLabel = (CustomEditText) findViewById(R.id.ad_send_content);
		mTopicLabel = (EditText) findViewById(R.id.ad_topic_title);
	}

	private void setListener() {
		mSubmitLabel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_send_submit) {

			content = mContentLabel.getText().toString();
			topic = mTopicLabel.getText().toString();

			// The title is checked first, so with both fields empty only the title toast appears.
			// Text made only of spaces counts as non-empty.
			if (TextUtils.isEmpty(topic)) {
				Utils.showToast(this, "请输入标题......");

			} else if (TextUtils.isEmpty(content)) {
				Utils.showToast(this, "请输入内容......");
			} else {
				boolean temp = HttpUtil.netWorkStatus(this);
				if (!temp) {
					Toast.makeText(this, R.string.net_state, Toast.LENGTH_SHORT)
							.show();
				} else {
					Utils.dialogLoad(this, "正在提交中");
					getdata();
				}

			}
		}
	}

	private void getdata() {
		httpUtils = new HttpUtils();
		// The body is encoded as UTF-8 so Chinese titles and text survive the POST.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("formhash", formhash);
		params.addBodyParameter("wysiwyg", "1");
		params.addBodyParameter("allownoticeauthor", "1");
		params.addBodyParameter("subject", topic);
		params.addBodyParameter("message", content);
		Log.e("TEST_TAG", params.toString());
		// Reuses the session cookies held by CookieUtils so the post is sent with the same session
		// as the app's other forum requests.
		httpUtils.configCookieStore(CookieUtils.getCookieStore());
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						"http://forum.example/discuz/api/mobile/iyz_index.php?version=4&android=1&iyzversion=4&fid="
								+ fid
								+ "&module=newthread&topicsubmit=yes",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On failure the dialog is closed and nothing else is shown.
								Utils.closeDialog();

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								// The dialog is closed before parsing, so it goes away even if
								// parsing throws.
								Utils.closeDialog();
								try {
									Gson gson = new Gson();
									ADSendPostEntity fromJson = gson.fromJson(
											result, ADSendPostEntity.class);
									// Only an exact "post_newthread_succeed" counts as success. A
									// JSON or null-field failure lands in the catch, leaving the
									// screen open without a message.
									if (fromJson.getMessage().getMessageval()
											.equals("post_newthread_succeed")) {
										Utils.showToast(ADSendPostActivity.this, "发帖成功");
										finish();
									}
									else{
										Utils.showToast(ADSendPostActivity.this, fromJson.getMessage().getMessagestr());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});

	}

}

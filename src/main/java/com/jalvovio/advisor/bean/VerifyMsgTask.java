/*
 * Posts a JSON body to the Contants2.MSG_VERY endpoint through BaseTask2 and reports the check
 * result to the given Handler as a text in msg.obj. Every message it sends uses what 2, which
 * differs from the what 1 used by SendMsgTask.
 */
package com.jalvovio.advisor.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvovio.advisor.util.BaseTask2;
import com.jalvovio.bean.Contants2;
import com.jalvovio.util.JsonTools;

import org.json.JSONObject;

public class VerifyMsgTask extends BaseTask2 {

	private Context mContext;
	private Handler handler;
	private String result;
	String status;

	public VerifyMsgTask(JSONObject lists, Context context, Handler handler) {
		super(context, Contants2.MSG_VERY, lists, "POST");
		this.mContext = context;
		this.handler = handler;
	}

	/**
	 * Messages are sent when resultOk is 2 and the body is non-null, and when resultOk is not 2;
	 * otherwise the handler hears nothing.
	 */
	@Override
	protected void getData(String result, int resultOk) {
		Message msg = new Message();
		// 2 means the request completed successfully
		if (resultOk == 2) {
			if (result != null) {
				AdCoderInfo tv = JsonTools.jsonObj(result, AdCoderInfo.class);
				status = tv.status;
				// Status 520 means a wrong code and 200 success; any other status yields the same
				// connection-failure text as a failed request, so the two cases can only be told
				// apart by msg.obj.
				if (status.equals("520")) {
					msg.obj = "验证码错误，请重新输入";
					msg.what = 2;
					handler.sendMessage(msg);

				} else if (status.equals("200")) {
					msg.obj = "验证成功";
					msg.what = 2;
					handler.sendMessage(msg);
				} else {
					msg.obj = "与服务器连接失败，请稍后尝试";
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		} else {
			msg.obj = "与服务器连接失败，请稍后尝试";
			msg.what = 2;
			handler.sendMessage(msg);
		}

	}

}

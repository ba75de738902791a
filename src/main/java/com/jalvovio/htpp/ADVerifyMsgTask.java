/*
 * Posts the entered verification data to Contants2.MSG_VERY and reports the outcome to the
 * caller's handler. Every message it sends is what 2 with a Chinese text in obj, so the receiver
 * tells success from a wrong code only by that text. Statuses 520 and 200 each send one message;
 * any other status sends nothing.
 */
package com.jalvovio.htpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsCodeInfo;
import com.jalvovio.util.JsonTools;

import org.json.JSONObject;

/*
 * 验证码验证接口
 */
public class ADVerifyMsgTask extends BaseTask1 {

	private Context mContext;

	private Handler handler;

	private String result;

	String status;

	public ADVerifyMsgTask(JSONObject lists, Context mContext,Handler handler) {
		super(true, mContext, Contants2.MSG_VERY, lists, "POST");
		this.mContext = mContext;
		this.handler = handler;
	}

	@Override
	protected void getData(String result, int resultOk) {
		Message msg = new Message();
		// resultOk 2 with a non-null body is handled; a failed request sends the connection-failure
		// text as what 2.
		if (resultOk == 2) {
			if (result != null) {
				// Only the status field of the CsCodeInfo parse is read; a non-null body is
				// required before parsing.
				status = JsonTools.jsonObj(result,CsCodeInfo.class).status;

				if (status.equals("520")) {// 验证码错误，请重新输入
					msg.obj = "验证码错误，请重新输入";
					msg.what = 2;
					handler.sendMessage(msg);

				} else if (status.equals("200")) {
					msg.obj = "验证成功";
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

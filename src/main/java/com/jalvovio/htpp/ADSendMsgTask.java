/*
 * Posts the request JSON to Contants2.SEND_MSG through BaseTask1. When the call returns resultOk 2
 * with a body, it maps the CsCodeInfo status to a Chinese message and sends it to the caller's
 * handler as what 1. Statuses 200, 519 and 518 each send one message. A failed request, a null
 * body or any other status sends nothing.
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

/**
 * 获取验证码接口；
 */
public class ADSendMsgTask extends BaseTask1{

	private Context mContext;

	private Handler handler;

	private String result;

	String status;

	public ADSendMsgTask(JSONObject lists, Context mContext,Handler handler) {
		super(true, mContext, Contants2.SEND_MSG, lists, "POST");
		this.mContext = mContext;
		this.handler = handler;
	}

	@Override
	protected void getData(String result, int resultOk) {
		Message msg = new Message();
		if (resultOk == 2) {
			if (result != null) {
				// The parsed code is also kept in the status field, so it still holds the last
				// status after the callback returns.
				status = JsonTools.jsonObj(result,CsCodeInfo.class).status;

				if (status.equals("200")) {// 验证码已成功发送
					msg.obj = "验证码已成功发送";
					msg.what = 1;
					handler.sendMessage(msg);

				} else if (status.equals("519")) {// 请求发送验证码次数超过5次，超出限制，请明天尝试
					msg.obj = "请求发送验证码次数超过5次，超出限制，请明天尝试";
					msg.what = 1;
					handler.sendMessage(msg);

				}else if (status.equals("518")) {//目前只支持大陆用户
					msg.obj ="目前只支持大陆用户";
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}

	}
}

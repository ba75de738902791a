/*
 * Posts a JSON body to the Contants2.SEND_MSG endpoint through BaseTask2 and turns the reply into
 * a text in msg.obj for the given Handler. getData parses the reply into AdCoderInfo, maps its
 * status to a message, and tags every message it sends with what 1.
 */
package com.jalvovio.advisor.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvovio.advisor.util.BaseTask2;
import com.jalvovio.bean.Contants2;
import com.jalvovio.util.JsonTools;

import org.json.JSONObject;

public class SendMsgTask extends BaseTask2{

	private Context mContext;
	private Handler handler;
	private String result;
	String status;
	public SendMsgTask(JSONObject lists, Context context,Handler handler) {
		super(context, Contants2.SEND_MSG, lists, "POST");
		this.mContext=context;
		this.handler=handler;
	}
	@Override
	protected void getData(String result, int resultOk) {
		Message msg=new Message();
		// 2 means the request completed successfully
		if (resultOk==2) {
			// With resultOk 2 but a null body, no message is sent, so the handler receives nothing
			// for this request.
			if (result!=null) {
				AdCoderInfo tv=JsonTools.jsonObj(result, AdCoderInfo.class);
				status=tv.status;
				// Status 200 reports the code as sent, 519 the limit of five requests, 518
				// mainland-only support; any other status falls back to the connection-failure
				// text.
				if (status.equals("200")) {
					
					msg.obj="验证码已成功发送";
					msg.what=1;
					handler.sendMessage(msg);
				}else if (status.equals("519")) {
					msg.obj="请求发送验证码次数超过5次，超出限制，请明天尝试";
					msg.what=1;
					handler.sendMessage(msg);
				}else if (status.equals("518")) {
					msg.obj="目前只支持大陆用户";
					msg.what=1;
					handler.sendMessage(msg);
				}else{
					msg.obj="与服务器连接失败，请稍后尝试";
					msg.what=1;
					handler.sendMessage(msg);
				}
			}
		}else{
			msg.obj="与服务器连接失败，请稍后尝试";
			msg.what=1;
			handler.sendMessage(msg);
		}
		
  	}

}

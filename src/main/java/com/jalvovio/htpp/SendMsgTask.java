/*
 * Posts the request JSON to Contants.SEND_MSG. On resultOk 2 with a body, it turns the CsCodeInfo
 * status into a Chinese message and sends it to the handler as what 1. Statuses 200, 519 and 518
 * each send one message. A failed request, a null body or any other status sends nothing.
 */
package com.jalvovio.htpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsCodeInfo;
import com.jalvovio.util.JsonTools;

import org.json.JSONObject;

/**
 * 获取验证码接口；
 *
 */
public class SendMsgTask extends BaseTask1{

	private Context mContext;
	
	private Handler handler;
	
	private String result;
	
	String status;

	public SendMsgTask(JSONObject lists,Context mContext,Handler handler){
		super(true, mContext, Contants.SEND_MSG, lists, "POST");
			this.mContext = mContext;
			this.handler = handler;
	}
	
	 
	@Override
	protected void getData(String result, int resultOk) {
		Message msg = new Message();
		if (resultOk == 2) {

			if(result != null){
				// The parsed status is also kept in the status field after the callback returns.
				status = JsonTools.jsonObj(result,CsCodeInfo.class).status;
				
				if(status.equals("200")){//验证码已成功发送
					msg.obj = "验证码已成功发送";
					msg.what = 1;
					handler.sendMessage(msg); 
					
				}
				else if(status.equals("519")){
					msg.obj = "请求发送验证码次数超过5次，超出限制，请明天尝试";
					msg.what = 1;
					handler.sendMessage(msg); 
					
				}
				else if(status.equals("518")){
					msg.obj = "目前只支持大陆用户";
					msg.what = 1;
					handler.sendMessage(msg); 
					
				}
			}

		}

		
	}

		

}

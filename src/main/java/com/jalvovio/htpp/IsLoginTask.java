/*
 * Posts a phone lookup to Contants.CS_IS_LOGIN and tells the handler whether the number is already
 * registered. Statuses "1" and "2" are sent as obj with what left at its default 0, so receivers
 * read obj. A failed request sends the connection-failure text as what 1, and any other status
 * sends nothing.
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
 * 查询是否是注册用户；
 *
 */
public class IsLoginTask extends BaseTask1{
	
	private Context mContext;
	
	private Handler handler;
	
	private String result;
	
	String status; 

	public IsLoginTask(JSONObject lists,Context mContext,Handler handler){
		super(true, mContext, Contants.CS_IS_LOGIN, lists, "POST");
			this.mContext = mContext;
			this.handler = handler;
	}
	
	 
	@Override
	protected void getData(String result, int resultOk) {
		Message msg = new Message();
		if (resultOk == 2) {

			if(result != null){
				
				status = JsonTools.jsonObj(result,CsCodeInfo.class).status;
				
				if(status.equals("1")){//该手机已经是系统用户
					msg.obj = "1";
					handler.sendMessage(msg); 
					
				}else if(status.equals("2")){//该手机非系统用户
					msg.obj = "2";
					handler.sendMessage(msg); 
					
				}
				
			}

		}else {
			msg.obj = "与服务器连接失败，请稍后再试";
			msg.what = 1;
			handler.sendMessage(msg);
		}
		
	}

		

}

/*
 * Builds bulk-message and product-recommendation payloads. setTusong makes a data array with one
 * entry per recipient, and setProductBody returns its body already serialized to a string. The
 * object builders return null after a JSON error, and the string builder returns "".
 */
package com.jalvovio.advisor.util;

import android.content.Context;

import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostTask {


	
	public static JSONObject setZichan(String name){
		JSONObject object = new JSONObject();
		try {
			object.put("version1.0", name);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		
		return object;
	}




	/**
	 * 设置群发信息的参数
	 */
	public static JSONObject setTusong(ArrayList<String> customers,String content,String title) {
		JSONObject json = new JSONObject();
		JSONArray jarray = new JSONArray();
		try {
			// Each recipient gets its own entry that repeats the same subject and body, and an
			// empty list gives "data":[].
			for (String uid : customers) {
				JSONObject emailJsonObject = new JSONObject();
				emailJsonObject.put("subject", title);
				emailJsonObject.put("body", content);
				emailJsonObject.put("recipients", uid);
				jarray.put(emailJsonObject);
			}
			json.put("data", jarray);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}
	
	
	
	
	//为群发信息设置发送的内容
	public static String setProductBody(String content,Bean product,Context mContext){
		JSONObject object = new JSONObject();
		String result = "";
		try {
			object.put("title", "产品推荐");
			object.put("content", content);
			object.put("type", "1");
			// product must be non-null; its product_id becomes productId, and the sender's name
			// and id from ShareHelper are nested under user.
			object.put("productId", product.product_id);
			
			JSONObject temp = new JSONObject();
			temp.put("userName", ShareHelper.getUserRealName(mContext));
			temp.put("userId", ShareHelper.getUserId(mContext));
			object.put("user", temp);
			
			result = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = "";
		}
		
		return result;
	}


}

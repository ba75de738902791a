/*
 * Builds JSON bodies for user-profile requests. Each carries the user id from ShareHelper as a
 * string, plus a flag that selects the request. The overloads send an arbitrary int flag, flag "2"
 * with a data object of profile fields that are either passed in or taken from the application's
 * cached User, or flag 4 with roles, a license name and a picture URL. Each overload returns null
 * after a JSON error, so callers must check for null.
 */
package com.jalvovio.advisor.util;

import android.app.Activity;
import android.content.Context;

import com.jalvovio.advisor.bean.User;
import com.jalvovio.base.MyApplication;
import com.jalvovio.tools.LogUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostDateAd extends HttpPostDate {
	
	//为用户设置需要提交的数据
	public static JSONObject setUserData(Context mContext,int flag){
		JSONObject json = new JSONObject();
		try {
			// Prefixing "" makes the uid a string, whatever type getUserId returns.
			json.put("uid", ""+ShareHelper.getUserId(mContext));
			json.put("flag", flag);
			
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}
	
	public static JSONObject setUserData(Context mContext,
			String picture,String rank,String sex,String birthday,String address,String nickname){
		JSONObject json = new JSONObject();
		try {
			json.put("uid", ""+ShareHelper.getUserId(mContext));
			// Here flag goes as the string "2", while the int and license overloads send a number.
			json.put("flag", "2");
			JSONObject json2 = new JSONObject();
			json2.put("picture", picture);
			json2.put("rank", rank);
			json2.put("nickname", nickname);
			json2.put("sex", sex);
			json2.put("birthday", birthday);
			json2.put("address", address);
			json.put("data", json2);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}

	public static JSONObject setUserData(Activity mContext, String picture) {
		JSONObject json = new JSONObject();
		// Needs an Activity to reach the application; only picture is new, and every other profile
		// field is copied from the cached User, which must be non-null.
		MyApplication mapp = (MyApplication)mContext.getApplication();
		User user = mapp.getUser_2();
		try {
			json.put("uid", ""+ShareHelper.getUserId(mContext));
			json.put("flag", "2");
			JSONObject json2 = new JSONObject();
			json2.put("picture", picture);
			json2.put("rank", user.getRank());
			json2.put("nickname",user.getNickname());
			json2.put("sex", user.getSex());
			json2.put("birthday", user.getBirthday());
			json2.put("address", user.getAddress());
			json.put("data", json2);
			// The whole body, profile fields included, is logged under the tag par.
			LogUtils.LogD("par", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}

	public static JSONObject setUserData(Context context, String roles,
			String license_name, String picture_url) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", ""+ShareHelper.getUserId(context));
			// flag 4 goes as a number, next to the role and licence fields at the top level.
			json.put("flag", 4);
			json.put("roles",roles);
			json.put("license_name", license_name);
			json.put("picture_url", picture_url);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}

	
}

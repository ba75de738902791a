/*
 * Stores user, sharing and app-state strings in the private "muserinfo" preferences file through
 * one static SharedPreferences and one shared Editor. doInit must run before any other call, since
 * it sets sp and editor, which every getter and setter reads. Each setter puts one string and
 * commits at once, and each getter returns "" for a key never written. clear wipes every key but
 * the share content.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    /**
     * Stays null until doInit runs, so getSharePreferenceUtil returns null before then.
     */
    public static SharePreferenceUtil mSharePreferenceUtil = null; //单例模式
    public static SharedPreferences sp            = null;
    public static SharedPreferences.Editor editor = null;
    
    /**
     * 关键点：在主类创建的时候必须调用 不然下面的方法进行的时候main方法没有生成会报空指针
     */
    public static void doInit(Context context){
        // Only the first call does work; later calls, even with another Context, keep the first
        // file and editor.
        if(mSharePreferenceUtil == null){
            mSharePreferenceUtil = new SharePreferenceUtil();
            sp = context.getSharedPreferences("muserinfo", Context.MODE_PRIVATE);
            // One Editor serves every setter, and since each setter commits right after its put,
            // no write is left pending for another.
            editor = sp.edit();
        }
    }

    public static SharePreferenceUtil getSharePreferenceUtil() {
        return mSharePreferenceUtil;
    }
    /**
     * Holds the share content read by the last clear; nothing else in this class sets it.
     */
    public String cont;
    public String getRealName(){
    	return sp.getString("realname","");
    }
    public void setRealName(String realname){
    	editor.putString("realname", realname);
    	editor.commit();
    }
    
    /**
     * 清空所有数据，保留分享内容
     */
    public void clear(){
    	getUserNickName();
    	// Saved before the wipe because editor.clear removes every key, the share content
    	// included.
    	cont = getfenxiangContext();
    	editor.clear();
    	editor.commit();
    	getUserNickName();
    	// Writes the saved text back, so after clear the "context" key exists again, holding "" if
    	// it was never set, while every other key, such as user id and password, reads as "".
    	setfenxiangContext(cont);
    }
 
    
    
    
    /**
     * 是否来过
     */
    public void setprocount(String string){
        // Uses the key "isnew", the same key setisTrue writes, so either setter replaces the
        // other's value and both getters read one string.
        editor.putString("isnew", string);
        editor.commit();
    }
 
    public String getprocount(){
        return sp.getString("isnew","");
    }
    
    
    /**
     * 是否同意
     */
    public void setisTrue(String string){
        // Shares "isnew" with setprocount: after setisTrue("1"), getprocount also returns "1".
        editor.putString("isnew", string);
        editor.commit();
    }
 
    public String getisTrue(){
        return sp.getString("isnew","");
    }
    
    /**
     * 类型
     */
    public void setType(String type){
    	editor.putString("type", type);
    	editor.commit();
    }
    public String getType(){
    	return sp.getString("type","");
    }
    
    public void setMong(String mong){
    	editor.putString("mong", mong);
    	editor.commit();
    }
    
    public String getMong(){
    	return sp.getString("mong","");
    }
    
	public void setphoneShare(String phone) {
		// Key "phone" is separate from "userphone" used by setPhone, so the two numbers are stored
		// apart.
		editor.putString("phone", phone);
		editor.commit();
	}
	
	public String getPhoneShare(){
		return sp.getString("phone","");
	}
    
	/**
	 *  分享标题
	 */
	public void setfenxiangtitle(String title) {
		editor.putString("title",title);
		editor.commit();
	}
	
	public String getfenxiangtitle(){
		return sp.getString("title","");
	}
	
	/**
	 * 分享内容
	 */
	public void setfenxiangContext(String context) {
		editor.putString("context",context);
		editor.commit();
	}
	public String getfenxiangContext(){
		return sp.getString("context","");
	}
	
	
	/**
	 * 是否第一次
	 * @param isfirst
	 */
    public void setIsFirst(String isfirst) {
    	editor.putString("isfirst", isfirst);
    	editor.commit();
    }
    
    public String getIsFirst(){
		return sp.getString("isfirst","");
	}
    
    /**
	 * 是否指导页
	 * @param isguide
	 */
  public void setIsGuide(String isguide) {
  	editor.putString("isguide", isguide);
  	editor.commit();
  }
  
  public String getIsGuide(){
		return sp.getString("isguide","");
	}
    
    /**
     * 用户ID
     */
    public void setUserId(String string){
    	editor.putString("userinfo_userid", string);
    	editor.commit();
    }
    
    public String getUserId(){
    	return sp.getString("userinfo_userid","");
    }
    
    /**
     * 用户昵称
     */
    public void setUserNickName(String string){
    	editor.putString("userinfo_nickname", string);
    	editor.commit();
    }
    
    public String getUserNickName(){
    	return sp.getString("userinfo_nickname","");
    }
    
    
    /**
     * 密码
     */
    public void setUserPasswd(String string){
    	editor.putString("userinfo_passwd", string);
    	editor.commit();
    }
    
    public String getUserPasswd(){
    	return sp.getString("userinfo_passwd","");
    }
    
    
    
    /**
     * 手机号
     */
    public void setPhone(final String phone){
        editor.putString("userphone", phone);
        editor.commit();
    }
 
    public String getPhone(){
        return sp.getString("userphone","");
    }
    
    /**
     * 是否是新设备
     */
    public void setUserNewdevice(String string){
    	editor.putString("userinfo_newdevice", string);
    	editor.commit();
    }
    
    public String getUserNewdevice(){
    	return sp.getString("userinfo_newdevice","");
    }
    
    /**
     * 位置
     */
    public void setHuifu(String addr){
        editor.putString("location_addr", addr);
        editor.commit();
    }
 
    public String getHuifu(){
        return sp.getString("location_addr","");
    }
    
    /**
     * 回复账号
     * @param tem
     */
    public void setHuifuzhanghao(String tem){
    	// The value goes under the key "birthalarm", the same key getHuifuzhanghao reads.
    	editor.putString("birthalarm", tem);
    	editor.commit();
    }
    
    public String getHuifuzhanghao() {
    	return sp.getString("birthalarm", "");
    }
    
    public String getAgentTradeCategory(){
        return sp.getString("agentcategorytrade","");
    }
    
    public void setSignUp(String addr){
        editor.putString("sign", addr);
        editor.commit();
    }
 
    public String getSignUp(){
        return sp.getString("sign","");
    }

}

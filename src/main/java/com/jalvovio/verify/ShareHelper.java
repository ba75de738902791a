/*
 * Stores and reads user, session, bank-card, quiz and UI-state values in one private
 * SharedPreferences file named "user.db", using one static setter/getter pair per key. Each setter
 * opens the file, takes a fresh editor into the shared static field and commits synchronously.
 * Each getter returns a fixed default when its key is absent: null for most strings, "" for the
 * token, "2" for the gesture, -1 for uid, time and count, and 0 or false elsewhere. cleanUserInfo
 * resets the login-related keys in one call, and getIsLogin then reads false because the
 * "username" key is removed.
 */
package com.jalvovio.verify;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.bean.Contants;

public class ShareHelper {

    private Context mContext;
    /**
     * Never assigned by the methods below: each one declares a local variable of the same name
     * that shadows this field, and reads from the local instead.
     */
    private static SharedPreferences sp;
    /**
     * Each setter overwrites this shared field with a new editor just before putting and
     * committing, so after a call it holds only the most recent setter's editor.
     */
    private static SharedPreferences.Editor editor;

    /**
     * The stored context is not read by any static method; each one takes its own Context
     * argument.
     */
    public ShareHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置userId
     *
     * @param mContext
     * @param userId
     */
    public static void setUserId(Context mContext, int userId) {
        // Every method uses this same file name and MODE_PRIVATE, so they all share one key space.
        // Distinct keys must stay distinct or the values overwrite each other.
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putInt("uid", userId);
        // commit() writes to disk synchronously on the calling thread and returns a success flag,
        // which is ignored here.
        editor.commit();
    }

    /**
     * 得到userId
     *
     * @param mContext
     * @return
     */
    public static int getUserId(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            // -1 means never stored. cleanUserInfo also writes -1, so a cleared user and a
            // never-logged-in user look the same to callers.
            return sp.getInt("uid", -1);
        }
        return -1;
    }

    /**
     * 设置cookie
     *
     * @param mContext
     */
    public static void setSessionId(Context mContext, String setCookie) {

        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // The cookie string is stored exactly as passed, with no parsing or trimming.
        editor.putString("sessionid", setCookie);
        editor.commit();
    }

    /**
     * 得到cookie
     *
     * @param mContext
     * @return
     */
    public static String getSessionId(Context mContext) {

        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            // Returns null until setSessionId has run; cleanUserInfo does not touch this key.
            return sp.getString("sessionid", null);
        }
        return null;
    }

    /**
     * 设置过期时间
     *
     * @param mContext
     * @param setCookie
     */
    public static void setTimeOut(Context mContext, String setCookie) {

        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Stored as a raw string under "timeout". Nothing here parses it or compares it to the
        // clock.
        editor.putString("timeout", setCookie);
        editor.commit();
    }

    /**
     * 得到过期时间
     *
     * @param mContext
     * @return
     */
    public static String getTimeOut(Context mContext) {

        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("timeout", null);
        }
        return null;
    }

    /**
     * 设置Session名字
     *
     * @param mContext
     * @param sessionName
     */
    public static void setSessionName(Context mContext, String sessionName) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // The "sessionName" key is written independently of "sessionid", so callers must set both
        // to keep them consistent.
        editor.putString("sessionName", sessionName);
        editor.commit();
    }

    /**
     * 取出Session名字
     *
     * @param mContext
     * @return
     */
    public static String getSessionName(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("sessionName", null);
        }
        return null;
    }

    /**
     * 设置用户名
     *
     * @param mContext
     * @param userNum
     */
    public static void setUserNumShared(Context mContext, String userNum) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // This is the key getIsLogin tests. Passing null removes the key (documented Editor
        // behaviour), which is how cleanUserInfo logs the user out.
        editor.putString("username", userNum);
        editor.commit();
    }

    /**
     * 用户密码写入
     *
     * @param mContext
     * @param userPass
     */
    public static void setUserPassShared(Context mContext, String userPass) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Stored as given under "userpass"; cleanUserInfo removes it by writing null.
        editor.putString("userpass", userPass);
        editor.commit();
    }

    /**
     * 得到用户名
     *
     * @param mContext
     * @return
     */
    public static String getUserNumShared(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            // Same key getIsLogin checks; null here means getIsLogin returns false.
            return sp.getString("username", null);
        }
        return null;
    }

    /**
     * 得到用户密码
     *
     * @param mContext
     * @return
     */
    public static String getUserPassShared(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("userpass", null);
        }
        return null;
    }

    /**
     * 获取用户是否实名认证
     *
     * @param mContext
     * @return
     */
    public static boolean getUserRealName(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            // Defaults to false, which is also what cleanUserInfo writes.
            return sp.getBoolean("realname", false);
        }
        return false;
    }

    /**
     * 设置用户是否实名认证
     *
     * @param mContext
     * @param realName
     */
    public static void setUserRealName(Context mContext, boolean realName) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean("realname", realName);
        editor.commit();
    }

    /**
     * 设置用户银行卡
     *
     * @param mContext
     * @param bankCard
     */
    public static void setUserBankCard(Context mContext, String bankCard) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // "bank_card" is a separate key from "cardnum", which setBoundNum writes; the two are
        // never synchronised.
        editor.putString("bank_card", bankCard);
        editor.commit();
    }

    /**
     * 得到用户银行卡
     *
     * @param mContext
     * @return
     */
    public static String getUserBankCard(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("bank_card", null);
        }
        return null;
    }

    /**
     * 设置用户银行电话
     *
     * @param mContext
     * @param setBankPhone
     */
    public static void setUserBankPhone(Context mContext, String setBankPhone) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Stored under "bank_num". cleanUserInfo clears it together with "bank_card".
        editor.putString("bank_num", setBankPhone);
        editor.commit();
    }

    /**
     * 得到用户银行电话
     *
     * @param mContext
     * @return
     */
    public static String getUserBankPhone(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("bank_num", null);
        }
        return null;
    }

    /**
     * 设置用户银行卡类型
     *
     * @param mContext
     * @param setBankType
     */
    public static void setUserBankType(Context mContext, String setBankType) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // "bank_type" is not reset by cleanUserInfo, so it survives a logout.
        editor.putString("bank_type", setBankType);
        editor.commit();
    }

    /**
     * 得到用户银行卡类型
     *
     * @param mContext
     * @return
     */
    public static String getUserBankType(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("bank_type", null);
        }
        return null;
    }

    /**
     * Writes the key "into"; the parameter name matches the key, not the method name.
     */
    public static void setIntro(Context mContext, int into) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putInt("into", into);
        editor.commit();
    }

    public static int getIntro(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            // 0 when never written.
            return sp.getInt("into", 0);
        }
        return 0;
    }

    /**
     * 监听事件
     *
     * @param mContext
     * @param setIsClick
     */
    public static void setIsClick(Context mContext, boolean setIsClick) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Boolean flag under "isClick", default false on read.
        editor.putBoolean("isClick", setIsClick);
        editor.commit();
    }

    /**
     * 监听事件
     *
     * @param mContext
     */
    public static boolean getIsClick(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getBoolean("isClick", false);
        }
        return false;
    }

    /**
     * 设置图片太大flag
     *
     * @param mContext
     * @param flag
     */
    public static void setPicture(Context mContext, int flag ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putInt("pictureFlag", flag );
        editor.commit();
    }

    public static int getPicture(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        // Unlike most getters there is no null branch; the value is read directly, with 0 when
        // absent.
        int flag = sp.getInt("pictureFlag" , 0);
        return flag;
    }

    /**
     * 存储token
     * @param mContext
     * @param token
     */
    public static void setToken(Context mContext, String token) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Passing null removes the "token" key, so the next getToken returns "".
        editor.putString("token", token );
        editor.commit();
    }
    public static String getToken(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        // The default is the empty string, not null. Callers should test for emptiness: after
        // cleanUserInfo this returns "".
        String token = sp.getString("token" , "");
        return token;
    }

    /**
     * 存储手势密码
     * @param mContext
     * @param gesture
     */
    public static void setGesture(Context mContext , String gesture ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString("gesture" , gesture );
        editor.commit();
    }
    public static String getGesture(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        // Returns "2" when no gesture has been stored. The value is returned as is, not
        // interpreted here.
        String token = sp.getString("gesture" , "2");
        return token;
    }

    /**
     * 判断手势密码
     * @param mContext
     * @param gesture
     */
    public static void setCheckGesture(Context mContext , boolean gesture ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // "isgesture" is a separate flag from the "gesture" string. cleanUserInfo resets this flag
        // to false but leaves the stored gesture string in place.
        editor.putBoolean("isgesture" , gesture );
        editor.commit();
    }
    public static boolean getCheckGesture(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        boolean token = sp.getBoolean("isgesture" , false);
        return token;
    }


    /**
     * 查看新闻
     * @param mContext
     * @param news
     */
    public static void setCheckNews(Context mContext , int news ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Int under "news", default 0.
        editor.putInt("news" , news );
        editor.commit();
    }
    public static int getCheckNews(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        int news = sp.getInt("news" , 0);
        return news ;
    }

    /**
     * 滑动的点
     * @param mContext
     * @param which
     */
    public static void setFullDown(Context mContext , int which ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Int under "which", default 0.
        editor.putInt("which" , which );
        editor.commit();
    }
    public static int getFullDown(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        int which = sp.getInt("which" , 0);
        return which ;
    }

    /**
     * 收藏付款
     * @param mContext
     * @param flag
     */
    public static void setPay(Context mContext , boolean flag ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Boolean under "pay"; not touched by cleanUserInfo.
        editor.putBoolean("pay" , flag );
        editor.commit();
    }
    public static boolean getPay(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        boolean pay = sp.getBoolean("pay" , false);
        return pay ;
    }


    /**
     * 用户答案
     * @param mContext
     * @param answer
     */
    public static void setAnswer(Context mContext , String answer ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // "answer" is a different key from "real_answer", which the two methods below share.
        editor.putString("answer" , answer );
        editor.commit();
    }
    public static String getAnswer(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String answer = sp.getString("answer" , null);
        return answer ;
    }

    /**
     * 是否登录
     * @param mContext
     * @return
     */
    public static boolean getIsLogin(Context mContext ){
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        // Login state is judged only by whether "username" is present, not by the token or uid.
        // Example: after setUserNumShared(ctx, "abc") this returns true; after cleanUserInfo
        // removes the key it returns false, even if some other key is still set.
        String token = sp.getString("username" , null);
        return token != null;
    }

    /**
     * 答题等级
     * @param mContext
     * @param level
     */
    public static void setLevel(Context mContext , String level ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // String under "level", null when absent.
        editor.putString("level" , level );
        editor.commit();
    }
    public static String getLevel(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String level = sp.getString("level" , null);
        return level ;
    }

    /**
     * 存储UUID
     * @param mContext
     * @param uuid
     */
    public static void setSessionUuid(Context mContext, String uuid) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Stored under "uuid", separate from the "sessionid" cookie value.
        editor.putString("uuid", uuid);
        editor.commit();
    }

    /**
     * 取出UUID
     * @param mContext
     * @return
     */
    public static String getSessionUuid(Context mContext) {

        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("uuid", null);
        }
        return null;
    }

    /**
     * 获取正确答案
     * @param mContext
     * @param answer
     */
    public static void setRealAnswer(Context mContext , String answer ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Writes "real_answer", the same key setAllAnswer uses.
        editor.putString("real_answer" , answer );
        editor.commit();
    }
    public static String getRealAnswer(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String real_answer = sp.getString("real_answer" , null);
        return real_answer ;
    }

    /**
     * 设置全部答案
     * @param mContext
     * @param answer
     */
    public static void setAllAnswer(Context mContext , String answer ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Shares "real_answer" with setRealAnswer, so whichever of the two ran last wins, and
        // getAllAnswer and getRealAnswer return the same string.
        editor.putString("real_answer" , answer );
        editor.commit();
    }
    public static String getAllAnswer(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String real_answer = sp.getString("real_answer" , null);
        return real_answer ;
    }

    /**
     * 实名认证卡号
     * @param mContext
     * @param card
     */
    public static void setRealCard(Context mContext , String card ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Key "card", removed by cleanUserInfo.
        editor.putString("card" , card );
        editor.commit();
    }
    public static String getRealCard(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String real_answer = sp.getString("card" , null);
        return real_answer ;
    }

    /**
     * 实名认证名字
     * @param mContext
     * @param card
     */
    public static void setRealuser(Context mContext , String card ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // The value is stored under "name" although the parameter is called card; getRealuser
        // reads the same key.
        editor.putString("name" , card );
        editor.commit();
    }
    public static String getRealuser(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String real_answer = sp.getString("name" , null);
        return real_answer ;
    }

    /**
     * 银行卡类型
     * @param mContext
     * @param card
     */
    public static void setBoundCard(Context mContext , String card ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Key "cardtype", not reset by cleanUserInfo.
        editor.putString("cardtype" , card );
        editor.commit();
    }
    public static String getBoundCard(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String real_answer = sp.getString("cardtype" , null);
        return real_answer ;
    }

    /**
     * 银行卡号
     * @param mContext
     * @param name
     */
    public static void setBoundNum(Context mContext , String name ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Key "cardnum", distinct from "bank_card"; not reset by cleanUserInfo.
        editor.putString("cardnum" , name );
        editor.commit();
    }
    public static String getBoundNum(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String real_answer = sp.getString("cardnum" , null);
        return real_answer ;
    }

    /**
     * 网络请求时间
     * @param mContext
     * @param time
     */
    public static void setTime(Context mContext , long time ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Long under "regtime", stored exactly as passed.
        editor.putLong("regtime" , time );
        editor.commit();
    }
    public static Long getTime(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        // The primitive from getLong is boxed, so the result is never null. It is -1 when nothing
        // was stored.
        Long time = sp.getLong("regtime" , -1);
        return time ;
    }

    /**
     * 变量的Count值
     * @param mContext
     * @param count
     */
    public static void setCount(Context mContext , int count ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Int under "regcount".
        editor.putInt("regcount" , count );
        editor.commit();
    }
    public static int getCount(Context mContext ) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        // -1 when never written, which lets callers tell "unset" apart from a stored 0.
        int count = sp.getInt("regcount" , -1);
        return count ;
    }

    /**
     * 设置交易密码
     * @param mContext
     * @param trade_pass
     */
    public static void setTradePass(Context mContext , String trade_pass ){
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Stored under "trade_pass"; cleanUserInfo leaves this key in place.
        editor.putString("trade_pass" , trade_pass );
        editor.commit();
    }

    public static String getTradePass(Context mContext ){
        SharedPreferences sp = mContext.getSharedPreferences("user.db", Context.MODE_PRIVATE);
        String trade_pass = sp.getString("trade_pass" , null);
        return trade_pass;
    }

    /**
     * 第一次进入首页
     */
    public static void setHomeFloor(Context mContext, int into) {
		SharedPreferences sp = mContext.getSharedPreferences("user.db",
				Context.MODE_PRIVATE);
		editor = sp.edit();
		// Key "home_floor", default 0 on read.
		editor.putInt("home_floor", into);
		editor.commit();
	}

	public static int getHomeFloor(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("user.db",
				Context.MODE_PRIVATE);
		if (sp != null) {
			// 0 until setHomeFloor stores something else.
			return sp.getInt("home_floor", 0);
		}
		return 0;
	}

    /**
     * 第一次进入理财
     */
    public static void setManagerFloor(Context mContext, int into) {
		SharedPreferences sp = mContext.getSharedPreferences("user.db",
				Context.MODE_PRIVATE);
		editor = sp.edit();
		// Key "manager_floor", independent of "home_floor" and "pro_floor".
		editor.putInt("manager_floor", into);
		editor.commit();
	}

	public static int getManagerFloor(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("user.db",
				Context.MODE_PRIVATE);
		if (sp != null) {
			return sp.getInt("manager_floor", 0);
		}
		return 0;
	}

    /**
     * 第一次进入理财
     */
    public static void setProFloor(Context mContext, int into) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db",
                Context.MODE_PRIVATE);
        editor = sp.edit();
        // Uses its own key "pro_floor", so it does not share state with setManagerFloor despite
        // the matching doc comment.
        editor.putInt("pro_floor", into);
        editor.commit();
    }

    public static int getProFloor(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("user.db",
                Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getInt("pro_floor", 0);
        }
        return 0;
    }

    /**
     * 清除用户信息
     * @param context
     */
    public static void cleanUserInfo(Context context){
        // Each setter below commits on its own, so this performs ten separate disk writes rather
        // than one atomic change. Keys such as sessionid, timeout, bank_type, cardnum and
        // trade_pass are not touched.
        setUserId(context,-1);
        setUserNumShared(context, null);
        setUserPassShared(context, null);
        setCheckGesture(context ,false);
        setUserRealName(context,false);
        setUserBankCard(context,null);
        setUserBankPhone(context,null);
        setRealuser(context,null);
        setRealCard(context,null);
        // Outside the preferences file, null is also passed to Contants.setMTOKEN and
        // CookieUtils.setCookieStore.
        Contants.setMTOKEN(null);
        CookieUtils.setCookieStore(context,null);
        // Removes "token", so getToken returns "" afterwards.
        setToken(context, null);

    }


}

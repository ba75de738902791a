/*
 * Static fields are set in declaration order when the class first loads. BASE copies
 * MyApplication.url at that moment, and every address is then built from it by concatenation,
 * once. Assigning BASE later changes none of them. The remaining fields are mutable flags,
 * counters and questionnaire answers that screens share through static state, plus a session token
 * that is loaded from ShareHelper on first use.
 */
package com.jalvovio.bean;

import android.content.Context;
import android.os.Environment;

import com.jalvovio.base.MyApplication;
import com.jalvovio.finance.R;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints, keys and process-wide state of the finance and custom flows. Every endpoint is built
 * from the base address that MyApplication reads from the string resource url.
 */
public class Contants {

	/**
	 * MyApplication.url must already hold the base address before any code touches this class.
	 * Otherwise every address below is built from a null value.
	 */
	public static String BASE = MyApplication.url;
	/**
	 * With BASE as the host root, LOGIN_URL becomes that root followed by productapi/user/login.
	 */
	private static String API = BASE + "productapi/";

	// 账户
	public static String LOGIN_URL = API + "user/login";
	public static String REGISTER_URL = API + "user/register";
	public static String CS_LOGIN = API + "user/cs_login";
	public static String CS_LOGIN_OUT = API + "user/logout";
	public static String CS_REGISTER = API + "user/cs_register";
	public static String CS_IS_LOGIN = API + "user/is_login";
	public static String CS_IS_Register = API + "user/is_register";
	public static String SEND_MSG = API + "sms/send";
	public static String MSG_VERY = API + "sms/verify";
	/**
	 * The token, version, web-page and product/more addresses sit directly under BASE, outside the
	 * productapi/ prefix.
	 */
	public static String GET_TOKEN = BASE + "services/session/token";
	public static String FORET_PASS = API + "user/forget_pass";
	public static String PASS_MODIFY = API + "user/pass_modify";
	public static String ADVICE_SUBMIT = API + "advice/submit";
	// 版本
	public static String CS_GET_UPDATE_VERSION = BASE + "update/cs_version";
	public static String LS_GET_UPDATE_VERSION = BASE + "update/ls_version";
	// 实名、银行卡、交易密码
	public static String CS_IS_ACCOUNT = API + "account/is_real";
	public static String NAME_REAL = API + "account/real_name";
	public static String CS_ACCOUNT_BANK = API + "account/bank_card";
	public static String CS_ACCOUNT_IDENTY = API + "account/identity";
	public static String BOUND_CHECK = API + "account/bound_bank";
	public static String CS_TRADE_PASS = API + "account/trade_pass";
	public static String NEW_TRADE_PASS = API + "account/new_trade_pass";
	// 产品
	public static String HOME_IMAGES2 = API + "home/images";
	public static String GET_HOME_PDT = API + "home/product";
	public static String PRODUCT_SUREWIN = API + "product/surewin";
	public static String PRODUCT_HIGHRATE = API + "product/highrate";
	public static String PRODUCT_TAUTURE = API + "product/tauture";
	public static String PRODUCT_VIP = API + "product/vip";
	public static String PRODUCT_COUNT = API + "product/count";
	public static String PRODUCT_DETAIL = API + "product/detail";
	/**
	 * This address ends in a slash, as do the product/more, order/checkout, order/payment and
	 * letter/product ones, so a segment appended to it forms a sub-path.
	 */
	public static String PRODUCT_ALL = API + "product/all/";
	public static String PRODUCT_MORE_DETAIL = BASE + "product/more/";
	public static String CHOOSE_PDT1 = API + "product/choose";
	public static String GET_PRODUCT = API + "product/list";
	// 订单、支付
	public static String GET_CAET = API + "cart/create";
	public static String GET_PDTCAET = API + "cart/product";
	public static String GET_ORDER_CHECK = API + "order/checkout/";
	public static String GET_ORDER_pay = API + "order/payment/";
	public static String GET_ORDER = API + "order/charge";
	public static String ORDER_URL = API + "order/records";
	public static String BALANCE_PAY = API + "pay/balance";
	public static String APP_PAY = API + "pay/app";
	public static String CS_NO_PAY = API + "order/no_pay";
	public static String CS_COUPONISVOIDS = API + "coupon/is_void";
	public static String CS_VOUCHERSAMOUNT = API + "coupon/amount";
	public static String CS_SELECTCOUPON = API + "coupon/select";
	public static String CS_VOUCHERSMSG = API + "coupon/list";
	public static String CS_VOUCHERSBANNER = API + "coupon/banner";
	public static String CS_VOUCHERSBANNER2 = API + "coupon/banner2";
	// 资产
	public static String MIAN_ACCOUNT1 = API + "money/account";
	public static String PURSE_ACCOUNT = API + "money/purse";
	public static String SELECT_PURSE_ACCOUNT = API + "money/movements";
	public static String CS_Gain = API + "money/withdraw";
	public static String CS_HOLD = API + "holding/hold";
	public static String CS_SH = API + "holding/redeemed";
	public static String CS_ALREADY = API + "holding/already";
	public static String CS_ALL = API + "holding/all";
	public static String OWN_URL = API + "holding/own";
	// 问卷
	public static String CS_GET_QUES = API + "question/get";
	public static String QUESTION_SUBMIT = API + "question/submit";
	public static String CS_SEND_QUES = API + "question/send";
	public static String CS_MANAGER_REAL = API + "question/manager";
	// 消息
	public static String GET_NEWS_PRODUCT = API + "news/list";
	public static String GET_MSG_PRODUCT = API + "news/notice";
	public static String GET_LETTER_PRODUCT = API + "letter/list";
	public static String CS_LETTERDETAIL = API + "letter/detail";
	public static String GET_LETTER_PRODUCTDETAIL = API + "letter/product/";
	// 网页
	public static String DEAL_REG = BASE + "deal/register.html";
	public static String DEAL_REG1 = BASE + "deal/register1.html";
	public static String DEAL_BUY2 = BASE + "deal/buy.html";
	public static String RECOMMENG_PEOPLE = BASE + "recommend/";

	// 短信
	public static String MOBAPPKEY = "mob_app_key";
	public static String MOBAPPSECRET = "mob_app_secret";

	// 本地路径
	public static String SDCARD_DOWNLOAD_FOLDER = Environment.getExternalStorageDirectory() + "/fiance/download";
	public static String SDCARD_USER_PHOTO = SDCARD_DOWNLOAD_FOLDER + "/user_photo.jpg";
	public static String SDCARD_USER_TEMP_PHOTO = SDCARD_DOWNLOAD_FOLDER + "/user_temp_photo.jpg";

	/**
	 * Three home banner drawables, at indexes 0 to 2 in this order.
	 */
	public static int[] Image = { R.drawable.fa_home_image1, R.drawable.fa_home_image2, R.drawable.fa_home_image3 };

	// 状态
	public static String MTOKEN;
	public static int udid;
	public static int clearPassword;
	public static boolean UPDATE_DOWNLOADDING_CANCEL;
	public static boolean Bound_card_show;
	public static boolean EXIT;
	public static boolean home_flag;
	public static boolean manager_flag;
	public static boolean manager_isNoPay;
	public static boolean my_flag;
	public static int INTENT_BUY;
	public static int INTENT_DETAIL;
	public static int INTENT_JUMP;
	public static int INTENT_ORDER;
	public static String LEVEL;
	public static String SCRORE;
	/**
	 * Single answers are kept under ANS_1 to ANS_8, next to the list form in ALL_ANSWERS.
	 */
	public static String ANS_1, ANS_2, ANS_3, ANS_4, ANS_5, ANS_6, ANS_7, ANS_8;
	/**
	 * A single list for the whole process. Entries added to it stay across screens until some code
	 * clears it.
	 */
	public static List<CsAnswerInfo> ALL_ANSWERS = new ArrayList<CsAnswerInfo>();

	/**
	 * The token in memory, else the one stored at login; null when neither is set.
	 */
	public static String getMTOKEN(Context context) {
		// Storage is read only while the field is null. After that, the stored token is not read
		// again, so changing it in storage alone goes unseen until setMTOKEN is called or the
		// process restarts.
		if (MTOKEN == null) {
			MTOKEN = ShareHelper.getToken(context);
		}
		return MTOKEN;
	}

	/**
	 * Updates memory only and writes nothing to storage. Passing null makes the next getMTOKEN
	 * read storage again.
	 */
	public static void setMTOKEN(String token) {
		MTOKEN = token;
	}
}

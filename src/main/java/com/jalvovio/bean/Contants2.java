/*
 * As in Contants, every address is fixed by concatenation when the class first loads: the advisor
 * ones from MyApplication.url under the adapi/ prefix, and the shared ones copied from Contants.
 * The status fields carry the same names as some in Contants but are separate variables, so
 * setting a flag in one class leaves the other's flag unchanged.
 */
package com.jalvovio.bean;

import com.jalvovio.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints, keys and state of the advisor flow, built from the same base address as Contants.
 * The calls both flows share keep the Contants address.
 */
public class Contants2 {

	public static String url = MyApplication.url;
	/**
	 * AD_REGISTER therefore resolves to the base address plus adapi/user/register, distinct from
	 * the productapi/user/register address that Contants uses.
	 */
	private static String API = url + "adapi/";
	// 论坛网页（ADWebViewActivity 未传入网址时打开）
	public static String FORUM_WEB = "http://forum.example/discuz/forum.php";

	// 与理财端共用的接口
	public static String LOGIN_URL = Contants.LOGIN_URL;
	public static String CS_LOGIN_OUT = Contants.CS_LOGIN_OUT;
	public static String SEND_MSG = Contants.SEND_MSG;
	public static String MSG_VERY = Contants.MSG_VERY;
	public static String FORET_PASS = Contants.FORET_PASS;
	public static String PASS_MODIFY = Contants.PASS_MODIFY;
	public static String ADVICE_SUBMIT = Contants.ADVICE_SUBMIT;
	public static String NAME_REAL = Contants.NAME_REAL;
	public static String CS_ACCOUNT_BANK = Contants.CS_ACCOUNT_BANK;
	public static String CS_ACCOUNT_IDENTY = Contants.CS_ACCOUNT_IDENTY;
	public static String CS_TRADE_PASS = Contants.CS_TRADE_PASS;
	public static String GET_CAET = Contants.GET_CAET;
	public static String GET_PDTCAET = Contants.GET_PDTCAET;
	public static String GET_ORDER_CHECK = Contants.GET_ORDER_CHECK;
	public static String ORDER_URL = Contants.ORDER_URL;
	public static String QUESTION_SUBMIT = Contants.QUESTION_SUBMIT;
	public static String MOBAPPKEY = Contants.MOBAPPKEY;
	public static String MOBAPPSECRET = Contants.MOBAPPSECRET;

	// 理财师
	public static String AD_REGISTER = API + "user/register";
	public static String AD_IS_Register = API + "user/is_register";
	public static String renzheng = API + "user/certification";
	public static String UserData = API + "user/data";
	/**
	 * The version check and the deal pages use the base address directly, without adapi/.
	 */
	public static String AD_GET_UPDATE_VERSION = url + "update/ad_version";
	public static String HOME_IMAGES = API + "home/images";
	public static String AD_GET_PRODUCT = API + "product/list";
	public static String AD_GET_PRODUCT_XT = API + "product/xt";
	public static String AD_GET_PRODUCT_ZG = API + "product/zg";
	public static String AD_GET_PRODUCT_GS = API + "product/gs";
	public static String AD_GET_PRODUCT_GSFD = API + "product/gsfd";
	public static String AD_GET_PRODUCT_FD = API + "product/fd";
	public static String AD_GET_PRODUCT_SM = API + "product/sm";
	/**
	 * Each category, risk-level and term query differs only in the last path segment under
	 * product/.
	 */
	public static String AD_GET_PRODUCT_HW = API + "product/hw";
	public static String AD_GET_PRODUCT_HIGH = API + "product/high";
	public static String AD_GET_PRODUCT_MIDDLE = API + "product/middle";
	public static String AD_GET_PRODUCT_LOW = API + "product/low";
	public static String AD_GET_TIME_HIGH = API + "product/time_high";
	public static String AD_GET_TIME_LOW = API + "product/time_low";
	public static String AD_GET_TIME_COST = API + "product/time_cost";
	public static String AD_ADD_COLLECT = API + "collect/add";
	public static String AD_MY_COLLECT = API + "collect/list";
	public static String AD_MY_ORDER = API + "order/list";
	public static String AD_MY_REPORT = API + "report/add";
	public static String AD_MY_REPORT_DETIAL = API + "report/detail";
	public static String AD_POST_TUJIAN = API + "recommend/add";
	public static String AD_PROJET = API + "customer/project";
	public static String AD_GENADD = API + "follow/add";
	public static String AD_GENJING = API + "follow/list";
	public static String AD_SERVICE = url + "deal/ad_service.html";
	public static String AD_SERVICE2 = url + "deal/ad_service2.html";
	public static String DEAL_BUY = url + "deal/ad_buy.html";

	// 状态
	public static boolean home_flag;
	public static boolean my_flag;
	public static int INTENT_JUMP;
	public static String LEVEL;
	public static String SCRORE;
	/**
	 * A separate list from Contants.ALL_ANSWERS, so answers added to one do not appear in the
	 * other.
	 */
	public static List<CsAnswerInfo> ALL_ANSWERS = new ArrayList<CsAnswerInfo>();
}

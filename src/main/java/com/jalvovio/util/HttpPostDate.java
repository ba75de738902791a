/*
 * Builds the request payloads that the app posts to its server. Each static method copies field
 * values, or getters of a bean (OrderInfo, OrderCheck, OrderPdtInfo), under fixed key names into
 * either a List<NameValuePair> for form-encoded posts or a JSONObject for JSON bodies. The class
 * holds no fields, so the builders share no state and can be called in any order. Several
 * operations come in both forms under related names, and the JSON form sometimes carries extra
 * keys. When a put throws JSONException, some builders return null and others return the object
 * filled up to the failing key, so callers must handle both.
 */
package com.jalvovio.util;

import android.content.Context;

import com.google.gson.Gson;
import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderInfo;
import com.jalvovio.bean.OrderPdtInfo;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostDate {
	/**
	 * Form payload with a single pair: the argument is sent unchanged under the key product_id.
	 */
	public static List<NameValuePair> setDetailData(String poduct_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("product_id", poduct_id));
		return params;
	}
	
	
	/**
	 * The id goes in as a JSON number, whereas setDetailData sends it as a form string; returns
	 * null if the put fails.
	 */
	public static JSONObject getPdt(int poduct_id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("product_id", poduct_id);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	
	/**
	 * Builds the same one-key phone payload as checkIsLogin and checkIsRegister; if the put fails
	 * it returns the empty object, not null.
	 */
	public static JSONObject addcheckIsRegister(String phone) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	
	/**
	 * Form registration pairs, always in the order name, pass, mail, status, notify; the phone
	 * argument is the value sent under name.
	 */
	public static List<NameValuePair> setRegisterDate(String mUserPhones,
			String mUserPassword, String mail, String status, String notify) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", mUserPhones));
		params.add(new BasicNameValuePair("pass", mUserPassword));
		params.add(new BasicNameValuePair("mail", mail));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("notify", notify));
		return params;
	}

	/**
	 * JSON registration body that nests the invite code three levels deep: invate "AB12" gives
	 * {"field_invitecode":{"und":[{"value":"AB12"}]}, "name":..., ...}. On a JSONException it
	 * still returns jsonOb with whatever keys were already put.
	 */
	public static JSONObject setRegisterDate1(String invate,String mUserPhones,
			String mUserPassword, String mail, String status, String notify) {
		JSONObject jsonOb = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray;
		JSONObject jsonObject2;
		Gson gson = new Gson();

		try {
			// The innermost object is built first, wrapped in a one-element array under "und", and
			// that holder goes under field_invitecode.
			jsonObject2 = new JSONObject();
			jsonObject2.put("value", invate);
			jsonArray = new JSONArray();
			jsonArray.put(jsonObject2);
			jsonObject.put("und", jsonArray);
			jsonOb.put("field_invitecode", jsonObject);
			jsonOb.put("name", mUserPhones);
			jsonOb.put("pass", mUserPassword);
			jsonOb.put("mail", mail);
			jsonOb.put("status", status);
			jsonOb.put("notify", notify);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonOb;
	}
	
	/**
	 * Same body as setRegisterDate1 plus one extra key; this overload is told apart from the
	 * five-argument form builder by its leading invite-code argument.
	 */
	public static JSONObject setRegisterDate(String invate,String mUserPhones,
			String mUserPassword, String mail, String status, String notify) {
		JSONObject jsonOb = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray;
		JSONObject jsonObject2;
		Gson gson = new Gson();

		try {
			jsonObject2 = new JSONObject();
			jsonObject2.put("value", invate);
			jsonArray = new JSONArray();
			jsonArray.put(jsonObject2);
			jsonObject.put("und", jsonArray);
			jsonOb.put("field_invitecode", jsonObject);
			jsonOb.put("name", mUserPhones);
			jsonOb.put("pass", mUserPassword);
			jsonOb.put("mail", mail);
			jsonOb.put("status", status);
			jsonOb.put("notify", notify);
			// The checkbox value is the string "1", not a number or boolean.
			jsonOb.put("checkbox","1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonOb;
	}
	/**
	 * One-key uid payload; returns null if the put fails.
	 */
	public static JSONObject setRenzheng(String uid) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("uid", uid);

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	/**
	 * Form login with the username and password pairs in that order.
	 */
	public static List<NameValuePair> setLoginDate(String username,
			String userpass) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", userpass));
		return params;
	}

	/**
	 * JSON twin of setLoginDate with the same two keys; returns null instead of a partial object
	 * on failure.
	 */
	public static JSONObject setLogin(String username,
			String userpass) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", username);
			jsonObject.put("password", userpass);

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	
	/**
	 * All six values are put as the given strings with no conversion, so amount reaches the server
	 * exactly as the caller formatted it.
	 */
	public static JSONObject setOrderData1(String amount,String subject,String pdt_no,
			String user_no,String channel,String order_no) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("amount", amount);
			jsonObject.put("subject", subject);
			jsonObject.put("pdt_no", pdt_no);
			jsonObject.put("user_no", user_no);
			jsonObject.put("channel", channel);
			jsonObject.put("order_no", order_no);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Copies the OrderInfo getters into the order body; orderInfo must be non-null, since a
	 * NullPointerException is not caught by the JSONException handler.
	 */
	public static JSONObject setOrderData(OrderInfo orderInfo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("amount", orderInfo.getAmount());
			jsonObject.put("subject", orderInfo.getSubject());
			// Appending "" turns the id into a string, so an id of 15 is sent as "15" rather than
			// the number 15.
			jsonObject.put("uid", orderInfo.getuId()+"");
			jsonObject.put("channel", orderInfo.getChannel());
			jsonObject.put("code", orderInfo.getCode());
			jsonObject.put("orderId", orderInfo.getOrderId());
			jsonObject.put("cardNum", orderInfo.getCardNum());
			jsonObject.put("couponCode",orderInfo.getCouponCode());
			jsonObject.put("couponAmount",orderInfo.getCouponAmount());
			jsonObject.put("couponType",orderInfo.getCouponType());
			jsonObject.put("couponSelected",orderInfo.getCouponSelected());
			// platform is always the string "1", whatever the order holds.
			jsonObject.put("platform", "1");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	
	/**
	 * JSON status payload; setCart sends the same value as a form pair.
	 */
	public static JSONObject setCartData(String status) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	/**
	 * Form twin of setCartData.
	 */
	public static List<NameValuePair> setCart(String status) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", status));
		return params;
	}
	
	
	/**
	 * The order id is concatenated with "" because BasicNameValuePair takes only string values;
	 * status is passed as returned.
	 */
	public static List<NameValuePair> setCartCheck(OrderCheck orderCheck) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", orderCheck.getOrder_id()+""));
		params.add(new BasicNameValuePair("status", orderCheck.getStatus()));
		return params;
	}
	/**
	 * Uses the key userId, where most other builders use uid, and sends the number as a string.
	 */
	public static JSONObject setBuyAlready(int uId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", uId+"");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * order_id is put with whatever type the getter returns, unlike setCartCheck, which converts
	 * it to a string.
	 */
	public static JSONObject setCartData1(OrderCheck orderCheck) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_id", orderCheck.getOrder_id());
			jsonObject.put("status", orderCheck.getStatus());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	/**
	 * Extends setCartData1 with five order fields passed through unchanged; returns null on any
	 * put failure.
	 */
	public static JSONObject setCartData2(OrderCheck orderCheck,
										  String field_order_oli, String field_oli_money,
										  String field_appointmentdate,String field_preferential_type,String field_preferential_code) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_id", orderCheck.getOrder_id());
			jsonObject.put("status", orderCheck.getStatus());
			jsonObject.put("field_order_oli", field_order_oli);
			jsonObject.put("field_oli_money", field_oli_money);
			jsonObject.put("field_appointmentdate", field_appointmentdate);
			jsonObject.put("field_preferential_type", field_preferential_type);
			jsonObject.put("field_preferential_code", field_preferential_code);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}


	/**
	 * Carries the same keys as setCartData2 plus the contact id and name, so a key added to one of
	 * these three builders has to be added to the others by hand.
	 */
	public static JSONObject setCartData3(OrderCheck orderCheck,
										  String field_order_oli, String field_oli_money,
										  String field_appointmentdate,String field_preferential_type,String field_preferential_code,String field_contact_id,String field_contact_name) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_id", orderCheck.getOrder_id());
			jsonObject.put("status", orderCheck.getStatus());
			jsonObject.put("field_order_oli", field_order_oli);
			jsonObject.put("field_oli_money", field_oli_money);
			jsonObject.put("field_appointmentdate", field_appointmentdate);
			jsonObject.put("field_preferential_type", field_preferential_type);
			jsonObject.put("field_preferential_code", field_preferential_code);
			jsonObject.put("field_contact_id", field_contact_id);
			jsonObject.put("field_contact_name", field_contact_name);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	/**
	 * Payment confirmation body: the order id and status, plus the order number, query id and
	 * transaction time taken from the same OrderCheck.
	 */
	public static JSONObject setPay(OrderCheck orderCheck) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_id", orderCheck.getOrder_id());
			jsonObject.put("status", orderCheck.getStatus());
			jsonObject.put("field_order_number", orderCheck.getField_order_number());
			jsonObject.put("field_query_id", orderCheck.getField_query_id());
			jsonObject.put("field_txn_time", orderCheck.getField_txn_time());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	/**
	 * Form cart line: the product id from getPdt_id is sent under commerce_product.
	 */
	public static List<NameValuePair> setPdtCart(OrderPdtInfo orderPdtInfo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", orderPdtInfo.getOrder_id()));
		params.add(new BasicNameValuePair("commerce_product", orderPdtInfo.getPdt_id()));
		params.add(new BasicNameValuePair("type", orderPdtInfo.getType()));
		return params;
	}


	/**
	 * JSON twin of setPdtCart that also sends the quantity; returns null on failure.
	 */
	public static JSONObject setPdtCart1(OrderPdtInfo orderPdtInfo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_id", orderPdtInfo.getOrder_id());
			jsonObject.put("commerce_product", orderPdtInfo.getPdt_id());
			jsonObject.put("type", orderPdtInfo.getType());
			jsonObject.put("quantity", orderPdtInfo.getQuantity());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	
	
	/**
	 * The id is sent under productId, the same key name that JsonParse.getJsonBuy reads from a
	 * response.
	 */
	public static JSONObject setChoose(String id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("productId", id);
			
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	/**
	 * The key here is the literal string version1.0, and the answer is its value.
	 */
	public static JSONObject setQuestion(String answer) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("version1.0", answer);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Form twin of setOwnAccount, with a single name pair.
	 */
	public static List<NameValuePair> setOwnAccount1(String name) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		return params;
	}
	/**
	 * JSON name payload; returns null if the put fails.
	 */
	public static JSONObject setOwnAccount(String name) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
/**
 * Sends the converted amount together with the fixed channel upacp. On failure it returns the
 * object with only the keys put so far, never null.
 */
public static JSONObject getPursePay(String amount) {
	JSONObject ob = new JSONObject();

	try {
		// The amount in yuan is sent in fen, so "12" is sent as "1200" and "12.5" as "1250".
		ob.put("amount", Utils.setMoneyParse(amount));
		ob.put("channel", "upacp");
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return ob;

}

	/**
	 * Wallet payment body: all seven strings pass through unchanged, so amount is not converted
	 * here as it is in getPursePay.
	 */
	public static JSONObject setPurseMoney(String uid, String usernum,String order_no, String amount,String subject,String flag,String channel) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("uid",uid);
			ob.put("usernum",usernum);
			ob.put("order_no",order_no);
			ob.put("amount",amount);
			ob.put("subject",subject);
			ob.put("flag",flag);
			ob.put("channel",channel);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ob;

	}
	/**
	 * Form version carrying four of the seven setPurseMoney fields, in the order uid, usernum,
	 * order_no, amount.
	 */
	public static List<NameValuePair> setPursePay(String uid, String usernum,String order_no, String amount) {
		List<NameValuePair> paras = new ArrayList<NameValuePair>();
		paras.add(new BasicNameValuePair("uid",uid));
		paras.add(new BasicNameValuePair("usernum",usernum));
		paras.add(new BasicNameValuePair("order_no",order_no));
		paras.add(new BasicNameValuePair("amount",amount));

		return paras;

	}
	/**
	 * One-key uid query; on failure it returns the empty object.
	 */
	public static JSONObject selectPurseMoney(String uid) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("uid",uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ob;

	}
	/**
	 * The parameters come in the order uid, card, name, tel but are put in the order uid, name,
	 * card, and tel is sent under the key phone.
	 */
	public static JSONObject setRealName(String uid, String card,String name, String tel) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("uid",uid);
			ob.put("name",name);
			ob.put("card",card);
			ob.put("phone",tel);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ob;

	}
	/**
	 * Bank-card binding body, with the four strings passed through unchanged.
	 */
	public static JSONObject setAddCard(String uid, String name,String cardNum, String bank) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("uid",uid);
			ob.put("name",name);
			ob.put("cardNum",cardNum);
			ob.put("bank",bank);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ob;

	}
	/**
	 * The int uid is sent as a string; returns null if the put fails.
	 */
	public static JSONObject setOrder(int uid) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("uid", uid+"");
		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}
		return ob;

	}
	/**
	 * The money string goes under the key totalcapital; savaPHpAccount sends the same value under
	 * user_money.
	 */
	public static JSONObject savaAccount(String money) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("totalcapital",money);
		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}
		return ob;

	}
	/**
	 * Same as savaAccount but with the key user_money.
	 */
	public static JSONObject savaPHpAccount(String money) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("user_money",money);
		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}
		return ob;

	}
	/**
	 * One-key uid payload; returns null on failure.
	 */
	public static JSONObject getRealTeam(String uid) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}
		return ob;

	}
	/**
	 * org1 is sent as current_pass and real as new_pass.
	 */
	public static JSONObject getChangePass(String org1,String real) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("current_pass", org1);
			ob.put("new_pass", real);

		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}

		return ob;
	}
	/**
	 * Asks for a verification message for the given phone; verifyMsg adds the received code.
	 */
	public static JSONObject setMsg(String tel) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("phone", tel);


		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}

		return ob;
	}
	/**
	 * Pairs the phone with the code the user typed in.
	 */
	public static JSONObject verifyMsg(String tel,String code) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("phone", tel);
            ob.put("code",code);

		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}

		return ob;
	}
	/**
	 * Unlike setMsg and verifyMsg, this sends the number under the key mobile, together with a
	 * flag.
	 */
	public static JSONObject forgetMsg(String mobile,String flag) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("mobile", mobile);
			ob.put("flag",flag);

		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}

		return ob;
	}
	/**
	 * Trading-password creation: the password and flag are passed unchanged.
	 */
	public static JSONObject tradePass_add(String trading_pass,String flag) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("trading_pass", trading_pass);
			ob.put("flag", flag);


		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}

		return ob;
	}
	/**
	 * The old trading password is sent under current_pass, the same key getChangePass uses for the
	 * login password, and flag tells the two apart.
	 */
	public static JSONObject tradePass_change(String trading_pass,String new_pass,String flag) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("current_pass", trading_pass);
			ob.put("new_pass", new_pass);
			ob.put("flag", flag);


		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}

		return ob;
	}
	/**
	 * Sets a new trading password with cardId, flag and pass.
	 */
	public static JSONObject newTradePass(String cardId,String flag,String pass) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("cardId", cardId);
			ob.put("flag", flag);
			ob.put("pass", pass);


		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}

		return ob;
	}
	/**
	 * Sends only the flag; returns null if the put fails.
	 */
	public static JSONObject tradePass_check(String flag) {

		JSONObject ob = new JSONObject();
		try {
			ob.put("flag", flag);


		} catch (JSONException e) {
			e.printStackTrace();
			ob=null;
		}

		return ob;
	}
	/**
	 * Form payload with the single uid pair.
	 */
	public static List<NameValuePair> selectNopay(String uid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		return params;
	}

	/**
	 * Same one-key phone payload as checkIsRegister; on failure it returns the empty object.
	 */
	public static JSONObject checkIsLogin(String phone) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Identical body to checkIsLogin.
	 */
	public static JSONObject checkIsRegister(String phone) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Form uid pair, with the int converted to a string.
	 */
	public static List<NameValuePair> setOwnData(int uid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("uid", uid+""));
		return params;
	}
	/**
	 * JSON uid as a string; on failure it returns the empty object, not null.
	 */
	public static JSONObject setGainDate(int uid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Key mapping to keep in mind: the bank argument goes under cardNo, card under cardNum, tel
	 * under phone and username under mobile.
	 */
	public static JSONObject setAccountReal(String uid,String card,
			String name,String tel,String bank,String username) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("name", name);
			jsonObject.put("cardNo", bank);
			jsonObject.put("phone", tel);
			jsonObject.put("cardNum",card);
			jsonObject.put("mobile", username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Feedback body: the text is sent under the key body.
	 */
	public static JSONObject setAdvice(String body) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Withdrawal body with eight strings passed through unchanged; amount is not converted.
	 */
	public static JSONObject setGain(String uid,String amount,String cardNo,
			String bank,String branch,String city,String province,String name) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("amount", amount);
			jsonObject.put("cardNo", cardNo);
			jsonObject.put("bank", bank);
			jsonObject.put("branch", branch);
			jsonObject.put("city", city);
			jsonObject.put("province", province);
			jsonObject.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	
	/**
	 * Form payload with the single uid pair.
	 */
	public static List<NameValuePair> setMoney(String uid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		return params;
	}

	/**
	 * One-key cardNo payload; on failure it returns the empty object.
	 */
	public static JSONObject setBank(String cardNo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cardNo", cardNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Stringified uid payload; setVouchersBanner and setVouchersBanner2 build the identical body.
	 */
	public static JSONObject setVouchers(int uId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uId+"");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}


	/**
	 * Same body as setVouchers.
	 */
	public static JSONObject setVouchersBanner(int uId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uId+"");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}


	/**
	 * Same body as setVouchers.
	 */
	public static JSONObject setVouchersBanner2(int uId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uId+"");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * uid is sent as a string, pid unchanged, and flag as the string "1".
	 */
	public static JSONObject setVouchersAmount(int uId, String pid, String flag) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uId+"");
			jsonObject.put("pid", pid);
			jsonObject.put("flag", "1");
			
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	/**
	 * Pairs the stringified uid with a coupon code.
	 */
	public static JSONObject setAvailable(int uId, String code) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uId+"");
			jsonObject.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	

	/**
	 * The uid is read from ShareHelper for the given context and sent as a string, while flag
	 * stays a JSON number; returns null on failure.
	 */
	public static JSONObject setUserData(Context context,int flag) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", ShareHelper.getUserId(context)+"");
			jsonObject.put("flag", flag);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	/**
	 * Key mapping: pdt_id is sent as name, filePath as url and payOrder as order_id. The long
	 * amount is only stringified, so 500 goes out as "500" with no unit conversion.
	 */
	public static JSONObject setUpLoadPay(int uId, String pdt_id, long amount, String filePath, String payOrder) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uId + "");
			jsonObject.put("name", pdt_id);
			jsonObject.put("amount", amount + "");
			jsonObject.put("url", filePath);
			jsonObject.put("order_id", payOrder);

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * One-key mid payload; on failure it returns the empty object.
	 */
	public static JSONObject setLetter(String mid) {
		JSONObject ob = new JSONObject();

		try {
			ob.put("mid", mid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ob;

	}
		/**
		 * Coupon query: the uid is stringified, and s_money and p_day are passed unchanged.
		 */
		public static JSONObject setSelectCoupon(int uId, String s_money, String p_day) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uId + "");
			jsonObject.put("s_money", s_money);
			jsonObject.put("p_day", p_day);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Nine-key report body: only uid is converted to a string, and the others go through as given;
	 * returns null on failure.
	 */
	public static JSONObject setReport(int uid, String contact_name, String order_id,
	 String field_bank_card_number, String field_usercreditial, String field_address,
	 String field_userrealname, String field_contact_id, String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid + "");
			jsonObject.put("contact_name", contact_name);
			jsonObject.put("order_id", order_id);
			jsonObject.put("field_bank_card_number", field_bank_card_number);
			jsonObject.put("field_usercreditial", field_usercreditial);
			jsonObject.put("field_address", field_address);
			jsonObject.put("field_userrealname", field_userrealname);
			jsonObject.put("field_contact_id", field_contact_id);
			jsonObject.put("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Form payload with the uid pair, the int converted to a string.
	 */
	public static List<NameValuePair> setADOrder(int uid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid+""));
		return params;
	}
	/**
	 * Form pairs uid and product_id, in that order.
	 */
	public static List<NameValuePair> setAddCollect(int uId, String product_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uId+""));
		params.add(new BasicNameValuePair("product_id", product_id));
		return params;
	}
	
}

/*
 * Converts between JSON text and the app's beans. The generic helpers share one Gson instance from
 * getGson. jSONObjArray and jsonObjArray turn their array argument back into text and hand it to
 * jsonArray, which converts each element separately. The three getXFromJSon methods read an
 * org.json array field by field with getString, and return null rather than a partial result when
 * any step throws.
 */
package com.jalvovio.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jalvovio.bean.CsLetterProductsInfo;
import com.jalvovio.bean.MsgInfo;
import com.jalvovio.bean.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {

	/**
	 * Created on the first getGson call and then reused by every conversion in this class.
	 */
	private static Gson gson;

	private JsonTools() {

	}

	public static Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	/**
	 * Returns null for null or empty text, and also for any exception thrown while parsing, so a
	 * caller only has to check for null; a body that is not valid JSON for cls comes back as null.
	 */
	public static <T> T jsonObj(String jsonData, Class<T> cls) {
		T t = null;
		if (TextUtils.isEmpty(jsonData)) {
			t = null;
		} else {
			try {
				t = getGson().fromJson(jsonData, cls);
			} catch (JsonSyntaxException e) {
			} catch (JsonParseException e) {
			} catch (Exception e) {
			}
		}
		return t;
	}

	/**
	 * Each element is converted on its own, so the list keeps the array's order and length. Unlike
	 * jsonObj, nothing is caught here: malformed text, or a top-level value that is not an array,
	 * makes parse or getAsJsonArray throw to the caller. An empty string returns null, while "[]"
	 * returns an empty list.
	 */
	public static <T> List<T> jsonArray(String array, Class<T> cls) {
		List<T> lists=null;
		if (TextUtils.isEmpty(array.toString())) {
			lists = null;
		} else {
			JsonParser parser = new JsonParser(); // 创建JSON解析器
			JsonArray Jarray = parser.parse(array).getAsJsonArray();
			lists = new ArrayList<T>();
			for (JsonElement obj : Jarray) {
				T cse = getGson().fromJson(obj, cls);
				lists.add(cse);
			}

		}
		return lists;
	}

	/**
	 * Takes a Gson JsonArray; the org.json overload below does the same for JSONArray. Both go
	 * through text first, so their elements are parsed twice.
	 */
	public static <T> List<T> jSONObjArray(JsonArray jsonArray, Class<T> clazz) {
		List<T> lists = jsonArray(jsonArray.toString(), clazz);
		return lists;
	}

	public static <T> List<T> jsonObjArray(JSONArray jsonArray, Class<T> clazz) {
		List<T> lists = jsonArray(jsonArray.toString(), clazz);
		return lists;
	}

	/**
	 * Serializes the list with the shared Gson into JSON array text.
	 */
	public static <T> String listToJson1(List<T> lists) {
		String jsonString = getGson().toJson(lists);
		return jsonString;
	}

	/**
	 * ******************公告和新闻******************************************
	 */
	
	/**
	 * 新闻
	 * 
	 * @param json
	 * @return
	 */
	public static List<NewsInfo> getNewsFromJSon(String json) {
		// Each object must carry all five keys, and getString turns numbers into text. A missing
		// key, or input that is not an array, throws JSONException, which discards the items read
		// so far and makes the method return null. "[]" gives an empty list.
		List<NewsInfo> news = new ArrayList<NewsInfo>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0, len = array.length(); i < len; i++) {
				JSONObject object = array.getJSONObject(i);
				NewsInfo info = new NewsInfo();
				info.setNode_url(object.getString("node_url"));
				info.setField_summary(object.getString("field_summary"));
				info.setField_image(object.getString("field_image"));
				info.setField_date(object.getString("field_date"));
				info.setNode_title(object.getString("node_title"));
				news.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			news = null;
		}
		return news;

	}

	/**
	 * 公告
	 * 
	 * @param json
	 * @return
	 */
	public static List<MsgInfo> getMsgFromJSon(String json) {
		// Follows the same pattern as the news parser but reads only node_date and node_title, so
		// any failure, including a missing key, yields null instead of a partial list.
		List<MsgInfo> news = new ArrayList<MsgInfo>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0, len = array.length(); i < len; i++) {
				JSONObject object = array.getJSONObject(i);
				MsgInfo info = new MsgInfo();
				info.setNode_date(object.getString("node_date"));
				info.setNode_title(object.getString("node_title"));
				news.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			news = null;
		}
		return news;

	}
	/**
	 * ******************公告和新闻结束******************************************
	 */
	/** 
     * 产品信息
     * 
     * @param json 
     * @return 
     */  
    public static CsLetterProductsInfo getLetterProductsFromJSon(String json){
        // The returned bean is filled from the array's item (the last one, when there are several).
        // It returns null only when parsing fails or a key is missing.
        CsLetterProductsInfo Infos = new CsLetterProductsInfo();  
        try {  
            // An empty array leaves the fresh bean with no fields set and returns it, not null.
            JSONArray array = new JSONArray(json);  
            for (int i = 0, len = array.length(); i < len; i++) {  
                JSONObject object = array.getJSONObject(i);  
                CsLetterProductsInfo info = Infos;  
                info.setProduct_id(object.getString("product_id"));  
                info.setCommerce_product_sku(object.getString("commerce_product_sku"));  
                info.setCommerce_product_title(object.getString("commerce_product_title"));  
                info.setField_displays_category(object.getString("field_displays_category"));  
                info.setField_invest_type(object.getString("field_invest_type"));  
                info.setField_products_type(object.getString("field_products_type"));  
                info.setCommerce_price(object.getString("commerce_price"));  
                info.setField_dproduct_category(object.getString("field_dproduct_category"));  
                info.setField_earnings_interval(object.getString("field_earnings_interval"));  
                info.setField_proce(object.getString("field_proce"));  
                info.setField_expected_annual(object.getString("field_expected_annual"));  
                info.setField_expected_annuals(object.getString("field_expected_annuals"));  
                info.setField_income_category(object.getString("field_income_category"));  
                info.setField_start_amount(object.getString("field_start_amount"));  
                info.setField_deadline(object.getString("field_deadline"));  
                info.setField_deadlines(object.getString("field_deadlines"));  
                info.setField_review(object.getString("field_review"));  
                info.setField_recommend_category(object.getString("field_recommend_category"));  
                info.setField_exclusive_recommende(object.getString("field_exclusive_recommende"));  
                info.setField_displayorder(object.getString("field_displayorder"));  
                info.setField_issue_expenses(object.getString("field_issue_expenses"));  
            }  
  
        } catch (JSONException e) {  
  
            e.printStackTrace();  
  
            Infos = null;  
        }  
        return Infos;  
  
    }  


}

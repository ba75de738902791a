/*
 * Turns server response strings into product lists or an id array. getJsonList and getJson both
 * refill the shared static pdtInfos with ProductInfo beans and return it, so each call replaces
 * what an earlier call left there. Any parse error makes them return null, not a partial list.
 * getJsonBuy splits one comma-separated field.
 */
package com.jalvovio.util;

import com.jalvovio.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
	private static List<ProductInfo> pdtInfos;
	/**
	 * Expects a top-level array; product_id arrives as a string and is parsed, so "42" becomes 42,
	 * while "abc" throws and the whole result becomes null.
	 */
	public static List<ProductInfo> getJsonList(String streamString) {
		pdtInfos = new ArrayList<ProductInfo>();
		try {
			JSONArray jsonArray = new JSONArray(streamString);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ProductInfo info = new ProductInfo();
				info.setProduct_id(Integer.parseInt(jsonObject.getString("product_id")));
				info.setCommerce_product_title(jsonObject.getString("commerce_product_title"));
				info.setField_invest_safety(jsonObject.getString("field_invest_safety"));
				info.setField_year_margin(jsonObject.getString("field_year_margin"));
				info.setField_invest_cycle(jsonObject.getString("field_invest_cycle"));
				info.setField_amount(jsonObject.getString("field_amount"));
				pdtInfos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			pdtInfos = null;
		}
		return pdtInfos;
	}
	
	/**
	 * Reads exactly the keys "1", "2" and "3", taking revision_id as the product id and title as
	 * the title; if a key is missing, it returns null.
	 */
	public static List<ProductInfo> getJson(String streamString) {
		pdtInfos = new ArrayList<ProductInfo>();
		try {
			JSONObject jsonObject = new JSONObject(streamString);
			for (int i = 1; i < 4; i++) {
				ProductInfo info = new ProductInfo();
				JSONObject jsonObject2 = jsonObject.getJSONObject(i+"");
				info.setProduct_id(Integer.parseInt(jsonObject2.getString("revision_id")));
				info.setCommerce_product_title(jsonObject2.getString("title"));
				info.setField_invest_safety(jsonObject2.getString("field_invest_safety"));
				info.setField_year_margin(jsonObject2.getString("field_year_margin"));
				info.setField_invest_cycle(jsonObject2.getString("field_invest_cycle"));
				info.setField_amount(jsonObject2.getString("field_amount"));
				pdtInfos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			pdtInfos = null;
		}
		return pdtInfos;
	}

	/**
	 * A productId of "3,7,9" yields {"3","7","9"}; bad JSON or a missing key gives null.
	 */
	public static String[] getJsonBuy(String streamString) {
		String[] array=null;
		List<ProductInfo> infos = new ArrayList<ProductInfo>();
		try {
			JSONObject jsonObject = new JSONObject(
					streamString);
			String productId = jsonObject.getString("productId");
			array = productId.split(",");
		} catch (JSONException e) {
			e.printStackTrace();
			array = null;
		}
		return array;
	}
}

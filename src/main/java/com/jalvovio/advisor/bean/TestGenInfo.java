/*
 * getUnd reads the first und element as Test4GenInfo and returns its target_id through getGiven;
 * und is set directly.
 */
package com.jalvovio.advisor.bean;

import com.google.gson.JsonArray;
import com.jalvovio.util.JsonTools;

public class TestGenInfo {
	public JsonArray und;
	
	public String getUnd() {
		return ((Test4GenInfo) JsonTools.jSONObjArray(und, Test4GenInfo.class).get(0)).getGiven();
	}

}

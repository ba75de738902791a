/*
 * Wraps an und JSON array; getUnd returns given from its first element read as Test4Info.
 */
package com.jalvovio.advisor.bean.item;

import com.google.gson.JsonArray;
import com.jalvovio.util.JsonTools;

public class Test2Info {
	public JsonArray und;

	public String getUnd() {
		return ((Test4Info) JsonTools.jSONObjArray(und, Test4Info.class).get(0)).getGiven();
	}
	
	@Override
	public String toString() {
		return "Test2Info [und=" + und.toString() + "]";
	}

}

/*
 * Wraps an und JSON array; getUnd returns the value of its first element read as Test3Info.
 */
package com.jalvovio.advisor.bean.item;

import com.google.gson.JsonArray;
import com.jalvovio.util.JsonTools;

public class Test22Info {
	public JsonArray und;

	public String getUnd() {
		return ((Test3Info) JsonTools.jSONObjArray(und, Test3Info.class).get(0)).getValue();
	}

	public void setUnd(JsonArray und) {
		this.und = und;
	}
	
	@Override
	public String toString() {
		// A null und throws NullPointerException here.
		return "Test22Info [und=" + und.toString() + "]";
	}

}

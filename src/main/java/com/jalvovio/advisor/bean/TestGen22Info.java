/*
 * Wraps an und JSON array; getUnd reads element zero as TestGen3Info and returns its value, so und
 * needs one element.
 */
package com.jalvovio.advisor.bean;

import com.google.gson.JsonArray;
import com.jalvovio.util.JsonTools;

public class TestGen22Info {
	public JsonArray und;

	public String getUnd() {
		return ((TestGen3Info) JsonTools.jSONObjArray(und, TestGen3Info.class).get(0)).getValue();
	}

	public void setUnd(JsonArray und) {
		this.und = und;
	}

}

/*
 * Holds a province name and its list of CityModel entries.
 */
package com.jalvovio.bean;

/**
 * 省
 */
public class ProvinceModel {

	private String province;
	private java.util.List<CityModel> city_list;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public java.util.List<CityModel> getCity_list() {
		return city_list;
	}

	public void setCity_list(java.util.List<CityModel> city_list) {
		// Stores the caller's list itself, not a copy, so later changes through either reference
		// are shared.
		this.city_list = city_list;
	}

}

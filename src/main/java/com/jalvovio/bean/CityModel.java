/*
 * Holds a city name and its list of counties. The list is stored and returned as given, and it is
 * null until set.
 */
package com.jalvovio.bean;

/**
 * 市
 */
public class CityModel {

	private String city;
	private java.util.List<CountyModel> county_list;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public java.util.List<CountyModel> getCounty_list() {
		return county_list;
	}

	public void setCounty_list(java.util.List<CountyModel> county_list) {
		this.county_list = county_list;
	}

}

package com.jalvovio.advisor.clean;

/**
 * A customer contact picked from the advisor's contact list (ADtuiOrderListview). The list is
 * handed back through MyApplication under "sortmodel" to ADCustomerInfoActivity and ADdetailItem.
 */
public class SortModel {
	private String name;
	private String contact_id;
	private String phone;

	/**
	 * Leaves every field null until the setters run.
	 */
	public SortModel() {
	}

	/**
	 * The id comes first, then name and phone, unlike the field order; swapping them compiles
	 * silently since all are strings.
	 */
	public SortModel(String contact_id, String name, String phone) {
		this.contact_id = contact_id;
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}

/*
 * Holds one record as five public String fields, each with a getter and setter that only read or
 * assign it, so direct field writes and setter calls are interchangeable. Values, dates included,
 * stay as text and are null until set.
 */
package com.jalvovio.advisor.bean;

 public class GenJin{
     public String field_activity_date;
     public String field_next_contact;
     public String field_sign;
     
     
     public String field_gjsign;
     public String field_activity_notes;
     
     
     

	public String getField_activity_date() {
		return field_activity_date;
	}

	public void setField_activity_date(String field_activity_date) {
		this.field_activity_date = field_activity_date;
	}

	public String getField_next_contact() {
		return field_next_contact;
	}

	public void setField_next_contact(String field_next_contact) {
		this.field_next_contact = field_next_contact;
	}

	public String getField_sign() {
		return field_sign;
	}

	public void setField_sign(String field_sign) {
		this.field_sign = field_sign;
	}

	public String getField_gjsign() {
		return field_gjsign;
	}

	public void setField_gjsign(String field_gjsign) {
		this.field_gjsign = field_gjsign;
	}

	public String getField_activity_notes() {
		return field_activity_notes;
	}

	public void setField_activity_notes(String field_activity_notes) {
		this.field_activity_notes = field_activity_notes;
	}

	/**
	 * Prints every field in declaration order; string concatenation turns unset fields into the
	 * text null rather than throwing.
	 */
	@Override
	public String toString() {
		return "GenJin [field_activity_date=" + field_activity_date
				+ ", field_next_contact=" + field_next_contact
				+ ", field_sign=" + field_sign + ", field_gjsign="
				+ field_gjsign + ", field_activity_notes="
				+ field_activity_notes + "]";
	}

}

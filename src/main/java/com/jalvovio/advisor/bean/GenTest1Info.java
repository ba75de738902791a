/*
 * Groups six public nested objects, five of one type and one of another, and prints them through
 * toString.
 */
package com.jalvovio.advisor.bean;

public class GenTest1Info {
	public TestGen22Info field_activity_date;
	public TestGen22Info field_activity_notes;
	public TestGen22Info field_sign;
	public TestGen22Info field_gjsign;
	public TestGen22Info field_next_contact;
	public TestGenInfo field_activity_participants;
	
	/**
	 * Concatenation calls each nested object's own toString, and unset fields print as null
	 * instead of throwing.
	 */
	@Override
	public String toString() {
		return "GenTest1Info [field_activity_date=" + field_activity_date
				+ ", field_activity_notes=" + field_activity_notes
				+ ", field_sign=" + field_sign + ", field_gjsign="
				+ field_gjsign + ", field_next_contact=" + field_next_contact
				+ ", field_activity_participants=" + field_activity_participants
				+ "]";
	}
	
}

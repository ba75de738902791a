/*
 * Groups one contact record: contact_id and uuid are plain strings, the name is a Test2Info and
 * every other attribute is a Test22Info, each wrapping an und array read through its getUnd.
 */
package com.jalvovio.advisor.bean.item;

public class Test1Info {
	public Test2Info contact_name;
	public String contact_id;//联系人的id
	public Test22Info field_sex;
	public Test22Info field_address;
	public Test22Info field_company;
	public Test22Info field_mobile;//联系人的手机号码
	public Test22Info field_tags;//联系人的标签
	
	public Test22Info field_remarks;//联系人的简介
	public Test22Info field_email;//联系人邮箱
	public Test22Info field_telephone;//联系人电话
	public Test22Info field_avatar;
	
	public String uuid;
	
	/**
	 * Null nested fields print as null, but a nested wrapper whose und is null throws from its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "Test1Info [contact_name=" + contact_name + ", contact_id=" + contact_id + ", field_sex=" + field_sex + ", field_address=" + field_address + ", field_company=" + field_company + ", field_mobile=" + field_mobile + ", field_tags=" + field_tags + ", field_remarks=" + field_remarks + ", field_email=" + field_email + ", field_telephone=" + field_telephone + ", field_avatar=" + field_avatar + ", uuid=" + uuid + "]";
	}
}

/*
 * Builds the request bodies the app posts: a report lookup, a full order report, contact records,
 * a follow-up record, and a one-pair parameter list. The contact and follow-up builders wrap each
 * field as {"und":[{"value":v}]} and add a type, a uuid and default_revision "1". Most records get
 * a fresh random id from uuid(), while setAdd2 takes one from the caller. Every JSON builder
 * catches JSONException, prints it and still returns the object, which then holds only the keys
 * added before the failure. Any key put with a null value is left out, because org.json's put
 * removes a mapping when given null.
 */
package com.jalvovio.advisor.util;

import android.content.Context;

import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttPostAdd {
	/**
	 * Public fields filled only by the constructor; none of the static builders below read them.
	 */
	public String contact_name,field_sex,field_address,
	field_company,field_mobile,field_tags,field_remarks;
	public String url,field_email,field_telephone;
	
	/**
	 * Copies each string argument into the field of the same name; mContext is accepted but not
	 * kept.
	 */
	public HttPostAdd(String contact_name, String field_sex, String field_address,
			String field_company, String field_mobile, String field_tags,
			String field_remarks, String url,String field_email,String field_telephone,Context mContext) {
		super();
		this.field_telephone = field_telephone;
		this.field_email = field_email;
		this.contact_name = contact_name;
		this.field_sex = field_sex;
		this.field_address = field_address;
		this.field_company = field_company;
		this.field_mobile = field_mobile;
		this.field_tags = field_tags;
		this.field_remarks = field_remarks;
		this.url = url;
	}

	/**
	 * Returns a new random UUID in its standard 36-character hyphenated text form, so two calls
	 * give two different ids.
	 */
	public static String  uuid(){
		UUID.randomUUID();
		String uuidString = UUID.randomUUID().toString();
		return uuidString;
	}
	
	
	/**
	 * Builds a two-key body that names one order: the uid comes from ShareHelper and the order_id
	 * is passed in.
	 */
	public static JSONObject  setReportDetial(Context context,String order_id) {
		JSONObject ob = new JSONObject(); 
		try {
			ob.put("uid", ShareHelper.getUserId(context));
			ob.put("order_id", order_id);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ob;
		
	}
	
	
	
	
	/**
	 * Builds a nested order report with uid and order_id at the top level, a urls array, and the
	 * three objects co_account, investor and contract. The parameters ending in 0 go to
	 * co_account, and the plain card_number, city and bank go to investor, so swapping the two
	 * sets moves data between the objects.
	 */
	public static JSONObject setReport(Context context,String order_id,String[] urls,String account_name,String card_number0,String city0,String bank0,
			String creditial,String card_number,String city,String bank,String name,String userId,
			String userrealname,String address) {
		JSONObject ob = new JSONObject();
		
		
		try {
			
			// The top-level uid comes from ShareHelper, while the userId argument goes separately
			// into investor.
			ob.put("uid", ShareHelper.getUserId(context));
			ob.put("order_id", order_id);
			
			JSONArray urlsJsonArray = new JSONArray();
			// When urls is null, the payload still holds an empty array under urls instead of
			// dropping the key; for example, two urls give ["u1","u2"] in the same order.
			if (urls!=null) {
				for (String url : urls) {
					urlsJsonArray.put(url);
				}
			}
			ob.put("urls", urlsJsonArray);
			
			// account_name sits only in co_account, and the investor's own name goes in investor.
			JSONObject co_accountOb = new JSONObject();
			co_accountOb.put("account_name", account_name);
			co_accountOb.put("card_number", card_number0);
			co_accountOb.put("city", city0);
			co_accountOb.put("bank", bank0);
			ob.put("co_account", co_accountOb);
			
			
			JSONObject investorOb = new JSONObject();
			// The key creditial is kept exactly as spelled, because it is the key written into the
			// investor object.
			investorOb.put("creditial", creditial);
			investorOb.put("card_number", card_number);
			investorOb.put("city", city);
			investorOb.put("bank", bank);
			investorOb.put("name", name);
			investorOb.put("userId", userId);
			ob.put("investor", investorOb);

			// The contract part carries only the real name and the address.
			JSONObject contractOb = new JSONObject();
			contractOb.put("userrealname", userrealname);
			contractOb.put("address", address);
			ob.put("contract", contractOb);
		
		
		
		} catch (JSONException e) {
			// A failure leaves the object partly filled, and it is still returned rather than
			// null.
			e.printStackTrace();
		}
		
		
		return ob;
		
		
	}

	



	/**
	 * Builds a new contact record with a fresh uuid. Each field becomes {"und":[{"value":v}]}, so
	 * a field_tags of "vip" is sent as "field_tags":{"und":[{"value":"vip"}]}. The name uses the
	 * inner key given instead, and tou becomes the avatar value; mContext is not read.
	 */
	public static JSONObject setAdd(String contact_name, String field_sex, String field_address,
			String field_company, String field_mobile, String field_tags,
			String field_remarks,String field_email,String field_telephone,String tou,
			Context mContext) {
		// There is one inner object and one single-element array for each field; they are filled
		// and linked inside the try block.
		JSONObject ob = new JSONObject();
		JSONObject name = new JSONObject();
		JSONObject picture = new JSONObject();
		JSONObject sex = new JSONObject();
		JSONObject address = new JSONObject();
		JSONObject company = new JSONObject();
		JSONObject mobile = new JSONObject();
		JSONObject tags = new JSONObject();
		JSONObject remarks = new JSONObject();
		JSONObject email = new JSONObject();
		JSONObject telephone = new JSONObject();
		
		JSONArray nArray = new JSONArray();
		JSONArray npicture = new JSONArray();
		JSONArray sexArray = new JSONArray();
		JSONArray addressArray = new JSONArray();
		JSONArray companyArray = new JSONArray();
		JSONArray mobileArray = new JSONArray();
		JSONArray tagsArray = new JSONArray();
		JSONArray remarksArray = new JSONArray();
		JSONArray emailArray = new JSONArray();
		JSONArray telephoneArray = new JSONArray();
		
		
		try {
			
			// Only the name uses the key given, while every other field uses value.
			name.put("given", contact_name);
			nArray.put(name);
			JSONObject b = new JSONObject();
			b.put("und", nArray);
			
			// tou is wrapped like any other field and is placed under field_avatar further down.
			picture.put("value", tou);
			npicture.put(picture);
			JSONObject tx = new JSONObject();
			tx.put("und", npicture);
			
			sex.put("value", field_sex);
			sexArray.put(sex);
			JSONObject  s = new JSONObject();
			s.put("und", sexArray);
			
			address.put("value",field_address);
			addressArray.put(address);
			JSONObject a = new JSONObject();
			a.put("und", addressArray);
			
			company.put("value", field_company);
			companyArray.put(company);
			JSONObject c =  new JSONObject();
			c.put("und", companyArray);
			
			mobile.put("value", field_mobile);
			mobileArray.put(mobile);
			JSONObject m = new JSONObject();
			m.put("und", mobileArray);
			
			tags.put("value", field_tags);
			tagsArray.put(tags);
			JSONObject t = new JSONObject();
			t.put("und", tagsArray);
			
			remarks.put("value", field_remarks);
			remarksArray.put(remarks);
			JSONObject r = new JSONObject();
			r.put("und", remarksArray);
			
			email.put("value", field_email);
			emailArray.put(email);
			JSONObject e = new JSONObject();
			e.put("und", emailArray);
			
			telephone.put("value", field_telephone);
			telephoneArray.put(telephone);
			JSONObject phone = new JSONObject();
			phone.put("und", telephoneArray);
			
			
			
			
			// Each wrapper goes under its field_ key, and the name and picture wrappers are stored
			// as contact_name and field_avatar.
			ob.put("contact_name", b);
			ob.put("field_sex",s);
			ob.put("field_address", a);
			ob.put("field_company", c);
			ob.put("field_mobile", m);
			ob.put("field_tags", t);
			ob.put("field_remarks", r);
			ob.put("field_email", e);
			ob.put("field_telephone", phone);
			ob.put("field_avatar", tx);
			
			// A new uuid is generated on every call, and default_revision is the string "1", not a
			// number.
			ob.put("type","individual" );
			ob.put("uuid", uuid());
			ob.put("default_revision", "1");
			
			
		} catch (JSONException e) {
			// On failure the partly built record is returned with no uuid if the error came before
			// that line.
			e.printStackTrace();
		}

	


		return ob;
		
	}
	
	/**
	 * Builds the same contact body as setAdd, but with the caller's uuid in place of a new one, so
	 * repeated calls carry the same id. The two builders must be kept field for field alike.
	 */
	public static JSONObject setAdd2(String contact_name, String field_sex, String field_address,
			String field_company, String field_mobile, String field_tags,
			String field_remarks,String field_email,String field_telephone,String tou,
			Context mContext,String uuid) {
		JSONObject ob = new JSONObject();
		JSONObject name = new JSONObject();
		JSONObject picture = new JSONObject();
		JSONObject sex = new JSONObject();
		JSONObject address = new JSONObject();
		JSONObject company = new JSONObject();
		JSONObject mobile = new JSONObject();
		JSONObject tags = new JSONObject();
		JSONObject remarks = new JSONObject();
		JSONObject email = new JSONObject();
		JSONObject telephone = new JSONObject();
		
		JSONArray nArray = new JSONArray();
		JSONArray npicture = new JSONArray();
		JSONArray sexArray = new JSONArray();
		JSONArray addressArray = new JSONArray();
		JSONArray companyArray = new JSONArray();
		JSONArray mobileArray = new JSONArray();
		JSONArray tagsArray = new JSONArray();
		JSONArray remarksArray = new JSONArray();
		JSONArray emailArray = new JSONArray();
		JSONArray telephoneArray = new JSONArray();
		
		
		try {
			
			name.put("given", contact_name);
			nArray.put(name);
			JSONObject b = new JSONObject();
			b.put("und", nArray);
			
			picture.put("value", tou);
			npicture.put(picture);
			JSONObject tx = new JSONObject();
			tx.put("und", npicture);
			
			sex.put("value", field_sex);
			sexArray.put(sex);
			JSONObject  s = new JSONObject();
			s.put("und", sexArray);
			
			address.put("value",field_address);
			addressArray.put(address);
			JSONObject a = new JSONObject();
			a.put("und", addressArray);
			
			company.put("value", field_company);
			companyArray.put(company);
			JSONObject c =  new JSONObject();
			c.put("und", companyArray);
			
			mobile.put("value", field_mobile);
			mobileArray.put(mobile);
			JSONObject m = new JSONObject();
			m.put("und", mobileArray);
			
			tags.put("value", field_tags);
			tagsArray.put(tags);
			JSONObject t = new JSONObject();
			t.put("und", tagsArray);
			
			remarks.put("value", field_remarks);
			remarksArray.put(remarks);
			JSONObject r = new JSONObject();
			r.put("und", remarksArray);
			
			email.put("value", field_email);
			emailArray.put(email);
			JSONObject e = new JSONObject();
			e.put("und", emailArray);
			
			telephone.put("value", field_telephone);
			telephoneArray.put(telephone);
			JSONObject phone = new JSONObject();
			phone.put("und", telephoneArray);
			
			
			
			
			ob.put("contact_name", b);
			ob.put("field_sex",s);
			ob.put("field_address", a);
			ob.put("field_company", c);
			ob.put("field_mobile", m);
			ob.put("field_tags", t);
			ob.put("field_remarks", r);
			ob.put("field_email", e);
			ob.put("field_telephone", phone);
			ob.put("field_avatar", tx);
			
			ob.put("type","individual" );
			// A null uuid leaves the key out of the record entirely.
			ob.put("uuid", uuid);
			ob.put("default_revision", "1");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	


		return ob;
		
	}

	/**
	 * Builds a follow-up record: five text fields are wrapped as {"und":[{"value":v}]}, and the
	 * participants field as {"und":[{"target_id":target_id}]}. It adds a fresh uuid, type
	 * crm_customer, default_revision "1" and a fixed title.
	 */
	public static JSONObject setAddGenjing(String field_activity_date, String field_next_contact,
			String field_sign, String field_gjsign,
			String field_activity_notes, String target_id, Context mContext) {

		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject date = new JSONObject();
		JSONObject d = new JSONObject();
		JSONArray array2 = new JSONArray();
		JSONObject contact = new JSONObject();
		JSONObject t = new JSONObject();
		JSONArray array3 = new JSONArray();
		JSONObject sign = new JSONObject();
		JSONObject n = new JSONObject();
		JSONArray array4 = new JSONArray();
		JSONObject gjsign = new JSONObject();
		JSONObject g = new JSONObject();
		JSONArray array5 = new JSONArray();
		JSONObject notes = new JSONObject();
		JSONObject s = new JSONObject();
		JSONArray array6 = new JSONArray();
		JSONObject part = new JSONObject();
		JSONObject p = new JSONObject();
		// The one-letter wrappers map to keys at the end: d to field_activity_date, t to
		// field_next_contact, n to field_sign, g to field_gjsign, s to field_activity_notes and p
		// to field_activity_participants.
		try {
			date.put("value", field_activity_date);
			array.put(date);
			d.put("und",array);
			
			contact.put("value", field_next_contact);
			array2.put(contact);
			t.put("und", array2);
			
			sign.put("value", field_sign);
			array3.put(sign);
			n.put("und", array3);
			
			gjsign.put("value", field_gjsign);
			array4.put(gjsign);
			g.put("und", array4);
			
			notes.put("value", field_activity_notes);
			array5.put(notes);
			s.put("und", array5);
			
			// The participant is referred to by target_id instead of value, so it follows a
			// different inner shape from the other fields.
			part.put("target_id", target_id);
			array6.put(part);
			p.put("und", array6);
			
			json.put("field_activity_date", d);
			json.put("field_next_contact", t);
			json.put("field_sign", n);
			json.put("field_gjsign", g);
			json.put("field_activity_notes", s);
			json.put("uuid", uuid());
			json.put("type", "crm_customer");
			json.put("default_revision", "1");
			json.put("field_activity_participants", p);
			// Every follow-up gets the same fixed title, whatever the arguments are.
			json.put("title", "客户跟进");
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		
		
		return json;
		
	}

	/**
	 * Returns a list with one pair whose name is "name" and whose value is pattern.
	 */
	public static List<NameValuePair> setproject2(String pattern) {
		List<NameValuePair> object = new ArrayList<NameValuePair>();
		object.add(new BasicNameValuePair("name",pattern));
		return object;
	}

	
}

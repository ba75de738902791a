/*
 * Replacement server for tests: the advisor's customers (an ApiServer module on demo.example).
 * Start with ApiServer.start(); ApiServer.reset() clears it.
 * Replaces the advisor back end's CRM part the advisor screens reach through Contants2 and their
 * own constants: the customer list, add/update and delete (adapi/customer/list, add, delete), the
 * CRM contact list of the booking screen's picker (productapi/crm_core_contact), follow-up records
 * (adapi/follow/add, adapi/follow/list?contact_id=), recommending products to customers
 * (adapi/recommend/add) and the products recommended to a customer (adapi/customer/project).
 * The advisor's points and certificates (adapi/user/data) are AdvisorAccountApi's.
 * State kept in memory, per advisor (the session's uid): customers as the app sent them (Drupal
 * "und"-wrapped fields) with a contact_id and uuid; follow-ups with the contact they name; products
 * recommended to a customer's phone. Products come from ad_products.json.
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AdvisorCustomerApi implements ApiServer.Module {

	/** The product catalogue, relative to the project directory. */
	static final String PRODUCTS_FILE = "ad_products.json";

	static final AdvisorCustomerApi INSTANCE = new AdvisorCustomerApi();

	private static final Object LOCK = new Object();
	/** contact_id → customer record; each record also keeps its advisor's uid under "uid". */
	private static final Map<String, JsonObject> customers = new LinkedHashMap<String, JsonObject>();
	private static int nextContactId = 1;
	private static final List<JsonObject> followUps = new ArrayList<JsonObject>();
	private static int nextFollowUpId = 1;
	/** Oldest first: {"uid","phone","product_id","subject","body"}. */
	private static final List<JsonObject> recommendations = new ArrayList<JsonObject>();
	private static Map<String, JsonObject> products;

	private AdvisorCustomerApi() {
	}

	// ---- static helpers for tests ------------------------------------------------------------

	/** Adds a customer to an advisor as the app's add form would; returns its contact_id. */
	public static String addCustomer(int advisorUid, String name, String mobile, String company) {
		JsonObject c = new JsonObject();
		JsonObject given = new JsonObject();
		given.addProperty("given", name);
		JsonArray und = new JsonArray();
		und.add(given);
		JsonObject contactName = new JsonObject();
		contactName.add("und", und);
		c.add("contact_name", contactName);
		c.add("field_mobile", wrap(mobile));
		c.add("field_company", wrap(company));
		c.add("field_address", wrap(""));
		c.addProperty("type", "individual");
		c.addProperty("uuid", UUID.randomUUID().toString());
		synchronized (LOCK) {
			return store(advisorUid, c);
		}
	}

	/** An advisor's customers as stored (copies), oldest first. */
	public static List<JsonObject> customers(int advisorUid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		synchronized (LOCK) {
			for (JsonObject c : customers.values()) {
				if (c.get("uid").getAsInt() == advisorUid) {
					out.add(c.deepCopy());
				}
			}
		}
		return out;
	}

	/** The follow-ups an advisor recorded (copies), oldest first. */
	public static List<JsonObject> followUps(int advisorUid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		synchronized (LOCK) {
			for (JsonObject f : followUps) {
				if (f.get("uid").getAsInt() == advisorUid) {
					out.add(f.deepCopy());
				}
			}
		}
		return out;
	}

	/** The product ids recommended to a customer's phone, oldest first. */
	public static List<String> recommendedTo(String phone) {
		List<String> out = new ArrayList<String>();
		synchronized (LOCK) {
			for (JsonObject r : recommendations) {
				if (r.get("phone").getAsString().equals(phone)) {
					out.add(r.get("product_id").getAsString());
				}
			}
		}
		return out;
	}

	/** A product of the catalogue as JSON text (the app's product shape), or null. */
	public static String product(String productId) {
		JsonObject p = products().get(productId);
		return p == null ? null : p.toString();
	}

	@Override
	public void reset() {
		synchronized (LOCK) {
			customers.clear();
			nextContactId = 1;
			followUps.clear();
			nextFollowUpId = 1;
			recommendations.clear();
		}
	}

	// ---- dispatch ----------------------------------------------------------------------------

	@Override
	public boolean handle(StubExchange ex, String path) throws IOException {
		if ("adapi/customer/list".equals(path) || "productapi/crm_core_contact".equals(path)) {
			if (method(ex, "GET")) {
				list(ex);
			}
		} else if ("adapi/customer/add".equals(path)) {
			if (method(ex, "POST", "PUT")) {
				add(ex);
			}
		} else if ("adapi/customer/delete".equals(path)) {
			if (method(ex, "POST")) {
				delete(ex);
			}
		} else if ("adapi/follow/add".equals(path)) {
			if (method(ex, "PUT", "POST")) {
				addFollowUp(ex);
			}
		} else if ("adapi/follow/list".equals(path)) {
			if (method(ex, "GET")) {
				listFollowUps(ex);
			}
		} else if ("adapi/recommend/add".equals(path)) {
			if (method(ex, "POST")) {
				recommend(ex);
			}
		} else if ("adapi/customer/project".equals(path)) {
			if (method(ex, "POST")) {
				project(ex);
			}
		} else {
			return false;
		}
		return true;
	}

	private static boolean method(StubExchange ex, String... allowed) throws IOException {
		for (String m : allowed) {
			if (m.equals(ex.method)) {
				return true;
			}
		}
		ex.sendMethodNotAllowed();
		return false;
	}

	/** The session's uid, or -1 after answering 401. */
	private static int advisor(StubExchange ex) throws IOException {
		return ApiServer.loggedInUidOr401(ex);
	}

	// ---- customers ---------------------------------------------------------------------------

	/** The session's customers, oldest first, as a JSON array of the stored records. */
	private static void list(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : customers(uid)) {
			c.remove("uid");
			out.add(c);
		}
		ex.sendJson(200, out);
	}

	/**
	 * POST: a new customer (name and mobile required, a uuid not yet used) → {"contact_id","uuid"}.
	 * PUT: replaces the session's customer with the body's uuid, keeping its contact_id.
	 */
	private static void add(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		JsonObject body = ex.json;
		String uuid = body == null ? null : ex.param("uuid");
		if (uuid == null || first(body, "contact_name", "given").isEmpty() || first(body, "field_mobile", "value").isEmpty()) {
			ex.sendStatus(406, "客户姓名和手机号不能为空");
			return;
		}
		String contactId;
		synchronized (LOCK) {
			JsonObject old = byUuid(uid, uuid);
			if ("PUT".equals(ex.method)) {
				if (old == null) {
					ex.sendStatus(404, "没有这个客户");
					return;
				}
				contactId = old.get("contact_id").getAsString();
				JsonObject c = body.deepCopy();
				c.addProperty("contact_id", contactId);
				c.addProperty("uid", uid);
				customers.put(contactId, c);
			} else {
				if (old != null) {
					ex.sendStatus(406, "客户已存在");
					return;
				}
				contactId = store(uid, body.deepCopy());
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("contact_id", contactId);
		reply.addProperty("uuid", uuid);
		ex.sendJson(200, reply);
	}

	/** {"uuid"} → the session's customer and its follow-ups are gone: {"uuid","deleted":true}. */
	private static void delete(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		String uuid = ex.param("uuid");
		synchronized (LOCK) {
			JsonObject c = uuid == null ? null : byUuid(uid, uuid);
			if (c == null) {
				ex.sendStatus(404, "没有这个客户");
				return;
			}
			String contactId = c.get("contact_id").getAsString();
			customers.remove(contactId);
			for (int i = followUps.size() - 1; i >= 0; i--) {
				if (contactId.equals(followUps.get(i).get("contact_id").getAsString())) {
					followUps.remove(i);
				}
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("uuid", uuid);
		reply.addProperty("deleted", true);
		ex.sendJson(200, reply);
	}

	private static String store(int uid, JsonObject c) {
		String contactId = String.valueOf(nextContactId++);
		c.addProperty("contact_id", contactId);
		c.addProperty("uid", uid);
		customers.put(contactId, c);
		return contactId;
	}

	private static JsonObject byUuid(int uid, String uuid) {
		for (JsonObject c : customers.values()) {
			if (c.get("uid").getAsInt() == uid && c.has("uuid") && uuid.equals(c.get("uuid").getAsString())) {
				return c;
			}
		}
		return null;
	}

	private static JsonObject byMobile(int uid, String mobile) {
		for (JsonObject c : customers.values()) {
			if (c.get("uid").getAsInt() == uid && mobile.equals(first(c, "field_mobile", "value"))) {
				return c;
			}
		}
		return null;
	}

	// ---- follow-ups --------------------------------------------------------------------------

	/**
	 * A follow-up record for the session's customer named by field_activity_participants
	 * (target_id = contact_id) → {"id","uuid"}; another contact: 406.
	 */
	private static void addFollowUp(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		JsonObject body = ex.json;
		String contactId = body == null ? "" : first(body, "field_activity_participants", "target_id");
		String id;
		synchronized (LOCK) {
			JsonObject c = customers.get(contactId);
			if (c == null || c.get("uid").getAsInt() != uid) {
				ex.sendStatus(406, "没有这个客户");
				return;
			}
			JsonObject f = body.deepCopy();
			id = String.valueOf(nextFollowUpId++);
			f.addProperty("id", id);
			f.addProperty("uid", uid);
			f.addProperty("contact_id", contactId);
			followUps.add(f);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("id", id);
		reply.addProperty("uuid", ex.param("uuid"));
		ex.sendJson(200, reply);
	}

	/** The session's follow-ups of ?contact_id= (all of them without it), newest first. */
	private static void listFollowUps(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		String contactId = ex.query.get("contact_id");
		JsonArray out = new JsonArray();
		List<JsonObject> mine = followUps(uid);
		for (int i = mine.size() - 1; i >= 0; i--) {
			JsonObject f = mine.get(i);
			if (contactId == null || contactId.equals(f.get("contact_id").getAsString())) {
				f.remove("uid");
				out.add(f);
			}
		}
		ex.sendJson(200, out);
	}

	// ---- recommendations ---------------------------------------------------------------------

	/**
	 * {"data":[{"subject","body","recipients":phone}]} where body is the JSON text with the
	 * "productId": each recipient must be a customer of the session and each product known, else
	 * 406 and nothing is kept → {"sent":n}.
	 */
	private static void recommend(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		JsonElement data = ex.json == null ? null : ex.json.get("data");
		if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
			ex.sendStatus(406, "没有推荐内容");
			return;
		}
		List<JsonObject> kept = new ArrayList<JsonObject>();
		synchronized (LOCK) {
			for (JsonElement e : data.getAsJsonArray()) {
				JsonObject m = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
				String phone = string(m, "recipients");
				String productId = null;
				try {
					productId = string(JsonParser.parseString(string(m, "body")).getAsJsonObject(), "productId");
				} catch (RuntimeException notJson) {
					// no product named
				}
				if (byMobile(uid, phone) == null || products().get(productId) == null) {
					ex.sendStatus(406, "推荐对象或产品无效");
					return;
				}
				JsonObject r = new JsonObject();
				r.addProperty("uid", uid);
				r.addProperty("phone", phone);
				r.addProperty("product_id", productId);
				r.addProperty("subject", string(m, "subject"));
				r.addProperty("body", string(m, "body"));
				kept.add(r);
			}
			recommendations.addAll(kept);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("sent", kept.size());
		ex.sendJson(200, reply);
	}

	/** Form name=<phone> → the products recommended to that phone, newest first, one row each. */
	private static void project(StubExchange ex) throws IOException {
		String phone = ex.param("name");
		JsonArray out = new JsonArray();
		List<String> ids = recommendedTo(phone == null ? "" : phone);
		for (int i = ids.size() - 1; i >= 0; i--) {
			JsonObject p = products().get(ids.get(i));
			JsonObject row = new JsonObject();
			row.addProperty("user", phone);
			row.addProperty("product_id", ids.get(i));
			for (String key : new String[] { "commerce_product_title", "field_products_type", "field_expected_annual",
					"field_deadline", "field_proce", "field_start_amount" }) {
				row.add(key, p.has(key) ? p.get(key) : null);
			}
			row.add("field_recommend_category", p.get("field_dproduct_category"));
			out.add(row);
		}
		ex.sendJson(200, out);
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static JsonObject wrap(String value) {
		JsonObject v = new JsonObject();
		v.addProperty("value", value);
		JsonArray und = new JsonArray();
		und.add(v);
		JsonObject f = new JsonObject();
		f.add("und", und);
		return f;
	}

	/** field.und[0].key as text, or "". */
	private static String first(JsonObject record, String field, String key) {
		try {
			JsonObject v = record.getAsJsonObject(field).getAsJsonArray("und").get(0).getAsJsonObject();
			return v.get(key).isJsonNull() ? "" : v.get(key).getAsString().trim();
		} catch (RuntimeException absent) {
			return "";
		}
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The advisor catalogue by product id, read once; AdvisorProductApi serves the same one. */
	static Map<String, JsonObject> products() {
		synchronized (LOCK) {
			if (products == null) {
				Map<String, JsonObject> m = new LinkedHashMap<String, JsonObject>();
				for (JsonElement e : StubExchange.readData(PRODUCTS_FILE).getAsJsonArray()) {
					m.put(e.getAsJsonObject().get("product_id").getAsString(), e.getAsJsonObject());
				}
				products = m;
			}
			return products;
		}
	}
}

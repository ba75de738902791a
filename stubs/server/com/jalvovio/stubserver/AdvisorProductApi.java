/*
 * Replacement server for tests: the advisor's products, collections, orders, reports and contract
 * records (an ApiServer module on demo.example). Start with ApiServer.start(); ApiServer.reset()
 * clears it.
 * Replaces what the advisor screens reach through Contants2: the home banners (adapi/home/images,
 * adapi/home/banner/<n>.png), the product lists (adapi/product/list, xt, sm, zg, hw, gs, fd, gsfd,
 * low, middle, high, time_high, time_low, time_cost) with the product icons
 * (adapi/product/icon/<id>.png), the detail pages (detail/<id>, detail_more/<id>), collections
 * (adapi/collect/add, adapi/collect/list), the advisor's orders (adapi/order/list), reports
 * (adapi/report/add, adapi/report/detail), and the contract records ADApplyRecordActivity reads
 * without a session at productapi/order/records (with a session that path is CustomMoneyApi's).
 * Bookings go through CustomProductApi's carts (cart/create, cart/product, order/checkout/<id>):
 * every product of the catalogue is added to its catalogue, and an advisor's orders are its orders.
 * State kept in memory: per advisor the collected products; per order the report sent and the
 * state the order is in (checkout_checkout booked, checkout_review reported, checkout_payment
 * confirmed by the back office, checkout_complete commission paid); per advisor the contract
 * records made by reports. The catalogue is ad_products.json beside this file, shared with
 * AdvisorCustomerApi: the app's product shape, plus the keys only servers read (category,
 * sale_start_days, sale_end_days, total_yuan, sold_yuan: CustomProductApi's, which decide whether
 * a booking is taken).
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdvisorProductApi implements ApiServer.Module {

	/** Order states of the advisor's orders, as the order pages filter them. */
	public static final String BOOKED = CustomProductApi.CHECKOUT;
	public static final String REPORTED = "checkout_review";
	public static final String CONFIRMED = "checkout_payment";
	public static final String SETTLED = "checkout_complete";

	/** Keys of the catalogue that only the servers read. */
	static final String[] SERVER_KEYS = { "category", "sale_start_days", "sale_end_days", "total_yuan", "sold_yuan" };
	static final int BANNERS = 3;

	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final Object LOCK = new Object();

	/** advisor uid → collected product ids, oldest first. */
	private static final Map<Integer, List<String>> collections = new HashMap<Integer, List<String>>();
	/** order id → the report as sent, with "time". */
	private static final Map<Integer, JsonObject> reports = new LinkedHashMap<Integer, JsonObject>();
	/** Contract records, oldest first: {"uid","order_id","proName","orderNo","name","time","money"}. */
	private static final List<JsonObject> contracts = new ArrayList<JsonObject>();
	private static boolean failing;

	AdvisorProductApi() {
		addToCarts();
	}

	// ---- static helpers for tests ------------------------------------------------------------

	/** The product ids an advisor (the phone) collected, newest first. */
	public static List<String> collection(String phone) {
		synchronized (LOCK) {
			List<String> ids = collections.get(ApiServer.uidOf(phone));
			List<String> out = ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
			Collections.reverse(out);
			return out;
		}
	}

	/** The back office moves an order on (e.g. to CONFIRMED or SETTLED). */
	public static void setStatus(int orderId, String status) {
		synchronized (LOCK) {
			for (int uid = 1; ApiServer.nameOf(uid) != null; uid++) {
				for (CustomProductApi.Order o : CustomProductApi.orders(ApiServer.nameOf(uid))) {
					if (o.id == orderId) {
						o.status = status;
					}
				}
			}
		}
	}

	/** true: the product lists answer HTTP 500 (their load fails). */
	public static void setFailing(boolean fail) {
		synchronized (LOCK) {
			failing = fail;
		}
	}

	/** The report sent for the order (a copy), or null. */
	public static JsonObject report(int orderId) {
		synchronized (LOCK) {
			JsonObject r = reports.get(orderId);
			return r == null ? null : r.deepCopy();
		}
	}

	/** The contract records of an advisor (copies), oldest first. */
	public static List<JsonObject> contracts(String phone) {
		int uid = ApiServer.uidOf(phone);
		List<JsonObject> out = new ArrayList<JsonObject>();
		synchronized (LOCK) {
			for (JsonObject c : contracts) {
				if (c.get("uid").getAsInt() == uid) {
					out.add(c.deepCopy());
				}
			}
		}
		return out;
	}

	@Override
	public void reset() {
		synchronized (LOCK) {
			collections.clear();
			reports.clear();
			contracts.clear();
			failing = false;
		}
		// CustomProductApi's reset (listed before this module) reloaded its own catalogue
		addToCarts();
	}

	/** Puts every product into CustomProductApi's catalogue, where bookings take them. */
	private static void addToCarts() {
		for (JsonObject p : products().values()) {
			CustomProductApi.addProduct(p.toString());
		}
	}

	// ---- dispatch ----------------------------------------------------------------------------

	@Override
	public boolean handle(StubExchange ex, String path) throws IOException {
		if ("adapi/home/images".equals(path)) {
			if (method(ex, "GET")) {
				homeImages(ex);
			}
		} else if (path.matches("adapi/home/banner/\\d+\\.png") || path.matches("adapi/product/icon/\\d+\\.png")) {
			if (method(ex, "GET")) {
				ex.send(200, "image/png", CustomProductApi.png(path.hashCode()));
			}
		} else if (path.startsWith("adapi/product/")) {
			String list = path.substring("adapi/product/".length());
			if (!isList(list)) {
				return false;
			}
			boolean fail;
			synchronized (LOCK) {
				fail = failing;
			}
			if (fail) {
				ex.sendText(500, "text/plain; charset=utf-8", "product service unavailable");
			} else if (method(ex, "GET")) {
				ex.sendJson(200, list(list));
			}
		} else if (path.matches("detail/\\d+") || path.matches("detail_more/\\d+")) {
			if (method(ex, "GET")) {
				page(ex, path.startsWith("detail_more/"), path.substring(path.indexOf('/') + 1));
			}
		} else if ("adapi/collect/add".equals(path)) {
			if (method(ex, "POST")) {
				collect(ex);
			}
		} else if ("adapi/collect/list".equals(path)) {
			if (method(ex, "POST")) {
				collected(ex);
			}
		} else if ("adapi/order/list".equals(path)) {
			if (method(ex, "POST")) {
				orders(ex);
			}
		} else if ("adapi/report/detail".equals(path)) {
			if (method(ex, "POST")) {
				reportDetail(ex);
			}
		} else if ("adapi/report/add".equals(path)) {
			if (method(ex, "POST")) {
				report(ex);
			}
		} else if ("productapi/order/records".equals(path)) {
			if (method(ex, "POST")) {
				records(ex);
			}
		} else {
			return false;
		}
		return true;
	}

	private static boolean method(StubExchange ex, String allowed) throws IOException {
		if (allowed.equals(ex.method) || "GET".equals(allowed) && "HEAD".equals(ex.method)) {
			return true;
		}
		ex.sendMethodNotAllowed();
		return false;
	}

	/** The session's uid, or -1 after answering 401. */
	private static int advisor(StubExchange ex) throws IOException {
		return ApiServer.loggedInUidOr401(ex);
	}

	// ---- products ----------------------------------------------------------------------------

	/** [{"body": banner address}]. */
	private static void homeImages(StubExchange ex) throws IOException {
		JsonArray out = new JsonArray();
		for (int i = 1; i <= BANNERS; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("body", ApiServer.BASE + "adapi/home/banner/" + i + ".png");
			out.add(o);
		}
		ex.sendJson(200, out);
	}

	private static boolean isList(String name) {
		for (String n : new String[] { "list", "xt", "sm", "zg", "hw", "gs", "fd", "gsfd", "low", "middle", "high",
				"time_high", "time_low", "time_cost" }) {
			if (n.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A list of the catalogue in display order: list all; xt and gs 信托, sm and gsfd 私募, zg and
	 * fd 资管, hw 海外; low an expected annual yield under 7.5, middle 7.5 to 10.5, high over 10.5;
	 * time_high the longest term first, time_low the shortest first, time_cost the highest issue
	 * expenses first.
	 */
	static JsonArray list(String name) {
		List<JsonObject> picked = new ArrayList<JsonObject>();
		for (JsonObject p : products().values()) {
			String category = string(p, "field_dproduct_category");
			double yield = number(string(p, "field_expected_annual"));
			boolean in;
			if ("xt".equals(name) || "gs".equals(name)) {
				in = "信托".equals(category);
			} else if ("sm".equals(name) || "gsfd".equals(name)) {
				in = "私募".equals(category);
			} else if ("zg".equals(name) || "fd".equals(name)) {
				in = "资管".equals(category);
			} else if ("hw".equals(name)) {
				in = "海外".equals(category);
			} else if ("low".equals(name)) {
				in = yield < 7.5;
			} else if ("middle".equals(name)) {
				in = yield >= 7.5 && yield <= 10.5;
			} else if ("high".equals(name)) {
				in = yield > 10.5;
			} else {
				in = true;
			}
			if (in) {
				picked.add(p);
			}
		}
		Comparator<JsonObject> order = new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(number(string(a, "field_display_order")), number(string(b, "field_display_order")));
			}
		};
		Collections.sort(picked, order);
		if (name.startsWith("time_")) {
			final String key = "time_cost".equals(name) ? "field_issue_expenses" : "field_deadline";
			final int sign = "time_low".equals(name) ? 1 : -1;
			Collections.sort(picked, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return sign * Double.compare(number(string(a, key)), number(string(b, key)));
				}
			});
		}
		JsonArray out = new JsonArray();
		for (JsonObject p : picked) {
			out.add(forApp(p));
		}
		return out;
	}

	/** The product as the app reads it: without the keys only servers read. */
	private static JsonObject forApp(JsonObject p) {
		JsonObject o = p.deepCopy();
		for (String k : SERVER_KEYS) {
			o.remove(k);
		}
		return o;
	}

	/** The detail page (figures and description) or the "more" page (terms and agreements). */
	private static void page(StubExchange ex, boolean more, String id) throws IOException {
		JsonObject p = products().get(id);
		if (p == null) {
			ex.sendHtml(404, "没有该产品", "<p>没有产品 " + StubExchange.escapeXml(id) + "</p>");
			return;
		}
		StringBuilder b = new StringBuilder("<dl id=\"product\">");
		String[][] rows = more
				? new String[][] { { "管理机构", "field_private_company" }, { "投资类型", "field_invest_type" },
						{ "风险等级", "field_risk_grade" }, { "收益分配", "field_earnings_interval" },
						{ "认购起始日", "field_start_date" }, { "认购截止日", "field_end_date" }, { "成立日", "field_found_date" } }
				: new String[][] { { "产品类型", "field_products_type" }, { "预期年化收益", "field_expected_annual" },
						{ "产品期限", "field_deadline" }, { "起投金额", "field_investment_number" }, { "发行费用", "field_issue_expenses" },
						{ "已完成", "field_complete_amount" }, { "剩余额度", "field_remaining_amount" } };
		for (String[] row : rows) {
			b.append("<dt>").append(row[0]).append("</dt><dd>").append(StubExchange.escapeXml(string(p, row[1]))).append("</dd>");
		}
		b.append("</dl><ul>");
		for (JsonElement e : p.getAsJsonArray(more ? "field_agreement" : "field_product_desc")) {
			String[] parts = e.getAsString().split("\\|\\|\\|");
			b.append("<li>");
			if (more && parts.length > 1) {
				b.append("<a href=\"").append(StubExchange.escapeXml(parts[1])).append("\">")
						.append(StubExchange.escapeXml(parts[0])).append("</a>");
			} else {
				b.append(StubExchange.escapeXml(parts.length > 1 ? parts[0] + "：" + parts[1] : parts[0]));
			}
			b.append("</li>");
		}
		b.append("</ul>");
		ex.sendHtml(200, string(p, "commerce_product_title") + (more ? " 更多信息" : ""), b.toString());
	}

	// ---- collections -------------------------------------------------------------------------

	/** Form product_id + cookie → the session's collection, newest first; [] for an unknown product. */
	private static void collect(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		String id = ex.param("product_id");
		if (id == null || products().get(id) == null) {
			ex.sendJson(200, new JsonArray());
			return;
		}
		synchronized (LOCK) {
			List<String> ids = collections.get(uid);
			if (ids == null) {
				ids = new ArrayList<String>();
				collections.put(uid, ids);
			}
			ids.remove(id);
			ids.add(id);
		}
		collected(ex);
	}

	/** The session's collected products, newest first. */
	private static void collected(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		JsonArray out = new JsonArray();
		for (String id : collection(ApiServer.nameOf(uid))) {
			out.add(forApp(products().get(id)));
		}
		ex.sendJson(200, out);
	}

	// ---- orders and reports ------------------------------------------------------------------

	/** The session's booked orders (carts left out), oldest first. */
	private static List<CustomProductApi.Order> ordersOf(int uid) {
		List<CustomProductApi.Order> out = new ArrayList<CustomProductApi.Order>();
		for (CustomProductApi.Order o : CustomProductApi.orders(ApiServer.nameOf(uid))) {
			if (o.productId != null && products().containsKey(o.productId) && !CustomProductApi.CART.equals(o.status)) {
				out.add(o);
			}
		}
		return out;
	}

	private static CustomProductApi.Order orderOf(int uid, String id) {
		for (CustomProductApi.Order o : ordersOf(uid)) {
			if (String.valueOf(o.id).equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The order as the order pages read it; amount in fen. */
	private static JsonObject orderJson(CustomProductApi.Order o) {
		JsonObject p = products().get(o.productId);
		JsonObject r = reports.get(o.id);
		JsonObject contract = r == null || !r.has("contract") || !r.get("contract").isJsonObject() ? new JsonObject()
				: r.getAsJsonObject("contract");
		JsonObject j = new JsonObject();
		j.addProperty("order_id", String.valueOf(o.id));
		j.addProperty("uid", String.valueOf(o.uid));
		j.addProperty("status", o.status);
		j.addProperty("amount", String.valueOf(o.grossCents));
		j.addProperty("title", string(p, "commerce_product_title"));
		j.addProperty("field_dproduct_category", string(p, "field_dproduct_category"));
		j.addProperty("field_appointmentdate", o.appointmentDate);
		j.addProperty("field_contact_id", o.contactId);
		j.addProperty("field_contact_name", o.contactName);
		j.addProperty("field_userrealname", string(contract, "userrealname"));
		j.addProperty("field_address", string(contract, "address"));
		return j;
	}

	/** JSON or form uid + cookie → the session's orders, newest first. */
	private static void orders(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		JsonArray out = new JsonArray();
		synchronized (LOCK) {
			List<CustomProductApi.Order> mine = ordersOf(uid);
			for (int i = mine.size() - 1; i >= 0; i--) {
				out.add(orderJson(mine.get(i)));
			}
		}
		ex.sendJson(200, out);
	}

	/** {"uid","order_id"} + cookie → the session's order with its report; 404 for another's. */
	private static void reportDetail(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		JsonObject j;
		synchronized (LOCK) {
			CustomProductApi.Order o = orderOf(uid, ex.param("order_id"));
			if (o == null) {
				ex.sendStatus(404, "没有该订单");
				return;
			}
			j = orderJson(o);
			JsonObject r = reports.get(o.id);
			if (r != null) {
				j.add("report", r.deepCopy());
			}
		}
		ex.sendJson(200, j);
	}

	/**
	 * {"uid","order_id","urls":[...],"co_account":{...},"investor":{...},"contract":{...}} + cookie:
	 * a booked order of the session with the account the commission goes to (name and card) is
	 * reported → {"success":"1"}, the order waits for confirmation and a contract record is made;
	 * any other → {"success":"2"}.
	 */
	private static void report(StubExchange ex) throws IOException {
		int uid = advisor(ex);
		if (uid < 0) {
			return;
		}
		JsonObject body = ex.json == null ? new JsonObject() : ex.json;
		JsonObject account = body.has("co_account") && body.get("co_account").isJsonObject()
				? body.getAsJsonObject("co_account") : new JsonObject();
		boolean ok;
		synchronized (LOCK) {
			CustomProductApi.Order o = orderOf(uid, ex.param("order_id"));
			ok = o != null && BOOKED.equals(o.status) && !string(account, "account_name").trim().isEmpty()
					&& !string(account, "card_number").trim().isEmpty();
			if (ok) {
				String now = LocalDateTime.now(ZONE).format(TIME);
				JsonObject r = body.deepCopy();
				r.addProperty("time", now);
				reports.put(o.id, r);
				o.status = REPORTED;
				JsonObject contract = r.has("contract") && r.get("contract").isJsonObject() ? r.getAsJsonObject("contract")
						: new JsonObject();
				String name = string(contract, "userrealname");
				JsonObject c = new JsonObject();
				c.addProperty("uid", uid);
				c.addProperty("order_id", o.id);
				c.addProperty("proName", string(products().get(o.productId), "commerce_product_title"));
				c.addProperty("orderNo", String.format("HT%06d", o.id));
				c.addProperty("name", name.isEmpty() ? o.contactName : name);
				c.addProperty("time", now);
				c.addProperty("money", String.valueOf(o.grossCents));
				contracts.add(c);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("success", ok ? "1" : "2");
		ex.sendJson(200, reply);
	}

	/**
	 * The contract records of the uid in the body (the call carries no cookie) → {"success":[...]}
	 * newest first, each {"proName","orderNo","name","time","money","struts"}; "struts" is 待确认
	 * until the order is confirmed, then 已邮寄. An unknown uid: 401.
	 */
	private static void records(StubExchange ex) throws IOException {
		String p = ex.param("uid");
		if (p == null || !p.matches("\\d+") || ApiServer.nameOf(Integer.parseInt(p)) == null) {
			ex.sendStatus(401, ApiServer.NOT_LOGGED_IN);
			return;
		}
		int uid = Integer.parseInt(p);
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			List<JsonObject> mine = contracts(ApiServer.nameOf(uid));
			for (int i = mine.size() - 1; i >= 0; i--) {
				JsonObject c = mine.get(i);
				CustomProductApi.Order o = orderOf(uid, c.get("order_id").getAsString());
				c.remove("uid");
				c.remove("order_id");
				c.addProperty("struts", o != null && REPORTED.equals(o.status) ? "待确认" : "已邮寄");
				list.add(c);
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("success", list);
		ex.sendJson(200, reply);
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static String string(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The first number in text ("24个月" → 24, "1.5%" → 1.5), or 0. */
	private static double number(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
		return m.find() ? Double.parseDouble(m.group()) : 0;
	}

	/** The catalogue by product id, AdvisorCustomerApi's. */
	private static Map<String, JsonObject> products() {
		return AdvisorCustomerApi.products();
	}
}

/*
 * Replacement server for tests: what only the finance (FA) screens call on demo.example, a module
 * of ApiServer. Start with ApiServer.start(); ApiServer.reset() resets it.
 * Replaces: productapi/product/list (GET_PRODUCT: FAHomeActivity, FAProductActivity,
 * FAOnLineDetailsActivity), productapi/node/<nid> (HttpUtils_2.sendUrlGet: the products of a node,
 * keyed "1".."3"), productapi/user/buy_already (HttpUtils_2.setBuyAlready: the products the user
 * has paid for) and productapi/order/charge (GET_ORDER: FAOrderActivity's Ping++ charge of an
 * order, and CsMyPurseActivity's of a purse top-up). The FA screens' login, registration, carts,
 * orders and news are other modules'.
 * The catalogue is fa-products.json beside this file; each product is also put into
 * CustomProductApi's catalogue, whose carts and orders the FA screens use.
 * State kept in memory: the charges made (order, user, amount, channel); the order screen's status
 * updates after Ping++ answered paid settle the order with its charge (CustomProductApi).
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FinanceApi implements ApiServer.Module {

	static final String DATA_FILE = "fa-products.json";
	/** The keys of a product that product/list and node/<nid> send. */
	static final String[] LIST_KEYS = { "product_id", "commerce_product_sku", "commerce_product_title",
			"field_invest_safety", "field_invest_cycle", "field_year_margin", "field_amount" };
	/** The Ping++ channels a charge may name (FAOrderActivity's four buttons; upacp is upmp's newer name). */
	static final List<String> CHANNELS = Arrays.asList("alipay", "wx", "upmp", "upacp", "bfb");

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Object LOCK = new Object();
	private static final JsonObject data = readData();

	/** A Ping++ charge made for an order. */
	public static final class Charge {
		public final String id;
		public final int orderId;
		public final int uid;
		/** In fen, as the app sent it. */
		public final long amount;
		public final String channel;
		public final String subject;

		Charge(String id, int orderId, int uid, long amount, String channel, String subject) {
			this.id = id;
			this.orderId = orderId;
			this.uid = uid;
			this.amount = amount;
			this.channel = channel;
			this.subject = subject;
		}
	}

	private static final List<Charge> charges = new ArrayList<Charge>();

	FinanceApi() {
		sell();
	}

	@Override
	public void reset() {
		synchronized (LOCK) {
			charges.clear();
		}
		sell();
	}

	/** Puts the catalogue into CustomProductApi's (its reset, which runs first, forgets it). */
	private static void sell() {
		for (JsonElement p : data.getAsJsonArray("products")) {
			CustomProductApi.addProduct(p.toString());
		}
	}

	/** The charges made, oldest first. */
	public static List<Charge> charges() {
		synchronized (LOCK) {
			return new ArrayList<Charge>(charges);
		}
	}

	private static JsonObject readData() {
		return StubExchange.readData(DATA_FILE).getAsJsonObject();
	}

	// ---- dispatch ------------------------------------------------------------------------

	@Override
	public boolean handle(StubExchange ex, String path) throws IOException {
		boolean get = "GET".equals(ex.method) || "HEAD".equals(ex.method);
		boolean post = "POST".equals(ex.method);
		if ("productapi/product/list".equals(path) && get) {
			productList(ex);
		} else if (path.matches("productapi/node/\\d+") && get) {
			node(ex, path.substring("productapi/node/".length()));
		} else if ("productapi/user/buy_already".equals(path) && post) {
			buyAlready(ex);
		} else if ("productapi/order/charge".equals(path) && post) {
			charge(ex);
		} else {
			return false;
		}
		return true;
	}

	private static void error(StubExchange ex, int code, String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("error", message);
		ex.sendJson(code, o);
	}

	private static JsonObject listed(JsonObject p) {
		JsonObject o = new JsonObject();
		for (String k : LIST_KEYS) {
			o.add(k, p.get(k));
		}
		return o;
	}

	private static JsonObject product(String id) {
		for (JsonElement e : data.getAsJsonArray("products")) {
			if (e.getAsJsonObject().get("product_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** [{"product_id","commerce_product_sku","commerce_product_title","field_invest_*",...}]. */
	private static void productList(StubExchange ex) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("products")) {
			list.add(listed(e.getAsJsonObject()));
		}
		ex.sendJson(200, list);
	}

	/** {"1":{"revision_id","title","field_invest_*",...},"2":...}: the node's products; 404 for no such node. */
	private static void node(StubExchange ex, String nid) throws IOException {
		JsonElement ids = data.getAsJsonObject("nodes").get(nid);
		if (ids == null) {
			error(ex, 404, "没有该节点");
			return;
		}
		JsonObject node = new JsonObject();
		int n = 1;
		for (JsonElement id : ids.getAsJsonArray()) {
			JsonObject p = listed(product(id.getAsString()));
			JsonObject o = new JsonObject();
			o.add("revision_id", p.remove("product_id"));
			o.add("title", p.remove("commerce_product_title"));
			for (String k : p.keySet()) {
				o.add(k, p.get(k));
			}
			node.add(String.valueOf(n++), o);
		}
		ex.sendJson(200, node);
	}

	/**
	 * {"userId"} → {"productId":"301,103"}: the products of the user's paid orders, each once,
	 * oldest first ("" for none); 404 for no such user (an app with nobody logged in sends -1).
	 */
	private static void buyAlready(StubExchange ex) throws IOException {
		String userId = ex.param("userId");
		String name = userId != null && userId.matches("\\d+") ? ApiServer.nameOf(Integer.parseInt(userId)) : null;
		if (name == null) {
			error(ex, 404, "没有该用户");
			return;
		}
		Set<String> bought = new LinkedHashSet<String>();
		for (CustomProductApi.Order o : CustomProductApi.orders(name)) {
			if (CustomProductApi.PAID.equals(o.status)) {
				bought.add(o.productId);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("productId", String.join(",", bought));
		ex.sendJson(200, reply);
	}

	/**
	 * {"amount" (fen),"subject","uid","channel","orderId",...} → a Ping++ charge object for the
	 * order ({"id","object":"charge","paid":false,"channel","order_no","amount",...}), which the
	 * app hands to the Ping++ payment screen. A charge without "orderId" is a purse top-up (order_no
	 * "0"), and one without "uid" is the session's user's. Refused: 401 for no such user, 400 for another
	 * channel or an amount that is not a positive number of fen, 406 for an order that is not
	 * checked out and unpaid or is another user's.
	 */
	private static void charge(StubExchange ex) throws IOException {
		String uidText = ex.param("uid");
		// CsMyPurseActivity's top-up names no user: it is the session's user's.
		int uid = uidText != null && uidText.matches("\\d+") ? Integer.parseInt(uidText) : ApiServer.loggedInUid(ex);
		String channel = ex.param("channel");
		String amountText = ex.param("amount");
		String orderText = ex.param("orderId");
		String subject = ex.param("subject");
		if (uid < 0 || ApiServer.nameOf(uid) == null) {
			error(ex, 401, ApiServer.NOT_LOGGED_IN);
			return;
		}
		if (channel == null || !CHANNELS.contains(channel)) {
			error(ex, 400, "不支持的支付渠道");
			return;
		}
		if (amountText == null || !amountText.matches("\\d{1,9}") || Long.parseLong(amountText) == 0) {
			error(ex, 400, "金额不对");
			return;
		}
		CustomProductApi.Order o = orderText != null && orderText.matches("\\d{1,9}")
				? CustomProductApi.order(Integer.parseInt(orderText)) : null;
		if (orderText != null && (o == null || !CustomProductApi.CHECKOUT.equals(o.status) || o.uid != 0 && o.uid != uid)) {
			error(ex, 406, "订单不可支付");
			return;
		}
		Charge c;
		synchronized (LOCK) {
			c = new Charge("ch_" + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36), o == null ? 0 : o.id, uid,
					Long.parseLong(amountText), channel, subject);
			charges.add(c);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("id", c.id);
		reply.addProperty("object", "charge");
		reply.addProperty("livemode", false);
		reply.addProperty("paid", false);
		reply.addProperty("channel", c.channel);
		reply.addProperty("order_no", String.valueOf(c.orderId));
		reply.addProperty("amount", c.amount);
		reply.addProperty("currency", "cny");
		reply.addProperty("subject", c.subject);
		reply.add("credential", new JsonObject());
		ex.sendJson(200, reply);
	}
}

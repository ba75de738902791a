/*
 * Replacement server for tests: the products, carts, orders, payments, balances and coupons of
 * the custom flow (CsHomeActivity2, CsHomePdtActivity, CsPdtDetailActivity, CsPdtBuyActivity,
 * CsPdtBuy2Activity, CsMyNoPayActivity, CsVouchersActivity), a module of ApiServer on
 * demo.example under productapi/.
 * Start with ApiServer.start(); ApiServer.reset() resets it.
 * Replaces: home/images, home/banner/<n>.png, home/product, product/surewin|highrate|tauture|vip,
 * product/count, product/detail?product_id=, product/choose, product/all/<ids>; cart/create, cart/product, order/checkout/<id>
 * (PUT or POST; also the FA order screen's statuses checkout_payment and completed of an order
 * paid by its Ping++ charge), order/payment/<id>, order/no_pay; pay/balance, pay/app of an order (code "2";
 * the recharge, code "1", is CustomMoneyApi's); coupon/amount, coupon/select, coupon/list,
 * coupon/banner, coupon/banner2, coupon/is_void, coupon/image/<coupon>.png. Bodies may be JSON or
 * form fields.
 * State kept in memory: the catalogue read from custom-products.json (next to this file) with
 * each product's sold amount, the orders (line, coupon, status, payment), the coupons handed out
 * and what is left of each banner's coupons. The user's money is CustomMoneyApi's: paying from
 * the balance spends it there, and a paid order becomes a holding and a movement there.
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class CustomProductApi implements ApiServer.Module {

	static final String DATA_FILE = "custom-products.json";
	static final String[] CATEGORIES = { "surewin", "highrate", "tauture", "vip" };
	static final String PRIVATE = "私募类产品";

	/** Order statuses. */
	public static final String CART = "cart";
	public static final String CHECKOUT = "checkout_checkout";
	public static final String PAID = "completed";

	/** Coupon states. */
	public static final String COUPON_NEW = "new";
	public static final String COUPON_RESERVED = "reserved";
	public static final String COUPON_USED = "used";

	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZONE);
	private static final DateTimeFormatter TXN = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZONE);
	private static final long DAY_SECONDS = 24 * 60 * 60;
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Object LOCK = new Object();

	// ---- state ---------------------------------------------------------------------------

	/** A product of the catalogue; fields holds what is sent besides the computed ones. */
	static final class Product {
		final String id;
		final String category;
		final boolean home;
		final JsonObject fields;
		final long saleStart;
		final long saleEnd;
		final long totalYuan;
		long soldYuan;

		Product(JsonObject p, long now) {
			fields = new JsonObject();
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				String k = e.getKey();
				if (!k.startsWith("sale_") && !k.equals("category") && !k.equals("home") && !k.endsWith("_yuan")) {
					fields.add(k, e.getValue());
				}
			}
			id = p.get("product_id").getAsString();
			category = p.get("category").getAsString();
			home = p.has("home") && p.get("home").getAsBoolean();
			saleStart = now + p.get("sale_start_days").getAsLong() * DAY_SECONDS;
			JsonElement end = p.get("sale_end_days");
			saleEnd = end == null || end.isJsonNull() ? saleStart : now + end.getAsLong() * DAY_SECONDS;
			totalYuan = p.get("total_yuan").getAsLong();
			soldYuan = p.get("sold_yuan").getAsLong();
		}

		String title() {
			return fields.get("commerce_product_title").getAsString();
		}

		String type() {
			return fields.get("field_products_type").getAsString();
		}

		long priceCents() {
			return Long.parseLong(fields.get("commerce_price").getAsString());
		}

		String deadlines() {
			return fields.get("field_deadlines").getAsString();
		}

		boolean onSale(long now) {
			return now >= saleStart && (saleEnd == saleStart || now < saleEnd) && soldYuan < totalYuan;
		}

		JsonObject toJson(long now) {
			JsonObject o = fields.deepCopy();
			JsonObject time = new JsonObject();
			time.addProperty("value", String.valueOf(saleStart));
			time.addProperty("value2", String.valueOf(saleEnd));
			o.add("field_product_time", time);
			o.addProperty("field_proce", String.valueOf(soldYuan * 100 / totalYuan));
			String remaining = now < saleStart ? "0" : soldYuan >= totalYuan ? "-1" : String.valueOf(totalYuan - soldYuan);
			o.addProperty("field_remaining_amount", remaining);
			o.addProperty("field_product_total_amount", String.valueOf(totalYuan / 10000));
			return o;
		}
	}

	/** One order: a cart with one product line, then checked out, then paid. */
	public static final class Order {
		public final int id;
		/** The owner, 0 for a cart made without a session. */
		public final int uid;
		public final long created;
		public String status = CART;
		public String productId;
		public String quantity;
		/** The line's price in fen. */
		public long grossCents;
		/** The coupon given at checkout (field_preferential_code/type), if any. */
		public String couponCode = "";
		public String couponType = "0";
		/** What the checkout coupon takes off (a 红包 taken at checkout), in fen. */
		public long discountCents;
		/** The coupon's amount in fen when it was taken at checkout (field_order_oli "1"). */
		public long couponCents;
		public String appointmentDate;
		public String contactId;
		public String contactName;
		/** "bal" or "upacp" once a payment started. */
		public String channel;
		/** The UnionPay transaction number handed out by pay/app. */
		public String tn;
		public String orderNumber;
		public String txnTime;
		/** A coupon given when paying (couponSelected "1"), taken off too. */
		public String payCouponCode;
		/** What the payment started by pay/app charges, in fen. */
		public long chargeCents;
		/** What was paid, in fen. */
		public long paidCents;

		Order(int id, int uid, long created) {
			this.id = id;
			this.uid = uid;
			this.created = created;
		}

		/** What is still to pay: the line less the checkout coupon. */
		public long dueCents() {
			return grossCents - discountCents;
		}
	}

	/** A coupon of a user. */
	public static final class Coupon {
		public final String code;
		public final int uid;
		/** "1" 加油包 (more earnings), "2" 红包 (taken off the price). */
		public final String type;
		public final String name;
		public final long amountCents;
		public final long minCents;
		public final String productId;
		public final long validUntil;
		public String state = COUPON_NEW;
		/** The order it is reserved for or was used on. */
		public int orderId;
		/** The banner it was claimed from ("banner", "banner2"), or null. */
		public String claim;

		Coupon(String code, int uid, JsonObject template, long now) {
			this.code = code;
			this.uid = uid;
			this.type = template.get("type").getAsString();
			this.name = template.get("name").getAsString();
			this.amountCents = template.get("amount").getAsLong();
			this.minCents = template.get("min").getAsLong();
			this.productId = template.get("product").getAsString();
			this.validUntil = now + template.get("days").getAsLong() * DAY_SECONDS;
		}

		boolean usable(long now) {
			return COUPON_NEW.equals(state) && now < validUntil;
		}
	}

	private static JsonObject data;
	private static final Map<String, Product> products = new LinkedHashMap<String, Product>();
	private static final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	private static int nextOrderId = 1;
	private static final List<Coupon> coupons = new ArrayList<Coupon>();
	private static final Map<String, Integer> stock = new HashMap<String, Integer>();

	static {
		reload();
	}

	// ---- test and module helpers -----------------------------------------------------------

	@Override
	public void reset() {
		reload();
	}

	private static void reload() {
		synchronized (LOCK) {
			if (data == null) {
				data = readData();
			}
			long now = now();
			products.clear();
			for (JsonElement e : data.getAsJsonArray("products")) {
				Product p = new Product(e.getAsJsonObject(), now);
				products.put(p.id, p);
			}
			orders.clear();
			nextOrderId = 1;
			coupons.clear();
			stock.clear();
			for (JsonElement e : data.getAsJsonArray("banners")) {
				JsonObject b = e.getAsJsonObject();
				if (b.has("claim")) {
					stock.put(b.get("claim").getAsString(), b.get("stock").getAsInt());
				}
			}
		}
	}

	private static JsonObject readData() {
		return StubExchange.readData(DATA_FILE).getAsJsonObject();
	}

	/** The orders of the account, oldest first. */
	public static List<Order> orders(String phone) {
		synchronized (LOCK) {
			int uid = ApiServer.uidOf(phone);
			List<Order> list = new ArrayList<Order>();
			for (Order o : orders.values()) {
				if (o.uid == uid) {
					list.add(o);
				}
			}
			return list;
		}
	}

	/** Gives the account a coupon of the data file's "coupons" (e.g. "red50"); returns its code. */
	public static String giveCoupon(String phone, String template) {
		synchronized (LOCK) {
			return newCoupon(ApiServer.uidOf(phone), template).code;
		}
	}

	/** The coupons of the account, oldest first. */
	public static List<Coupon> coupons(String phone) {
		synchronized (LOCK) {
			int uid = ApiServer.uidOf(phone);
			List<Coupon> list = new ArrayList<Coupon>();
			for (Coupon c : coupons) {
				if (c.uid == uid) {
					list.add(c);
				}
			}
			return list;
		}
	}

	/** How much of the product has been bought, in yuan. */
	public static long sold(String productId) {
		synchronized (LOCK) {
			return products.get(productId).soldYuan;
		}
	}

	/** Sets how much of the product has been bought (by others), in yuan. */
	public static void setSold(String productId, long yuan) {
		synchronized (LOCK) {
			products.get(productId).soldYuan = yuan;
		}
	}

	/**
	 * Adds a product, written as in the data file's "products", until the next reset; for the
	 * catalogues of other modules whose products go through these carts (an advisor's booking).
	 */
	public static void addProduct(String json) {
		synchronized (LOCK) {
			Product p = new Product(JsonParser.parseString(json).getAsJsonObject(), now());
			products.put(p.id, p);
		}
	}

	/** The order with this id, or null (FinanceApi charges the FA screens' orders). */
	public static Order order(int id) {
		synchronized (LOCK) {
			return orders.get(id);
		}
	}

	/** A product of the catalogue as the product calls send it, or null (for letters about a product). */
	static JsonObject product(String productId) {
		synchronized (LOCK) {
			Product p = products.get(productId);
			return p == null ? null : p.toJson(now());
		}
	}

	private static Coupon newCoupon(int uid, String template) {
		JsonObject t = data.getAsJsonObject("coupons").getAsJsonObject(template);
		Coupon c = new Coupon("C" + (100000 + RANDOM.nextInt(900000)), uid, t, now());
		coupons.add(c);
		return c;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	// ---- dispatch ------------------------------------------------------------------------

	@Override
	public boolean handle(StubExchange ex, String path) throws IOException {
		if (!path.startsWith("productapi/")) {
			return false;
		}
		String api = path.substring("productapi/".length());
		boolean get = "GET".equals(ex.method) || "HEAD".equals(ex.method);
		boolean post = "POST".equals(ex.method);
		boolean put = "PUT".equals(ex.method);
		if (api.equals("home/images") && get) {
			homeImages(ex);
		} else if (api.startsWith("home/banner/") && api.endsWith(".png") && get) {
			ex.send(200, "image/png", png(api.hashCode()));
		} else if (api.startsWith("coupon/image/") && api.endsWith(".png") && get) {
			ex.send(200, "image/png", png(api.hashCode()));
		} else if (api.equals("home/product") && get) {
			homeProduct(ex);
		} else if (api.startsWith("product/") && isCategory(api.substring("product/".length())) && get) {
			category(ex, api.substring("product/".length()));
		} else if (api.equals("product/choose") && post) {
			choose(ex);
		} else if (api.startsWith("product/all/") && get) {
			byIds(ex, api.substring("product/all/".length()));
		} else if (api.equals("product/count") && get) {
			count(ex);
		} else if (api.equals("product/detail") && get) {
			detail(ex);
		} else if (api.equals("cart/create") && post) {
			cartCreate(ex);
		} else if (api.equals("cart/product") && post) {
			cartProduct(ex);
		} else if (api.startsWith("order/checkout/") && (put || post)) {
			checkout(ex, api.substring("order/checkout/".length()));
		} else if (api.startsWith("order/payment/") && (put || post)) {
			payment(ex, api.substring("order/payment/".length()));
		} else if (api.equals("order/no_pay") && post) {
			noPay(ex);
		} else if ((api.equals("pay/balance") || api.equals("pay/app") && !"1".equals(ex.param("code"))) && post) {
			pay(ex, api.equals("pay/balance"));
		} else if (api.equals("coupon/amount") && post) {
			couponAmount(ex);
		} else if (api.equals("coupon/select") && post) {
			couponSelect(ex);
		} else if (api.equals("coupon/list") && post) {
			couponList(ex);
		} else if ((api.equals("coupon/banner") || api.equals("coupon/banner2")) && post) {
			couponBanner(ex, api.substring("coupon/".length()));
		} else if (api.equals("coupon/is_void") && post) {
			couponIsVoid(ex);
		} else {
			return false;
		}
		return true;
	}

	private static boolean isCategory(String name) {
		for (String c : CATEGORIES) {
			if (c.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static void error(StubExchange ex, int code, String message) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("error", message);
		ex.sendJson(code, o);
	}

	/** The session's user, else a known user named by the "uid" field (the coupon calls send no cookie); -1. */
	private static int userOf(StubExchange ex) {
		int uid = ApiServer.loggedInUid(ex);
		if (uid >= 0) {
			return uid;
		}
		String p = ex.param("uid");
		if (p != null && p.matches("\\d+") && ApiServer.nameOf(Integer.parseInt(p)) != null) {
			return Integer.parseInt(p);
		}
		return -1;
	}

	// ---- products ------------------------------------------------------------------------

	/** [{"body": image url}], a banner that hands out a coupon where the data file says so. */
	private static void homeImages(StubExchange ex) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("banners")) {
			JsonObject o = new JsonObject();
			o.addProperty("body", ApiServer.BASE + "productapi/home/banner/" + e.getAsJsonObject().get("image").getAsString() + ".png");
			list.add(o);
		}
		ex.sendJson(200, list);
	}

	/** [the featured product]. */
	private static void homeProduct(StubExchange ex) throws IOException {
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			Product featured = null;
			for (Product p : products.values()) {
				if (p.home) {
					featured = p;
				}
			}
			list.add(featured.toJson(now()));
		}
		ex.sendJson(200, list);
	}

	private static void category(StubExchange ex, String category) throws IOException {
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			long now = now();
			for (Product p : products.values()) {
				if (p.category.equals(category)) {
					list.add(p.toJson(now));
				}
			}
		}
		ex.sendJson(200, list);
	}

	/** {"productId"} → {"productId": the other products of its category, comma-joined}; {} when there are none. */
	private static void choose(StubExchange ex) throws IOException {
		JsonObject o = new JsonObject();
		synchronized (LOCK) {
			Product held = products.get(String.valueOf(ex.param("productId")));
			StringBuilder ids = new StringBuilder();
			for (Product p : products.values()) {
				if (held != null && p != held && p.category.equals(held.category)) {
					ids.append(ids.length() == 0 ? "" : ",").append(p.id);
				}
			}
			if (ids.length() > 0) {
				o.addProperty("productId", ids.toString());
			}
		}
		ex.sendJson(200, o);
	}

	/** The products named by comma-joined ids, as a category lists them. */
	private static void byIds(StubExchange ex, String ids) throws IOException {
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			long now = now();
			for (String id : ids.split(",")) {
				if (products.containsKey(id)) {
					list.add(products.get(id).toJson(now));
				}
			}
		}
		ex.sendJson(200, list);
	}

	/** How many products each category holds (product_tauro is 金牛). */
	private static void count(StubExchange ex) throws IOException {
		int[] n = new int[CATEGORIES.length];
		synchronized (LOCK) {
			for (Product p : products.values()) {
				for (int i = 0; i < CATEGORIES.length; i++) {
					if (CATEGORIES[i].equals(p.category)) {
						n[i]++;
					}
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("product_surewin", n[0]);
		o.addProperty("product_highrate", n[1]);
		o.addProperty("product_tauro", n[2]);
		o.addProperty("product_vip", n[3]);
		ex.sendJson(200, o);
	}

	/** ?product_id= → [product]; 404 for an unknown one. */
	private static void detail(StubExchange ex) throws IOException {
		String id = ex.param("product_id");
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			Product p = id == null ? null : products.get(id);
			if (p != null) {
				list.add(p.toJson(now()));
			}
		}
		if (list.size() == 0) {
			error(ex, 404, "没有该产品");
			return;
		}
		ex.sendJson(200, list);
	}

	// ---- carts and orders -------------------------------------------------------------------

	/** The order named by id when the caller may see it (its owner, or anyone for a cart made without a session). */
	private static Order orderFor(StubExchange ex, String id) {
		if (id == null || !id.matches("\\d+")) {
			return null;
		}
		Order o = orders.get(Integer.parseInt(id));
		if (o == null) {
			return null;
		}
		return o.uid == 0 || o.uid == ApiServer.loggedInUid(ex) ? o : null;
	}

	/** {"status":"processing"} → {"order_id":"<n>"}: a new cart of the session's user (or of nobody). */
	private static void cartCreate(StubExchange ex) throws IOException {
		int uid = ApiServer.loggedInUid(ex);
		Order o;
		synchronized (LOCK) {
			o = new Order(nextOrderId++, Math.max(uid, 0), now());
			orders.put(o.id, o);
		}
		ex.sendJson(200, orderJson(o));
	}

	/**
	 * {"order_id","commerce_product","type":"product","quantity"} puts the product line in the cart
	 * (quantity × the product's price; no quantity means 1). Refused (406) when the product is not
	 * on sale or the line is more than is left of it.
	 */
	private static void cartProduct(StubExchange ex) throws IOException {
		String quantity = ex.param("quantity");
		if (quantity == null || quantity.trim().isEmpty()) {
			quantity = "1";
		}
		double q;
		try {
			q = Double.parseDouble(quantity.trim());
		} catch (NumberFormatException e) {
			q = -1;
		}
		String refused;
		JsonObject line = new JsonObject();
		synchronized (LOCK) {
			Order o = orderFor(ex, ex.param("order_id"));
			Product p = products.get(String.valueOf(ex.param("commerce_product")));
			long gross = p == null ? 0 : Math.round(q * p.priceCents());
			long now = now();
			if (o == null) {
				refused = "没有该订单";
			} else if (!CART.equals(o.status)) {
				refused = "订单已提交";
			} else if (p == null) {
				refused = "没有该产品";
			} else if (q <= 0) {
				refused = "数量不对";
			} else if (!p.onSale(now)) {
				refused = "该产品不在售";
			} else if (gross / 100 > p.totalYuan - p.soldYuan) {
				refused = "超过剩余可投金额";
			} else {
				refused = null;
				o.productId = p.id;
				o.quantity = quantity.trim();
				o.grossCents = gross;
				line.addProperty("line_item_id", String.valueOf(o.id));
				line.addProperty("order_id", String.valueOf(o.id));
				line.addProperty("commerce_product", p.id);
				line.addProperty("type", "product");
				line.addProperty("quantity", o.quantity);
				line.addProperty("commerce_total", String.valueOf(gross));
			}
		}
		if (refused != null) {
			error(ex, 406, refused);
			return;
		}
		ex.sendJson(200, line);
	}

	/**
	 * Checks the cart out: it is then an order to pay (a booking for a private product). With
	 * field_order_oli "1" the coupon field_preferential_code is kept for this order and, a 红包,
	 * taken off the price. Also keeps the booking date and an advisor's contact.
	 */
	private static void checkout(StubExchange ex, String id) throws IOException {
		String status = ex.param("status");
		if ("checkout_payment".equals(status) || "completed".equals(status)) {
			paidByCharge(ex, id, status);
			return;
		}
		String oli = ex.param("field_order_oli");
		String code = ex.param("field_preferential_code");
		String type = ex.param("field_preferential_type");
		String refused = null;
		Order o;
		synchronized (LOCK) {
			o = orderFor(ex, id);
			long now = now();
			Coupon c = code == null ? null : couponOf(o == null ? -1 : o.uid, code);
			if (o == null) {
				refused = "没有该订单";
			} else if (!CART.equals(o.status)) {
				refused = "订单已提交";
			} else if (o.productId == null) {
				refused = "订单中没有产品";
			} else if ("1".equals(oli) && (c == null || !c.usable(now) || !c.productId.equals(o.productId)
					|| c.minCents > o.grossCents)) {
				refused = "优惠券不可用";
			} else {
				o.status = CHECKOUT;
				if (code != null && !code.isEmpty()) {
					o.couponCode = code;
					o.couponType = type == null ? "0" : type;
				}
				if ("1".equals(oli)) {
					c.state = COUPON_RESERVED;
					c.orderId = o.id;
					o.couponCents = c.amountCents;
					o.discountCents = "2".equals(c.type) ? c.amountCents : 0;
				}
				String date = ex.param("field_appointmentdate");
				o.appointmentDate = date == null || "0".equals(date) ? null : date;
				o.contactId = ex.param("field_contact_id");
				o.contactName = ex.param("field_contact_name");
			}
		}
		if (refused != null) {
			error(ex, 406, refused);
			return;
		}
		ex.sendJson(200, orderJson(o));
	}

	/**
	 * The FA order screen's status updates after Ping++ answered paid, for an order with its user's
	 * Ping++ charge (FinanceApi's): "checkout_payment" pays a checked-out order with the charge's
	 * amount, "completed" confirms a paid one. Refused (406) otherwise.
	 */
	private static void paidByCharge(StubExchange ex, String id, String status) throws IOException {
		FinanceApi.Charge charge = null;
		for (FinanceApi.Charge c : FinanceApi.charges()) {
			if (String.valueOf(c.orderId).equals(id)) {
				charge = c;
			}
		}
		Order o;
		boolean ok;
		synchronized (LOCK) {
			o = orderFor(ex, id);
			ok = o != null && charge != null && charge.uid == o.uid;
			if (ok && "checkout_payment".equals(status) && CHECKOUT.equals(o.status)) {
				o.channel = charge.channel;
				settle(o, charge.amount);
			}
			ok = ok && PAID.equals(o.status);
		}
		if (!ok) {
			error(ex, 406, "订单未支付");
			return;
		}
		ex.sendJson(200, orderJson(o));
	}

	/**
	 * {"status":"checkout_payment"} after the payment screen's result: an order paid from the
	 * balance is already paid; one whose UnionPay payment was started (pay/app) is marked paid.
	 * Refused (406) for an order with no payment.
	 */
	private static void payment(StubExchange ex, String id) throws IOException {
		String refused = null;
		Order o;
		synchronized (LOCK) {
			o = orderFor(ex, id);
			if (o == null || o.uid == 0) {
				refused = "没有该订单";
			} else if (!"checkout_payment".equals(ex.param("status"))) {
				refused = "状态不对";
			} else if (CHECKOUT.equals(o.status) && o.tn != null) {
				settle(o, o.chargeCents);
			} else if (!PAID.equals(o.status)) {
				refused = "订单未支付";
			}
		}
		if (refused != null) {
			error(ex, 406, refused);
			return;
		}
		ex.sendJson(200, orderJson(o));
	}

	/**
	 * Marks the order paid: its coupons are used and the product sold; the user's money
	 * (CustomMoneyApi) gets the purchase as a done movement (钱包购买 from the balance, which
	 * takes it from there, or 银行卡购买) and the product as a holding of the line's amount, with
	 * the expected earnings over the product's days (and a 加油包's amount) and its end date.
	 */
	private static void settle(Order o, long paid) {
		o.status = PAID;
		o.paidCents = paid;
		for (Coupon c : coupons) {
			if (c.uid == o.uid && (c.code.equals(o.payCouponCode) || COUPON_RESERVED.equals(c.state) && c.orderId == o.id)) {
				c.state = COUPON_USED;
				c.orderId = o.id;
			}
		}
		Product p = products.get(o.productId);
		p.soldYuan += o.grossCents / 100;
		String rate = p.fields.has("field_expected_annual") ? p.fields.get("field_expected_annual").getAsString()
				: p.fields.has("field_year_margin") ? p.fields.get("field_year_margin").getAsString() : "0";
		rate = rate.replace("%", "");
		long days = Long.parseLong(p.deadlines());
		long earnings = Math.round(o.grossCents * Double.parseDouble(rate) / 100 * days / 365)
				+ o.couponCents - o.discountCents;
		int kind = Arrays.asList(CATEGORIES).indexOf(p.category);
		// an FA product keeps its own category ("fa"), which no custom screen groups
		String category = kind < 0 ? p.category : CustomMoneyApi.CATEGORIES[kind];
		CustomMoneyApi.addMovement(o.uid, "bal".equals(o.channel) ? CustomMoneyApi.WALLET_PURCHASE
				: CustomMoneyApi.CARD_PURCHASE, paid, CustomMoneyApi.DONE, p.title());
		CustomMoneyApi.addHolding(o.uid, p.id, p.title(), p.type(), category, o.grossCents, rate, earnings,
				DAY.format(Instant.ofEpochSecond(now() + days * DAY_SECONDS)));
	}

	private static Coupon couponOf(int uid, String code) {
		for (Coupon c : coupons) {
			if (c.uid == uid && c.code.equals(code)) {
				return c;
			}
		}
		return null;
	}

	private static JsonObject orderJson(Order o) {
		JsonObject j = new JsonObject();
		j.addProperty("order_id", String.valueOf(o.id));
		j.addProperty("uid", String.valueOf(o.uid));
		j.addProperty("status", o.status);
		if (o.productId != null) {
			j.addProperty("commerce_product", o.productId);
			j.addProperty("quantity", o.quantity);
			j.addProperty("commerce_total", String.valueOf(o.grossCents));
			j.addProperty("commerce_order_total", String.valueOf(o.dueCents()));
		}
		if (o.orderNumber != null) {
			j.addProperty("field_order_number", o.orderNumber);
			j.addProperty("field_txn_time", o.txnTime);
		}
		return j;
	}

	/** Form uid + cookie → the session user's orders checked out and not paid, newest first. */
	private static void noPay(StubExchange ex) throws IOException {
		int uid = ApiServer.loggedInUid(ex);
		if (uid < 0) {
			error(ex, 401, ApiServer.NOT_LOGGED_IN);
			return;
		}
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			List<Order> mine = new ArrayList<Order>();
			for (Order o : orders.values()) {
				if (o.uid == uid && CHECKOUT.equals(o.status)) {
					mine.add(0, o);
				}
			}
			for (Order o : mine) {
				Product p = products.get(o.productId);
				JsonObject j = new JsonObject();
				j.addProperty("title", p.title());
				j.addProperty("commerce_total", String.valueOf(o.grossCents));
				j.addProperty("created", CREATED.format(Instant.ofEpochSecond(o.created)));
				j.addProperty("order_id", String.valueOf(o.id));
				j.addProperty("status", "0");
				j.addProperty("status2", PRIVATE.equals(p.type()) ? "已预约" : "");
				j.addProperty("field_voucher_img", "");
				j.addProperty("field_products_type", p.type());
				j.addProperty("field_oli_money", String.valueOf(o.couponCents));
				j.addProperty("field_preferential_type", o.couponType);
				j.addProperty("field_preferential_code", o.couponCode);
				j.addProperty("field_deadlines", p.deadlines());
				list.add(j);
			}
		}
		ex.sendJson(200, list);
	}

	// ---- paying ---------------------------------------------------------------------------

	/**
	 * {"amount" (fen),"subject","uid","channel","code" ("2" an order),"orderId","couponCode",
	 * "couponSelected",...} of the session's user.
	 * pay/balance: takes what the order still costs (less a 红包 given with couponSelected "1")
	 * from the balance (CustomMoneyApi's) and marks the order paid; answers {"tn":"0"}; 402 when
	 * the balance is short. pay/app: starts a UnionPay payment of the order and answers its
	 * transaction number {"tn"}; nothing is paid until the payment screen's result comes back.
	 */
	private static void pay(StubExchange ex, boolean balance) throws IOException {
		int uid = ApiServer.loggedInUid(ex);
		String claimed = ex.param("uid");
		if (uid < 0 || claimed != null && !claimed.equals(String.valueOf(uid))) {
			error(ex, 401, ApiServer.NOT_LOGGED_IN);
			return;
		}
		String refused = null;
		int status = 406;
		String tn;
		synchronized (LOCK) {
			long now = now();
			tn = newTn();
			Order o = orderFor(ex, ex.param("orderId"));
			Coupon c = "1".equals(ex.param("couponSelected")) ? couponOf(uid, String.valueOf(ex.param("couponCode")))
					: null;
			long due = o == null ? 0 : o.dueCents();
			if (c != null && c.usable(now) && "2".equals(c.type) && c.minCents <= due) {
				due -= c.amountCents;
			} else {
				c = null;
			}
			if (o == null || o.uid != uid) {
				refused = "没有该订单";
			} else if (!CHECKOUT.equals(o.status)) {
				refused = PAID.equals(o.status) ? "订单已支付" : "订单未提交";
			} else if (PRIVATE.equals(products.get(o.productId).type())) {
				refused = "预约产品请线下支付";
			} else if (balance && CustomMoneyApi.balanceOf(uid) < due) {
				refused = "余额不足";
				status = 402;
			} else {
				o.channel = balance ? "bal" : "upacp";
				o.orderNumber = "CS" + TXN.format(Instant.ofEpochSecond(now)) + o.id;
				o.txnTime = TXN.format(Instant.ofEpochSecond(now));
				o.payCouponCode = c == null ? null : c.code;
				if (balance) {
					settle(o, due);
					tn = "0";
				} else {
					o.tn = tn;
					o.chargeCents = due;
				}
			}
		}
		if (refused != null) {
			error(ex, status, refused);
			return;
		}
		JsonObject o = new JsonObject();
		o.addProperty("tn", tn);
		ex.sendJson(200, o);
	}

	private static String newTn() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 21; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	private static long parseCents(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- coupons ---------------------------------------------------------------------------

	/** The reply of coupon/amount and coupon/select: code "1" 加油包, "3" 红包, "2" none. */
	private static JsonObject couponReply(Coupon c) {
		JsonObject o = new JsonObject();
		o.addProperty("amount", c == null ? "0" : String.valueOf(c.amountCents));
		o.addProperty("type", c == null ? "0" : c.type);
		o.addProperty("c_code", c == null ? "" : c.code);
		o.addProperty("code", c == null ? "2" : "2".equals(c.type) ? "3" : "1");
		return o;
	}

	/** {"uid","pid","flag"} → the user's best coupon for the product: the biggest 红包, else a 加油包. */
	private static void couponAmount(StubExchange ex) throws IOException {
		int uid = userOf(ex);
		String pid = ex.param("pid");
		Coupon best = null;
		synchronized (LOCK) {
			long now = now();
			for (Coupon c : coupons) {
				if (c.uid == uid && c.usable(now) && c.productId.equals(pid) && better(c, best)) {
					best = c;
				}
			}
		}
		ex.sendJson(200, couponReply(best));
	}

	private static boolean better(Coupon c, Coupon than) {
		if (than == null) {
			return true;
		}
		if (!c.type.equals(than.type)) {
			return "2".equals(c.type);
		}
		return c.amountCents > than.amountCents;
	}

	/** {"uid","s_money" (fen),"p_day"} → the user's biggest 红包 that an amount of s_money may use. */
	private static void couponSelect(StubExchange ex) throws IOException {
		int uid = userOf(ex);
		long money = parseCents(ex.param("s_money"));
		Coupon best = null;
		synchronized (LOCK) {
			long now = now();
			for (Coupon c : coupons) {
				if (c.uid == uid && c.usable(now) && "2".equals(c.type) && c.minCents <= money
						&& (best == null || c.amountCents > best.amountCents)) {
					best = c;
				}
			}
		}
		ex.sendJson(200, couponReply(best));
	}

	/** {"uid"} → {"success":{"code":"1","msg":[coupon...]}}, or code "0" when the user has none. */
	private static void couponList(StubExchange ex) throws IOException {
		int uid = userOf(ex);
		JsonArray msg = new JsonArray();
		synchronized (LOCK) {
			long now = now();
			for (Coupon c : coupons) {
				if (c.uid != uid) {
					continue;
				}
				Product p = products.get(c.productId);
				JsonObject j = new JsonObject();
				j.add("product", p.toJson(now));
				j.addProperty("p_title", p.title());
				j.addProperty("status", COUPON_USED.equals(c.state) ? "3" : now >= c.validUntil ? "2" : "1");
				j.addProperty("c_amount", String.valueOf(c.amountCents / 100));
				j.addProperty("p_money", "满" + c.minCents / 100 + "元可用");
				long days = Math.max(0, (c.validUntil - now + DAY_SECONDS - 1) / DAY_SECONDS);
				j.addProperty("count_day", "剩余" + days + "天");
				j.addProperty("validity_date", "有效期至" + DAY.format(Instant.ofEpochSecond(c.validUntil)));
				j.addProperty("type", c.name);
				msg.add(j);
			}
		}
		JsonObject success = new JsonObject();
		success.addProperty("code", msg.size() > 0 ? "1" : "0");
		success.add("msg", msg);
		JsonObject o = new JsonObject();
		o.add("success", success);
		ex.sendJson(200, o);
	}

	/**
	 * A banner's coupon for the user: code "1" with the coupon's picture url, "2" when the user
	 * has it already, "3" when none is left.
	 */
	private static void couponBanner(StubExchange ex, String claim) throws IOException {
		int uid = userOf(ex);
		JsonObject success = new JsonObject();
		synchronized (LOCK) {
			String template = null;
			for (JsonElement e : data.getAsJsonArray("banners")) {
				JsonObject b = e.getAsJsonObject();
				if (b.has("claim") && claim.equals(b.get("claim").getAsString())) {
					template = b.get("coupon").getAsString();
				}
			}
			String name = data.getAsJsonObject("coupons").getAsJsonObject(template).get("name").getAsString();
			boolean has = false;
			for (Coupon c : coupons) {
				has |= c.uid == uid && claim.equals(c.claim);
			}
			if (uid < 0) {
				success.addProperty("code", "3");
				success.addProperty("msg", ApiServer.NOT_LOGGED_IN);
			} else if (has) {
				success.addProperty("code", "2");
				success.addProperty("msg", "您已领取过该" + name);
			} else if (stock.get(claim) <= 0) {
				success.addProperty("code", "3");
				success.addProperty("msg", name + "已领完");
			} else {
				stock.put(claim, stock.get(claim) - 1);
				Coupon c = newCoupon(uid, template);
				c.claim = claim;
				success.addProperty("code", "1");
				success.addProperty("url", ApiServer.BASE + "productapi/coupon/image/" + template + ".png");
				success.addProperty("msg", "领取成功");
			}
		}
		JsonObject o = new JsonObject();
		o.add("success", success);
		ex.sendJson(200, o);
	}

	/** {"uid","code"} → {"success":{"code":"1"}} while the coupon may still be used, else "2". */
	private static void couponIsVoid(StubExchange ex) throws IOException {
		int uid = userOf(ex);
		boolean valid;
		synchronized (LOCK) {
			Coupon c = couponOf(uid, String.valueOf(ex.param("code")));
			valid = c != null && !COUPON_USED.equals(c.state) && now() < c.validUntil;
		}
		JsonObject success = new JsonObject();
		success.addProperty("code", valid ? "1" : "2");
		JsonObject o = new JsonObject();
		o.add("success", success);
		ex.sendJson(200, o);
	}

	// ---- pictures --------------------------------------------------------------------------

	/** A small PNG of one plain colour. */
	static byte[] png(int seed) {
		int w = 32;
		int h = 16;
		int rgb = 0x404040 | (seed & 0xbfbfbf);
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			int row = y * (1 + w * 3);
			for (int x = 0; x < w; x++) {
				raw[row + 1 + x * 3] = (byte) (rgb >> 16);
				raw[row + 2 + x * 3] = (byte) (rgb >> 8);
				raw[row + 3 + x * 3] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream i = new DataOutputStream(ihdr);
			i.writeInt(w);
			i.writeInt(h);
			i.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", z.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StubExchange.UTF8);
		d.writeInt(body.length);
		d.write(t);
		d.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		d.writeInt((int) crc.getValue());
	}
}

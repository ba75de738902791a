/*
 * Replacement server for tests: the "datasource" back end on port 8080
 * (hosts datasource.finance.example and api.example).
 * Start with ApiServer.start() (starts all servers once per JVM); ApiServer.reset() clears it.
 * Replaces the order service the lostta pay screen posts to
 * (POST /datasource/rest/rose/add, LosContants.GROUP_ORDER and LsOrderActivity.TOP_ORDER_URL),
 * which stores the order and answers a Ping++ style charge object, and the group page
 * (GET /datasource/getPhoneIndex.shtml, LosContants.GROUP_URL) which lists the stored orders.
 * State kept in memory: the orders in arrival order, keyed by order_no, with their charge ids.
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DataSourceServer {

	public static final String[] HOSTS = { "datasource.finance.example", "api.example" };
	static final String ADD_PATH = "/datasource/rest/rose/add";
	static final String INDEX_PATH = "/datasource/getPhoneIndex.shtml";
	/** Ping++ channels a charge may name. */
	static final Set<String> CHANNELS = new HashSet<String>(Arrays.asList("upacp", "upmp", "alipay", "wx", "bfb",
			"alipay_wap", "wx_pub", "upacp_wap", "bfb_wap", "jdpay_wap", "yeepay_wap", "applepay_upacp"));

	private static final SecureRandom RANDOM = new SecureRandom();

	static final StubRouter.Handler HANDLER = new StubRouter.Handler() {
		@Override
		public void handle(StubExchange ex) throws IOException {
			DataSourceServer.handle(ex);
		}
	};

	/** One stored order. */
	public static final class Order {
		public final String orderNo;
		/** In fen (cents), as sent. */
		public final long amount;
		public final String subject;
		public final String pdtNo;
		public final String userNo;
		public final String channel;
		public final String chargeId;
		/** Epoch seconds. */
		public final long created;
		/** The host the order was posted to. */
		public final String host;

		Order(String orderNo, long amount, String subject, String pdtNo, String userNo, String channel,
				String chargeId, long created, String host) {
			this.orderNo = orderNo;
			this.amount = amount;
			this.subject = subject;
			this.pdtNo = pdtNo;
			this.userNo = userNo;
			this.channel = channel;
			this.chargeId = chargeId;
			this.created = created;
			this.host = host;
		}

		@Override
		public String toString() {
			return "Order[" + orderNo + ", " + amount + ", " + subject + ", pdt " + pdtNo + ", user " + userNo + ", "
					+ channel + ", " + chargeId + "]";
		}
	}

	private static final Object LOCK = new Object();
	private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();

	private DataSourceServer() {
	}

	// ---- static helpers for tests ----------------------------------------------------------

	/** The stored orders, oldest first. */
	public static List<Order> orders() {
		synchronized (LOCK) {
			return new ArrayList<Order>(orders.values());
		}
	}

	/** The stored order with this order_no, or null. */
	public static Order order(String orderNo) {
		synchronized (LOCK) {
			return orders.get(orderNo);
		}
	}

	static void reset() {
		synchronized (LOCK) {
			orders.clear();
		}
	}

	static boolean serves(String host) {
		for (String h : HOSTS) {
			if (h.equals(host)) {
				return true;
			}
		}
		return false;
	}

	// ---- dispatch --------------------------------------------------------------------------

	static void handle(StubExchange ex) throws IOException {
		if (ADD_PATH.equals(ex.path)) {
			if ("POST".equals(ex.method)) {
				add(ex);
			} else {
				ex.sendMethodNotAllowed();
			}
		} else if (INDEX_PATH.equals(ex.path)) {
			if ("GET".equals(ex.method) || "HEAD".equals(ex.method)) {
				index(ex);
			} else {
				ex.sendMethodNotAllowed();
			}
		} else {
			ex.sendNotFound();
		}
	}

	/**
	 * {amount,subject,pdt_no,user_no,channel,order_no} (JSON or form) → 200 charge object; a
	 * missing/invalid field or an order_no already used → 400 {"error":{"type","message","param"}}.
	 */
	private static void add(StubExchange ex) throws IOException {
		String orderNo = trim(ex.param("order_no"));
		String amountText = trim(ex.param("amount"));
		String subject = trim(ex.param("subject"));
		String pdtNo = trim(ex.param("pdt_no"));
		String userNo = trim(ex.param("user_no"));
		String channel = trim(ex.param("channel"));

		if (orderNo == null || !orderNo.matches("[A-Za-z0-9_-]{1,64}")) {
			error(ex, "order_no", "order_no 无效: " + orderNo);
			return;
		}
		long amount;
		try {
			amount = amountText == null ? -1 : Long.parseLong(amountText);
		} catch (NumberFormatException e) {
			amount = -1;
		}
		if (amount <= 0) {
			error(ex, "amount", "amount 必须是正整数（分）: " + amountText);
			return;
		}
		if (subject == null) {
			error(ex, "subject", "subject 不能为空");
			return;
		}
		if (channel == null || !CHANNELS.contains(channel)) {
			error(ex, "channel", "不支持的支付渠道: " + channel);
			return;
		}
		if (userNo == null) {
			error(ex, "user_no", "user_no 不能为空");
			return;
		}

		Order order;
		synchronized (LOCK) {
			if (orders.containsKey(orderNo)) {
				order = null;
			} else {
				order = new Order(orderNo, amount, subject, pdtNo, userNo, channel, "ch_" + randomId(24),
						System.currentTimeMillis() / 1000L, ex.host);
				orders.put(orderNo, order);
			}
		}
		if (order == null) {
			error(ex, "order_no", "订单号已存在: " + orderNo);
			return;
		}
		ex.sendJson(200, charge(order, ex));
	}

	/** A Ping++ charge for the order (unpaid, test mode). */
	static JsonObject charge(Order o, StubExchange ex) {
		JsonObject c = new JsonObject();
		c.addProperty("id", o.chargeId);
		c.addProperty("object", "charge");
		c.addProperty("created", o.created);
		c.addProperty("livemode", false);
		// Every charge from this stub reports paid false with a null time_paid, and nothing here
		// ever marks a stored order as paid, unlike a real Ping++ charge, which turns paid once
		// the payment completes.
		c.addProperty("paid", false);
		c.addProperty("refunded", false);
		c.addProperty("app", "app_stubserver0000");
		c.addProperty("channel", o.channel);
		c.addProperty("order_no", o.orderNo);
		c.addProperty("client_ip", ex.ex.getRemoteAddress().getAddress().getHostAddress());
		c.addProperty("amount", o.amount);
		c.addProperty("amount_settle", o.amount);
		c.addProperty("currency", "cny");
		c.addProperty("subject", o.subject);
		c.addProperty("body", o.subject + (o.pdtNo == null ? "" : " / " + o.pdtNo));
		c.add("extra", new JsonObject());
		c.add("time_paid", JsonNull.INSTANCE);
		c.addProperty("time_expire", o.created + 24 * 3600);
		c.add("time_settle", JsonNull.INSTANCE);
		c.add("transaction_no", JsonNull.INSTANCE);
		JsonObject refunds = new JsonObject();
		refunds.addProperty("object", "list");
		refunds.addProperty("url", "/v1/charges/" + o.chargeId + "/refunds");
		refunds.addProperty("has_more", false);
		refunds.add("data", new JsonArray());
		c.add("refunds", refunds);
		c.addProperty("amount_refunded", 0);
		c.add("failure_code", JsonNull.INSTANCE);
		c.add("failure_msg", JsonNull.INSTANCE);
		JsonObject metadata = new JsonObject();
		metadata.addProperty("user_no", o.userNo);
		if (o.pdtNo != null) {
			metadata.addProperty("pdt_no", o.pdtNo);
		}
		c.add("metadata", metadata);
		JsonObject credential = new JsonObject();
		credential.addProperty("object", "credential");
		credential.add(o.channel, credentialFor(o));
		c.add("credential", credential);
		c.add("description", JsonNull.INSTANCE);
		return c;
	}

	/**
	 * Credentials here are built locally from the order, with a placeholder app id and partner id
	 * and a random nonce and sign, unlike real Ping++ credentials, which carry values issued and
	 * signed for the payment channel, so a client payment SDK cannot complete a real payment with
	 * them.
	 */
	private static JsonObject credentialFor(Order o) {
		JsonObject cr = new JsonObject();
		if ("upacp".equals(o.channel) || "upmp".equals(o.channel)) {
			cr.addProperty("tn", String.valueOf(o.created) + o.orderNo);
			cr.addProperty("mode", "01");
		} else if ("alipay".equals(o.channel)) {
			cr.addProperty("orderInfo", "out_trade_no=\"" + o.orderNo + "\"&total_fee=\"" + (o.amount / 100.0) + "\"");
		} else if ("wx".equals(o.channel)) {
			cr.addProperty("appId", "wx_stub");
			cr.addProperty("partnerId", "0000000000");
			cr.addProperty("prepayId", "wx" + o.orderNo);
			cr.addProperty("nonceStr", randomId(16));
			cr.addProperty("timeStamp", o.created);
			cr.addProperty("packageValue", "Sign=WXPay");
			cr.addProperty("sign", randomId(32));
		} else {
			cr.addProperty("url", "http://" + HOSTS[0] + ":8080/datasource/pay/" + o.orderNo);
		}
		return cr;
	}

	private static void error(StubExchange ex, String param, String message) throws IOException {
		JsonObject err = new JsonObject();
		err.addProperty("type", "invalid_request_error");
		err.addProperty("message", message);
		err.addProperty("param", param);
		JsonObject reply = new JsonObject();
		reply.add("error", err);
		ex.sendJson(400, reply);
	}

	/** HTML list of the stored orders. */
	private static void index(StubExchange ex) throws IOException {
		List<Order> list = orders();
		StringBuilder b = new StringBuilder();
		b.append("<p id=\"count\">共 ").append(list.size()).append(" 笔订单</p>");
		b.append("<table id=\"orders\"><tr><th>订单号</th><th>金额(分)</th><th>商品</th><th>产品</th><th>用户</th><th>渠道</th><th>支付单</th></tr>");
		for (Order o : list) {
			b.append("<tr><td>").append(StubExchange.escapeXml(o.orderNo)).append("</td><td>").append(o.amount)
					.append("</td><td>").append(StubExchange.escapeXml(o.subject)).append("</td><td>")
					.append(StubExchange.escapeXml(o.pdtNo)).append("</td><td>")
					.append(StubExchange.escapeXml(o.userNo)).append("</td><td>")
					.append(StubExchange.escapeXml(o.channel)).append("</td><td>")
					.append(StubExchange.escapeXml(o.chargeId)).append("</td></tr>");
		}
		b.append("</table>");
		ex.sendHtml(200, "群聊订单", b.toString());
	}

	private static String trim(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.isEmpty() ? null : s;
	}

	private static String randomId(int n) {
		String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
		}
		return sb.toString();
	}
}

/*
 * Replacement server for tests: the "my money" part of the demo.example API (a module of ApiServer,
 * listed in ApiServer.MODULES; started with ApiServer.start(), cleared by ApiServer.reset()).
 * Replaces what the custom flow's dashboard, holdings, balance, questionnaire and message screens
 * call (Contants): money/account, money/movements, money/withdraw, the recharge of pay/app (code
 * "1"; purchases, code "2", are not answered here) and the bank's notification that pays it
 * (bank.example/upacp/notify, which UnionPay's stand-in sends), holding/hold, holding/redeemed, holding/already,
 * holding/all, holding/own, order/records, question/get, question/submit, question/send,
 * question/manager, news/list, news/notice, letter/list, letter/detail, letter/product/<id>; and the
 * pages and pictures those lists link to (news/<id>, news/<id>.png, holding/trend/<order>.png).
 * State kept in memory per user (by the session's uid): the balance in cents, the balance
 * movements, the holdings (held or redeemed), the recharge orders and withdrawals asked for, the
 * questionnaire's answers with the risk score and level, the private letters; shared: the news and
 * the notices. It is the one owner of the user's money: CustomProductApi's buying spends the
 * balance and records each paid order here (addMovement, addHolding); a letter's product is read
 * from CustomProductApi's catalogue. Tests seed it with the static calls below.
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CustomMoneyApi {

	/** Cents a withdrawal leaves in the account (the app offers the balance less this). */
	public static final long WITHDRAW_RESERVE = 200;

	/** Movement types, as CsAcountAdapter and TradeAdapter name them. */
	public static final String RECHARGE = "1", CARD_PURCHASE = "2", WITHDRAW = "3", REDEEM = "4",
			WALLET_PURCHASE = "5", FEE = "6", GIFT = "7";
	/** Movement states: 0 failed, 1 done, 2 under review. */
	public static final int FAILED = 0, DONE = 1, REVIEWING = 2;

	/** Holding categories, in the order of the allocation screen: 稳赚, 高利, 金牛, 专享. */
	public static final String[] CATEGORIES = { "wz", "gl", "jn", "zx" };

	public static final String HELD = "持有中";
	public static final String REDEEMED = "已赎回";

	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter NUMBER_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final String SHORT_401 = "{\"result\":\"401\"}";

	/** The bank's host, whose notifications of paid UnionPay transactions StubRouter hands here. */
	static final String BANK_HOST = "bank.example";

	static final StubRouter.Handler BANK = new StubRouter.Handler() {
		@Override
		public void handle(StubExchange ex) throws IOException {
			if ("/upacp/notify".equals(ex.path) && "POST".equals(ex.method)) {
				bankNotify(ex);
			} else {
				ex.sendNotFound();
			}
		}
	};

	static final ApiServer.Module MODULE = new ApiServer.Module() {
		@Override
		public boolean handle(StubExchange ex, String path) throws IOException {
			return CustomMoneyApi.handle(ex, path);
		}

		@Override
		public void reset() {
			CustomMoneyApi.reset();
		}
	};

	// ---- state (guarded by LOCK) -----------------------------------------------------------

	private static final Object LOCK = new Object();

	/** One product bought: held until redeemed. Amounts in cents. */
	static final class Holding {
		final int orderId;
		final String orderNumber;
		final String productId;
		final String title;
		final String type;
		final String category;
		final long amount;
		final String rate;
		final long earnings;
		final String bought;
		final String start;
		final String due;
		String status = HELD;
		long redemption = -1;

		Holding(int orderId, String productId, String title, String type, String category, long amount, String rate,
				long earnings, String due) {
			this.orderId = orderId;
			this.orderNumber = "CS" + LocalDateTime.now(ZONE).format(NUMBER_DAY) + String.format("%04d", orderId);
			this.productId = productId;
			this.title = title;
			this.type = type;
			this.category = category;
			this.amount = amount;
			this.rate = rate;
			this.earnings = earnings;
			this.bought = now();
			this.start = LocalDateTime.now(ZONE).format(DAY);
			this.due = due;
		}
	}

	static final class Movement {
		final String orderNo;
		final String type;
		final long amount;
		final int status;
		final String name;
		final String time;

		Movement(String orderNo, String type, long amount, int status, String name) {
			this.orderNo = orderNo;
			this.type = type;
			this.amount = amount;
			this.status = status;
			this.name = name;
			this.time = now();
		}
	}

	/** A recharge asked for through pay/app; unpaid until the bank notifies its tn as paid. */
	public static final class RechargeOrder {
		public final String tn;
		/** Cents. */
		public final long amount;
		public final String cardNum;
		public boolean paid;

		RechargeOrder(String tn, long amount, String cardNum) {
			this.tn = tn;
			this.amount = amount;
			this.cardNum = cardNum;
		}
	}

	/** A withdrawal accepted by money/withdraw (under review). */
	public static final class Withdrawal {
		/** Cents. */
		public final long amount;
		public final String cardNo, bank, branch, province, city, name;

		Withdrawal(long amount, String cardNo, String bank, String branch, String province, String city, String name) {
			this.amount = amount;
			this.cardNo = cardNo;
			this.bank = bank;
			this.branch = branch;
			this.province = province;
			this.city = city;
			this.name = name;
		}
	}

	static final class Account {
		long balance;
		final List<Movement> movements = new ArrayList<Movement>();
		final List<Holding> holdings = new ArrayList<Holding>();
		final List<RechargeOrder> recharges = new ArrayList<RechargeOrder>();
		final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
		String answers;
		String risk;
		String level;
		final List<Letter> letters = new ArrayList<Letter>();
	}

	static final class News {
		final int id;
		final String title, summary, body, date;

		News(int id, String title, String summary, String body) {
			this.id = id;
			this.title = title;
			this.summary = summary;
			this.body = body;
			this.date = LocalDateTime.now(ZONE).format(DAY);
		}
	}

	static final class Letter {
		final int threadId;
		final String author, subject, body;
		final long timestamp;
		boolean read;

		Letter(int threadId, String author, String subject, String body) {
			this.threadId = threadId;
			this.author = author;
			this.subject = subject;
			this.body = body;
			this.timestamp = Instant.now().getEpochSecond();
		}
	}

	private static final Map<Integer, Account> accounts = new HashMap<Integer, Account>();
	private static final List<News> news = new ArrayList<News>();
	private static final List<String[]> notices = new ArrayList<String[]>();
	private static int nextId = 1;

	private CustomMoneyApi() {
	}

	static void reset() {
		synchronized (LOCK) {
			accounts.clear();
			news.clear();
			notices.clear();
			nextId = 1;
		}
	}

	private static Account account(int uid) {
		Account a = accounts.get(uid);
		if (a == null) {
			a = new Account();
			accounts.put(uid, a);
		}
		return a;
	}

	// ---- static calls for tests (and for the module that sells products) -------------------

	/**
	 * Records a product the user bought and now holds; returns its order id. type is the product
	 * type the app shows (e.g. "固收类产品", "私募类产品"), category one of CATEGORIES, rate the
	 * expected annual rate ("6.5"), due the expected end date ("2017-01-01") or "待确认".
	 */
	public static int addHolding(int uid, String productId, String title, String type, String category,
			long amountCents, String rate, long earningsCents, String due) {
		synchronized (LOCK) {
			Holding h = new Holding(nextId++, productId, title, type, category, amountCents, rate, earningsCents, due);
			account(uid).holdings.add(h);
			return h.orderId;
		}
	}

	/** Redeems a holding: principal and earnings go to the balance as a done redemption movement. */
	public static void redeem(int uid, int orderId) {
		synchronized (LOCK) {
			for (Holding h : account(uid).holdings) {
				if (h.orderId == orderId && HELD.equals(h.status)) {
					h.status = REDEEMED;
					h.redemption = h.amount + h.earnings;
					move(uid, REDEEM, h.redemption, DONE, h.title);
					return;
				}
			}
			throw new IllegalArgumentException("no held order " + orderId + " of user " + uid);
		}
	}

	/**
	 * Records a balance movement (see the type and state constants); a done movement changes the
	 * balance: recharges, redemptions and gifts add, the others but a purchase paid by card take away.
	 */
	public static void addMovement(int uid, String type, long amountCents, int status, String name) {
		synchronized (LOCK) {
			move(uid, type, amountCents, status, name);
		}
	}

	private static void move(int uid, String type, long amount, int status, String name) {
		Account a = account(uid);
		Movement m = new Movement("LS" + LocalDateTime.now(ZONE).format(NUMBER_DAY) + String.format("%04d", nextId++),
				type, amount, status, name);
		a.movements.add(m);
		// A withdrawal leaves the balance when it is asked for, before the review.
		if ((status == DONE && !CARD_PURCHASE.equals(type)) || (WITHDRAW.equals(type) && status == REVIEWING)) {
			boolean credit = RECHARGE.equals(type) || REDEEM.equals(type) || GIFT.equals(type);
			a.balance += credit ? amount : -amount;
		}
	}

	/** The balance in cents. */
	public static long balanceOf(int uid) {
		synchronized (LOCK) {
			return account(uid).balance;
		}
	}

	public static List<RechargeOrder> rechargeOrders(int uid) {
		synchronized (LOCK) {
			return new ArrayList<RechargeOrder>(account(uid).recharges);
		}
	}

	public static List<Withdrawal> withdrawals(int uid) {
		synchronized (LOCK) {
			return new ArrayList<Withdrawal>(account(uid).withdrawals);
		}
	}

	/** The risk level the questionnaire stored ("0.0" to "10.0"), or null. */
	public static String riskLevelOf(int uid) {
		synchronized (LOCK) {
			return account(uid).level;
		}
	}

	/** Publishes a news item (newest first in the list); returns its id. */
	public static int addNews(String title, String summary, String body) {
		synchronized (LOCK) {
			News n = new News(nextId++, title, summary, body);
			news.add(0, n);
			return n.id;
		}
	}

	/** Publishes a notice (newest first). */
	public static void addNotice(String title) {
		synchronized (LOCK) {
			notices.add(0, new String[] { LocalDateTime.now(ZONE).format(TIME), title });
		}
	}

	/**
	 * Sends the user a private letter; returns its thread id. A letter about a product carries
	 * JSON text as its body: {"productId":5,"title":"..."}.
	 */
	public static int addLetter(int uid, String author, String subject, String body) {
		synchronized (LOCK) {
			Letter l = new Letter(nextId++, author, subject, body);
			account(uid).letters.add(0, l);
			return l.threadId;
		}
	}

	// ---- dispatch ------------------------------------------------------------------------

	static boolean handle(StubExchange ex, String path) throws IOException {
		if ("productapi/money/account".equals(path)) {
			account(ex);
		} else if ("productapi/money/movements".equals(path)) {
			movements(ex);
		} else if ("productapi/money/withdraw".equals(path)) {
			withdraw(ex);
		} else if ("productapi/pay/app".equals(path) && "1".equals(ex.param("code"))) {
			recharge(ex);
		} else if ("productapi/holding/hold".equals(path)) {
			holdings(ex, HELD);
		} else if ("productapi/holding/redeemed".equals(path)) {
			holdings(ex, REDEEMED);
		} else if ("productapi/holding/already".equals(path)) {
			invested(ex);
		} else if ("productapi/holding/all".equals(path)) {
			earned(ex);
		} else if ("productapi/holding/own".equals(path)) {
			own(ex);
		} else if ("productapi/order/records".equals(path) && ApiServer.loggedInUid(ex) >= 0) {
			// without a session (ADApplyRecordActivity's call) AdvisorProductApi answers
			records(ex);
		} else if ("productapi/question/get".equals(path)) {
			questionGet(ex);
		} else if ("productapi/question/submit".equals(path)) {
			questionAnswer(ex, false);
		} else if ("productapi/question/send".equals(path)) {
			questionAnswer(ex, true);
		} else if ("productapi/question/manager".equals(path)) {
			realRates(ex);
		} else if ("productapi/news/list".equals(path)) {
			newsList(ex);
		} else if ("productapi/news/notice".equals(path)) {
			noticeList(ex);
		} else if ("productapi/letter/list".equals(path)) {
			letterList(ex);
		} else if ("productapi/letter/detail".equals(path)) {
			letterDetail(ex);
		} else if (path.startsWith("productapi/letter/product/")) {
			letterProduct(ex, path.substring("productapi/letter/product/".length()));
		} else if (path.matches("news/\\d+")) {
			newsPage(ex, Integer.parseInt(path.substring("news/".length())));
		} else if (path.matches("news/\\d+\\.png") || path.matches("holding/trend/\\d+\\.png")) {
			picture(ex);
		} else {
			return false;
		}
		return true;
	}

	/** The session's uid, or -1 after answering 401 (for the form posts that read a JSON array). */
	private static int user(StubExchange ex, String method) throws IOException {
		if (!method.equals(ex.method)) {
			ex.sendMethodNotAllowed();
			return -1;
		}
		return ApiServer.loggedInUidOr401(ex);
	}

	// ---- money -----------------------------------------------------------------------------

	/** M1: the figures in cents; a short body ({"result":"401"}) when there is no session. */
	private static void account(StubExchange ex) throws IOException {
		int uid = ApiServer.loggedInUid(ex);
		if (uid < 0) {
			ex.sendText(200, "application/json; charset=utf-8", SHORT_401);
			return;
		}
		JsonObject o = new JsonObject();
		synchronized (LOCK) {
			Account a = account(uid);
			long held = 0;
			long earned = 0;
			for (Holding h : a.holdings) {
				if (HELD.equals(h.status)) {
					held += h.amount;
				}
				earned += h.earnings;
			}
			o.addProperty("field_totalcapital", String.valueOf(a.balance + held));
			o.addProperty("field_capital", String.valueOf(held));
			o.addProperty("field_accuin", String.valueOf(earned));
			o.addProperty("field_balance", String.valueOf(a.balance));
		}
		ex.sendJson(200, o);
	}

	/** B1: {"amount":balance,"order":[{type,amount,status,time}]}, newest first. */
	private static void movements(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		JsonObject o = new JsonObject();
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			Account a = account(uid);
			o.addProperty("amount", a.balance);
			for (Movement m : newestFirst(a.movements)) {
				JsonObject item = new JsonObject();
				item.addProperty("type", m.type);
				item.addProperty("amount", String.valueOf(m.amount));
				item.addProperty("status", m.status);
				item.addProperty("time", m.time);
				list.add(item);
			}
		}
		o.add("order", list);
		ex.sendJson(200, o);
	}

	/**
	 * W1: {"amount":cents,"cardNo","bank","branch","province","city","name"} → {"success":"1"} and a
	 * withdrawal under review taken from the balance, or {"success":"0"} when the amount is not a
	 * positive number of cents, no card is named, or it would leave less than WITHDRAW_RESERVE.
	 */
	private static void withdraw(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		long amount = cents(ex.param("amount"));
		String card = ex.param("cardNo");
		boolean ok;
		synchronized (LOCK) {
			Account a = account(uid);
			ok = amount > 0 && card != null && !card.isEmpty() && amount + WITHDRAW_RESERVE <= a.balance;
			if (ok) {
				a.withdrawals.add(new Withdrawal(amount, card, ex.param("bank"), ex.param("branch"),
						ex.param("province"), ex.param("city"), ex.param("name")));
				move(uid, WITHDRAW, amount, REVIEWING, "提现");
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("success", ok ? "1" : "0");
		ex.sendJson(200, o);
	}

	/** pay/app with code "1": a recharge order; answers its UnionPay transaction number {"tn"}. */
	private static void recharge(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		long amount = cents(ex.param("amount"));
		if (amount <= 0) {
			ex.sendStatus(400, "充值金额不正确");
			return;
		}
		String tn;
		synchronized (LOCK) {
			tn = LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
					+ String.format("%07d", nextId++);
			account(uid).recharges.add(new RechargeOrder(tn, amount, ex.param("cardNum")));
		}
		JsonObject o = new JsonObject();
		o.addProperty("tn", tn);
		ex.sendJson(200, o);
	}

	/**
	 * The bank's notification {"tn","respCode"}: respCode "00" pays the recharge of that tn once,
	 * crediting the balance with a done 充值 movement; 404 for a tn that is no recharge.
	 */
	private static void bankNotify(StubExchange ex) throws IOException {
		String tn = ex.param("tn");
		boolean found = false;
		synchronized (LOCK) {
			for (Map.Entry<Integer, Account> e : accounts.entrySet()) {
				for (RechargeOrder r : e.getValue().recharges) {
					if (r.tn.equals(tn)) {
						found = true;
						if (!r.paid && "00".equals(ex.param("respCode"))) {
							r.paid = true;
							move(e.getKey(), RECHARGE, r.amount, DONE, "充值");
						}
					}
				}
			}
		}
		if (found) {
			ex.sendText(200, "text/plain; charset=utf-8", "ok");
		} else {
			ex.sendNotFound();
		}
	}

	/** K3: the done movements as trade records, {"success":[...]}, newest first. */
	private static void records(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			for (Movement m : newestFirst(account(uid).movements)) {
				if (m.status != DONE) {
					continue;
				}
				JsonObject item = new JsonObject();
				item.addProperty("proName", m.name);
				item.addProperty("money", String.valueOf(m.amount));
				item.addProperty("struts", m.type);
				item.addProperty("time", m.time);
				item.addProperty("orderNo", m.orderNo);
				list.add(item);
			}
		}
		JsonObject o = new JsonObject();
		o.add("success", list);
		ex.sendJson(200, o);
	}

	// ---- holdings ----------------------------------------------------------------------------

	/** M2 (held) and M3 (redeemed): the holdings with the status, amounts in yuan. */
	private static void holdings(StubExchange ex, String status) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			for (Holding h : newestFirst(account(uid).holdings)) {
				if (!status.equals(h.status)) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.addProperty("title", h.title);
				o.addProperty("product_id", h.productId);
				o.addProperty("order_id", String.valueOf(h.orderId));
				o.addProperty("commerce_total", yuan(h.amount));
				o.addProperty("field_txn_time", h.bought);
				o.addProperty("field_order_number", h.orderNumber);
				o.addProperty("field_zcgl_expected_earnings", yuan(h.earnings));
				o.addProperty("field_expected_annual", h.rate);
				o.addProperty("field_expe_date", h.due);
				o.addProperty("order_status", h.status);
				o.addProperty("field_institutions_time", h.start);
				o.addProperty("field_payment_method", "到期还本付息");
				o.addProperty("field_products_type", h.type);
				if (HELD.equals(status)) {
					o.addProperty("commerce_order_commerce_line_item_status", "checkout_complete");
					o.add("redemption_amount", JsonNull.INSTANCE);
					o.addProperty("transaction_status", HELD);
					o.addProperty("trend_path", ApiServer.BASE + "holding/trend/" + h.orderId + ".png");
				} else {
					o.addProperty("redemption_amount", yuan(h.redemption));
					o.addProperty("transaction_status_1", "赎回成功");
					o.addProperty("transaction_status_2", "赎回");
				}
				list.add(o);
			}
		}
		ex.sendJson(200, list);
	}

	/** K1: the principal still invested, one row a held order. */
	private static void invested(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			for (Holding h : newestFirst(account(uid).holdings)) {
				if (HELD.equals(h.status)) {
					JsonObject o = new JsonObject();
					o.addProperty("order_id", String.valueOf(h.orderId));
					o.addProperty("title", h.title);
					o.addProperty("field_txn_time", h.bought);
					o.addProperty("commerce_total", yuan(h.amount));
					list.add(o);
				}
			}
		}
		ex.sendJson(200, list);
	}

	/** K2: the earnings of every order, held or redeemed. */
	private static void earned(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			for (Holding h : newestFirst(account(uid).holdings)) {
				JsonObject o = new JsonObject();
				o.addProperty("order_id", String.valueOf(h.orderId));
				o.addProperty("title", h.title);
				o.addProperty("field_expe_date", h.due);
				o.addProperty("field_zcgl_expected_earnings", yuan(h.earnings));
				list.add(o);
			}
		}
		ex.sendJson(200, list);
	}

	/**
	 * GET holding/own?uid_raw=: the held orders in the older shape (CsManagerInfo): the total in
	 * cents, the earnings in yuan, the dates as rendered date fields.
	 */
	private static void own(StubExchange ex) throws IOException {
		int uid = user(ex, "GET");
		if (uid < 0) {
			return;
		}
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			for (Holding h : newestFirst(account(uid).holdings)) {
				if (!HELD.equals(h.status)) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.addProperty("commerce_product_field_data_commerce_product__commerce_produ", h.title);
				o.addProperty("commerce_product_field_data_commerce_product_product_id", h.productId);
				o.addProperty("commerce_total", String.valueOf(h.amount));
				o.addProperty("field_zcgl_expected_earnings", yuan(h.earnings));
				o.addProperty("field_expected_annual", h.rate);
				o.addProperty("field_txn_time", h.bought);
				o.addProperty("field_order_number", h.orderNumber);
				// Paid but not yet confirmed while the end date is still to be set.
				o.addProperty("commerce_order_commerce_line_item_status",
						"待确认".equals(h.due) ? "checkout_payment" : "checkout_complete");
				o.addProperty("field_product_time", "<span class=\"date-display-single\">" + h.start + "</span>");
				o.addProperty("field_product_time_1", "<span class=\"date-display-single\">" + h.due + "</span>");
				list.add(o);
			}
		}
		ex.sendJson(200, list);
	}

	/** Q4: the share of the held principal in each category, "12.5%"; "0%" each when none is held. */
	private static void realRates(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		long[] sums = new long[CATEGORIES.length];
		long total = 0;
		synchronized (LOCK) {
			for (Holding h : account(uid).holdings) {
				for (int i = 0; i < CATEGORIES.length; i++) {
					if (HELD.equals(h.status) && CATEGORIES[i].equals(h.category)) {
						sums[i] += h.amount;
						total += h.amount;
					}
				}
			}
		}
		JsonObject o = new JsonObject();
		for (int i = 0; i < CATEGORIES.length; i++) {
			o.addProperty(CATEGORIES[i],
					total == 0 ? "0%" : String.format(Locale.ROOT, "%.1f%%", sums[i] * 100.0 / total));
		}
		ex.sendJson(200, o);
	}

	// ---- questionnaire -----------------------------------------------------------------------

	/** Q1: the stored answers table with risk and level; {"result":"2"} before any, "401" with no session. */
	private static void questionGet(StubExchange ex) throws IOException {
		int uid = ApiServer.loggedInUid(ex);
		String risk = null;
		String level = null;
		if (uid >= 0) {
			synchronized (LOCK) {
				risk = account(uid).risk;
				level = account(uid).level;
			}
		}
		if (uid < 0 || level == null) {
			JsonObject o = new JsonObject();
			o.addProperty("result", uid < 0 ? "401" : "2");
			ex.sendJson(200, o);
			return;
		}
		ex.sendJson(200, answerReply(risk, level));
	}

	/**
	 * Q2 (submit, also the skip) and Q3 (send): {"version1.0":"A,B,C,D,E,A,B,C"} scored (or the
	 * advisor's eleven answers of ADProperty, on their own scale); the session's user (if any)
	 * keeps the answers, score and level. Q3 needs the session.
	 */
	private static void questionAnswer(StubExchange ex, boolean needsSession) throws IOException {
		if (!"POST".equals(ex.method)) {
			ex.sendMethodNotAllowed();
			return;
		}
		int uid = ApiServer.loggedInUid(ex);
		if (needsSession && uid < 0) {
			ex.sendText(200, "application/json; charset=utf-8", SHORT_401);
			return;
		}
		String answers = ex.param("version1.0");
		boolean advisor = answers != null && answers.split(",").length == ADVISOR_LETTERS.length;
		int score = advisor ? advisorScore(answers) : score(answers);
		if (score < 0) {
			ex.sendStatus(400, "问卷答案不完整");
			return;
		}
		String level = advisor ? level(score, ADVISOR_MIN_SCORE, ADVISOR_MAX_SCORE) : level(score);
		if (uid >= 0) {
			synchronized (LOCK) {
				Account a = account(uid);
				a.answers = answers;
				a.risk = String.valueOf(score);
				a.level = level;
			}
		}
		ex.sendJson(200, answerReply(String.valueOf(score), level));
	}

	/** Points of each letter per question (question 1, the age, counts backwards; 6 has A to D). */
	static int score(String answers) {
		if (answers == null) {
			return -1;
		}
		String[] a = answers.split(",");
		if (a.length != 8) {
			return -1;
		}
		int sum = 0;
		for (int i = 0; i < 8; i++) {
			String letters = i == 5 ? "ABCD" : "ABCDE";
			int p = a[i].length() == 1 ? letters.indexOf(a[i]) : -1;
			if (p < 0) {
				return -1;
			}
			sum += i == 0 ? 5 - p : p + 1;
		}
		return sum;
	}

	private static final int MIN_SCORE = 8;
	private static final int MAX_SCORE = 39;

	/** The score on the 0.0 to 10.0 scale in steps of 0.5. */
	static String level(int score) {
		return level(score, MIN_SCORE, MAX_SCORE);
	}

	static String level(int score, int min, int max) {
		long steps = Math.round((score - min) * 20.0 / (max - min));
		return String.format(Locale.ROOT, "%.1f", steps / 2.0);
	}

	/** The advisor's questionnaire (ADProperty): the letters each of its eleven questions sends. */
	private static final String[] ADVISOR_LETTERS = { "A", "ABCDF", "ABCDF", "ABCDF", "ABCDF", "ABCDF", "ABCD",
			"ABC", "ABCD", "ABCDE", "ABCDE" };
	private static final int ADVISOR_MIN_SCORE = 11;
	private static final int ADVISOR_MAX_SCORE = 47;

	/** The sum of the advisor's answers, each its letter's place (A = 1); -1 for a wrong letter. */
	static int advisorScore(String answers) {
		String[] a = answers.split(",");
		int sum = 0;
		for (int i = 0; i < ADVISOR_LETTERS.length; i++) {
			int p = a[i].length() == 1 ? ADVISOR_LETTERS[i].indexOf(a[i]) : -1;
			if (p < 0) {
				return -1;
			}
			sum += p + 1;
		}
		return sum;
	}

	/** {"result":{"data":[one row a level]},"risk","level"}: the suggested share of each category. */
	private static JsonObject answerReply(String risk, String level) {
		JsonArray data = new JsonArray();
		for (int step = 0; step <= 20; step++) {
			int gaoli = 10 + step;
			int jinniu = 5 + step;
			int zhuanxiang = step;
			JsonObject row = new JsonObject();
			row.addProperty("score", String.valueOf(MIN_SCORE + (int) Math.ceil((step - 0.5) * (MAX_SCORE - MIN_SCORE) / 20.0)));
			row.addProperty("riskLevel", String.format(Locale.ROOT, "%.1f", step / 2.0));
			row.addProperty("wenzhuan", (100 - gaoli - jinniu - zhuanxiang) + "%");
			row.addProperty("gaoli", gaoli + "%");
			row.addProperty("jinniu", jinniu + "%");
			row.addProperty("zhuanxiang", zhuanxiang + "%");
			data.add(row);
		}
		JsonObject result = new JsonObject();
		result.add("data", data);
		JsonObject o = new JsonObject();
		o.add("result", result);
		o.addProperty("risk", risk);
		o.addProperty("level", level);
		return o;
	}

	// ---- news, notices, letters --------------------------------------------------------------

	private static void newsList(StubExchange ex) throws IOException {
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			for (News n : news) {
				JsonObject o = new JsonObject();
				o.addProperty("node_title", n.title);
				o.addProperty("node_url", ApiServer.BASE + "news/" + n.id);
				o.addProperty("field_summary", n.summary);
				o.addProperty("field_image", "<img typeof=\"foaf:Image\" src=\"" + ApiServer.BASE + "news/" + n.id
						+ ".png\" width=\"64\" height=\"64\" alt=\"\" />");
				o.addProperty("field_date", n.date);
				list.add(o);
			}
		}
		ex.sendJson(200, list);
	}

	private static void noticeList(StubExchange ex) throws IOException {
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			for (String[] n : notices) {
				JsonObject o = new JsonObject();
				o.addProperty("node_date", n[0]);
				o.addProperty("node_title", n[1]);
				list.add(o);
			}
		}
		ex.sendJson(200, list);
	}

	private static void newsPage(StubExchange ex, int id) throws IOException {
		News found = null;
		synchronized (LOCK) {
			for (News n : news) {
				if (n.id == id) {
					found = n;
				}
			}
		}
		if (found == null) {
			ex.sendNotFound();
			return;
		}
		ex.sendHtml(200, found.title, "<p class=\"date\">" + found.date + "</p><p>" + StubExchange.escapeXml(found.body)
				+ "</p>");
	}

	/** NW3: {"code":"1","success":[letters]} or {"code":"2"} when there are none. */
	private static void letterList(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		JsonArray list = new JsonArray();
		synchronized (LOCK) {
			for (Letter l : account(uid).letters) {
				JsonObject o = new JsonObject();
				o.addProperty("body", l.body);
				o.addProperty("thread_id", String.valueOf(l.threadId));
				o.addProperty("subject", l.subject);
				o.addProperty("last_updated", String.valueOf(l.timestamp));
				o.addProperty("has_tokens", "0");
				o.addProperty("is_new", l.read ? "0" : "1");
				o.addProperty("participants", l.author);
				list.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", list.size() > 0 ? "1" : "2");
		if (list.size() > 0) {
			o.add("success", list);
		}
		ex.sendJson(200, o);
	}

	/** NW4: {"mid":thread} → the user's letter (now read), or 404. */
	private static void letterDetail(StubExchange ex) throws IOException {
		int uid = user(ex, "POST");
		if (uid < 0) {
			return;
		}
		String mid = ex.param("mid");
		JsonObject o = null;
		synchronized (LOCK) {
			for (Letter l : account(uid).letters) {
				if (String.valueOf(l.threadId).equals(mid)) {
					l.read = true;
					o = new JsonObject();
					o.addProperty("subject", l.subject);
					o.addProperty("author", l.author);
					o.addProperty("body", l.body);
					o.addProperty("timestamp", String.valueOf(l.timestamp));
				}
			}
		}
		if (o == null) {
			ex.sendNotFound();
		} else {
			ex.sendJson(200, o);
		}
	}

	/** The fields a letter's product is read with (JsonTools.getLetterProductsFromJSon). */
	private static final String[] LETTER_PRODUCT_FIELDS = { "product_id", "commerce_product_sku",
			"commerce_product_title", "field_displays_category", "field_invest_type", "field_products_type",
			"commerce_price", "field_dproduct_category", "field_earnings_interval", "field_proce",
			"field_expected_annual", "field_expected_annuals", "field_income_category", "field_start_amount",
			"field_deadline", "field_deadlines", "field_review", "field_recommend_category",
			"field_exclusive_recommende", "field_displayorder", "field_issue_expenses" };

	/** NW5: [product] of CustomProductApi's catalogue, a field it lacks empty; 404 for an unknown one. */
	private static void letterProduct(StubExchange ex, String id) throws IOException {
		JsonObject p = CustomProductApi.product(id);
		if (p == null) {
			ex.sendNotFound();
			return;
		}
		for (String field : LETTER_PRODUCT_FIELDS) {
			if (!p.has(field)) {
				p.addProperty(field, "");
			}
		}
		JsonArray list = new JsonArray();
		list.add(p);
		ex.sendJson(200, list);
	}

	private static byte[] png;

	/** A small plain picture for the news thumbnails and holding trends. */
	private static void picture(StubExchange ex) throws IOException {
		synchronized (LOCK) {
			if (png == null) {
				BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < 64; x++) {
					for (int y = 0; y < 64; y++) {
						image.setRGB(x, y, 0x00bfe9);
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				png = out.toByteArray();
			}
		}
		ex.send(200, "image/png", png);
	}

	// ---- helpers ---------------------------------------------------------------------------

	private static String now() {
		return LocalDateTime.now(ZONE).format(TIME);
	}

	/** Cents as yuan with two decimals: 1000050 → "10000.50". */
	static String yuan(long cents) {
		return String.format(Locale.ROOT, "%d.%02d", cents / 100, Math.abs(cents % 100));
	}

	/** A whole number of cents, or -1. */
	private static long cents(String s) {
		if (s == null || !s.matches("\\d{1,15}")) {
			return -1;
		}
		return Long.parseLong(s);
	}

	private static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		Collections.reverse(copy);
		return copy;
	}
}

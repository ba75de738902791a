/*
 * Replacement server module for tests: the account and security part of the demo.example API
 * (an ApiServer.Module, listed in ApiServer.MODULES).
 * Replaces productapi/user/forget_pass, user/pass_modify, advice/submit and account/is_real,
 * real_name, bank_card, identity, bound_bank, trade_pass, new_trade_pass, with the request and
 * reply shapes the custom and advisor screens send and read (JSON bodies, the session cookie).
 * State kept in memory, per account: the verified real name and ID card, the bound bank card
 * (number, bank, reserved phone), the times of its bindings, the trade password; and every
 * feedback text sent. The banks a card number may belong to (first six digits, name, quirk,
 * limits in cents) are the data file banks.json next to this class.
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CustomAccountApi implements ApiServer.Module {

	/** Bindings allowed per account within BIND_WINDOW_MILLIS; the next one answers "3". */
	public static final int BIND_LIMIT = 3;
	public static final long BIND_WINDOW_MILLIS = 3 * 24 * 60 * 60 * 1000L;

	private static final String API = "productapi/";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Object LOCK = new Object();

	static final class Bank {
		final String bin;
		final String name;
		final String quirk;
		final long quotaOnce;
		final long quotaDay;

		Bank(String bin, String name, String quirk, long quotaOnce, long quotaDay) {
			this.bin = bin;
			this.name = name;
			this.quirk = quirk;
			this.quotaOnce = quotaOnce;
			this.quotaDay = quotaDay;
		}
	}

	static final class Account {
		String realName;
		String idCard;
		String bankCard;
		String bankName;
		String bankPhone;
		String tradePass;
		final List<Long> bindings = new ArrayList<Long>();
	}

	private static final List<Bank> BANKS = loadBanks();
	private static final Map<Integer, Account> accounts = new HashMap<Integer, Account>();
	/** Feedback texts in the order sent: uid and body. */
	private static final List<Object[]> advice = new ArrayList<Object[]>();

	@Override
	public void reset() {
		synchronized (LOCK) {
			accounts.clear();
			advice.clear();
		}
	}

	// ---- static helpers for tests ------------------------------------------------------------

	/** Verifies the account and binds a card, as a finished CsMyRealNameActivity would. */
	public static void verify(String phone, String name, String idCard, String bankCard, String bankPhone) {
		synchronized (LOCK) {
			Account a = account(uid(phone));
			Bank bank = bankOf(bankCard);
			a.realName = name;
			a.idCard = idCard;
			a.bankCard = bankCard;
			a.bankName = bank == null ? null : bank.name;
			a.bankPhone = bankPhone;
			a.bindings.add(System.currentTimeMillis());
		}
	}

	/** Sets the trade password, as CsMyAccountTradeActivity would. */
	public static void setTradePass(String phone, String pass) {
		synchronized (LOCK) {
			account(uid(phone)).tradePass = pass;
		}
	}

	/** The trade password of the account, or null. */
	public static String tradePass(String phone) {
		synchronized (LOCK) {
			Account a = accounts.get(ApiServer.uidOf(phone));
			return a == null ? null : a.tradePass;
		}
	}

	/** "name;idCard;bankCard;bank;bankPhone" of the account's verification, or null. */
	public static String realName(String phone) {
		synchronized (LOCK) {
			Account a = accounts.get(ApiServer.uidOf(phone));
			if (a == null || a.realName == null) {
				return null;
			}
			return a.realName + ";" + a.idCard + ";" + a.bankCard + ";" + a.bankName + ";" + a.bankPhone;
		}
	}

	/** Every feedback text the account sent, oldest first. */
	public static List<String> advice(String phone) {
		int uid = ApiServer.uidOf(phone);
		List<String> out = new ArrayList<String>();
		synchronized (LOCK) {
			for (Object[] a : advice) {
				if (((Integer) a[0]).intValue() == uid) {
					out.add((String) a[1]);
				}
			}
		}
		return out;
	}

	private static int uid(String phone) {
		int uid = ApiServer.uidOf(phone);
		if (uid < 0) {
			throw new IllegalStateException("no user " + phone);
		}
		return uid;
	}

	// ---- dispatch ------------------------------------------------------------------------

	@Override
	public boolean handle(StubExchange ex, String path) throws IOException {
		if (!path.startsWith(API)) {
			return false;
		}
		String api = path.substring(API.length());
		if (!("user/forget_pass".equals(api) || "user/pass_modify".equals(api) || "advice/submit".equals(api)
				|| "account/is_real".equals(api) || "account/real_name".equals(api)
				|| "account/bank_card".equals(api) || "account/identity".equals(api)
				|| "account/bound_bank".equals(api) || "account/trade_pass".equals(api)
				|| "account/new_trade_pass".equals(api))) {
			return false;
		}
		if (!"POST".equals(ex.method)) {
			ex.sendMethodNotAllowed();
			return true;
		}
		if ("user/forget_pass".equals(api)) {
			forgetPass(ex);
			return true;
		}
		int uid = ApiServer.loggedInUid(ex);
		if ("account/is_real".equals(api)) {
			isReal(ex, uid);
		} else if ("account/new_trade_pass".equals(api)) {
			newTradePass(ex, uid);
		} else if (uid < 0) {
			// Drupal's answer to an anonymous user on a call that needs a login.
			JsonArray denied = new JsonArray();
			denied.add("Access denied for user anonymous");
			ex.sendJson(401, denied);
		} else if ("user/pass_modify".equals(api)) {
			passModify(ex, uid);
		} else if ("advice/submit".equals(api)) {
			adviceSubmit(ex, uid);
		} else if ("account/real_name".equals(api)) {
			realName(ex, uid);
		} else if ("account/bank_card".equals(api)) {
			bankCard(ex);
		} else if ("account/identity".equals(api)) {
			identity(ex, uid);
		} else if ("account/bound_bank".equals(api)) {
			boundBank(ex, uid);
		} else {
			tradePass(ex, uid);
		}
		return true;
	}

	private static void sendSuccess(StubExchange ex, String success) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		ex.sendJson(200, o);
	}

	// ---- login password ----------------------------------------------------------------------

	/**
	 * {"mobile","flag"}, no session. "2" for an unknown number. flag "1" of a verified account
	 * answers its ID card number (the app asks the user to confirm it, then sends flag "2");
	 * otherwise a temporary password replaces the login password, is sent by SMS, and "1".
	 */
	private static void forgetPass(StubExchange ex) throws IOException {
		String mobile = ex.param("mobile");
		String flag = ex.param("flag");
		int uid = mobile == null ? -1 : ApiServer.uidOf(mobile.trim());
		if (uid < 0 || !("1".equals(flag) || "2".equals(flag))) {
			sendSuccess(ex, "2");
			return;
		}
		String idCard;
		synchronized (LOCK) {
			Account a = accounts.get(uid);
			idCard = a == null ? null : a.idCard;
		}
		if ("1".equals(flag) && idCard != null) {
			sendSuccess(ex, idCard);
			return;
		}
		String temp = tempPassword();
		ApiServer.setPassword(uid, temp);
		ApiServer.sendSms(mobile.trim(), "您的临时密码是" + temp + "，请登录后及时修改密码");
		sendSuccess(ex, "1");
	}

	/** Eight characters, letters and digits, never six digits in a row. */
	private static String tempPassword() {
		String letters = "abcdefghjkmnpqrstuvwxyz";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			b.append(i % 2 == 0 ? letters.charAt(RANDOM.nextInt(letters.length())) : (char) ('0' + RANDOM.nextInt(10)));
		}
		return b.toString();
	}

	/** {"current_pass","new_pass"} → "1" changed, "2" wrong current password or new one under 6. */
	private static void passModify(StubExchange ex, int uid) throws IOException {
		String current = ex.param("current_pass");
		String next = ex.param("new_pass");
		if (current == null || !ApiServer.passwordMatches(uid, current) || next == null || next.length() < 6) {
			sendSuccess(ex, "2");
			return;
		}
		ApiServer.setPassword(uid, next);
		sendSuccess(ex, "1");
	}

	// ---- feedback ----------------------------------------------------------------------------

	/** {"body"} → {"code":"0"} stored, {"code":"1"} empty. */
	private static void adviceSubmit(StubExchange ex, int uid) throws IOException {
		String body = ex.param("body");
		JsonObject o = new JsonObject();
		if (body == null || body.trim().isEmpty()) {
			o.addProperty("code", "1");
		} else {
			synchronized (LOCK) {
				advice.add(new Object[] { uid, body });
			}
			o.addProperty("code", "0");
		}
		ex.sendJson(200, o);
	}

	// ---- real name and bank card ---------------------------------------------------------------

	/**
	 * No body. {"success":{"name","id_card","bank_card","bank"}} when verified (bank_card null
	 * without a card), {"success":"2"} when not, {"success":"401"} without a session.
	 */
	private static void isReal(StubExchange ex, int uid) throws IOException {
		if (uid < 0) {
			sendSuccess(ex, "401");
			return;
		}
		JsonObject info = null;
		synchronized (LOCK) {
			Account a = accounts.get(uid);
			if (a != null && a.realName != null) {
				info = new JsonObject();
				info.addProperty("name", a.realName);
				info.addProperty("id_card", a.idCard);
				info.addProperty("bank_card", a.bankCard);
				info.addProperty("bank", a.bankName);
			}
		}
		if (info == null) {
			sendSuccess(ex, "2");
			return;
		}
		JsonObject o = new JsonObject();
		o.add("success", info);
		ex.sendJson(200, o);
	}

	/** No body. {"field_userrealname","field_usercreditial","field_sex"} or {"success":"2"}. */
	private static void realName(StubExchange ex, int uid) throws IOException {
		JsonObject o = new JsonObject();
		synchronized (LOCK) {
			Account a = accounts.get(uid);
			if (a != null && a.realName != null) {
				o.addProperty("field_userrealname", a.realName);
				o.addProperty("field_usercreditial", a.idCard);
				// The 17th digit of the ID card: odd for a man ("1"), even for a woman ("2").
				o.addProperty("field_sex", (a.idCard.charAt(16) - '0') % 2 == 1 ? "1" : "2");
			} else {
				o.addProperty("success", "2");
			}
		}
		ex.sendJson(200, o);
	}

	/**
	 * {"cardNo"} → {"success":"1","bank_name","quirk","quota_once","quota_day"} for a card of a
	 * known bank (quirk "1": the bank is not supported), {"success":"2"} otherwise.
	 */
	private static void bankCard(StubExchange ex) throws IOException {
		Bank bank = bankOf(ex.param("cardNo"));
		if (bank == null) {
			sendSuccess(ex, "2");
			return;
		}
		JsonObject o = new JsonObject();
		o.addProperty("success", "1");
		o.addProperty("bank_name", bank.name);
		o.addProperty("quirk", bank.quirk);
		o.addProperty("quota_once", String.valueOf(bank.quotaOnce));
		o.addProperty("quota_day", String.valueOf(bank.quotaDay));
		ex.sendJson(200, o);
	}

	/**
	 * {"uid","name","cardNo" (bank card),"phone" (its reserved phone),"cardNum" (ID card),"mobile"}
	 * → "1" verified and bound; "2" a field is wrong or the bank is not supported; "3" BIND_LIMIT
	 * bindings within three days; "4" name or ID card differ from the earlier verification.
	 */
	private static void identity(StubExchange ex, int uid) throws IOException {
		String name = trim(ex.param("name"));
		String idCard = trim(ex.param("cardNum"));
		String card = trim(ex.param("cardNo"));
		String phone = trim(ex.param("phone"));
		Bank bank = bankOf(card);
		if (name == null || idCard == null || !idCard.matches("\\d{17}[\\dXx]") || phone == null
				|| !phone.matches("1\\d{10}") || bank == null || "1".equals(bank.quirk)) {
			sendSuccess(ex, "2");
			return;
		}
		String result;
		synchronized (LOCK) {
			Account a = account(uid);
			long now = System.currentTimeMillis();
			int recent = 0;
			for (Long t : a.bindings) {
				if (now - t.longValue() < BIND_WINDOW_MILLIS) {
					recent++;
				}
			}
			if (a.realName != null && (!a.realName.equals(name) || !a.idCard.equalsIgnoreCase(idCard))) {
				result = "4";
			} else if (recent >= BIND_LIMIT) {
				result = "3";
			} else {
				a.realName = name;
				a.idCard = idCard;
				a.bankCard = card;
				a.bankName = bank.name;
				a.bankPhone = phone;
				a.bindings.add(now);
				result = "1";
			}
		}
		sendSuccess(ex, result);
	}

	/** No body. {"field_bank","field_bank_card_number"} or {"success":"2"} without a card. */
	private static void boundBank(StubExchange ex, int uid) throws IOException {
		JsonObject o = new JsonObject();
		synchronized (LOCK) {
			Account a = accounts.get(uid);
			if (a != null && a.bankCard != null) {
				o.addProperty("field_bank", a.bankName);
				o.addProperty("field_bank_card_number", a.bankCard);
			} else {
				o.addProperty("success", "2");
			}
		}
		ex.sendJson(200, o);
	}

	// ---- trade password ----------------------------------------------------------------------

	/**
	 * flag "3": the trade password itself, or "2" when none. flag "1" {"trading_pass"}: sets it
	 * (6 digits, none yet) → "1", else "2". flag "2" {"current_pass","new_pass"}: "1" changed, "2"
	 * wrong current password or a new one that is not 6 digits.
	 */
	private static void tradePass(StubExchange ex, int uid) throws IOException {
		String flag = ex.param("flag");
		String result;
		synchronized (LOCK) {
			Account a = account(uid);
			if ("3".equals(flag)) {
				result = a.tradePass == null ? "2" : a.tradePass;
			} else if ("1".equals(flag)) {
				String pass = ex.param("trading_pass");
				if (a.tradePass == null && pass != null && pass.matches("\\d{6}")) {
					a.tradePass = pass;
					result = "1";
				} else {
					result = "2";
				}
			} else if ("2".equals(flag)) {
				String current = ex.param("current_pass");
				String next = ex.param("new_pass");
				if (a.tradePass != null && a.tradePass.equals(current) && next != null && next.matches("\\d{6}")) {
					a.tradePass = next;
					result = "1";
				} else {
					result = "2";
				}
			} else {
				result = "2";
			}
		}
		sendSuccess(ex, result);
	}

	/**
	 * {"cardId","flag":"1","pass"} → {"code":"200"} the trade password is replaced; "301" the ID
	 * card is not the verified one; "302" the password is not 6 digits; "401" without a session.
	 */
	private static void newTradePass(StubExchange ex, int uid) throws IOException {
		String code;
		String msg;
		if (uid < 0) {
			code = "401";
			msg = "未登录";
		} else {
			String idCard = trim(ex.param("cardId"));
			String pass = ex.param("pass");
			synchronized (LOCK) {
				Account a = account(uid);
				if (a.idCard == null || idCard == null || !a.idCard.equalsIgnoreCase(idCard)) {
					code = "301";
					msg = "身份证号码不正确";
				} else if (pass == null || !pass.matches("\\d{6}")) {
					code = "302";
					msg = "交易密码为6位数字";
				} else {
					a.tradePass = pass;
					code = "200";
					msg = "设置成功";
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		ex.sendJson(200, o);
	}

	// ---- state helpers -----------------------------------------------------------------------

	private static Account account(int uid) {
		Account a = accounts.get(uid);
		if (a == null) {
			a = new Account();
			accounts.put(uid, a);
		}
		return a;
	}

	/** The bank of a card number (16 to 19 digits, known first six), or null. */
	static Bank bankOf(String card) {
		if (card == null || !card.trim().matches("\\d{16,19}")) {
			return null;
		}
		for (Bank b : BANKS) {
			if (card.trim().startsWith(b.bin)) {
				return b;
			}
		}
		return null;
	}

	private static String trim(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.isEmpty() ? null : s;
	}

	/** The banks of banks.json. */
	private static List<Bank> loadBanks() {
		List<Bank> banks = new ArrayList<Bank>();
		for (JsonElement e : StubExchange.readData("banks.json").getAsJsonArray()) {
			JsonObject b = e.getAsJsonObject();
			banks.add(new Bank(b.get("bin").getAsString(), b.get("bank").getAsString(),
					b.get("quirk").getAsString(), b.get("quota_once").getAsLong(), b.get("quota_day").getAsLong()));
		}
		return banks;
	}
}

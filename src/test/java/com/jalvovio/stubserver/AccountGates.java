package com.jalvovio.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * For the buying tests only: answers the account endpoints that buying passes through and that
 * the account module (issue 5) serves — account/is_real, account/trade_pass with flag "3" and
 * account/bank_card — from what the test set here, in the shapes the app parses. install() puts
 * it in front of the modules, uninstall() takes it out. Once the account module is merged, the
 * tests can set these through it instead.
 */
public final class AccountGates implements ApiServer.Module {

	private static final AccountGates INSTANCE = new AccountGates();
	private static final Map<Integer, String[]> verified = new HashMap<Integer, String[]>();
	private static final Map<Integer, String> tradePasswords = new HashMap<Integer, String>();

	public static void install() {
		INSTANCE.reset();
		ApiServer.MODULES.remove(INSTANCE);
		ApiServer.MODULES.add(0, INSTANCE);
	}

	public static void uninstall() {
		ApiServer.MODULES.remove(INSTANCE);
	}

	/** Forgets every verification and trade password. */
	public static void clear() {
		INSTANCE.reset();
	}

	/** The account has passed real-name verification with this bank card. */
	public static synchronized void verify(String phone, String name, String idCard, String bankCard, String bank) {
		verified.put(ApiServer.uidOf(phone), new String[] { name, idCard, bankCard, bank });
	}

	public static synchronized void setTradePassword(String phone, String password) {
		tradePasswords.put(ApiServer.uidOf(phone), password);
	}

	@Override
	public synchronized void reset() {
		verified.clear();
		tradePasswords.clear();
	}

	@Override
	public boolean handle(StubExchange ex, String path) throws IOException {
		int uid = ApiServer.loggedInUid(ex);
		JsonObject reply = new JsonObject();
		synchronized (AccountGates.class) {
			if ("productapi/account/is_real".equals(path)) {
				String[] v = verified.get(uid);
				if (uid < 0) {
					reply.addProperty("success", "401");
				} else if (v == null) {
					reply.addProperty("success", "2");
				} else {
					JsonObject s = new JsonObject();
					s.addProperty("name", v[0]);
					s.addProperty("id_card", v[1]);
					s.addProperty("bank_card", v[2]);
					s.addProperty("bank", v[3]);
					reply.add("success", s);
				}
			} else if ("productapi/account/trade_pass".equals(path) && "3".equals(ex.param("flag"))) {
				String p = tradePasswords.get(uid);
				reply.addProperty("success", p == null ? "2" : p);
			} else if ("productapi/account/bank_card".equals(path)) {
				reply.addProperty("success", "1");
				reply.addProperty("quirk", "0");
				reply.addProperty("bank_name", "招商银行");
				reply.addProperty("quota_once", "5000000");
				reply.addProperty("quota_day", "5000000");
			} else {
				return false;
			}
		}
		ex.sendJson(200, reply);
		return true;
	}
}

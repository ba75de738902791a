/*
 * Replacement server module for tests: the advisor's own account calls of the demo.example API
 * (an ApiServer.Module, listed in ApiServer.MODULES; ApiServer.reset() clears it).
 * Replaces adapi/user/register, adapi/user/is_register, adapi/user/certification and
 * adapi/user/data (Contants2.AD_REGISTER, AD_IS_Register, renzheng, UserData) with the JSON
 * shapes ADRegiter, ADMyself, ADAmend, ADIntegral and ADcertification send and read. The calls the
 * advisor shares with the custom flow (login, SMS, passwords, real name, trade password, feedback)
 * stay with ApiServer and CustomAccountApi.
 * State kept in memory, per account (accounts themselves are ApiServer's): the invite code given
 * at registration, whether the advisor certification was asked for, the profile (nickname, sex,
 * birthday, address, avatar address, rank), the points, and the qualification pictures sent (its
 * address, kind, name and review state: 1 not reviewed, 2 passed, 3 refused).
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdvisorAccountApi implements ApiServer.Module {

	private static final String API = "adapi/user/";
	private static final Object LOCK = new Object();

	static final class Picture {
		final String url;
		final String roles;
		final String licenseName;
		int status = 1;

		Picture(String url, String roles, String licenseName) {
			this.url = url;
			this.roles = roles;
			this.licenseName = licenseName;
		}
	}

	static final class Advisor {
		String invite;
		boolean certification;
		String nickname;
		String sex = "";
		String birthday = "";
		String address = "";
		String photo = "";
		String rank = "";
		int points;
		final List<Picture> pictures = new ArrayList<Picture>();
	}

	private static final Map<Integer, Advisor> advisors = new HashMap<Integer, Advisor>();

	@Override
	public void reset() {
		synchronized (LOCK) {
			advisors.clear();
		}
	}

	// ---- static helpers for tests ------------------------------------------------------------

	/** "nickname;sex;birthday;address;photo;rank" of the account's profile. */
	public static String profile(String phone) {
		synchronized (LOCK) {
			Advisor a = advisor(uid(phone));
			return (a.nickname == null ? phone : a.nickname) + ";" + a.sex + ";" + a.birthday + ";" + a.address + ";" + a.photo + ";" + a.rank;
		}
	}

	/** Sets the profile, as an earlier ADAmend save and the back office's rank would. */
	public static void setProfile(String phone, String nickname, String sex, String birthday, String address,
			String rank) {
		synchronized (LOCK) {
			Advisor a = advisor(uid(phone));
			a.nickname = nickname;
			a.sex = sex;
			a.birthday = birthday;
			a.address = address;
			a.rank = rank;
		}
	}

	/** Sets the points ADIntegral shows. */
	public static void setPoints(String phone, int points) {
		synchronized (LOCK) {
			advisor(uid(phone)).points = points;
		}
	}

	/** Adds a qualification picture as ADcertification sends it, with a review state (1..3). */
	public static void addPicture(String phone, String url, int status) {
		synchronized (LOCK) {
			Picture p = new Picture(url, "", "");
			p.status = status;
			advisor(uid(phone)).pictures.add(p);
		}
	}

	/** "roles;licenseName;url;status" of every qualification picture, oldest first. */
	public static List<String> pictures(String phone) {
		List<String> out = new ArrayList<String>();
		synchronized (LOCK) {
			for (Picture p : advisor(uid(phone)).pictures) {
				out.add(p.roles + ";" + p.licenseName + ";" + p.url + ";" + p.status);
			}
		}
		return out;
	}

	/** The invite code the account registered with, or null. */
	public static String inviteOf(String phone) {
		synchronized (LOCK) {
			return advisor(uid(phone)).invite;
		}
	}

	/** Whether the advisor certification was asked for after registering. */
	public static boolean certificationAsked(String phone) {
		synchronized (LOCK) {
			return advisor(uid(phone)).certification;
		}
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
		if (!("register".equals(api) || "is_register".equals(api) || "certification".equals(api)
				|| "data".equals(api))) {
			return false;
		}
		if (!"POST".equals(ex.method)) {
			ex.sendMethodNotAllowed();
		} else if ("register".equals(api)) {
			register(ex);
		} else if ("is_register".equals(api)) {
			isRegister(ex);
		} else if ("certification".equals(api)) {
			certification(ex);
		} else {
			data(ex);
		}
		return true;
	}

	// ---- registration ------------------------------------------------------------------------

	/**
	 * {"field_invitecode":{"und":[{"value"}]},"name","pass","mail",...} → {"uid":"<n>","uri"}; a
	 * taken name → {"name":msg}, an invite code that is neither a default code nor another
	 * user's phone → {"invite_code":msg} (both 200: ADRegiter reads them from a 2xx reply);
	 * a missing name or a password under 6 → 406.
	 */
	private static void register(StubExchange ex) throws IOException {
		String name = trim(ex.param("name"));
		String pass = ex.param("pass");
		String invite = invite(ex);
		if (name == null || pass == null || pass.length() < 6) {
			ex.sendStatus(406, "用户名和密码不能为空，密码至少6位");
			return;
		}
		JsonObject reply = new JsonObject();
		if (ApiServer.hasUser(name)) {
			reply.addProperty("name", "用户名 " + name + " 已被注册");
		} else if (!inviteValid(invite, name)) {
			reply.addProperty("invite_code", "邀请码 " + invite + " 无效");
		} else {
			int uid = ApiServer.addUser(name, pass);
			synchronized (LOCK) {
				advisor(uid).invite = invite;
			}
			reply.addProperty("uid", String.valueOf(uid));
			reply.addProperty("uri", ApiServer.BASE + API + uid);
		}
		ex.sendJson(200, reply);
	}

	private static String invite(StubExchange ex) {
		JsonElement f = ex.json == null ? null : ex.json.get("field_invitecode");
		if (f == null || !f.isJsonObject() || !f.getAsJsonObject().has("und")
				|| !f.getAsJsonObject().get("und").isJsonArray()) {
			return null;
		}
		JsonArray und = f.getAsJsonObject().getAsJsonArray("und");
		if (und.size() == 0 || !und.get(0).isJsonObject() || !und.get(0).getAsJsonObject().has("value")
				|| und.get(0).getAsJsonObject().get("value").isJsonNull()) {
			return null;
		}
		return trim(und.get(0).getAsJsonObject().get("value").getAsString());
	}

	private static boolean inviteValid(String invite, String name) {
		if (invite == null) {
			return true;
		}
		for (String d : ApiServer.DEFAULT_INVITES) {
			if (d.equals(invite)) {
				return true;
			}
		}
		return !invite.equals(name) && ApiServer.hasUser(invite);
	}

	/** {"phone"} → {"status":"1"} registered, "2" free. */
	private static void isRegister(StubExchange ex) throws IOException {
		String phone = trim(ex.param("phone"));
		if (phone == null) {
			ex.sendStatus(400, "缺少参数 phone");
			return;
		}
		ex.sendStatus(200, ApiServer.hasUser(phone) ? "1" : "2");
	}

	/** {"uid"} of a registered account → {"uid","status":"1"} (asked for); unknown uid → 404. */
	private static void certification(StubExchange ex) throws IOException {
		int uid = parseInt(ex.param("uid"));
		if (uid < 0 || ApiServer.nameOf(uid) == null) {
			ex.sendStatus(404, "用户不存在");
			return;
		}
		synchronized (LOCK) {
			advisor(uid).certification = true;
		}
		JsonObject o = new JsonObject();
		o.addProperty("uid", String.valueOf(uid));
		o.addProperty("status", "1");
		ex.sendJson(200, o);
	}

	// ---- profile -----------------------------------------------------------------------------

	/**
	 * {"uid","flag",...} with the session cookie (401 without). The uid must be the session's
	 * ({"success":{"code":"2"}} otherwise). flag 1: {"success":{"code":"1","result":{"data":
	 * {profile},"picture":[{"picture_url","status"}]}}}; flag 2 {"data":{"picture","nickname",
	 * "sex","birthday","address",...}}: saves the fields given (rank is the back office's) →
	 * {"success":{"code":"1"}}; flag 3: {"n":"<points>"}; flag 4 {"roles","license_name",
	 * "picture_url"}: adds a qualification picture, not reviewed → {"success":{"code":"1"}}.
	 */
	private static void data(StubExchange ex) throws IOException {
		int uid = ApiServer.loggedInUid(ex);
		if (uid < 0) {
			JsonArray denied = new JsonArray();
			denied.add("Access denied for user anonymous");
			ex.sendJson(401, denied);
			return;
		}
		String flag = ex.param("flag");
		if (parseInt(ex.param("uid")) != uid || !("1".equals(flag) || "2".equals(flag) || "3".equals(flag)
				|| "4".equals(flag))) {
			ex.sendJson(200, success("2", null));
			return;
		}
		JsonObject reply;
		synchronized (LOCK) {
			Advisor a = advisor(uid);
			if ("1".equals(flag)) {
				JsonObject data = new JsonObject();
				data.addProperty("nickname", a.nickname == null ? ApiServer.nameOf(uid) : a.nickname);
				data.addProperty("sex", a.sex);
				data.addProperty("birthday", a.birthday);
				data.addProperty("address", a.address);
				data.addProperty("photo", a.photo);
				data.addProperty("rank", a.rank);
				JsonArray pictures = new JsonArray();
				for (Picture p : a.pictures) {
					JsonObject o = new JsonObject();
					o.addProperty("picture_url", p.url);
					o.addProperty("status", p.status);
					pictures.add(o);
				}
				JsonObject result = new JsonObject();
				result.add("data", data);
				result.add("picture", pictures);
				reply = success("1", result);
			} else if ("2".equals(flag)) {
				JsonElement d = ex.json == null ? null : ex.json.get("data");
				if (d == null || !d.isJsonObject()) {
					reply = success("2", null);
				} else {
					JsonObject data = d.getAsJsonObject();
					a.nickname = field(data, "nickname", a.nickname);
					a.sex = field(data, "sex", a.sex);
					a.birthday = field(data, "birthday", a.birthday);
					a.address = field(data, "address", a.address);
					a.photo = field(data, "picture", a.photo);
					reply = success("1", null);
				}
			} else if ("3".equals(flag)) {
				reply = new JsonObject();
				reply.addProperty("n", String.valueOf(a.points));
			} else {
				String url = trim(ex.param("picture_url"));
				if (url == null) {
					reply = success("2", null);
				} else {
					a.pictures.add(new Picture(url, trim(ex.param("roles")), trim(ex.param("license_name"))));
					reply = success("1", null);
				}
			}
		}
		ex.sendJson(200, reply);
	}

	private static JsonObject success(String code, JsonObject result) {
		JsonObject s = new JsonObject();
		s.addProperty("code", code);
		if (result != null) {
			s.add("result", result);
		}
		JsonObject o = new JsonObject();
		o.add("success", s);
		return o;
	}

	/** The string of data's key when it is given, else the old value. */
	private static String field(JsonObject data, String key, String old) {
		JsonElement e = data.get(key);
		return e == null || e.isJsonNull() ? old : e.getAsString();
	}

	// ---- state helpers -----------------------------------------------------------------------

	private static Advisor advisor(int uid) {
		Advisor a = advisors.get(uid);
		if (a == null) {
			a = new Advisor();
			advisors.put(uid, a);
		}
		return a;
	}

	private static int parseInt(String s) {
		try {
			return s == null ? -1 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String trim(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.isEmpty() ? null : s;
	}
}

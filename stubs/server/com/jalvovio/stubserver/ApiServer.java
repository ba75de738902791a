/*
 * Replacement server for tests: the demo.example back end (http://demo.example/, port 80).
 * Start with ApiServer.start() — once per JVM, starts ALL servers of this package (StubRouter);
 * ApiServer.reset() clears every server's state between tests.
 * Replaces the Drupal-services style API the app reaches through Contants.java: accounts
 * (productapi/user/register, login, logout, is_login, is_register), the CSRF token
 * (services/session/token, also ?q=services/session/token), SMS codes (productapi/sms/send,
 * sms/verify), update information (update/cs_version, update/ls_version, update/app.apk) and the
 * plain pages WebViews open (deal/*.html, product/more/<id>, recommend/<phone>).
 * State kept in memory: accounts (uid, uuid, name, pass, mail, invite code), sessions (sessid →
 * uid + CSRF token), the anonymous CSRF token, SMS codes and per-day send counts per phone, an
 * inbox per phone of the texts "sent", and the update version/description/apk/failure switch.
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ApiServer {

	public static final String HOST = "demo.example";
	public static final String BASE = "http://demo.example/";

	/** Wrong or unknown user name / password. */
	public static final String LOGIN_FAILED = "用户名或密码错误";
	public static final String LOGGED_OUT = "用户已经退出";
	public static final String NOT_LOGGED_IN = "用户没有登录";

	/** Sends allowed per phone per day; the next one answers 519. */
	public static final int SMS_PER_DAY = 5;
	/** How long a sent code stays valid. */
	public static final long SMS_CODE_TTL_MILLIS = 10 * 60 * 1000L;
	/** Invite codes the app sends when the user typed none ("888888" custom, "777777" lostta). */
	static final String[] DEFAULT_INVITES = { "888888", "777777" };

	static final String DEFAULT_UPDATE_VERSION = "1.0";
	static final String DEFAULT_UPDATE_DESCRIPTION = "当前已是最新版本";
	static final byte[] DEFAULT_APK = "stub apk: not a real package\n".getBytes(Charset.forName("UTF-8"));

	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String SESSION_NAME = "SESS" + md5Hex(HOST);

	static final StubRouter.Handler HANDLER = new StubRouter.Handler() {
		@Override
		public void handle(StubExchange ex) throws IOException {
			ApiServer.handle(ex);
		}
	};

	// ---- state (guarded by LOCK) -----------------------------------------------------------

	private static final Object LOCK = new Object();

	static final class User {
		final int uid;
		final String uuid;
		final String name;
		String pass;
		final String mail;
		final String inviteCode;
		final long created;

		User(int uid, String name, String pass, String mail, String inviteCode) {
			this.uid = uid;
			this.uuid = UUID.randomUUID().toString();
			this.name = name;
			this.pass = pass;
			this.mail = mail;
			this.inviteCode = inviteCode;
			this.created = System.currentTimeMillis() / 1000L;
		}
	}

	static final class Session {
		final String sessid;
		final int uid;
		final String token;

		Session(String sessid, int uid, String token) {
			this.sessid = sessid;
			this.uid = uid;
			this.token = token;
		}
	}

	static final class SmsCode {
		final String code;
		final long expiresAt;

		SmsCode(String code, long expiresAt) {
			this.code = code;
			this.expiresAt = expiresAt;
		}
	}

	private static final Map<String, User> usersByName = new LinkedHashMap<String, User>();
	private static final Map<Integer, User> usersByUid = new HashMap<Integer, User>();
	private static int nextUid = 1;
	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	private static String anonymousToken = newToken();
	private static final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
	/** phone + "|" + yyyy-MM-dd → codes sent that day. */
	private static final Map<String, Integer> smsCounts = new HashMap<String, Integer>();
	private static final Map<String, List<String>> smsInbox = new HashMap<String, List<String>>();
	private static String updateVersion = DEFAULT_UPDATE_VERSION;
	private static String updateDescription = DEFAULT_UPDATE_DESCRIPTION;
	private static byte[] updateApk = DEFAULT_APK;
	private static boolean updateFailing;

	private ApiServer() {
	}

	// ---- static helpers for tests ------------------------------------------------------------

	/** Starts all stub servers (ports 80 and 8080) once per JVM; later calls do nothing. */
	public static void start() {
		StubRouter.startAll();
	}

	/** Clears accounts, sessions, SMS codes/counts/inboxes, orders, stored objects; restores defaults. */
	public static void reset() {
		synchronized (LOCK) {
			usersByName.clear();
			usersByUid.clear();
			nextUid = 1;
			sessions.clear();
			anonymousToken = newToken();
			smsCodes.clear();
			smsCounts.clear();
			smsInbox.clear();
			updateVersion = DEFAULT_UPDATE_VERSION;
			updateDescription = DEFAULT_UPDATE_DESCRIPTION;
			updateApk = DEFAULT_APK;
			updateFailing = false;
		}
		DataSourceServer.reset();
		OssServer.reset();
		ForumServer.reset();
		for (Module m : MODULES) {
			m.reset();
		}
	}

	/** Every text "sent" to the phone, oldest first (e.g. "您的验证码是123456"). */
	public static List<String> smsInbox(String phone) {
		synchronized (LOCK) {
			List<String> box = smsInbox.get(phone);
			return box == null ? Collections.<String>emptyList() : new ArrayList<String>(box);
		}
	}

	/** The 6 digits of the last text sent to the phone, or null when none was sent. */
	public static String lastSmsCode(String phone) {
		List<String> box = smsInbox(phone);
		for (int i = box.size() - 1; i >= 0; i--) {
			String text = box.get(i);
			for (int j = 0; j + 6 <= text.length(); j++) {
				String six = text.substring(j, j + 6);
				if (six.matches("\\d{6}")) {
					return six;
				}
			}
		}
		return null;
	}

	/** The version update/cs_version and update/ls_version announce; default "1.0". */
	public static void setUpdateVersion(String version) {
		synchronized (LOCK) {
			updateVersion = version;
		}
	}

	public static String getUpdateVersion() {
		synchronized (LOCK) {
			return updateVersion;
		}
	}

	/** The description the update dialog shows. */
	public static void setUpdateDescription(String description) {
		synchronized (LOCK) {
			updateDescription = description;
		}
	}

	/** The bytes GET update/app.apk returns. */
	public static void setUpdateApk(byte[] apk) {
		synchronized (LOCK) {
			updateApk = apk.clone();
		}
	}

	/** true: every update/* request answers HTTP 500 (the version check fails). */
	public static void setUpdateFailing(boolean failing) {
		synchronized (LOCK) {
			updateFailing = failing;
		}
	}

	/** Creates an account directly (as a finished registration would); returns its uid. */
	public static int addUser(String name, String pass) {
		synchronized (LOCK) {
			if (usersByName.containsKey(name)) {
				throw new IllegalStateException("user exists: " + name);
			}
			return createUser(name, pass, name + "@qq.com", null).uid;
		}
	}

	public static boolean hasUser(String name) {
		synchronized (LOCK) {
			return usersByName.containsKey(name);
		}
	}

	/** The uid of the account, or -1. */
	public static int uidOf(String name) {
		synchronized (LOCK) {
			User u = usersByName.get(name);
			return u == null ? -1 : u.uid;
		}
	}

	/** The current password of the account, or null. */
	public static String passwordOf(String name) {
		synchronized (LOCK) {
			User u = usersByName.get(name);
			return u == null ? null : u.pass;
		}
	}

	/** Number of open sessions of the account (0 after logout). */
	public static int sessionCount(String name) {
		synchronized (LOCK) {
			User u = usersByName.get(name);
			if (u == null) {
				return 0;
			}
			int n = 0;
			for (Session s : sessions.values()) {
				if (s.uid == u.uid) {
					n++;
				}
			}
			return n;
		}
	}

	/** The cookie name login hands out ("SESS" + md5 of the host). */
	public static String sessionName() {
		return SESSION_NAME;
	}

	static boolean serves(String host) {
		return HOST.equals(host);
	}

	// ---- dispatch ------------------------------------------------------------------------

	static void handle(StubExchange ex) throws IOException {
		String path = ex.path.substring(1);
		// Drupal without clean URLs: http://demo.example/?q=services/session/token
		if (path.isEmpty() && ex.query.get("q") != null) {
			path = ex.query.get("q");
		}
		while (path.endsWith("/") && path.length() > 1) {
			path = path.substring(0, path.length() - 1);
		}

		if (path.startsWith("productapi/")) {
			String api = path.substring("productapi/".length());
			if ("user/register".equals(api) || "user/cs_register".equals(api)) {
				requirePost(ex, Route.REGISTER);
			} else if ("user/login".equals(api) || "user/cs_login".equals(api)) {
				requirePost(ex, Route.LOGIN);
			} else if ("user/logout".equals(api)) {
				requirePost(ex, Route.LOGOUT);
			} else if ("user/is_login".equals(api)) {
				requirePost(ex, Route.IS_LOGIN);
			} else if ("user/is_register".equals(api)) {
				requirePost(ex, Route.IS_REGISTER);
			} else if ("sms/send".equals(api)) {
				requirePost(ex, Route.SMS_SEND);
			} else if ("sms/verify".equals(api)) {
				requirePost(ex, Route.SMS_VERIFY);
			} else if (!module(ex, path)) {
				ex.sendNotFound();
			}
		} else if ("services/session/token".equals(path)) {
			token(ex);
		} else if (path.startsWith("update/")) {
			update(ex, path.substring("update/".length()));
		} else if (path.startsWith("deal/") && path.endsWith(".html") && isGet(ex)) {
			dealPage(ex, path.substring("deal/".length(), path.length() - ".html".length()));
		} else if (path.startsWith("product/more/") && isGet(ex)) {
			productPage(ex, path.substring("product/more/".length()));
		} else if (path.startsWith("recommend/") && isGet(ex)) {
			recommendPage(ex, path.substring("recommend/".length()));
		} else if (!module(ex, path)) {
			ex.sendNotFound();
		}
	}

	/**
	 * A part of the API that another class of this package serves (the endpoints of one group of
	 * the app's jobs). Each is listed in MODULES.
	 */
	interface Module {
		/** Answers the request and returns true when path (e.g. "productapi/money/account") is its own. */
		boolean handle(StubExchange ex, String path) throws IOException;

		/** Forgets its state. */
		void reset();
	}

	static final List<Module> MODULES = new ArrayList<Module>();

	static {
		// one line a module
		MODULES.add(new CustomAccountApi());
		MODULES.add(CustomMoneyApi.MODULE);
		MODULES.add(AdvisorCustomerApi.INSTANCE);
		MODULES.add(new CustomProductApi());
		MODULES.add(new AdvisorAccountApi());
		MODULES.add(new AdvisorProductApi());
		MODULES.add(new FinanceApi());
	}

	private static boolean module(StubExchange ex, String path) throws IOException {
		for (Module m : MODULES) {
			if (m.handle(ex, path)) {
				return true;
			}
		}
		return false;
	}

	/** The uid of the user whose session cookie the request carries, or -1. */
	static int loggedInUid(StubExchange ex) {
		synchronized (LOCK) {
			Session s = sessionOf(ex);
			return s == null ? -1 : s.uid;
		}
	}

	/** The uid of the session's user, or -1 after answering 401 (not logged in). */
	static int loggedInUidOr401(StubExchange ex) throws IOException {
		int uid = loggedInUid(ex);
		if (uid < 0) {
			ex.sendStatus(401, NOT_LOGGED_IN);
		}
		return uid;
	}

	/** The account name (the phone) of a uid, or null. */
	static String nameOf(int uid) {
		synchronized (LOCK) {
			User u = usersByUid.get(uid);
			return u == null ? null : u.name;
		}
	}

	/** Checks a user's login password. */
	static boolean passwordMatches(int uid, String pass) {
		synchronized (LOCK) {
			User u = usersByUid.get(uid);
			return u != null && u.pass.equals(pass);
		}
	}

	/** Puts a text into the phone's inbox, as a sent SMS. */
	static void sendSms(String phone, String text) {
		synchronized (LOCK) {
			List<String> box = smsInbox.get(phone);
			if (box == null) {
				box = new ArrayList<String>();
				smsInbox.put(phone, box);
			}
			box.add(text);
		}
		System.out.println("[stubserver] SMS to " + phone + ": " + text);
	}

	/** Sets a user's login password. */
	static void setPassword(int uid, String pass) {
		synchronized (LOCK) {
			User u = usersByUid.get(uid);
			if (u != null) {
				u.pass = pass;
			}
		}
	}

	private enum Route {
		REGISTER, LOGIN, LOGOUT, IS_LOGIN, IS_REGISTER, SMS_SEND, SMS_VERIFY
	}

	private static void requirePost(StubExchange ex, Route r) throws IOException {
		if (!"POST".equals(ex.method)) {
			ex.sendMethodNotAllowed();
			return;
		}
		switch (r) {
		case REGISTER:
			register(ex);
			break;
		case LOGIN:
			login(ex);
			break;
		case LOGOUT:
			logout(ex);
			break;
		case IS_LOGIN:
			isLogin(ex);
			break;
		case IS_REGISTER:
			isRegister(ex);
			break;
		case SMS_SEND:
			smsSend(ex);
			break;
		case SMS_VERIFY:
			smsVerify(ex);
			break;
		default:
			ex.sendNotFound();
		}
	}

	private static boolean isGet(StubExchange ex) {
		return "GET".equals(ex.method) || "HEAD".equals(ex.method);
	}

	// ---- accounts --------------------------------------------------------------------------

	/**
	 * JSON or form. Success: 200 {"uid":"<n>","uri":...}. A taken name/mail or an unknown
	 * invite code: {"status":{"name"|"mail"|"invite_code":msg}} — with 200 on user/cs_register
	 * (CsRegiterActivity reads it from a 2xx reply) and 406 on user/register (FARegiter and
	 * LsRegiterActivity read any non-2xx as "该用户已注册"). Missing fields: 406 either way.
	 */
	private static void register(StubExchange ex) throws IOException {
		String name = trimToNull(ex.param("name"));
		String pass = ex.param("pass");
		String mail = trimToNull(ex.param("mail"));
		String invite = inviteCode(ex);

		JsonObject missing = new JsonObject();
		if (name == null) {
			missing.addProperty("name", "用户名不能为空");
		}
		if (pass == null || pass.isEmpty()) {
			missing.addProperty("pass", "密码不能为空");
		}
		if (mail == null) {
			missing.addProperty("mail", "邮箱不能为空");
		}
		if (missing.size() > 0) {
			JsonObject reply = new JsonObject();
			reply.add("status", missing);
			ex.sendJson(406, reply);
			return;
		}

		User created;
		JsonObject errors = new JsonObject();
		synchronized (LOCK) {
			if (usersByName.containsKey(name)) {
				errors.addProperty("name", "用户名 " + name + " 已被注册");
			}
			if (mailTaken(mail)) {
				errors.addProperty("mail", "邮箱 " + mail + " 已被使用");
			}
			if (!inviteValid(invite, name)) {
				errors.addProperty("invite_code", "邀请码 " + invite + " 无效");
			}
			created = errors.size() == 0 ? createUser(name, pass, mail, invite) : null;
		}
		if (created == null) {
			JsonObject reply = new JsonObject();
			reply.add("status", errors);
			ex.sendJson(ex.path.contains("/cs_") ? 200 : 406, reply);
			return;
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("uid", String.valueOf(created.uid));
		reply.addProperty("uri", BASE + "productapi/user/" + created.uid);
		ex.sendJson(200, reply);
	}

	/** field_invitecode.und[0].value of the JSON body, or a flat form field; null when none. */
	private static String inviteCode(StubExchange ex) {
		if (ex.json != null && ex.json.has("field_invitecode") && ex.json.get("field_invitecode").isJsonObject()) {
			JsonObject f = ex.json.getAsJsonObject("field_invitecode");
			JsonElement und = f.get("und");
			if (und != null && und.isJsonArray() && ((JsonArray) und).size() > 0) {
				JsonElement first = ((JsonArray) und).get(0);
				if (first.isJsonObject() && first.getAsJsonObject().has("value")
						&& !first.getAsJsonObject().get("value").isJsonNull()) {
					return trimToNull(first.getAsJsonObject().get("value").getAsString());
				}
			}
			return null;
		}
		String flat = ex.param("field_invitecode");
		if (flat == null) {
			flat = ex.param("invite_code");
		}
		return trimToNull(flat);
	}

	/** No code, a default code, or the name (phone) of another registered user. */
	private static boolean inviteValid(String invite, String name) {
		if (invite == null) {
			return true;
		}
		for (String d : DEFAULT_INVITES) {
			if (d.equals(invite)) {
				return true;
			}
		}
		return !invite.equals(name) && usersByName.containsKey(invite);
	}

	private static boolean mailTaken(String mail) {
		for (User u : usersByName.values()) {
			if (u.mail.equalsIgnoreCase(mail)) {
				return true;
			}
		}
		return false;
	}

	private static User createUser(String name, String pass, String mail, String invite) {
		User u = new User(nextUid++, name, pass, mail, invite);
		usersByName.put(name, u);
		usersByUid.put(u.uid, u);
		return u;
	}

	/**
	 * username/password as JSON or form. Success: 200 {"sessid","session_name","token",
	 * "user":{"uid":int,"uuid",...}} plus a Set-Cookie. Failure: {"status":"用户名或密码错误"} with
	 * 200 on user/cs_login (CsLoginActivity toasts the status of a 2xx reply; a non-2xx would
	 * toast "网络异常") and 401 on user/login (FALogin/LsLoginActivity read non-2xx as failure).
	 */
	private static void login(StubExchange ex) throws IOException {
		String username = trimToNull(ex.param("username"));
		String password = ex.param("password");
		Session s = null;
		User u;
		synchronized (LOCK) {
			u = username == null ? null : usersByName.get(username);
			if (u != null && password != null && password.equals(u.pass)) {
				s = new Session(newToken(), u.uid, newToken());
				sessions.put(s.sessid, s);
			}
		}
		if (s == null) {
			ex.sendStatus(ex.path.contains("/cs_") ? 200 : 401, LOGIN_FAILED);
			return;
		}
		JsonObject user = new JsonObject();
		user.addProperty("uid", u.uid);
		user.addProperty("uuid", u.uuid);
		user.addProperty("name", u.name);
		user.addProperty("mail", u.mail);
		user.addProperty("status", "1");
		user.addProperty("created", String.valueOf(u.created));
		JsonObject reply = new JsonObject();
		reply.addProperty("sessid", s.sessid);
		reply.addProperty("session_name", SESSION_NAME);
		reply.addProperty("token", s.token);
		reply.add("user", user);
		ex.ex.getResponseHeaders().add("Set-Cookie", SESSION_NAME + "=" + s.sessid + "; path=/; HttpOnly");
		ex.sendJson(200, reply);
	}

	/** By the session cookie: 200 {"status":"用户已经退出"}, or 200 {"status":"用户没有登录"}. */
	private static void logout(StubExchange ex) throws IOException {
		Session s;
		synchronized (LOCK) {
			s = sessionOf(ex);
			if (s != null) {
				sessions.remove(s.sessid);
			}
		}
		ex.sendStatus(200, s != null ? LOGGED_OUT : NOT_LOGGED_IN);
	}

	/** {"phone"} + cookie → "1" when the cookie is an open session of that user (or of anyone if no phone), else "2". */
	private static void isLogin(StubExchange ex) throws IOException {
		String phone = trimToNull(ex.param("phone"));
		boolean in;
		synchronized (LOCK) {
			Session s = sessionOf(ex);
			User u = s == null ? null : usersByUid.get(s.uid);
			in = u != null && (phone == null || phone.equals(u.name));
		}
		ex.sendStatus(200, in ? "1" : "2");
	}

	/** {"phone"} → "1" registered, "2" free. */
	private static void isRegister(StubExchange ex) throws IOException {
		String phone = trimToNull(ex.param("phone"));
		if (phone == null) {
			ex.sendStatus(400, "缺少参数 phone");
			return;
		}
		boolean taken;
		synchronized (LOCK) {
			taken = usersByName.containsKey(phone);
		}
		ex.sendStatus(200, taken ? "1" : "2");
	}

	/** The session named by the request's cookie, or null. */
	private static Session sessionOf(StubExchange ex) {
		String sessid = ex.cookies.get(SESSION_NAME);
		return sessid == null ? null : sessions.get(sessid);
	}

	/** Plain-text CSRF token: the session's token with a valid cookie, else the anonymous one. */
	private static void token(StubExchange ex) throws IOException {
		String t;
		synchronized (LOCK) {
			Session s = sessionOf(ex);
			t = s != null ? s.token : anonymousToken;
		}
		ex.sendText(200, "text/plain; charset=utf-8", t);
	}

	// ---- SMS -----------------------------------------------------------------------------

	/** {"phone"} → "518" not 1xxxxxxxxxx, "519" over SMS_PER_DAY today, else "200" and a new code. */
	private static void smsSend(StubExchange ex) throws IOException {
		String phone = trimToNull(ex.param("phone"));
		if (phone == null || !phone.matches("1\\d{10}")) {
			ex.sendStatus(200, "518");
			return;
		}
		String text;
		synchronized (LOCK) {
			String dayKey = phone + "|" + LocalDate.now(ZONE);
			Integer sent = smsCounts.get(dayKey);
			int n = sent == null ? 0 : sent.intValue();
			if (n >= SMS_PER_DAY) {
				text = null;
			} else {
				smsCounts.put(dayKey, n + 1);
				String code = String.format("%06d", RANDOM.nextInt(1000000));
				smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_TTL_MILLIS));
				text = "您的验证码是" + code;
				List<String> box = smsInbox.get(phone);
				if (box == null) {
					box = new ArrayList<String>();
					smsInbox.put(phone, box);
				}
				box.add(text);
			}
		}
		if (text == null) {
			ex.sendStatus(200, "519");
			return;
		}
		System.out.println("[stubserver] SMS to " + phone + ": " + text);
		ex.sendStatus(200, "200");
	}

	/** {"phone","code"} → "200" when code is the last one sent to phone and not expired, else "520". */
	private static void smsVerify(StubExchange ex) throws IOException {
		String phone = trimToNull(ex.param("phone"));
		String code = trimToNull(ex.param("code"));
		boolean ok;
		synchronized (LOCK) {
			SmsCode c = phone == null ? null : smsCodes.get(phone);
			ok = c != null && code != null && c.code.equals(code) && System.currentTimeMillis() <= c.expiresAt;
		}
		ex.sendStatus(200, ok ? "200" : "520");
	}

	// ---- update ----------------------------------------------------------------------------

	private static void update(StubExchange ex, String what) throws IOException {
		String version;
		String description;
		byte[] apk;
		boolean failing;
		synchronized (LOCK) {
			version = updateVersion;
			description = updateDescription;
			apk = updateApk;
			failing = updateFailing;
		}
		boolean known = "cs_version".equals(what) || "ls_version".equals(what) || "ad_version".equals(what)
				|| "app.apk".equals(what);
		if (!known) {
			ex.sendNotFound();
			return;
		}
		if (!isGet(ex)) {
			ex.sendMethodNotAllowed();
			return;
		}
		if (failing) {
			ex.sendText(500, "text/plain; charset=utf-8", "update service unavailable");
			return;
		}
		if ("app.apk".equals(what)) {
			ex.send(200, "application/vnd.android.package-archive", apk);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><info><version>" + StubExchange.escapeXml(version)
				+ "</version><url>" + BASE + "update/app.apk</url><description>"
				+ StubExchange.escapeXml(description) + "</description></info>";
		ex.sendText(200, "text/xml; charset=utf-8", xml);
	}

	// ---- pages ---------------------------------------------------------------------------

	private static void dealPage(StubExchange ex, String name) throws IOException {
		if (name.isEmpty() || name.contains("/")) {
			ex.sendNotFound();
			return;
		}
		String title;
		if ("register".equals(name)) {
			title = "用户注册协议";
		} else if ("register1".equals(name)) {
			title = "隐私政策";
		} else if ("buy".equals(name)) {
			title = "产品购买协议";
		} else {
			title = "协议 " + name;
		}
		ex.sendHtml(200, title, "<p>" + StubExchange.escapeXml(title) + "（测试页面）</p>");
	}

	private static void productPage(StubExchange ex, String id) throws IOException {
		if (!id.matches("\\d+")) {
			ex.sendNotFound();
			return;
		}
		ex.sendHtml(200, "产品详情 " + id, "<p id=\"product\">产品编号 " + id + "</p>");
	}

	private static void recommendPage(StubExchange ex, String phone) throws IOException {
		boolean known;
		synchronized (LOCK) {
			known = usersByName.containsKey(phone);
		}
		if (!known) {
			ex.sendHtml(404, "推荐人不存在", "<p>没有用户 " + StubExchange.escapeXml(phone) + "</p>");
			return;
		}
		String masked = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
		ex.sendHtml(200, "好友推荐", "<p>" + StubExchange.escapeXml(masked) + " 邀请您注册，注册时填写推荐人手机号 <span id=\"invite\">"
				+ StubExchange.escapeXml(phone) + "</span></p>");
	}

	// ---- misc ------------------------------------------------------------------------------

	private static String trimToNull(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.isEmpty() ? null : s;
	}

	private static String newToken() {
		byte[] b = new byte[32];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
		for (byte x : b) {
			sb.append(alphabet.charAt((x & 0xff) % 64));
		}
		return sb.toString();
	}

	private static String md5Hex(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

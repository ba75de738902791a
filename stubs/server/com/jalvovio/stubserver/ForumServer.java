/*
 * Replacement server for tests: the Discuz forum API on port 80
 * (hosts forum.example, forum.finance.example, demo.forum.example; all three share one forum).
 * Start with ApiServer.start() (starts all servers once per JVM); ApiServer.reset() clears it
 * (it calls ForumServer.reset(), which seeds the forums again).
 * Replaces the Discuz X mobile API /discuz/api/mobile/iyz_index.php, chosen by the LAST module=
 * of the query (the login URL names module twice: forumdisplay, then login):
 *   login        GET/POST username, password (the accounts of ApiServer: username = phone, same
 *                password) → {"error_code":0, Variables{auth,formhash,...}, Message, data{uid,...}}
 *                plus the cookies H3Ve_2132_auth / _saltkey / _formhash (path=/, no Domain, so a
 *                browser keeps them for the answering host only); wrong password or unknown user
 *                → error_code 6; the 5th failure in a row for one username and every attempt
 *                during the next 15 minutes → error_code 3 (a success clears the count).
 *   forumnav     Variables{formhash, forums:[{group, forums:[{fid,name,threads,posts,todayposts,...}]}]}.
 *   forumdisplay fid, page → Variables{forum{name,threads,posts,todayposts,...}, forum_threadlist
 *                newest first (orderby=dateline: by creation; otherwise by last post)}.
 *   viewthread   tid, page → Variables{thread, postlist oldest first}; counts a view.
 *   sendreply    POST tid, form formhash/message → Message post_reply_succeed; needs the auth
 *                cookie of a login (else to_login) and that session's formhash (else
 *                submit_invalid); also thread_nonexistence, post_sm_isnull. The fid of the query
 *                is ignored: the thread's own forum counts (as Discuz does).
 *   newthread    POST fid, form formhash/subject/message → Message post_newthread_succeed; same
 *                checks, plus forum_nonexistence and post_subject_toolong (over 80 characters).
 * Every reply is 200 JSON (application/json; charset=utf-8) except an unknown module or path (404);
 * GET /discuz/uc_server/avatar.php (the avatar address the replies name) answers a 1x1 PNG.
 * All counts and ids are JSON strings, as Discuz sends them and as the app's Gson entities expect.
 * State kept in memory: forums (fid 2 理财交流, 36 基金与保险, 37 顾问交流), threads and posts
 * (seeded: tid 1-4, dated days ago so todayposts starts at 0), login sessions (auth cookie →
 * username, uid, saltkey, formhash), failed-login counts per username, the guest formhash.
 */
package com.jalvovio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class ForumServer {

	public static final String[] HOSTS = { "forum.example", "forum.finance.example", "demo.forum.example" };
	static final String API_PATH = "/discuz/api/mobile/iyz_index.php";
	/** The avatar address the replies name (ADSubjectAdapter loads it with Glide): a 1x1 PNG. */
	static final String AVATAR_PATH = "/discuz/uc_server/avatar.php";
	private static final byte[] AVATAR_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	/** Discuz cookie prefix (Variables.cookiepre). */
	public static final String COOKIE_PRE = "H3Ve_2132_";
	/** The login cookie the app looks for; its value names the session. */
	public static final String AUTH_COOKIE = COOKIE_PRE + "auth";
	public static final String SALTKEY_COOKIE = COOKIE_PRE + "saltkey";
	/** Informative copy of the session's formhash (the write modules read the form field). */
	public static final String FORMHASH_COOKIE = COOKIE_PRE + "formhash";

	/** Seeded forums. */
	public static final int FID_FINANCE = 2;
	public static final int FID_FUND = 36;
	public static final int FID_ADVISOR = 37;

	/** Failures in a row after which a username is locked (error_code 3). */
	public static final int MAX_LOGIN_FAILURES = 5;
	/** How long the lock lasts after the last failure. */
	public static final long LOGIN_LOCK_MILLIS = 15 * 60 * 1000L;
	/** Longest subject newthread accepts. */
	public static final int MAX_SUBJECT_LENGTH = 80;

	static final int THREADS_PER_PAGE = 20;
	static final int POSTS_PER_PAGE = 20;

	public static final int ERROR_OK = 0;
	public static final int ERROR_STRIKE = 3;
	public static final int ERROR_INVALID = 6;

	private static final String TZ = "Asia/Shanghai";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String[] POST_NUMBERS = { "<sup>#</sup>", "楼主", "沙发", "板凳", "地板" };

	static final StubRouter.Handler HANDLER = new StubRouter.Handler() {
		@Override
		public void handle(StubExchange ex) throws IOException {
			ForumServer.handle(ex);
		}
	};

	// ---- state (guarded by LOCK) -----------------------------------------------------------

	private static final Object LOCK = new Object();

	static final class Forum {
		final int fid;
		final String name;
		final String description;

		Forum(int fid, String name, String description) {
			this.fid = fid;
			this.name = name;
			this.description = description;
		}
	}

	static final class Topic {
		final int tid;
		final int fid;
		final String subject;
		final int authorid;
		final String author;
		final long dateline;
		long lastpost;
		String lastposter;
		int views;
		final List<Post> posts = new ArrayList<Post>();

		Topic(int tid, int fid, String subject, int authorid, String author, long dateline) {
			this.tid = tid;
			this.fid = fid;
			this.subject = subject;
			this.authorid = authorid;
			this.author = author;
			this.dateline = dateline;
			this.lastpost = dateline;
			this.lastposter = author;
		}
	}

	static final class Post {
		final int pid;
		final int tid;
		final int fid;
		final boolean first;
		final int position;
		final int authorid;
		final String author;
		final String message;
		final long dateline;

		Post(int pid, Topic t, boolean first, int position, int authorid, String author, String message, long dateline) {
			this.pid = pid;
			this.tid = t.tid;
			this.fid = t.fid;
			this.first = first;
			this.position = position;
			this.authorid = authorid;
			this.author = author;
			this.message = message;
			this.dateline = dateline;
		}
	}

	static final class Session {
		final String auth;
		final String saltkey;
		final String formhash;
		final String username;
		final int uid;

		Session(String auth, String saltkey, String formhash, String username, int uid) {
			this.auth = auth;
			this.saltkey = saltkey;
			this.formhash = formhash;
			this.username = username;
			this.uid = uid;
		}
	}

	static final class Failures {
		int count;
		long last;
	}

	private static final Map<Integer, Forum> forums = new LinkedHashMap<Integer, Forum>();
	private static final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
	private static final Map<Integer, Post> postsByPid = new HashMap<Integer, Post>();
	private static int nextTid = 1;
	private static int nextPid = 1;
	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	private static final Map<String, Failures> failures = new HashMap<String, Failures>();
	private static String guestFormhash = randomHex(8);

	static {
		seed();
	}

	private ForumServer() {
	}

	// ---- snapshots and static helpers for tests -----------------------------------------------

	/** One forum as forumnav/forumdisplay count it. */
	public static final class ForumInfo {
		public final int fid;
		public final String name;
		public final int threads;
		public final int posts;
		public final int todayposts;

		ForumInfo(int fid, String name, int threads, int posts, int todayposts) {
			this.fid = fid;
			this.name = name;
			this.threads = threads;
			this.posts = posts;
			this.todayposts = todayposts;
		}

		@Override
		public String toString() {
			return "forum " + fid + " " + name + " threads=" + threads + " posts=" + posts + " today=" + todayposts;
		}
	}

	/** One thread; replies = posts - 1; dateline/lastpost in Unix seconds. */
	public static final class ThreadInfo {
		public final int tid;
		public final int fid;
		public final String subject;
		public final String author;
		public final int authorid;
		public final long dateline;
		public final long lastpost;
		public final String lastposter;
		public final int replies;
		public final int views;

		ThreadInfo(Topic t) {
			this.tid = t.tid;
			this.fid = t.fid;
			this.subject = t.subject;
			this.author = t.author;
			this.authorid = t.authorid;
			this.dateline = t.dateline;
			this.lastpost = t.lastpost;
			this.lastposter = t.lastposter;
			this.replies = t.posts.size() - 1;
			this.views = t.views;
		}

		@Override
		public String toString() {
			return "thread " + tid + " (forum " + fid + ") " + subject + " by " + author + ", " + replies + " replies";
		}
	}

	/** One post; message is the text as sent (viewthread answers it HTML-escaped). */
	public static final class PostInfo {
		public final int pid;
		public final int tid;
		public final int fid;
		public final boolean first;
		public final int position;
		public final String author;
		public final int authorid;
		public final String message;
		public final long dateline;

		PostInfo(Post p) {
			this.pid = p.pid;
			this.tid = p.tid;
			this.fid = p.fid;
			this.first = p.first;
			this.position = p.position;
			this.author = p.author;
			this.authorid = p.authorid;
			this.message = p.message;
			this.dateline = p.dateline;
		}

		@Override
		public String toString() {
			return "post " + pid + " #" + position + " of thread " + tid + " by " + author + ": " + message;
		}
	}

	/** The forums in forumnav order, with their current counts. */
	public static List<ForumInfo> forums() {
		synchronized (LOCK) {
			List<ForumInfo> out = new ArrayList<ForumInfo>();
			for (Forum f : forums.values()) {
				out.add(info(f));
			}
			return out;
		}
	}

	/** One forum with its counts, or null. */
	public static ForumInfo forum(int fid) {
		synchronized (LOCK) {
			Forum f = forums.get(fid);
			return f == null ? null : info(f);
		}
	}

	/** The threads of a forum, newest first (creation time, then tid); empty for an unknown fid. */
	public static List<ThreadInfo> threads(int fid) {
		synchronized (LOCK) {
			List<ThreadInfo> out = new ArrayList<ThreadInfo>();
			for (Topic t : sortedTopics(fid, true)) {
				out.add(new ThreadInfo(t));
			}
			return out;
		}
	}

	/** One thread, or null. */
	public static ThreadInfo thread(int tid) {
		synchronized (LOCK) {
			Topic t = topics.get(tid);
			return t == null ? null : new ThreadInfo(t);
		}
	}

	/** The posts of a thread, oldest (the first post) first; empty for an unknown tid. */
	public static List<PostInfo> posts(int tid) {
		synchronized (LOCK) {
			List<PostInfo> out = new ArrayList<PostInfo>();
			Topic t = topics.get(tid);
			if (t != null) {
				for (Post p : t.posts) {
					out.add(new PostInfo(p));
				}
			}
			return out;
		}
	}

	/**
	 * Adds a thread with its first post directly (as a newthread would); returns its tid.
	 * author is an account name of ApiServer (its uid is used) or any other name (uid 0).
	 */
	public static int addThread(int fid, String author, String subject, String message) {
		int uid = Math.max(0, ApiServer.uidOf(author));
		synchronized (LOCK) {
			if (!forums.containsKey(fid)) {
				throw new IllegalArgumentException("no forum " + fid);
			}
			return createTopic(fid, subject, uid, author, message, now()).tid;
		}
	}

	/** Adds a reply directly (as a sendreply would); returns its pid. */
	public static int addReply(int tid, String author, String message) {
		int uid = Math.max(0, ApiServer.uidOf(author));
		synchronized (LOCK) {
			Topic t = topics.get(tid);
			if (t == null) {
				throw new IllegalArgumentException("no thread " + tid);
			}
			return createPost(t, uid, author, message, now()).pid;
		}
	}

	/** Number of forum sessions (logins) of the username. */
	public static int sessionCount(String username) {
		synchronized (LOCK) {
			int n = 0;
			for (Session s : sessions.values()) {
				if (s.username.equals(username)) {
					n++;
				}
			}
			return n;
		}
	}

	/** The formhash of the session an H3Ve_2132_auth value names, or null. */
	public static String formhashOf(String auth) {
		synchronized (LOCK) {
			Session s = auth == null ? null : sessions.get(auth);
			return s == null ? null : s.formhash;
		}
	}

	/** The formhash a request without a valid auth cookie is shown (never accepted by a write). */
	public static String guestFormhash() {
		synchronized (LOCK) {
			return guestFormhash;
		}
	}

	/** Failed logins in a row of the username (0 after a success). */
	public static int loginFailures(String username) {
		synchronized (LOCK) {
			Failures f = failures.get(username);
			return f == null ? 0 : f.count;
		}
	}

	/** Lifts the lock of a username (as 15 minutes would). */
	public static void clearLoginFailures(String username) {
		synchronized (LOCK) {
			failures.remove(username);
		}
	}

	/** Forgets all sessions, login failures, threads and posts, and seeds the forums again. */
	public static void reset() {
		synchronized (LOCK) {
			sessions.clear();
			failures.clear();
			guestFormhash = randomHex(8);
			seed();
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

	// ---- seed ------------------------------------------------------------------------------

	private static void seed() {
		forums.clear();
		topics.clear();
		postsByPid.clear();
		nextTid = 1;
		nextPid = 1;
		forums.put(FID_FINANCE, new Forum(FID_FINANCE, "理财交流", "理财经验分享与讨论"));
		forums.put(FID_FUND, new Forum(FID_FUND, "基金与保险", "基金定投、保险配置"));
		forums.put(FID_ADVISOR, new Forum(FID_ADVISOR, "顾问交流", "理财顾问的工作交流"));
		long day = 24 * 3600L;
		long now = now();
		Topic t1 = createTopic(FID_FINANCE, "新手如何开始理财？", 90001, "理财顾问小王",
				"刚工作一年，每月能存两千元，应该先买什么产品？", now - 3 * day);
		createPost(t1, 90002, "老张", "先留出三到六个月的生活费做应急，再考虑稳健型产品。", now - 3 * day + 3600);
		Topic t2 = createTopic(FID_FINANCE, "稳健型产品怎么配置", 90002, "老张",
				"分享一下我的配置：货币基金三成，固定收益产品五成，其余做定投。", now - 2 * day);
		createPost(t2, 90001, "理财顾问小王", "配置很均衡，注意产品期限与资金用途匹配。", now - 2 * day + 1800);
		createTopic(FID_FUND, "定投基金坚持多久合适？", 90003, "基金小李",
				"定投了一年，收益一般，大家一般坚持多久？", now - 2 * day + 7200);
		createTopic(FID_ADVISOR, "新人顾问报到帖", 90000, "admin", "欢迎新加入的顾问在这里报到，介绍一下自己。", now - 4 * day);
	}

	private static Topic createTopic(int fid, String subject, int authorid, String author, String message, long dateline) {
		Topic t = new Topic(nextTid++, fid, subject, authorid, author, dateline);
		topics.put(t.tid, t);
		createPost(t, authorid, author, message, dateline);
		return t;
	}

	private static Post createPost(Topic t, int authorid, String author, String message, long dateline) {
		Post p = new Post(nextPid++, t, t.posts.isEmpty(), t.posts.size() + 1, authorid, author, message, dateline);
		t.posts.add(p);
		postsByPid.put(p.pid, p);
		if (dateline >= t.lastpost) {
			t.lastpost = dateline;
			t.lastposter = author;
		}
		return p;
	}

	// ---- counts ----------------------------------------------------------------------------

	private static ForumInfo info(Forum f) {
		int threads = 0;
		int posts = 0;
		int today = 0;
		long start = startOfDay(0);
		for (Topic t : topics.values()) {
			if (t.fid == f.fid) {
				threads++;
				for (Post p : t.posts) {
					posts++;
					if (p.dateline >= start) {
						today++;
					}
				}
			}
		}
		return new ForumInfo(f.fid, f.name, threads, posts, today);
	}

	private static int yesterdayPosts(int fid) {
		long from = startOfDay(-1);
		long to = startOfDay(0);
		int n = 0;
		for (Topic t : topics.values()) {
			if (t.fid == fid) {
				for (Post p : t.posts) {
					if (p.dateline >= from && p.dateline < to) {
						n++;
					}
				}
			}
		}
		return n;
	}

	/** Unix seconds of midnight (Asia/Shanghai) of today + offsetDays. */
	private static long startOfDay(int offsetDays) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone(TZ));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, offsetDays);
		return c.getTimeInMillis() / 1000L;
	}

	/** Threads of a forum: byDateline → creation time desc, else last post desc; tid desc breaks ties. */
	private static List<Topic> sortedTopics(int fid, final boolean byDateline) {
		List<Topic> list = new ArrayList<Topic>();
		for (Topic t : topics.values()) {
			if (t.fid == fid) {
				list.add(t);
			}
		}
		Collections.sort(list, new Comparator<Topic>() {
			@Override
			public int compare(Topic a, Topic b) {
				long ka = byDateline ? a.dateline : a.lastpost;
				long kb = byDateline ? b.dateline : b.lastpost;
				if (ka != kb) {
					return ka > kb ? -1 : 1;
				}
				return b.tid - a.tid;
			}
		});
		return list;
	}

	private static int authorPostCount(int uid, String author) {
		int n = 0;
		for (Post p : postsByPid.values()) {
			if (p.authorid == uid && p.author.equals(author)) {
				n++;
			}
		}
		return n;
	}

	private static int authorThreadCount(int uid, String author) {
		int n = 0;
		for (Topic t : topics.values()) {
			if (t.authorid == uid && t.author.equals(author)) {
				n++;
			}
		}
		return n;
	}

	// ---- dispatch --------------------------------------------------------------------------

	static void handle(StubExchange ex) throws IOException {
		if (AVATAR_PATH.equals(ex.path) && ("GET".equals(ex.method) || "HEAD".equals(ex.method))) {
			// Any uid and size get the same 1x1 PNG here. UCenter's avatar.php instead answers
			// with a redirect, either to the stored avatar image or to a default one.
			ex.send(200, "image/png", AVATAR_PNG);
			return;
		}
		if (!API_PATH.equals(ex.path)) {
			ex.sendNotFound();
			return;
		}
		String module = lastQueryValue(ex, "module");
		if ("login".equals(module)) {
			login(ex);
		} else if ("forumnav".equals(module)) {
			forumnav(ex);
		} else if ("forumdisplay".equals(module)) {
			forumdisplay(ex);
		} else if ("viewthread".equals(module)) {
			viewthread(ex);
		} else if ("sendreply".equals(module)) {
			sendreply(ex);
		} else if ("newthread".equals(module)) {
			newthread(ex);
		} else {
			JsonObject reply = envelope();
			reply.addProperty("error", "module_not_exists");
			reply.addProperty("module", module);
			reply.addProperty("host", ex.host);
			ex.sendJson(404, reply);
		}
	}

	/**
	 * The last value of a repeated query key (PHP's $_GET keeps the last one), read from the raw
	 * query so it does not depend on how StubExchange.query merges repeated keys.
	 */
	static String lastQueryValue(StubExchange ex, String key) {
		String raw = ex.ex.getRequestURI().getRawQuery();
		String value = null;
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = StubExchange.decode(eq >= 0 ? pair.substring(0, eq) : pair);
				if (key.equals(k)) {
					value = StubExchange.decode(eq >= 0 ? pair.substring(eq + 1) : "");
				}
			}
		}
		return value;
	}

	// ---- login -----------------------------------------------------------------------------

	private static void login(StubExchange ex) throws IOException {
		String username = trimToNull(ex.param("username"));
		String password = ex.param("password");
		// ApiServer is asked outside LOCK (it has its own lock).
		String stored = username == null ? null : ApiServer.passwordOf(username);
		int uid = username == null ? -1 : ApiServer.uidOf(username);
		boolean match = stored != null && uid >= 0 && password != null && stored.equals(password);

		int code;
		int left = 0;
		Session s = null;
		synchronized (LOCK) {
			long nowMs = System.currentTimeMillis();
			Failures f = username == null ? null : failures.get(username);
			if (f != null && nowMs - f.last >= LOGIN_LOCK_MILLIS) {
				failures.remove(username);
				f = null;
			}
			if (username == null) {
				code = ERROR_INVALID;
				left = MAX_LOGIN_FAILURES;
			} else if (f != null && f.count >= MAX_LOGIN_FAILURES) {
				code = ERROR_STRIKE;
			} else if (match) {
				failures.remove(username);
				// Each login draws fresh random values: a 40-hex auth, a 16-hex saltkey and an
				// 8-hex formhash. Two logins of one user therefore hold different formhashes, and
				// writeCheck accepts only the formhash of the session named by the auth cookie. In
				// Discuz, the auth cookie is an authcode-encrypted string of the password hash and
				// uid. Its formhash is a hash of the user's details, so it stays the same across
				// that user's logins.
				s = new Session(randomHex(40), randomHex(16), randomHex(8), username, uid);
				sessions.put(s.auth, s);
				code = ERROR_OK;
			} else {
				if (f == null) {
					f = new Failures();
					failures.put(username, f);
				}
				f.count++;
				f.last = nowMs;
				left = MAX_LOGIN_FAILURES - f.count;
				code = f.count >= MAX_LOGIN_FAILURES ? ERROR_STRIKE : ERROR_INVALID;
			}
		}

		JsonObject reply = envelope();
		reply.addProperty("error_code", code);
		if (code == ERROR_OK) {
			reply.addProperty("error_msg", "");
			reply.add("Variables", variables(ex, s));
			reply.add("Message", message("login_succeed", "欢迎您回来，" + username + "，现在将转入登录前页面"));
			reply.add("data", member(s));
			ex.ex.getResponseHeaders().add("Set-Cookie", AUTH_COOKIE + "=" + s.auth + "; path=/; HttpOnly");
			ex.ex.getResponseHeaders().add("Set-Cookie", SALTKEY_COOKIE + "=" + s.saltkey + "; path=/; HttpOnly");
			ex.ex.getResponseHeaders().add("Set-Cookie", FORMHASH_COOKIE + "=" + s.formhash + "; path=/");
		} else {
			String val;
			String str;
			if (code == ERROR_STRIKE) {
				val = "login_strike";
				str = "密码错误次数过多，请 15 分钟后重新登录";
			} else {
				val = "login_invalid";
				str = "登录失败，您还可以尝试 " + left + " 次";
			}
			reply.addProperty("error_msg", str);
			reply.add("Variables", variables(ex, null));
			reply.add("Message", message(val, str));
		}
		ex.sendJson(200, reply);
	}

	private static JsonObject member(Session s) {
		JsonObject d = new JsonObject();
		d.addProperty("uid", String.valueOf(s.uid));
		d.addProperty("email", s.username + "@qq.com");
		d.addProperty("username", s.username);
		d.addProperty("status", "0");
		d.addProperty("emailstatus", "0");
		d.addProperty("avatarstatus", "0");
		d.addProperty("videophotostatus", "0");
		d.addProperty("adminid", "0");
		d.addProperty("groupid", "10");
		d.addProperty("groupexpiry", "0");
		d.addProperty("extgroupids", "");
		d.addProperty("regdate", String.valueOf(now()));
		d.addProperty("notifysound", "0");
		d.addProperty("timeoffset", "9999");
		d.addProperty("newpm", "0");
		d.addProperty("newprompt", "0");
		d.addProperty("accessmasks", "0");
		d.addProperty("allowadmincp", "0");
		d.addProperty("onlyacceptfriendpm", "0");
		d.addProperty("conisbind", "0");
		d.addProperty("freeze", "0");
		return d;
	}

	// ---- read modules ----------------------------------------------------------------------

	private static void forumnav(StubExchange ex) throws IOException {
		JsonObject reply = envelope();
		synchronized (LOCK) {
			JsonObject v = variables(ex, sessionOf(ex));
			JsonArray list = new JsonArray();
			for (Forum f : forums.values()) {
				ForumInfo i = info(f);
				JsonObject o = new JsonObject();
				o.addProperty("fid", String.valueOf(f.fid));
				o.addProperty("type", "forum");
				o.addProperty("name", f.name);
				o.addProperty("fup", "1");
				o.addProperty("status", "1");
				o.addProperty("threads", String.valueOf(i.threads));
				o.addProperty("posts", String.valueOf(i.posts));
				o.addProperty("todayposts", String.valueOf(i.todayposts));
				o.addProperty("allowpostspecial", "1");
				o.addProperty("icon", "");
				o.addProperty("description", f.description);
				list.add(o);
			}
			JsonObject group = new JsonObject();
			group.addProperty("fid", "1");
			group.addProperty("type", "group");
			group.addProperty("name", "理财论坛");
			group.addProperty("fup", "0");
			group.addProperty("status", "1");
			group.add("forums", list);
			JsonArray groups = new JsonArray();
			groups.add(group);
			v.add("forums", groups);
			reply.add("Variables", v);
		}
		ex.sendJson(200, reply);
	}

	private static void forumdisplay(StubExchange ex) throws IOException {
		int fid = toInt(ex.query.get("fid"), -1);
		int page = Math.max(1, toInt(ex.query.get("page"), 1));
		boolean byDateline = "dateline".equals(ex.query.get("orderby"));
		int authorid = "author".equals(ex.query.get("filter")) ? toInt(ex.query.get("authorid"), -1) : -1;
		JsonObject reply = envelope();
		synchronized (LOCK) {
			JsonObject v = variables(ex, sessionOf(ex));
			Forum f = forums.get(fid);
			if (f == null) {
				v.add("forum_threadlist", new JsonArray());
				reply.add("Variables", v);
				reply.add("Message", message("forum_nonexistence", "抱歉，指定的版块不存在"));
			} else {
				ForumInfo i = info(f);
				JsonObject fo = new JsonObject();
				fo.addProperty("fid", String.valueOf(f.fid));
				fo.addProperty("fup", "1");
				fo.addProperty("name", f.name);
				fo.addProperty("threads", String.valueOf(i.threads));
				fo.addProperty("posts", String.valueOf(i.posts));
				fo.addProperty("todayposts", String.valueOf(i.todayposts));
				fo.addProperty("yesterdayposts", String.valueOf(yesterdayPosts(f.fid)));
				fo.addProperty("autoclose", "0");
				fo.addProperty("password", "");
				fo.addProperty("icon", "");
				fo.addProperty("description", f.description);
				v.add("forum", fo);
				JsonObject group = new JsonObject();
				group.addProperty("groupid", v.get("groupid").getAsString());
				group.addProperty("grouptitle", "0".equals(v.get("member_uid").getAsString()) ? "游客" : "注册会员");
				v.add("group", group);
				v.addProperty("open_image_mode", "0");

				List<Topic> list = sortedTopics(f.fid, byDateline);
				if (authorid >= 0) {
					List<Topic> mine = new ArrayList<Topic>();
					for (Topic t : list) {
						if (t.authorid == authorid) {
							mine.add(t);
						}
					}
					list = mine;
				}
				int from = Math.min(list.size(), (page - 1) * THREADS_PER_PAGE);
				int to = Math.min(list.size(), from + THREADS_PER_PAGE);
				JsonArray rows = new JsonArray();
				for (Topic t : list.subList(from, to)) {
					rows.add(threadRow(ex, t));
				}
				v.addProperty("tpp", String.valueOf(THREADS_PER_PAGE));
				v.addProperty("page", String.valueOf(page));
				v.addProperty("need_more", to < list.size() ? "1" : "0");
				v.add("forum_threadlist", rows);
				v.add("sublist", new JsonArray());
				reply.add("Variables", v);
			}
		}
		ex.sendJson(200, reply);
	}

	private static JsonObject threadRow(StubExchange ex, Topic t) {
		JsonObject o = new JsonObject();
		o.addProperty("tid", String.valueOf(t.tid));
		o.addProperty("fid", String.valueOf(t.fid));
		o.addProperty("typeid", "0");
		o.addProperty("readperm", "0");
		o.addProperty("author", t.author);
		o.addProperty("authorid", String.valueOf(t.authorid));
		o.addProperty("subject", html(t.subject));
		o.addProperty("dateline", formatTime(t.dateline));
		o.addProperty("lastpost", formatTime(t.lastpost));
		o.addProperty("lastposter", t.lastposter);
		o.addProperty("views", String.valueOf(t.views));
		o.addProperty("replies", String.valueOf(t.posts.size() - 1));
		o.addProperty("digest", "0");
		o.addProperty("attachment", "0");
		o.addProperty("heats", String.valueOf(t.posts.size() - 1));
		o.addProperty("icon", "-1");
		o.addProperty("dbdateline", String.valueOf(t.dateline));
		o.addProperty("dblastpost", String.valueOf(t.lastpost));
		o.addProperty("mobile", "0");
		o.addProperty("message_abstract", html(abstractOf(t.posts.get(0).message)));
		o.addProperty("avatar", avatar(ex, t.authorid));
		o.addProperty("typename", "");
		o.add("attachment_urls", new JsonArray());
		return o;
	}

	private static void viewthread(StubExchange ex) throws IOException {
		int tid = toInt(ex.query.get("tid"), -1);
		int page = Math.max(1, toInt(ex.query.get("page"), 1));
		JsonObject reply = envelope();
		synchronized (LOCK) {
			JsonObject v = variables(ex, sessionOf(ex));
			Topic t = topics.get(tid);
			if (t == null) {
				v.add("postlist", new JsonArray());
				reply.add("Variables", v);
				reply.add("Message", message("thread_nonexistence", "抱歉，指定的主题不存在或已被删除或正在被审核"));
			} else {
				t.views++;
				v.addProperty("fid", String.valueOf(t.fid));
				v.add("thread", threadDetail(t));
				JsonObject fo = new JsonObject();
				fo.addProperty("password", "0");
				v.add("forum", fo);
				int total = t.posts.size();
				int pages = Math.max(1, (total + POSTS_PER_PAGE - 1) / POSTS_PER_PAGE);
				int from = Math.min(total, (page - 1) * POSTS_PER_PAGE);
				int to = Math.min(total, from + POSTS_PER_PAGE);
				JsonArray rows = new JsonArray();
				for (Post p : t.posts.subList(from, to)) {
					rows.add(postRow(ex, p));
				}
				v.add("postlist", rows);
				v.add("imagelist", new JsonArray());
				v.addProperty("allowpostcomment", "0");
				v.add("comments", new JsonArray());
				v.add("commentcount", new JsonArray());
				JsonArray nos = new JsonArray();
				for (String n : POST_NUMBERS) {
					nos.add(n);
				}
				v.add("cache_custominfo_postno", nos);
				v.addProperty("forum_threadpay", "");
				v.addProperty("ppp", String.valueOf(POSTS_PER_PAGE));
				v.addProperty("totalpage", String.valueOf(pages));
				v.addProperty("setting_rewritestatus", "");
				v.addProperty("setting_rewriterule", "");
				reply.add("Variables", v);
			}
		}
		ex.sendJson(200, reply);
	}

	private static JsonObject threadDetail(Topic t) {
		JsonObject o = new JsonObject();
		o.addProperty("tid", String.valueOf(t.tid));
		o.addProperty("fid", String.valueOf(t.fid));
		o.addProperty("posttableid", "0");
		o.addProperty("typeid", "0");
		o.addProperty("sortid", "0");
		o.addProperty("readperm", "0");
		o.addProperty("price", "0");
		o.addProperty("author", t.author);
		o.addProperty("authorid", String.valueOf(t.authorid));
		o.addProperty("subject", html(t.subject));
		o.addProperty("short_subject", html(t.subject));
		o.addProperty("subjectenc", urlEncode(t.subject));
		o.addProperty("dateline", String.valueOf(t.dateline));
		o.addProperty("lastpost", String.valueOf(t.lastpost));
		o.addProperty("lastposter", t.lastposter);
		o.addProperty("views", String.valueOf(t.views));
		o.addProperty("replies", String.valueOf(t.posts.size() - 1));
		o.addProperty("allreplies", String.valueOf(t.posts.size() - 1));
		o.addProperty("maxposition", String.valueOf(t.posts.size()));
		o.addProperty("displayorder", "0");
		o.addProperty("highlight", "0");
		o.addProperty("digest", "0");
		o.addProperty("rate", "0");
		o.addProperty("special", "0");
		o.addProperty("attachment", "0");
		o.addProperty("moderated", "0");
		o.addProperty("closed", "0");
		o.addProperty("stickreply", "0");
		o.addProperty("recommends", "0");
		o.addProperty("recommend_add", "0");
		o.addProperty("recommend_sub", "0");
		o.addProperty("recommendlevel", "0");
		o.addProperty("heats", String.valueOf(t.posts.size() - 1));
		o.addProperty("heatlevel", "0");
		o.addProperty("status", "32");
		o.addProperty("isgroup", "0");
		o.addProperty("favtimes", "0");
		o.addProperty("sharetimes", "0");
		o.addProperty("stamp", "-1");
		o.addProperty("icon", "-1");
		o.addProperty("pushedaid", "0");
		o.addProperty("cover", "0");
		o.addProperty("replycredit", "0");
		o.addProperty("relatebytag", "0");
		o.addProperty("bgcolor", "");
		o.addProperty("comments", "0");
		o.addProperty("hidden", "0");
		o.addProperty("relay", "0");
		o.addProperty("ordertype", "0");
		o.addProperty("is_archived", "");
		o.addProperty("archiveid", "0");
		o.addProperty("threadtable", "forum_thread");
		o.addProperty("threadtableid", "0");
		o.addProperty("posttable", "forum_post");
		o.addProperty("share_url", "http://forum.example/discuz/forum.php?mod=viewthread&tid=" + t.tid);
		return o;
	}

	private static JsonObject postRow(StubExchange ex, Post p) {
		JsonObject o = new JsonObject();
		o.addProperty("pid", String.valueOf(p.pid));
		o.addProperty("tid", String.valueOf(p.tid));
		o.addProperty("first", p.first ? "1" : "0");
		o.addProperty("author", p.author);
		o.addProperty("authorid", String.valueOf(p.authorid));
		o.addProperty("uid", String.valueOf(p.authorid));
		o.addProperty("username", p.author);
		o.addProperty("dateline", formatTime(p.dateline));
		o.addProperty("dbdateline", String.valueOf(p.dateline));
		// The message is only HTML-escaped, with line breaks turned into <br />\r\n, so BBCode
		// such as [b] stays as literal text. Discuz runs stored posts through its discuzcode
		// parser and answers with the rendered HTML.
		o.addProperty("message", html(p.message).replace("\r\n", "\n").replace("\n", "<br />\r\n"));
		o.addProperty("anonymous", "0");
		o.addProperty("attachment", "0");
		o.addProperty("status", "0");
		o.addProperty("position", String.valueOf(p.position));
		o.addProperty("number", String.valueOf(p.position));
		o.addProperty("adminid", "0");
		o.addProperty("groupid", "10");
		o.addProperty("memberstatus", "0");
		o.addProperty("groupiconid", "");
		o.addProperty("authortitle", "注册会员");
		o.addProperty("posts", String.valueOf(authorPostCount(p.authorid, p.author)));
		o.addProperty("threads", String.valueOf(authorThreadCount(p.authorid, p.author)));
		o.addProperty("extcredits2", "0");
		o.addProperty("avatar", avatar(ex, p.authorid));
		o.addProperty("addtext", "");
		o.addProperty("subtext", "");
		o.addProperty("recommend_value", "0");
		o.addProperty("recommend_add", "0");
		o.addProperty("recommend_sub", "0");
		o.addProperty("recommended", "0");
		o.addProperty("recommends", "0");
		o.addProperty("enable_recommend", "0");
		o.add("attachments", new JsonArray());
		return o;
	}

	// ---- write modules ---------------------------------------------------------------------

	private static void sendreply(StubExchange ex) throws IOException {
		int tid = toInt(ex.query.get("tid"), -1);
		String formhash = ex.param("formhash");
		String text = ex.param("message");
		JsonObject reply = envelope();
		synchronized (LOCK) {
			Session s = sessionOf(ex);
			JsonObject v = variables(ex, s);
			reply.add("Variables", v);
			Topic t = topics.get(tid);
			String[] fail = writeCheck(ex, s, formhash);
			if (fail == null && t == null) {
				fail = new String[] { "thread_nonexistence", "抱歉，指定的主题不存在或已被删除或正在被审核" };
			}
			if (fail == null && isBlank(text)) {
				fail = new String[] { "post_sm_isnull", "抱歉，您尚未输入标题或内容" };
			}
			if (fail != null) {
				reply.add("Message", message(fail[0], fail[1]));
			} else {
				Post p = createPost(t, s.uid, s.username, text, now());
				v.addProperty("tid", String.valueOf(t.tid));
				v.addProperty("pid", String.valueOf(p.pid));
				reply.add("Message", message("post_reply_succeed", "非常感谢，回复发布成功，现在将转入主题页"));
			}
		}
		ex.sendJson(200, reply);
	}

	private static void newthread(StubExchange ex) throws IOException {
		int fid = toInt(ex.query.get("fid"), -1);
		String formhash = ex.param("formhash");
		String subject = ex.param("subject");
		String text = ex.param("message");
		JsonObject reply = envelope();
		synchronized (LOCK) {
			Session s = sessionOf(ex);
			JsonObject v = variables(ex, s);
			reply.add("Variables", v);
			String[] fail = writeCheck(ex, s, formhash);
			if (fail == null && !forums.containsKey(fid)) {
				fail = new String[] { "forum_nonexistence", "抱歉，指定的版块不存在" };
			}
			if (fail == null && (isBlank(subject) || isBlank(text))) {
				fail = new String[] { "post_sm_isnull", "抱歉，您尚未输入标题或内容" };
			}
			if (fail == null && subject.trim().length() > MAX_SUBJECT_LENGTH) {
				fail = new String[] { "post_subject_toolong", "抱歉，您的标题超过 " + MAX_SUBJECT_LENGTH + " 个字符修改标题长度" };
			}
			if (fail != null) {
				reply.add("Message", message(fail[0], fail[1]));
			} else {
				Topic t = createTopic(fid, subject.trim(), s.uid, s.username, text, now());
				v.addProperty("tid", String.valueOf(t.tid));
				v.addProperty("pid", String.valueOf(t.posts.get(0).pid));
				reply.add("Message", message("post_newthread_succeed", "非常感谢，您的主题已发布，现在将转入主题页"));
			}
		}
		ex.sendJson(200, reply);
	}

	/** to_login without a valid auth cookie; submit_invalid for a non-POST or a wrong formhash; else null. */
	private static String[] writeCheck(StubExchange ex, Session s, String formhash) {
		if (s == null) {
			return new String[] { "to_login", "您需要先登录才能继续本操作" };
		}
		if (!"POST".equals(ex.method) || formhash == null || !formhash.equals(s.formhash)) {
			return new String[] { "submit_invalid", "抱歉，您的请求来路不正确或表单验证串不符，无法提交" };
		}
		return null;
	}

	// ---- shared reply parts ----------------------------------------------------------------

	/** The session the request's auth cookie names, if its account still exists; call under LOCK. */
	private static Session sessionOf(StubExchange ex) {
		String auth = ex.cookies.get(AUTH_COOKIE);
		Session s = auth == null ? null : sessions.get(auth);
		if (s != null && !ApiServer.hasUser(s.username)) {
			sessions.remove(auth);
			return null;
		}
		return s;
	}

	private static JsonObject envelope() {
		JsonObject o = new JsonObject();
		o.addProperty("Version", "4");
		o.addProperty("Charset", "UTF-8");
		return o;
	}

	/** Discuz's common Variables: member of the session (or guest) and its formhash. */
	private static JsonObject variables(StubExchange ex, Session s) {
		JsonObject v = new JsonObject();
		v.addProperty("cookiepre", COOKIE_PRE);
		if (s == null) {
			v.add("auth", JsonNull.INSTANCE);
			String salt = ex.cookies.get(SALTKEY_COOKIE);
			v.addProperty("saltkey", salt == null ? "" : salt);
			v.addProperty("member_uid", "0");
			v.addProperty("member_username", "");
			v.addProperty("member_avatar", avatar(ex, 0));
			v.addProperty("groupid", "7");
			v.addProperty("formhash", guestFormhash);
			v.addProperty("readaccess", "1");
		} else {
			v.addProperty("auth", s.auth);
			v.addProperty("saltkey", s.saltkey);
			v.addProperty("member_uid", String.valueOf(s.uid));
			v.addProperty("member_username", s.username);
			v.addProperty("member_avatar", avatar(ex, s.uid));
			v.addProperty("groupid", "10");
			v.addProperty("formhash", s.formhash);
			v.addProperty("readaccess", "10");
		}
		v.addProperty("ismoderator", "0");
		JsonObject notice = new JsonObject();
		notice.addProperty("newpush", "0");
		notice.addProperty("newpm", "0");
		notice.addProperty("newprompt", "0");
		notice.addProperty("newmypost", "0");
		v.add("notice", notice);
		return v;
	}

	private static JsonObject message(String val, String str) {
		JsonObject m = new JsonObject();
		m.addProperty("messageval", val);
		m.addProperty("messagestr", str);
		return m;
	}

	private static String avatar(StubExchange ex, int uid) {
		String host = ex.host.isEmpty() ? HOSTS[0] : ex.host;
		return "http://" + host + "/discuz/uc_server/avatar.php?uid=" + uid + "&size=middle";
	}

	// ---- misc ------------------------------------------------------------------------------

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	private static String formatTime(long seconds) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone(TZ));
		return f.format(new Date(seconds * 1000L));
	}

	private static String abstractOf(String message) {
		String plain = message.replaceAll("\\s+", " ").trim();
		return plain.length() > 100 ? plain.substring(0, 100) + " ..." : plain;
	}

	private static String html(String s) {
		return StubExchange.escapeXml(s);
	}

	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int toInt(String s, int fallback) {
		if (s == null) {
			return fallback;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String trimToNull(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.isEmpty() ? null : s;
	}

	private static String randomHex(int chars) {
		StringBuilder sb = new StringBuilder(chars);
		for (int i = 0; i < chars; i++) {
			sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
		}
		return sb.toString();
	}
}

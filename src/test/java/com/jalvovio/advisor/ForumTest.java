/*
 * Drives the advisor forum screens under Robolectric against the stub ApiServer and ForumServer.
 * Each test registers one account, then clicks, types and pulls its way through the login, board,
 * thread, reply and post screens. It checks both what the screens show and what ForumServer
 * recorded, such as session counts, authors and thread order. Replies arrive asynchronously, so
 * every check on a server result first waits through AppRunner.runUntil for list text, a toast or
 * the auth cookie. The static cookie store in CookieUtils is the state shared with the app, and it
 * is emptied around every test.
 */
package com.jalvovio.advisor;

import static com.jalvovio.AppRunner.text;
import static com.jalvovio.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovio.AppRunner;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.ForumServer;
import com.jalvovio.verify.ShareHelper;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The advisor forum: log in to the forum, browse its boards and threads, read, reply
 * and post, and open the forum's web page with its cookies, against ForumServer.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	/**
	 * The one account each test logs in with. The phone number is also the forum login name, and
	 * the forum records it as the author of the advisor's replies and threads.
	 */
	private static final String PHONE = "13800000013";
	private static final String PASS = "secret13";

	/**
	 * The application context. It is used for ShareHelper's stored values and for the explicit
	 * intents in host.
	 */
	private Context context;

	@Before
	public void setUp() {
		ApiServer.start();
		// Reset follows start so boards, threads and users left by an earlier test are gone before
		// the account is added.
		ApiServer.reset();
		// CookieUtils is a static of the app's process; each test starts as a fresh process.
		CookieUtils.setCookieStore(null, null);
		context = RuntimeEnvironment.getApplication();
		ShareHelper.setIntro(context, 1);
		// Registered after the reset, so the reset cannot remove it.
		ApiServer.addUser(PHONE, PASS);
	}

	@After
	public void tearDown() {
		CookieUtils.setCookieStore(null, null);
	}

	// ---- jobs --------------------------------------------------------------------------------

	@Test
	public void forumLoginOpensTheForumsAsTheAdvisor() throws Exception {
		// A stored phone number is what sends the forum login straight to the forum. Without it
		// the app routes through ADLogin, as forumLoginBeforeTheAdvisorLogin... shows.
		ShareHelper.setUserNumShared(context, PHONE);
		Activity login = host(ADForumLoginActivity.class);
		type(login, R.id.ad_forum_loginname, PHONE);
		type(login, R.id.ad_forum_pwd, PASS);
		login.findViewById(R.id.ad_forum_login).performClick();

		Activity forum = AppRunner.next(login);
		assertTrue(forum instanceof ADForumActivity);
		// The toast is read without waiting: it has already been shown by the time AppRunner.next
		// returns the forum screen.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		// Exactly one forum session for one login click.
		assertEquals(1, ForumServer.sessionCount(PHONE));
		// The cookie the app stored must be one ForumServer issued, since the server knows a
		// formhash for it.
		assertNotNull(ForumServer.formhashOf(authCookie()));
	}

	@Test
	public void boardsListTheirThreadsAndARefreshReadsThemAgain() throws Exception {
		Activity forum = loggedInForum();
		ListView boards = (ListView) forum.findViewById(R.id.ad_forum_list);
		waitForText(boards, "顾问交流");
		List<String> texts = AppRunner.texts(boards);
		// containsAll ignores order. The seeded finance board has 2 threads, 4 posts and none
		// today. The message prints every row's text if the check fails.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("理财交流", "主题：2", "帖子数：4", "今日：0",
				"基金与保险", "主题：1", "帖子数：1")));

		click(boards, "理财交流");
		Activity board = AppRunner.next(forum);
		assertTrue(board instanceof ADInformationActivity);
		ListView threads = (ListView) board.findViewById(R.id.ad_information_listview);
		waitForText(threads, "稳健型产品怎么配置");
		assertEquals("理财交流", text(board, R.id.ad_information_name));
		assertEquals("2", text(board, R.id.ad_information_threads));
		assertEquals("4", text(board, R.id.ad_information_posts));
		assertEquals("0", text(board, R.id.ad_information_todayposts));
		texts = AppRunner.texts(threads);
		// Threads list newest first: the later-seeded thread comes above the older one.
		assertTrue(texts.toString(), texts.indexOf("稳健型产品怎么配置") < texts.indexOf("新手如何开始理财？"));
		assertTrue(texts.toString(), texts.contains("老张"));

		// Added only after the list has loaded, so only the pull-to-refresh below can bring it
		// onto the screen.
		ForumServer.addThread(ForumServer.FID_FINANCE, "老张", "年底理财盘点", "今年收益还不错。");
		pull(threads);
		waitForText(threads, "年底理财盘点");
		texts = AppRunner.texts(threads);
		// The new thread tops the list. The header counts move from 2 to 3 threads and from 0 to 1
		// for today.
		assertTrue(texts.toString(), texts.indexOf("年底理财盘点") < texts.indexOf("稳健型产品怎么配置"));
		assertEquals("3", text(board, R.id.ad_information_threads));
		assertEquals("1", text(board, R.id.ad_information_todayposts));
	}

	@Test
	public void aThreadShowsItsPostsAndTakesAReplyAndTheBoardANewThread() throws Exception {
		Activity forum = loggedInForum();
		ListView boards = (ListView) forum.findViewById(R.id.ad_forum_list);
		waitForText(boards, "理财交流");
		click(boards, "理财交流");
		Activity board = AppRunner.next(forum);
		ListView threads = (ListView) board.findViewById(R.id.ad_information_listview);
		waitForText(threads, "新手如何开始理财？");

		click(threads, "新手如何开始理财？");
		Activity subject = AppRunner.next(board);
		assertTrue(subject instanceof ADSubjectActivity);
		ListView posts = (ListView) subject.findViewById(R.id.ad_subject_listview);
		waitForText(posts, "刚工作一年，每月能存两千元，应该先买什么产品？");
		assertTrue(AppRunner.texts(posts).contains("理财顾问小王"));
		assertTrue(AppRunner.texts(posts).contains("先留出三到六个月的生活费做应急，再考虑稳健型产品。"));

		subject.findViewById(R.id.ad_subject_share).performClick();
		// Sharing is checked through the ShareSDK log tag, not through any started screen.
		assertTrue(shared("分享"));

		subject.findViewById(R.id.ad_subject_reply).performClick();
		Activity reply = AppRunner.next(subject);
		assertTrue(reply instanceof ADReplyPostActivity);
		type(reply, R.id.ad_reply_content, "谢谢，先存应急金。");
		reply.findViewById(R.id.ad_submit).performClick();
		waitForToast("回帖成功");
		// A successful reply closes its screen, which leaves the thread screen on top.
		assertTrue(reply.isFinishing());
		// The thread screen does not reload by itself after a reply; the pull makes it fetch the
		// posts again.
		pull(posts);
		waitForText(posts, "谢谢，先存应急金。");
		// The reply shows the account's phone number as its author.
		assertTrue(AppRunner.texts(posts).contains(PHONE));

		// The board screen is still alive under the thread screen, so its new-thread button can be
		// clicked directly.
		board.findViewById(R.id.ad_right_layout).performClick();
		Activity send = AppRunner.next(board);
		assertTrue(send instanceof ADSendPostActivity);
		type(send, R.id.ad_topic_title, "顾问的第一个主题");
		type(send, R.id.ad_send_content, "大家好，我是新来的顾问。");
		send.findViewById(R.id.ad_send_submit).performClick();
		waitForToast("发帖成功");
		assertTrue(send.isFinishing());
		pull(threads);
		waitForText(threads, "顾问的第一个主题");
		List<String> texts = AppRunner.texts(threads);
		assertTrue(texts.toString(), texts.indexOf("顾问的第一个主题") < texts.indexOf("稳健型产品怎么配置"));
		// Index 0 is the board's newest thread on the server, which must be the one just posted.
		assertEquals(PHONE, ForumServer.threads(ForumServer.FID_FINANCE).get(0).author);
	}

	@Test
	public void theWebPageGetsTheForumCookiesOfTheSilentLoginInADMainActivity() throws Exception {
		// With the user id, phone and password stored, ADLogoActivity leads to ADMainActivity.
		// ADMainActivity logs in to the forum on its own, and the wait below watches for the
		// cookie it gets.
		ShareHelper.setUserId(context, ApiServer.uidOf(PHONE));
		ShareHelper.setUserNumShared(context, PHONE);
		ShareHelper.setUserPassShared(context, PASS);
		Activity main = AppRunner.next(AppRunner.launch("ADLogoActivity"));
		assertTrue(main instanceof ADMainActivity);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return authCookie() != null;
			}
		});
		// The silent login opens one session, just like a manual one.
		assertEquals(1, ForumServer.sessionCount(PHONE));

		// The web screen is started fresh, so its cookies can only come from the shared store
		// filled by the silent login.
		Activity web = host(ADWebViewActivity.class);
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertEquals(Contants2.FORUM_WEB, shadowOf(view).getLastLoadedUrl());
		// CookieManager holds the auth cookie for the forum's web address, so the page loads
		// inside the same forum session.
		String cookies = CookieManager.getInstance().getCookie(Contants2.FORUM_WEB);
		assertTrue(cookies, cookies.contains(ForumServer.AUTH_COOKIE + "=" + authCookie()));
		assertNotNull(ForumServer.formhashOf(authCookie()));
	}

	// ---- rules -------------------------------------------------------------------------------

	@Test
	public void forumLoginShowsTheForumsRefusals() throws Exception {
		ShareHelper.setUserNumShared(context, PHONE);
		Activity login = host(ADForumLoginActivity.class);
		// Empty fields are refused on the screen itself: the toast is set during the click, so no
		// wait is needed.
		login.findViewById(R.id.ad_forum_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.ad_forum_loginname, PHONE);
		login.findViewById(R.id.ad_forum_login).performClick();
		assertEquals("密码不能为空,请输入密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.ad_forum_pwd, "wrong");
		// The loop runs MAX_LOGIN_FAILURES - 1 times. With a limit of 5, four clicks show 登录失败 and
		// the fifth click below shows the lockout.
		for (int i = 1; i < ForumServer.MAX_LOGIN_FAILURES; i++) {
			login.findViewById(R.id.ad_forum_login).performClick();
			waitForToast("登录失败");
		}
		login.findViewById(R.id.ad_forum_login).performClick();
		waitForToast("登录失败次数过多");
		// After the lockout even the right password is refused.
		type(login, R.id.ad_forum_pwd, PASS);
		login.findViewById(R.id.ad_forum_login).performClick();
		waitForToast("登录失败次数过多");
		// A refused login starts no screen, opens no session, and leaves the login screen open.
		assertNull(AppRunner.nextStarted());
		assertEquals(0, ForumServer.sessionCount(PHONE));
		assertTrue(!login.isFinishing());
	}

	/**
	 * The forum screens need the advisor's login: from the forum login the app goes through
	 * ADLogin, whose silent forum login replaces the forum session; once it has answered, the
	 * forum screens post with that session.
	 */
	@Test
	public void forumLoginBeforeTheAdvisorLoginGoesThroughADLoginAndItsSilentForumLogin() throws Exception {
		// No phone number is stored here, so the forum login hands over to ADLogin.
		Activity forumLogin = host(ADForumLoginActivity.class);
		type(forumLogin, R.id.ad_forum_loginname, PHONE);
		type(forumLogin, R.id.ad_forum_pwd, PASS);
		forumLogin.findViewById(R.id.ad_forum_login).performClick();
		Activity login = AppRunner.next(forumLogin);
		assertTrue(login instanceof ADLogin);
		// The cookie from the forum login click. The wait below calls first.equals, so this must
		// be non-null by the time ADLogin has started.
		final String first = authCookie();

		type(login, R.id.login_etName, PHONE);
		type(login, R.id.login_etPassword, PASS);
		login.findViewById(R.id.login_login).performClick();
		// ADLogin's silent forum login replaces the cookie; the forum screen is taken only after
		// the value has changed.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return authCookie() != null && !first.equals(authCookie());
			}
		});
		Activity forum = AppRunner.next(login);
		assertTrue(forum instanceof ADForumActivity);

		ListView boards = (ListView) forum.findViewById(R.id.ad_forum_list);
		waitForText(boards, "顾问交流");
		click(boards, "顾问交流");
		Activity board = AppRunner.next(forum);
		waitForText((ListView) board.findViewById(R.id.ad_information_listview), "新人顾问报到帖");
		board.findViewById(R.id.ad_right_layout).performClick();
		Activity send = AppRunner.next(board);
		type(send, R.id.ad_topic_title, "报到");
		type(send, R.id.ad_send_content, "新人顾问报到。");
		send.findViewById(R.id.ad_send_submit).performClick();
		waitForToast("发帖成功");
		// The thread was posted with the replaced session, with the account as author on the
		// advisor board.
		assertEquals(PHONE, ForumServer.threads(ForumServer.FID_ADVISOR).get(0).author);
	}

	@Test
	public void postingChecksItsFieldsAndShowsTheForumsRefusals() throws Exception {
		// The advisor is logged in to the app, but the forum screens are opened from the host
		// without a forum login: the forum answers a guest.
		ShareHelper.setUserNumShared(context, PHONE);
		// No forum login happens first, so every forum request goes out as a guest.
		Activity forum = host(ADForumActivity.class);
		ListView boards = (ListView) forum.findViewById(R.id.ad_forum_list);
		waitForText(boards, "理财交流");
		click(boards, "理财交流");
		Activity board = AppRunner.next(forum);
		ListView threads = (ListView) board.findViewById(R.id.ad_information_listview);
		waitForText(threads, "新手如何开始理财？");
		click(threads, "新手如何开始理财？");
		Activity subject = AppRunner.next(board);
		waitForText((ListView) subject.findViewById(R.id.ad_subject_listview), "理财顾问小王");

		subject.findViewById(R.id.ad_subject_reply).performClick();
		Activity reply = AppRunner.next(subject);
		reply.findViewById(R.id.ad_submit).performClick();
		// Content is checked on the screen, so this toast is there right after the click.
		assertEquals("请输入内容......", ShadowToast.getTextOfLatestToast());
		type(reply, R.id.ad_reply_content, "游客回复");
		reply.findViewById(R.id.ad_submit).performClick();
		waitForToast("您需要先登录才能继续本操作");
		// A refused reply keeps its screen open with the typed text.
		assertTrue(!reply.isFinishing());

		board.findViewById(R.id.ad_right_layout).performClick();
		Activity send = AppRunner.next(board);
		send.findViewById(R.id.ad_send_submit).performClick();
		// The title is checked before the content, so the first refusal names the title.
		assertEquals("请输入标题......", ShadowToast.getTextOfLatestToast());
		type(send, R.id.ad_topic_title, "游客主题");
		send.findViewById(R.id.ad_send_submit).performClick();
		assertEquals("请输入内容......", ShadowToast.getTextOfLatestToast());
		type(send, R.id.ad_send_content, "内容");
		send.findViewById(R.id.ad_send_submit).performClick();
		waitForToast("您需要先登录才能继续本操作");

		// Neither guest attempt reached the forum's data: the post and thread counts stay at their
		// seeded values.
		assertEquals(2, ForumServer.posts(1).size());
		assertEquals(2, ForumServer.threads(ForumServer.FID_FINANCE).size());
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** The advisor logged in to the app, then in to the forum on its login screen. */
	private Activity loggedInForum() throws Exception {
		// The stored phone number makes the forum login go straight to ADForumActivity, which is
		// returned.
		ShareHelper.setUserNumShared(context, PHONE);
		Activity login = host(ADForumLoginActivity.class);
		type(login, R.id.ad_forum_loginname, PHONE);
		type(login, R.id.ad_forum_pwd, PASS);
		login.findViewById(R.id.ad_forum_login).performClick();
		return AppRunner.next(login);
	}

	/** Starts a screen through its manifest entry, as the host does. */
	private Activity host(Class<? extends Activity> type) {
		// The intent names the class explicitly, the way a launch from outside the app would.
		// setup runs the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(type, new Intent().setClassName(context, type.getName())).setup().get();
	}

	/** The value of the forum's auth cookie in the app's cookie store, or null. */
	private static String authCookie() {
		// The store is null until some login sets it; setUp and tearDown also null it.
		if (CookieUtils.getCookieStore() == null) {
			return null;
		}
		// Returns the value of the first cookie whose name matches; other forum cookies are
		// skipped.
		for (Cookie cookie : CookieUtils.getCookieStore().getCookies()) {
			if (cookie.getName().equals(ForumServer.AUTH_COOKIE)) {
				return cookie.getValue();
			}
		}
		return null;
	}

	private static boolean shared(String text) {
		// Any ShareSDK log line containing the text counts, whether it came from this test or an
		// earlier one.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static void waitForText(final ListView list, final String text) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.texts(list).contains(text);
			}
		});
	}

	private static void waitForToast(final String text) throws Exception {
		// Clearing first means a toast shown before this call cannot end the wait. The first new
		// toast is then compared, so a different text fails at once instead of the test waiting
		// on.
		ShadowToast.reset();
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Clicks the row of the list that shows the text. */
	private static void click(ListView list, String text) {
		// Only rows that are laid out as children are searched, so a row scrolled off the screen
		// is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppRunner.texts(row).contains(text)) {
				// getPositionForView turns the child index into the adapter position that
				// performItemClick and getItemIdAtPosition expect.
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError(text + " not in " + AppRunner.texts(list));
	}

	/** Pulls the list down from its top and lets go, as a finger would. */
	private static void pull(ListView list) {
		// Every event shares one timestamp. The finger goes down at y 10 and moves in 20-pixel
		// steps from 20 to 600, which is 30 moves, then lifts at 610, making a 600-pixel drag from
		// the top.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (float y = 20; y <= 610; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
	}
}

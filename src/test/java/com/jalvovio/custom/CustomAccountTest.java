/*
 * Drives the app's custom account and security screens end to end under Robolectric, against stub
 * servers that the tests seed and then inspect through ApiServer and CustomAccountApi. Each test
 * clicks views and follows each started screen with AppRunner.next. It waits for asynchronous
 * answers with AppRunner.runUntil on a toast, a dialog, a shown view or a finishing screen. It
 * then checks what the UI shows, what the server stores and what ShareHelper keeps on the device.
 * The helpers build on one another: main reaches the tabs, logIn and account go further, and each
 * section's helpers start from the screens these return. setUp clears process-wide state before
 * every test, so no test depends on what an earlier one left.
 */
package com.jalvovio.custom;

import static com.jalvovio.AppRunner.finishing;
import static com.jalvovio.AppRunner.shown;
import static com.jalvovio.AppRunner.text;
import static com.jalvovio.AppRunner.toast;
import static com.jalvovio.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvovio.AppRunner;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.CustomAccountApi;
import com.jalvovio.ui.WebViewActivity;
import com.jalvovio.verify.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The custom flow's account and security jobs, from CsLogoActivity (or a screen's manifest entry)
 * against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAccountTest {

	/**
	 * The default user's login number; tests that need a second user or a mismatching phone use
	 * other literal numbers.
	 */
	private static final String PHONE = "13800000001";
	private static final String PASS = "secret1";
	/**
	 * The ID number given at verification and typed in the reset flows; the wrong number the tests
	 * type differs from it only in its last digit.
	 */
	private static final String ID_CARD = "110101199001011234";
	/**
	 * The card verified for PHONE. The tests expect it to show as 工商银行 and to be masked down to
	 * its last four digits, 4567.
	 */
	private static final String CARD = "6222020200001234567";

	@Before
	public void setUp() throws Exception {
		// The screens a test opens are never destroyed, so their receivers would stay in the
		// process-wide LocalBroadcastManager and hear the next test's broadcasts.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		// The static field is private, so reflection must open it before it can be written.
		instance.setAccessible(true);
		// With the static instance nulled, the next LocalBroadcastManager.getInstance builds a
		// fresh manager with no registered receivers.
		instance.set(null, null);
		// reset follows start, so each test begins from the server's reset state and seeds only
		// the users and data it needs.
		ApiServer.start();
		ApiServer.reset();
		// Written before any screen opens, so the splash screen launched in main reads this value.
		ShareHelper.setIntro(RuntimeEnvironment.getApplication(), 1);
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static Callable<Boolean> dialogWith(final int id) {
		// True only while the latest dialog is showing and contains the given view. This lets a
		// caller wait for one particular dialog, such as the bank card confirmation, rather than
		// the loading dialog that may come first.
		return new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id) != null;
			}
		};
	}

	/** The body of a page of the replacement servers. */
	private static String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test here, before the body is read.
		assertEquals(200, c.getResponseCode());
		// The \A delimiter matches only at the start of input, so the whole stream comes back as a
		// single token.
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		// An empty body yields no token, so hasNext guards next() and the method returns ""
		// instead of throwing.
		String body = in.hasNext() ? in.next() : "";
		in.close();
		return body;
	}

	/** Opens a screen as the host would, through its manifest entry. */
	private static Activity host(Class<? extends Activity> type) {
		// An explicit class-name intent, the same kind the host would send, rather than a
		// component built from the class object.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				type.getName());
		// resolveActivity returns null for a screen the manifest does not declare, so an
		// undeclared screen fails here instead of being built by Robolectric anyway.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		// setup() takes the screen through create, start and resume, so its views exist and its
		// first requests have been made.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The tabs, reached from the custom splash screen. */
	private static Activity main() throws Exception {
		// Launches the custom splash screen and follows the screen it starts, which must be the
		// tab host.
		Activity main = AppRunner.next(AppRunner.launch("CsLogoActivity"));
		assertTrue(main instanceof MainActivity);
		return main;
	}

	/** Taps 我的 while logged out and logs in on the login screen that opens. */
	private static Activity logIn(Activity main, String phone, String pass) throws Exception {
		// While logged out, this tab starts the login screen instead of showing its own page.
		main.findViewById(R.id.radio_my).performClick();
		Activity login = AppRunner.next(main);
		assertTrue(login instanceof CsLoginActivity);
		type(login, R.id.login_etName, phone);
		type(login, R.id.login_etPassword, pass);
		// Returns without waiting, because success finishes the login screen while a failure shows
		// a toast; each caller waits for the outcome it expects.
		login.findViewById(R.id.login_login).performClick();
		return login;
	}

	/** Logs in from the tabs and opens 账户总览 (CsMyAccountActivity) on 我的. */
	private static Activity account(Activity main) throws Exception {
		Activity login = logIn(main, PHONE, PASS);
		// The login screen finishes only on a successful login, so this wait also checks that
		// PHONE and PASS were accepted.
		AppRunner.runUntil(finishing(login));
		// After login the tab host shows the 我的 tab, whose screen opens 账户总览 through
		// cs_mymain_left.
		Activity my = AppRunner.currentTab(main);
		assertTrue(my instanceof CsMyMainActivity);
		my.findViewById(R.id.cs_mymain_left).performClick();
		Activity account = AppRunner.next(my);
		assertTrue(account instanceof CsMyAccountActivity);
		// Stops once the latest dialog is gone, hidden, or is not the loading dialog (the one
		// holding dialog02Tv). Checks made on the returned screen then see the server's answer
		// already applied.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// the loading dialog closes on the server's real-name answer
				Dialog d = ShadowDialog.getLatestDialog();
				return d == null || !d.isShowing() || d.findViewById(R.id.dialog02Tv) == null;
			}
		});
		return account;
	}

	// ---- 1. log in and out -------------------------------------------------------------------

	@Test
	public void logInOpensTheTabThatAskedAndLogOutEndsTheSession() throws Exception {
		// Seeds the account on the stub server; each test adds the users it needs, since setUp
		// resets them.
		ApiServer.addUser(PHONE, PASS);
		Activity main = main();
		Activity account = account(main);
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
		// Tab index 3 is the 我的 tab that started the login, so after login the tab host returns to
		// it.
		assertEquals(3, ((TabActivity) main).getTabHost().getCurrentTab());
		assertEquals(1, ApiServer.sessionCount(PHONE));

		// Logging out takes two taps: cs_myaccount_cancel opens a confirmation dialog, and
		// cs_exit_sure in it ends the session.
		account.findViewById(R.id.cs_myaccount_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cs_exit_sure).performClick();
		AppRunner.runUntil(finishing(account));
		// -1 is the stored user id when no one is logged in; the registration test waits for it to
		// become non-negative.
		assertEquals(-1, ShareHelper.getUserId(main));
		assertNull(ShareHelper.getUserNumShared(main));
		assertEquals(0, ApiServer.sessionCount(PHONE));
		// After logout the tab host falls back to tab 0.
		assertEquals(0, ((TabActivity) main).getTabHost().getCurrentTab());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity main = main();
		Activity login = logIn(main, PHONE, "wrong1");
		// The toast carries the server's own failure text. The login screen stays open and no user
		// id is stored.
		AppRunner.runUntil(toast(ApiServer.LOGIN_FAILED));
		assertFalse(login.isFinishing());
		assertEquals(-1, ShareHelper.getUserId(main));
	}

	// ---- 2. register ---------------------------------------------------------------------------

	/** From the login screen that 我的 opens: 注册, the phone (and referrer), 下一步. */
	private static Activity phoneScreen(Activity main, String phone, String referrer) throws Exception {
		main.findViewById(R.id.radio_my).performClick();
		Activity login = AppRunner.next(main);
		login.findViewById(R.id.login_register).performClick();
		Activity first = AppRunner.next(login);
		assertTrue(first instanceof CsRegiterActivity1);
		type(first, R.id.register_num, phone);
		// The referrer may be the empty string, as in the taken-phone test.
		type(first, R.id.invite_num, referrer);
		// Returns without waiting; a taken number gets a toast and closes this screen, while a new
		// number opens CsRegiterActivity.
		first.findViewById(R.id.register_next).performClick();
		return first;
	}

	@Test
	public void registerWithTheSmsCodeEndsLoggedIn() throws Exception {
		// The referrer is created as a user, so the invite number typed in phoneScreen belongs to
		// an existing account.
		ApiServer.addUser("13900000009", "other1");
		Activity main = main();
		Activity first = phoneScreen(main, PHONE, "13900000009");
		Activity register = AppRunner.next(first);
		assertTrue(register instanceof CsRegiterActivity);
		// The toast means the code was sent, so lastSmsCode below has a code to read.
		AppRunner.runUntil(toast("验证码已成功发送"));

		// The service link opens the agreement in a web view. The stub server must both be the
		// address the view loads and serve a page with the agreement's title.
		register.findViewById(R.id.register_service).performClick();
		Activity deal = AppRunner.next(register);
		assertEquals(Contants.DEAL_REG,
				shadowOf((WebView) deal.findViewById(R.id.cs_web_webView)).getLastLoadedUrl());
		assertTrue(page(Contants.DEAL_REG).contains("用户注册协议"));

		type(register, R.id.register_verify, ApiServer.lastSmsCode(PHONE));
		type(register, R.id.register_password, PASS);
		type(register, R.id.register_password_again, PASS);
		register.findViewById(R.id.register).performClick();
		// Registering also logs in, and the user id stays -1 until the server answers, so the wait
		// is on the stored id.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShareHelper.getUserId(main) >= 0;
			}
		});
		assertTrue(ApiServer.hasUser(PHONE));
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
		assertEquals(PHONE, ShareHelper.getUserNumShared(main));
		assertEquals(1, ApiServer.sessionCount(PHONE));
	}

	@Test
	public void aTakenPhoneAndAWrongCodeShowTheirMessages() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity main = main();
		Activity first = phoneScreen(main, PHONE, "");
		// A number that is already registered gets a toast, and the phone screen closes itself.
		AppRunner.runUntil(toast("您已注册过，可以直接登录"));
		AppRunner.runUntil(finishing(first));

		// A fresh number gets as far as the code screen, where the wrong code "000000" is refused;
		// no user is created and the screen stays open.
		Activity again = phoneScreen(main, "13800000002", "");
		Activity register = AppRunner.next(again);
		AppRunner.runUntil(toast("验证码已成功发送"));
		type(register, R.id.register_verify, "000000");
		type(register, R.id.register_password, PASS);
		type(register, R.id.register_password_again, PASS);
		register.findViewById(R.id.register).performClick();
		AppRunner.runUntil(toast("验证码错误，请重新输入"));
		assertFalse(ApiServer.hasUser("13800000002"));
		assertFalse(register.isFinishing());
	}

	@Test
	public void mainLoginScreenLogsInRegistersAndSkips() throws Exception {
		// Opened straight from its manifest entry; each of its three buttons starts a different
		// screen, and no server call is involved.
		Activity start = host(CsMainLoginActivity.class);
		start.findViewById(R.id.cs_main_log_in).performClick();
		assertTrue(AppRunner.next(start) instanceof CsLoginActivity);
		start.findViewById(R.id.cs_main_register).performClick();
		assertTrue(AppRunner.next(start) instanceof CsRegiterActivity1);
		start.findViewById(R.id.cs_main_skip).performClick();
		assertTrue(AppRunner.next(start) instanceof MainActivity);
	}

	// ---- 3. forgotten login password -----------------------------------------------------------

	/** 忘记密码 on the login screen, the phone, its SMS code, 下一步. */
	private static Activity forgetPass(Activity login, String phone) throws Exception {
		login.findViewById(R.id.tv_login_fogetpassword).performClick();
		Activity forget = AppRunner.next(login);
		assertTrue(forget instanceof CsForgetPassActivity);
		type(forget, R.id.forget_num, phone);
		forget.findViewById(R.id.forget_btn).performClick();
		// Waits for the sent-code toast before reading the code, because the SMS lands on the
		// server only after the request.
		AppRunner.runUntil(toast("验证码已成功发送"));
		type(forget, R.id.forget_verify, ApiServer.lastSmsCode(phone));
		// Returns without waiting, since an unknown phone, a verified user and a plain user each
		// end differently.
		forget.findViewById(R.id.forget_next).performClick();
		return forget;
	}

	/** The temporary password of the last text the phone got. */
	private static String tempPassword(String phone) {
		// The newest text is last in the inbox, so only the latest message is read.
		List<String> inbox = ApiServer.smsInbox(phone);
		String last = inbox.get(inbox.size() - 1);
		// The text itself is the assertion's message, so a failure shows what the phone actually
		// received.
		assertTrue(last, last.startsWith("您的临时密码是"));
		// The prefix is 7 characters long, so this returns characters 7 to 14, the 8 after it. A
		// shorter message throws StringIndexOutOfBoundsException.
		return last.substring("您的临时密码是".length(), "您的临时密码是".length() + 8);
	}

	@Test
	public void forgottenPasswordIsReplacedByATemporaryOneSentBySms() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity main = main();
		// A failed login first, so the login screen stays open with the phone still typed. After
		// the reset only the password field needs retyping.
		Activity login = logIn(main, PHONE, "forgot");
		AppRunner.runUntil(toast(ApiServer.LOGIN_FAILED));
		Activity forget = forgetPass(login, PHONE);
		AppRunner.runUntil(toast("临时密码已通过短信，发送到你的手机上，请注意查收"));
		AppRunner.runUntil(finishing(forget));

		type(login, R.id.login_etPassword, tempPassword(PHONE));
		login.findViewById(R.id.login_login).performClick();
		AppRunner.runUntil(finishing(login));
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
	}

	@Test
	public void aVerifiedUserConfirmsTheIdCardFirst() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		// A verified user: after the SMS step the flow opens CsForgetCardActivity instead of
		// sending a password at once.
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		Activity main = main();
		main.findViewById(R.id.radio_my).performClick();
		Activity forget = forgetPass(AppRunner.next(main), PHONE);
		Activity card = AppRunner.next(forget);
		assertTrue(card instanceof CsForgetCardActivity);
		// The password stays unchanged until the ID card is confirmed.
		assertEquals(PASS, ApiServer.passwordOf(PHONE));

		type(card, R.id.forget_card_num, "110101199001011238");
		card.findViewById(R.id.forget_card_next).performClick();
		// Read straight after the click with no wait, so the wrong ID number is refused on the
		// device before any request is sent.
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		type(card, R.id.forget_card_num, ID_CARD);
		card.findViewById(R.id.forget_card_next).performClick();
		AppRunner.runUntil(toast("临时密码已通过短信，发送到你的手机上，请注意查收"));
		// The server's new password is exactly the one in the latest text.
		assertEquals(tempPassword(PHONE), ApiServer.passwordOf(PHONE));
	}

	@Test
	public void anUnknownPhoneHasNoPasswordToReset() throws Exception {
		// No user is seeded, so the server answers the reset with an unknown-user toast and the
		// screen stays open.
		Activity main = main();
		main.findViewById(R.id.radio_my).performClick();
		Activity forget = forgetPass(AppRunner.next(main), PHONE);
		AppRunner.runUntil(toast("该用户不存在"));
		assertFalse(forget.isFinishing());
	}

	// ---- 4. change the login password ----------------------------------------------------------

	@Test
	public void changedPasswordIsTheOneToLogInWith() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity main = main();
		Activity account = account(main);
		account.findViewById(R.id.cs_myaccount_change).performClick();
		Activity change = AppRunner.next(account);
		assertTrue(change instanceof CsMyAccountMessActivity);

		type(change, R.id.cs_change_old, "wrong1");
		type(change, R.id.cs_change_new1, "newpass1");
		type(change, R.id.cs_change_new2, "newpass1");
		change.findViewById(R.id.cs_changepass_change).performClick();
		// The wrong old password is refused synchronously, and the server's password is untouched.
		assertEquals("原始密码输入错误，请改正", ShadowToast.getTextOfLatestToast());
		assertEquals(PASS, ApiServer.passwordOf(PHONE));

		// Only the old field is retyped; the two new-password fields keep "newpass1" from the
		// refused attempt.
		type(change, R.id.cs_change_old, PASS);
		change.findViewById(R.id.cs_changepass_change).performClick();
		// A successful change logs the user out: the login screen opens, the server has no session
		// left and the stored user id is -1.
		AppRunner.runUntil(toast("修改成功,请重新登录！"));
		Activity login = AppRunner.next(change);
		assertTrue(login instanceof CsLoginActivity);
		assertEquals("newpass1", ApiServer.passwordOf(PHONE));
		assertEquals(0, ApiServer.sessionCount(PHONE));
		assertEquals(-1, ShareHelper.getUserId(main));

		type(login, R.id.login_etName, PHONE);
		type(login, R.id.login_etPassword, "newpass1");
		login.findViewById(R.id.login_login).performClick();
		AppRunner.runUntil(finishing(login));
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
	}

	// ---- 5. real name and bank card ------------------------------------------------------------

	/** 实名认证 on the account screen, with the form filled in and 确定 tapped. */
	private static Activity realName(Activity account, String card) throws Exception {
		// cs_myaccount_layout9 opens the real-name screen, whose form button is visible only after
		// the screen has loaded.
		account.findViewById(R.id.cs_myaccount_layout9).performClick();
		Activity real = AppRunner.next(account);
		assertTrue(real instanceof CsMyRealNameActivity);
		AppRunner.runUntil(shown(real, R.id.cs_real_sure));
		type(real, R.id.cs_real_name, "张三");
		type(real, R.id.cs_real_card, ID_CARD);
		type(real, R.id.cs_real_bank_card, card);
		type(real, R.id.cs_real_phone, "13700000007");
		// Returns without waiting, so callers can wait for either the confirmation dialog or a
		// refusal toast.
		real.findViewById(R.id.cs_real_sure).performClick();
		return real;
	}

	@Test
	public void realNameChecksTheCardShowsItsBankAndBindsIt() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity account = account(main());
		// Before verification the account screen shows 未认证 in the name field.
		assertEquals("未认证", text(account, R.id.cs_myaccount_name));
		Activity real = realName(account, CARD);
		AppRunner.runUntil(dialogWith(R.id.cs_bankcard_dialog_sure));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("工商银行", ((TextView) confirm.findViewById(R.id.cs_bankcard_title1)).getText().toString());
		// The confirmation shows the card's bank and a limit before anything is bound; the
		// assertNull below proves nothing is stored yet.
		assertEquals("20000.00元", ((TextView) confirm.findViewById(R.id.cs_bankcard_title2)).getText().toString());
		assertNull(CustomAccountApi.realName(PHONE));

		confirm.findViewById(R.id.cs_bankcard_dialog_sure).performClick();
		AppRunner.runUntil(dialogWith(R.id.cs_real_dialog_know));
		// The server stores the verification as one semicolon-joined string: name, ID number,
		// card, bank name and phone, in that order.
		assertEquals("张三;" + ID_CARD + ";" + CARD + ";工商银行;13700000007", CustomAccountApi.realName(PHONE));
		assertTrue(real.findViewById(R.id.cs_layout2).isShown());
		// This screen masks the card as 10 asterisks plus its last four digits.
		assertEquals("**********4567", text(real, R.id.cs_real_bank_num));

		// no trade password yet: the dialog leads to setting one
		ShadowDialog.getLatestDialog().findViewById(R.id.cs_real_dialog_know).performClick();
		Activity trade = AppRunner.next(real);
		assertTrue(trade instanceof CsMyAccountTradeActivity);
		AppRunner.runUntil(shown(trade, R.id.cs_trade_pass_layout1));
	}

	@Test
	public void payLimitsListTheBanks() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity account = account(main());
		account.findViewById(R.id.cs_myaccount_layout9).performClick();
		Activity real = AppRunner.next(account);
		real.findViewById(R.id.cs_real_limit).performClick();
		Activity limits = AppRunner.next(real);
		assertTrue(limits instanceof CsPayLimitActivity);
		// AppRunner.texts collects the texts shown in the list view, and the whole list is the
		// failure message.
		List<String> texts = AppRunner.texts(limits.findViewById(R.id.cs_limit_listview));
		assertTrue(texts.toString(), texts.contains("工商银行"));
	}

	@Test
	public void cardsTheServerCannotUseAreRefused() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity account = account(main());
		// Two cards are refused with two different toasts: one the app does not support, one that
		// fails verification. Neither is stored.
		Activity real = realName(account, "6228920000001234567");
		AppRunner.runUntil(toast("您的银行卡不支持"));
		type(real, R.id.cs_real_bank_card, "6999990000001234567");
		real.findViewById(R.id.cs_real_sure).performClick();
		AppRunner.runUntil(toast("银行卡验证失败,请重新尝试"));
		assertNull(CustomAccountApi.realName(PHONE));
	}

	/** 更换银行卡 from the account screen: the new card typed and 确定 tapped, until its confirm dialog shows. */
	private static void changeCard(Activity account, String card) throws Exception {
		// cs_myaccount_layout10 opens the same real-name screen. cs_real_sure1 is tapped before
		// the new card and phone are typed.
		account.findViewById(R.id.cs_myaccount_layout10).performClick();
		Activity real = AppRunner.next(account);
		AppRunner.runUntil(shown(real, R.id.cs_real_sure1));
		real.findViewById(R.id.cs_real_sure1).performClick();
		type(real, R.id.cs_real_bank_card, card);
		type(real, R.id.cs_real_phone, PHONE);
		real.findViewById(R.id.cs_real_sure).performClick();
		// Returns with the confirmation dialog showing, so callers can read its bank name and
		// confirm.
		AppRunner.runUntil(dialogWith(R.id.cs_bankcard_dialog_sure));
	}

	@Test
	public void aFourthCardWithinThreeDaysIsRefused() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		// Calls verify BIND_LIMIT times on the server directly, so the bind confirmed through the
		// UI below goes over the limit.
		for (int i = 0; i < CustomAccountApi.BIND_LIMIT; i++) {
			CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		}
		Activity account = account(main());
		changeCard(account, "6222600000007654321");
		assertEquals("交通银行", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cs_bankcard_title1)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.cs_bankcard_dialog_sure).performClick();
		AppRunner.runUntil(toast("银行卡绑定次数已达上限，请三日后再试或联系客服！"));
		// The refused bind leaves the first card stored.
		assertTrue(CustomAccountApi.realName(PHONE).contains(CARD));
	}

	@Test
	public void boundBankScreenShowsTheServersCard() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		Activity main = main();
		AppRunner.runUntil(finishing(logIn(main, PHONE, PASS)));
		// Opened from its manifest entry after login, so it relies on the stored session rather
		// than on navigation from the account screen.
		Activity bound = host(CsMyBoundBankActivity.class);
		AppRunner.runUntil(shown(bound, R.id.cs_bound_layout));
		assertEquals("工商银行", text(bound, R.id.cs_bound_item_title));
		// This screen masks the card as 16 asterisks plus its last four digits, while ShareHelper
		// keeps the full number.
		assertEquals("****************4567", text(bound, R.id.cs_bound_item_content));
		assertEquals(CARD, ShareHelper.getBoundNum(bound));
	}

	/** The bank that 绑定银行卡 shows, opened as the host opens it. */
	private static String boundBank() throws Exception {
		// A new screen on every call, so each result reflects the server's current answer and not
		// a screen that was already drawn.
		Activity bound = host(CsMyBoundBankActivity.class);
		AppRunner.runUntil(shown(bound, R.id.cs_bound_layout));
		return text(bound, R.id.cs_bound_item_title);
	}

	@Test
	public void boundBankScreenFollowsACardChangeAndTheNextLogin() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		ApiServer.addUser("13800000002", PASS);
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		// A second verified user with a different card, so the last check can tell whose card the
		// screen shows.
		CustomAccountApi.verify("13800000002", "李四", "110101199002021234", "6228480000007777777", "13800000002");
		Activity main = main();
		Activity account = account(main);
		assertEquals("工商银行", boundBank());

		changeCard(account, "6222600000007654321");
		ShadowDialog.getLatestDialog().findViewById(R.id.cs_bankcard_dialog_sure).performClick();
		AppRunner.runUntil(toast("认证成功"));
		assertEquals("交通银行", boundBank());

		account.findViewById(R.id.cs_myaccount_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cs_exit_sure).performClick();
		AppRunner.runUntil(finishing(account));
		// After logout and login as the second user, the bound bank follows that user's card.
		AppRunner.runUntil(finishing(logIn(main, "13800000002", PASS)));
		assertEquals("农业银行", boundBank());
	}

	// ---- 6. trade password ---------------------------------------------------------------------

	/** 交易密码 on the account screen of a verified user. */
	private static Activity tradeScreen(final Activity account) throws Exception {
		// The account screen stores the real-user record once the server answers. The trade screen
		// is opened only after that, since it is reached from a verified account.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShareHelper.getRealuser(account) != null;
			}
		});
		account.findViewById(R.id.cs_myaccount_layout3).performClick();
		final Activity trade = AppRunner.next(account);
		assertTrue(trade instanceof CsMyAccountTradeActivity);
		// its check of the trade password has answered: one of its forms shows
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return trade.findViewById(R.id.cs_trade_pass_layout1).isShown()
						|| trade.findViewById(R.id.cs_trade_pass_layout2).isShown();
			}
		});
		return trade;
	}

	@Test
	public void tradePasswordIsSetThenChanged() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		Activity trade = tradeScreen(account(main()));
		// With no trade password on the server, the set form shows; after a successful set, the
		// change form cs_trade_pass_layout2 shows.
		assertTrue(trade.findViewById(R.id.cs_trade_pass_layout1).isShown());
		type(trade, R.id.cs_trade_pass, "123456");
		type(trade, R.id.cs_trade_pass1, "123456");
		trade.findViewById(R.id.cs_trade_pass_btn).performClick();
		AppRunner.runUntil(toast("密码设置成功"));
		assertEquals("123456", CustomAccountApi.tradePass(PHONE));
		assertTrue(trade.findViewById(R.id.cs_trade_pass_layout2).isShown());

		trade.findViewById(R.id.cs_verfy_trade_pass_btn).performClick();
		type(trade, R.id.cs_trade_oldpass, "654321");
		type(trade, R.id.cs_trade_newpass, "222222");
		type(trade, R.id.cs_trade_againpass, "222222");
		trade.findViewById(R.id.cs_verfy_pass_btn).performClick();
		// Read with no wait, so the wrong old trade password is refused before any request.
		assertEquals("输入的旧的交易密码错误，请仔细检查", ShadowToast.getTextOfLatestToast());
		type(trade, R.id.cs_trade_oldpass, "123456");
		trade.findViewById(R.id.cs_verfy_pass_btn).performClick();
		AppRunner.runUntil(toast("密码修改成功"));
		// A successful change closes the trade screen.
		assertTrue(trade.isFinishing());
		assertEquals("222222", CustomAccountApi.tradePass(PHONE));
	}

	/** 忘记交易密码, the phone and its SMS code. */
	private static Activity forgetTradePass(Activity trade, String phone) throws Exception {
		// Returns right after asking for a code without waiting, because the phone check can
		// refuse synchronously.
		trade.findViewById(R.id.cs_forget_tradepass).performClick();
		Activity forget = AppRunner.next(trade);
		assertTrue(forget instanceof CsForgetTradePassActivity);
		type(forget, R.id.forget_num, phone);
		forget.findViewById(R.id.forget_btn).performClick();
		return forget;
	}

	@Test
	public void forgottenTradePasswordIsSetAgainWithTheIdCard() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		// Seeds the trade password, so the reset below can be checked against a known old value.
		CustomAccountApi.setTradePass(PHONE, "123456");
		Activity trade = tradeScreen(account(main()));
		Activity forget = forgetTradePass(trade, PHONE);
		AppRunner.runUntil(toast("验证码已成功发送"));
		type(forget, R.id.forget_verify, ApiServer.lastSmsCode(PHONE));
		forget.findViewById(R.id.forget_next).performClick();
		Activity reset = AppRunner.next(forget);
		assertTrue(reset instanceof CsNewTradepassActivity);

		type(reset, R.id.cs_card_num, "110101199001011238");
		type(reset, R.id.cs_new_tradepass, "333333");
		type(reset, R.id.cs_new_tradepass_again, "333333");
		reset.findViewById(R.id.cs_new_tradepass_next).performClick();
		// This refusal comes asynchronously, unlike the login-reset case, so the test waits for
		// it; the stored trade password stays unchanged.
		AppRunner.runUntil(toast("身份证号码不正确，请核对"));
		assertEquals("123456", CustomAccountApi.tradePass(PHONE));

		type(reset, R.id.cs_card_num, ID_CARD);
		reset.findViewById(R.id.cs_new_tradepass_next).performClick();
		AppRunner.runUntil(toast("新交易密码设置成功"));
		assertTrue(reset.isFinishing());
		assertEquals("333333", CustomAccountApi.tradePass(PHONE));
	}

	@Test
	public void onlyTheUsersOwnPhoneMayResetTheTradePassword() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		CustomAccountApi.setTradePass(PHONE, "123456");
		Activity trade = tradeScreen(account(main()));
		// A phone other than the one given at verification is refused at once, and no text reaches
		// it.
		forgetTradePass(trade, "13700000007");
		assertEquals("电话号码需要和实名认证一致", ShadowToast.getTextOfLatestToast());
		assertTrue(ApiServer.smsInbox("13700000007").isEmpty());
	}

	// ---- 7. gesture lock -----------------------------------------------------------------------

	/** Draws the pattern (dots 0..8 row by row) on the screen's gesture grid with one finger. */
	private static void draw(Activity activity, String pattern) throws Exception {
		// Runs the main looper for 100 ms first so the grid has been laid out; the assertion below
		// fails on a zero-sized grid.
		AppRunner.run(100);
		View grid = activity.findViewById(R.id.gesture_lock);
		float side = Math.min(grid.getWidth(), grid.getHeight());
		assertTrue(side > 0);
		// The touch area is the largest centered square, split into 3 by 3 cells; dot d is in
		// column d % 3 and row d / 3.
		float cell = side / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			int dot = pattern.charAt(i) - '0';
			// Each event lands at its cell's centre. For a 300 by 300 grid, dot 5 is column 2, row
			// 1, so x = 0 + 100 * 2 + 50 = 250 and y = 0 + 100 * 1 + 50 = 150.
			float x = (grid.getWidth() - side) / 2 + cell * (dot % 3) + cell / 2;
			float y = (grid.getHeight() - side) / 2 + cell * (dot / 3) + cell / 2;
			// One finger: DOWN on the first dot and MOVE through the rest, with event times rising
			// by 1 ms per dot.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == pattern.length() - 1) {
				// The UP after the last dot ends the pattern, so the screen checks it now.
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	/** Hands the result of a screen opened for a result back to the screen that asked. */
	private static void giveResult(Activity from, Activity opened) {
		// The opened screen must already have finished, so its result code and intent are set.
		assertTrue(opened.isFinishing());
		// The result is handed over through the shadow's receiveResult, so the asking screen's own
		// result handling runs.
		shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
				shadowOf(opened).getResultIntent());
	}

	@Test
	public void gestureLockIsSwitchedOnChangedAndOff() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity account = account(main());
		account.findViewById(R.id.cs_myaccount_layout4).performClick();
		Activity gesture = AppRunner.next(account);
		assertTrue(gesture instanceof CsMyAccountGestureActivity);
		assertFalse(gesture.findViewById(R.id.gesture_xiugai).isShown());

		gesture.findViewById(R.id.wiperSwitch1).performClick();
		Activity edit = AppRunner.next(gesture);
		// Switching the lock on takes the pattern twice, once to enter it and once to confirm it.
		draw(edit, "01258");
		draw(edit, "01258");
		giveResult(gesture, edit);
		assertTrue(ShareHelper.getCheckGesture(gesture));
		assertTrue(gesture.findViewById(R.id.gesture_xiugai).isShown());

		gesture.findViewById(R.id.gesture_xiugai).performClick();
		// Changing the pattern asks for the current one first; when it matches, a new edit screen
		// opens for the new pattern, drawn twice.
		Activity verify = AppRunner.next(gesture);
		draw(verify, "01258");
		Activity newEdit = AppRunner.next(verify);
		draw(newEdit, "03678");
		draw(newEdit, "03678");
		assertTrue(newEdit.isFinishing());
		// The gesture is stored as the string of dot digits in the order drawn.
		assertEquals("03678", ShareHelper.getGesture(gesture));

		account.findViewById(R.id.cs_myaccount_layout4).performClick();
		Activity again = AppRunner.next(account);
		assertTrue(again.findViewById(R.id.gesture_xiugai).isShown());
		again.findViewById(R.id.wiperSwitch1).performClick();
		Activity off = AppRunner.next(again);
		// The old pattern no longer matches, so the screen stays open.
		draw(off, "01258");
		assertFalse(off.isFinishing());
		// Lets a second of main-looper time pass after the refused pattern before the next
		// attempt.
		AppRunner.run(1000);
		draw(off, "03678");
		// The current pattern turns the lock off; the change row is hidden again.
		giveResult(again, off);
		assertFalse(ShareHelper.getCheckGesture(again));
		assertFalse(again.findViewById(R.id.gesture_xiugai).isShown());
	}

	// ---- 8. feedback ---------------------------------------------------------------------------

	@Test
	public void feedbackIsRefusedEmptyAndStoredWhenSent() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity account = account(main());
		account.findViewById(R.id.cs_myaccount_layout6).performClick();
		Activity advice = AppRunner.next(account);
		assertTrue(advice instanceof CsMyAccountAdviceActivity);
		advice.findViewById(R.id.cs_submit).performClick();
		// An empty submission is refused synchronously with a toast.
		assertEquals("您的意见对我们非常重要哦..", ShadowToast.getTextOfLatestToast());

		type(advice, R.id.cs_advice_content, "希望增加更多产品");
		advice.findViewById(R.id.cs_submit).performClick();
		AppRunner.runUntil(toast("非常感谢您的意见,我们会认真考虑的"));
		assertTrue(advice.isFinishing());
		// The server keeps each user's feedback as a list, and this one holds just the text sent.
		assertEquals(Arrays.asList("希望增加更多产品"), CustomAccountApi.advice(PHONE));
	}

	// ---- 9. invite friends ---------------------------------------------------------------------

	@Test
	public void inviteSharesTheUsersRecommendPage() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity main = main();
		AppRunner.runUntil(finishing(logIn(main, PHONE, PASS)));
		Activity my = AppRunner.currentTab(main);
		my.findViewById(R.id.cs_my_Recommend).performClick();
		Activity invite = AppRunner.next(my);
		assertTrue(invite instanceof CsMyRecommendActivity);
		invite.findViewById(R.id.cs_invate_btn).performClick();
		// Gives the share call 300 ms of looper time, after which it is seen only through the log
		// entries under its tag.
		AppRunner.run(300);
		// The shared address is RECOMMENG_PEOPLE with the user's phone appended, and the stub
		// server's page for it contains that phone.
		String url = Contants.RECOMMENG_PEOPLE + PHONE;
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
		String last = shared.get(shared.size() - 1).msg;
		// The newest log entry must start with the expected share prefix and carry the address;
		// the entry itself is the failure message.
		assertTrue(last, last.startsWith("share to Wechat") && last.contains(url));
		assertTrue(page(url).contains(PHONE));
	}

	// ---- 10. about, update, agreement page -----------------------------------------------------

	@Test
	public void aboutShowsTheCompanyPage() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity account = account(main());
		account.findViewById(R.id.cs_myaccount_layout7).performClick();
		Activity about = AppRunner.next(account);
		assertTrue(about instanceof CsMyAboutActivity);
		// The about screen loads a fixed address with showWelcome=1 in its web view.
		assertEquals("https://company.example/wap_about.html?showWelcome=1",
				shadowOf((WebView) about.findViewById(R.id.cs_about_webView)).getLastLoadedUrl());
	}

	@Test
	public void updateCheckSaysUpToDateOrOffersTheNewerVersion() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity account = account(main());
		account.findViewById(R.id.cs_myaccount_layout8).performClick();
		// With the stub server's default version the app reports that it is already up to date.
		AppRunner.runUntil(toast("该版本已为最新版本"));

		// After a newer version and a description are set, the same row shows an alert whose
		// message is that description.
		ApiServer.setUpdateVersion("2.0");
		ApiServer.setUpdateDescription("新增手势密码");
		account.findViewById(R.id.cs_myaccount_layout8).performClick();
		AppRunner.runUntil(AppRunner.alert());
		assertEquals("新增手势密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void webViewScreenShowsTheRegistrationAgreement() throws Exception {
		// setUp has already called start, and this test calls it again before opening the screen.
		ApiServer.start();
		// Opened from its manifest entry with no extras, so the page and the title checked below
		// are what this screen shows when nothing else is passed in.
		Activity web = host(WebViewActivity.class);
		assertEquals(Contants.DEAL_REG,
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("关于我们", text(web, R.id.title_bar_text));
		assertTrue(page(Contants.DEAL_REG).contains("用户注册协议"));
	}
}

/*
 * End-to-end tests of the advisor app's account features, run under Robolectric against in-process
 * replacement servers. Each test seeds server state such as users, profiles, verified identities,
 * pictures and update versions. It then reaches a screen through helpers that build on each other:
 * main launches ADLogoActivity to the tab host, my logs in through the 我的 tab, and safely, profile
 * and settings open deeper screens. The test drives views by id and asserts on both the screen and
 * the servers' stored records, waiting through AppRunner.runUntil wherever an answer comes back
 * asynchronously on the main looper.
 */
package com.jalvovio.advisor;

import static com.jalvovio.AppRunner.finishing;
import static com.jalvovio.AppRunner.shown;
import static com.jalvovio.AppRunner.text;
import static com.jalvovio.AppRunner.toast;
import static com.jalvovio.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvovio.AppRunner;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.AdvisorAccountApi;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.CustomAccountApi;
import com.jalvovio.stubserver.ForumServer;
import com.jalvovio.stubserver.OssServer;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.verify.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The advisor flow's account, security, profile and settings jobs, from ADLogoActivity (or a
 * screen's manifest entry when nothing opens it) against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorAccountTest {

	/**
	 * Login phone, also the key under which the replacement servers keep the account.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Password the tests register PHONE with and log in with.
	 */
	private static final String PASS = "secret1";
	/**
	 * Identity number used to verify an account and to answer the forgotten-password card check.
	 */
	private static final String ID_CARD = "110101199001011234";
	/**
	 * Bank card number; screens show it masked down to its last four digits.
	 */
	private static final String CARD = "6222020200001234567";

	@Before
	public void setUp() throws Exception {
		// The screens a test opens are never destroyed, so their receivers would stay in the
		// process-wide LocalBroadcastManager and hear the next test's broadcasts.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		// Nulling the static singleton makes the next getInstance build a fresh manager with no
		// receivers.
		instance.setAccessible(true);
		instance.set(null, null);
		// The servers are started in every setUp, and reset clears their state so each test seeds
		// its own.
		ApiServer.start();
		ApiServer.reset();
		// Marks the introduction as seen so the advisor splash goes straight to ADMainActivity.
		ShareHelper.setIntro(RuntimeEnvironment.getApplication(), 1);
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** The body of a page of the replacement servers. */
	private static String page(String url) throws Exception {
		// Fails the test on any status but 200; the \A delimiter makes next() return the whole
		// body, and an empty body gives "" because hasNext() is false.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String body = in.hasNext() ? in.next() : "";
		in.close();
		return body;
	}

	/** Opens a screen as the host would, through its manifest entry. */
	private static Activity host(Class<? extends Activity> type) {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), type.getName());
		// Asserting that the manifest resolves the class makes a screen missing from the manifest
		// fail here instead of being built anyway.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The tabs, reached from the advisor splash screen. */
	private static TabActivity main() throws Exception {
		// AppRunner.next waits for the splash to start its next screen and opens it; with the
		// introduction marked as seen, that must be the advisor tab host.
		Activity main = AppRunner.next(AppRunner.launch("ADLogoActivity"));
		assertTrue(main instanceof ADMainActivity);
		return (TabActivity) main;
	}

	/** Fills the login screen and taps 登录. */
	private static void logIn(Activity login, String phone, String pass) {
		// Only fills and taps; callers then wait for a toast or for the login screen to finish,
		// since the answer comes from the server.
		assertTrue(login instanceof ADLogin);
		type(login, R.id.login_etName, phone);
		type(login, R.id.login_etPassword, pass);
		login.findViewById(R.id.login_login).performClick();
	}

	/** Taps 我的 while logged out, logs in, and returns the 我的 tab (ADMyfind). */
	private static Activity my(TabActivity main) throws Exception {
		main.findViewById(R.id.radio_my).performClick();
		// While logged out, tapping 我的 starts the login screen instead of switching tabs.
		Activity login = AppRunner.next(main);
		logIn(login, PHONE, PASS);
		AppRunner.runUntil(finishing(login));
		// Lets the tab switch that follows the login run before currentTab reads the current tab.
		AppRunner.run(200);
		Activity my = AppRunner.currentTab(main);
		assertTrue(my instanceof ADMyfind);
		return my;
	}

	// ---- 1. log in ---------------------------------------------------------------------------

	@Test
	public void logInFromTheMyTabOpensItAndLogsIntoTheForum() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		TabActivity main = main();
		main.findViewById(R.id.radio_my).performClick();
		// The tab index stays 0 while the login screen is up.
		assertEquals(0, main.getTabHost().getCurrentTab());
		Activity login = AppRunner.next(main);
		logIn(login, PHONE, PASS);
		AppRunner.runUntil(finishing(login));
		AppRunner.run(200);
		// A stored user id equal to the server's uid shows the login answer was saved, with
		// exactly one server session opened.
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
		assertEquals(1, ApiServer.sessionCount(PHONE));
		// Index 2 is the 我的 tab, switched to once the login finishes.
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertTrue(AppRunner.currentTab(main) instanceof ADMyfind);
		// no second tab screen on top of the one whose tab opened
		assertNull(AppRunner.nextStarted());
		// The forum login runs after the main login returns, so its session appears only later and
		// has to be waited for.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ForumServer.sessionCount(PHONE) == 1;
			}
		});
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		TabActivity main = main();
		main.findViewById(R.id.radio_my).performClick();
		Activity login = AppRunner.next(main);
		logIn(login, PHONE, "wrong1");
		// The refusal is a toast, and the login screen stays open.
		AppRunner.runUntil(toast("用户名或密码错误，请再次尝试"));
		assertFalse(login.isFinishing());
		// -1 means no user id was stored, and 0 sessions means the server opened none.
		assertEquals(-1, ShareHelper.getUserId(main));
		assertEquals(0, ApiServer.sessionCount(PHONE));
	}

	@Test
	public void aScreenThatNeedsALoginOpensAfterIt() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity home = AppRunner.currentTab(main());
		assertTrue(home instanceof ADHomeActivity);
		// 到期产品 (ADDaoqiDetail.needLogin): login first, then that screen
		home.findViewById(R.id.ad_shouye_daoqichanpin).performClick();
		// AppRunner.next opens the login screen that the home tab started.
		Activity login = AppRunner.next(home);
		logIn(login, PHONE, PASS);
		AppRunner.runUntil(finishing(login));
		// After the login finishes the app starts the screen first asked for; nextStarted consumes
		// each intent, so the null that follows shows nothing else was started.
		assertEquals(ADDaoqiDetail.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		assertNull(AppRunner.nextStarted());
	}

	@Test
	public void theHomeAvatarLogsInAndTheStarEntryThenSkipsLogin() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity home = AppRunner.currentTab(main());
		// The account entry on the home tab is hidden while logged out.
		assertFalse(home.findViewById(R.id.ad_shouye_zhanghu).isShown());
		home.findViewById(R.id.ad_shouye_touxiang).performClick();
		Activity login = AppRunner.next(home);
		logIn(login, PHONE, PASS);
		// A login from the avatar reopens the tab host as a new instance, so currentTab builds a
		// fresh home tab for it, its cache being keyed by the host's identity.
		TabActivity again = (TabActivity) AppRunner.next(login);
		Activity newHome = AppRunner.currentTab(again);
		assertTrue(newHome.findViewById(R.id.ad_shouye_zhanghu).isShown());

		// logged in, the star entry opens only its own screen
		newHome.findViewById(R.id.ad_shouye_mingxing).performClick();
		assertEquals(ADStarActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		// Null here means the star entry started that one screen and no login screen.
		assertNull(AppRunner.nextStarted());
	}

	// ---- 2. register ---------------------------------------------------------------------------

	/** From the login screen that 我的 opens: 注册, then the phone and both passwords. */
	private static Activity registerScreen(TabActivity main, String phone) throws Exception {
		// Register replaces the login screen, which finishes, and receives the phone and a
		// matching pair of passwords.
		main.findViewById(R.id.radio_my).performClick();
		Activity login = AppRunner.next(main);
		login.findViewById(R.id.ad_login_register).performClick();
		Activity register = AppRunner.next(login);
		assertTrue(register instanceof ADRegiter);
		assertTrue(login.isFinishing());
		type(register, R.id.ad_register_num, phone);
		type(register, R.id.ad_register_password, "newpass1");
		type(register, R.id.register_password2, "newpass1");
		return register;
	}

	/** 获取验证码, then the code the phone got, an invite code and 注册. */
	private static void register(Activity register, String phone, String invite) throws Exception {
		// The code is read only after the sent toast, because the server records it when the
		// screen asks for it; an empty invite leaves the invite field blank.
		register.findViewById(R.id.register_verify_btn).performClick();
		AppRunner.runUntil(toast("验证码已成功发送"));
		type(register, R.id.ad_register_verify, ApiServer.lastSmsCode(phone));
		type(register, R.id.ad_invite_num, invite);
		register.findViewById(R.id.ad_register).performClick();
	}

	@Test
	public void registerWithTheSmsCodeAndAnInviteEndsLoggedIn() throws Exception {
		// A second account, whose phone is then given as the invite code.
		ApiServer.addUser("13900000009", "other1");
		TabActivity main = main();
		Activity register = registerScreen(main, PHONE);
		// Once the phone is typed, the screen's server check reports an unused number with this
		// toast.
		AppRunner.runUntil(toast("您没有注册，可以注册"));

		// Each agreement link opens WebActivity on its own URL, and the replacement server serves
		// a page at that address.
		register.findViewById(R.id.register_service).performClick();
		Activity agreement = AppRunner.next(register);
		assertTrue(agreement instanceof WebActivity);
		assertEquals(Contants2.AD_SERVICE,
				shadowOf((WebView) agreement.findViewById(R.id.cs_web_webView)).getLastLoadedUrl());
		assertTrue(page(Contants2.AD_SERVICE).contains("ad_service"));
		register.findViewById(R.id.register_service2).performClick();
		agreement = AppRunner.next(register);
		assertEquals(Contants2.AD_SERVICE2,
				shadowOf((WebView) agreement.findViewById(R.id.cs_web_webView)).getLastLoadedUrl());

		register(register, PHONE, "13900000009");
		AppRunner.runUntil(finishing(register));
		// The account now exists with the typed password and the invite, the server was asked for
		// certification, and the app holds the new uid with one session, back on the home tab.
		assertTrue(ApiServer.hasUser(PHONE));
		assertEquals("newpass1", ApiServer.passwordOf(PHONE));
		assertEquals("13900000009", AdvisorAccountApi.inviteOf(PHONE));
		assertTrue(AdvisorAccountApi.certificationAsked(PHONE));
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
		assertEquals(1, ApiServer.sessionCount(PHONE));
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void registerRefusesATakenPhoneABadInviteAndAWrongCode() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		TabActivity main = main();
		Activity register = registerScreen(main, PHONE);
		// A taken phone is reported as soon as it is typed, and the register tap is then refused
		// by the server as well.
		AppRunner.runUntil(toast("您已注册过，可以直接登录"));
		register(register, PHONE, "");
		AppRunner.runUntil(toast("该账号已经注册"));

		type(register, R.id.ad_register_num, "13700000007");
		// An invite that belongs to no account is refused, and no account is created.
		register(register, "13700000007", "13600000006");
		AppRunner.runUntil(toast("邀请码无效"));
		assertFalse(ApiServer.hasUser("13700000007"));

		String code = ApiServer.lastSmsCode("13700000007");
		// The first digit is raised by one modulo 10, so the code always differs: 4821 becomes
		// 5821 and 9821 becomes 0821.
		type(register, R.id.ad_register_verify, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
		// The invite is cleared so only the code is wrong.
		type(register, R.id.ad_invite_num, "");
		register.findViewById(R.id.ad_register).performClick();
		AppRunner.runUntil(toast("验证码错误，请重新输入"));
		assertFalse(ApiServer.hasUser("13700000007"));
		assertFalse(register.isFinishing());
	}

	@Test
	public void registerAfterTheIdCardScreenGoesToLogin() throws Exception {
		// Opened through the manifest because no screen in these flows starts it.
		Activity register2 = host(ADRegiter2.class);
		assertEquals("实名认证", text(register2, R.id.ad_actionbar_bar_text));
		register2.findViewById(R.id.ad_xiayibu).performClick();
		assertTrue(AppRunner.next(register2) instanceof ADLogin);
	}

	// ---- 3. forgotten password -----------------------------------------------------------------

	/** 忘记密码 on the login screen, the phone, its SMS code and 下一步. */
	private static Activity forget(TabActivity main, String phone) throws Exception {
		// Shared start of the forgotten-password tests; what follows depends on the server's
		// answer for the phone, so each test waits for its own outcome.
		main.findViewById(R.id.radio_my).performClick();
		Activity login = AppRunner.next(main);
		login.findViewById(R.id.ad_login_fogetpassword).performClick();
		Activity forget = AppRunner.next(login);
		assertTrue(forget instanceof ADForgetPwd);
		type(forget, R.id.ad_register_unpwd, phone);
		forget.findViewById(R.id.android_yanzheng).performClick();
		AppRunner.runUntil(toast("验证码已成功发送"));
		type(forget, R.id.ad_register_yanzhengm, ApiServer.lastSmsCode(phone));
		forget.findViewById(R.id.text_xia).performClick();
		return forget;
	}

	/** The temporary password of the last text to the phone. */
	private static String tempPassword(String phone) {
		// Takes the last text sent to the phone and the 8 characters right after the fixed prefix:
		// the prefix followed by ab12cd34 yields ab12cd34.
		String text = ApiServer.smsInbox(phone).get(ApiServer.smsInbox(phone).size() - 1);
		assertTrue(text, text.startsWith("您的临时密码是"));
		return text.substring("您的临时密码是".length(), "您的临时密码是".length() + 8);
	}

	@Test
	public void forgottenPasswordIsReplacedByATemporaryOneThatLogsIn() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		TabActivity main = main();
		Activity forget = forget(main, PHONE);
		// Without a verified identity, the account gets a temporary password by text at once, and
		// the screen finishes.
		AppRunner.runUntil(toast("临时密码已通过短信，发送到你的手机上，请注意查收"));
		AppRunner.runUntil(finishing(forget));
		String temp = tempPassword(PHONE);
		// The server replaced the stored password with the texted one, which then logs in.
		assertEquals(temp, ApiServer.passwordOf(PHONE));

		main.findViewById(R.id.radio_my).performClick();
		Activity login = AppRunner.next(main);
		logIn(login, PHONE, temp);
		AppRunner.runUntil(finishing(login));
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
	}

	@Test
	public void aVerifiedAccountConfirmsItsIdCardAndAnUnknownOneIsRefused() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		// A verified account makes the forgotten-password flow ask for the identity number before
		// any temporary password is sent.
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		TabActivity main = main();
		Activity forget = forget(main, PHONE);
		Activity card = AppRunner.next(forget);
		assertTrue(card instanceof ADForgetCardActivity);
		// A number that differs only in its last digit is refused; the toast is checked without
		// running the looper, and the password is unchanged.
		type(card, R.id.forget_card_num, "110101199001011238");
		card.findViewById(R.id.forget_card_next).performClick();
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		assertEquals(PASS, ApiServer.passwordOf(PHONE));
		type(card, R.id.forget_card_num, ID_CARD);
		card.findViewById(R.id.forget_card_next).performClick();
		AppRunner.runUntil(toast("临时密码已通过短信，发送到你的手机上，请注意查收"));
		assertEquals(tempPassword(PHONE), ApiServer.passwordOf(PHONE));

		// An unknown phone gets this toast, and the screen stays open.
		forget = forget(main, "13700000007");
		AppRunner.runUntil(toast("该用户不存在"));
		assertFalse(forget.isFinishing());
	}

	// ---- 4. the 我的 tab -------------------------------------------------------------------------

	@Test
	public void theMyTabsEntriesOpenTheirScreens() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		// Points seeded on the server and expected later on the points screen.
		AdvisorAccountApi.setPoints(PHONE, 1280);
		Activity my = my(main());
		// entries and screens are parallel arrays: each tap must start the class at the same
		// index, and two entries both lead to ADOrder; nextStarted consumes one intent per tap,
		// which keeps the check in step.
		int[] entries = { R.id.ad_myfind_image, R.id.ad_my_customer, R.id.ad_zhanghu_order, R.id.ad_my_report,
				R.id.ad_ht, R.id.ad_recommend, R.id.ad_my_collect, R.id.ad_submit, R.id.ad_safely, R.id.ad_systeme,
				R.id.ad_my_share };
		Class<?>[] screens = { ADMyself.class, ADCustomer.class, ADOrder.class, ADOrder.class, ADContract.class,
				ADcertification.class, ADCollect.class, ADSubmit.class, ADSafely.class, ADSysteme.class,
				ADMyRecommendActivity.class };
		for (int i = 0; i < entries.length; i++) {
			my.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), AppRunner.nextStarted().getComponent().getClassName());
		}
		// This entry only shows a toast and starts no screen.
		my.findViewById(R.id.ad_commission_layout).performClick();
		assertEquals("功能暂未开发，敬请期待", ShadowToast.getTextOfLatestToast());

		my.findViewById(R.id.android_leijijiaoyi).performClick();
		Activity points = AppRunner.next(my);
		assertTrue(points instanceof ADIntegral);
		// The total arrives from the server after the screen opens.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "1280".equals(text(points, R.id.ad_integral_total));
			}
		});
	}

	@Test
	public void logOutFromSettingsEndsTheSession() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		TabActivity main = main();
		Activity settings = settings(my(main));
		// The exit row is shown only while logged in.
		assertTrue(settings.findViewById(R.id.ad_exit_login).isShown());
		settings.findViewById(R.id.ad_exit_login).performClick();
		// The exit confirmation is a dialog, and its sure button ends the session.
		ShadowDialog.getLatestDialog().findViewById(R.id.cs_exit_sure).performClick();
		AppRunner.runUntil(finishing(settings));
		// Logout closes the server session, clears the stored uid and phone, and returns to the
		// home tab.
		assertEquals(0, ApiServer.sessionCount(PHONE));
		assertEquals(-1, ShareHelper.getUserId(main));
		assertNull(ShareHelper.getUserNumShared(main));
		assertEquals(0, main.getTabHost().getCurrentTab());

		// the 我的 tab asks for a login again
		main.findViewById(R.id.radio_my).performClick();
		// The next tap on 我的 asks for a login again.
		assertTrue(AppRunner.next(main) instanceof ADLogin);
	}

	// ---- 5. security centre --------------------------------------------------------------------

	/** 安全 on the 我的 tab, after the server's real-name answer. */
	private static Activity safely(Activity my) throws Exception {
		// The wait ends once the latest dialog is gone, hidden, or one without dialog02Tv, which
		// is how the loading dialog is told apart.
		my.findViewById(R.id.ad_safely).performClick();
		Activity safely = AppRunner.next(my);
		assertTrue(safely instanceof ADSafely);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// the loading dialog closes on the server's real-name answer
				Dialog d = ShadowDialog.getLatestDialog();
				return d == null || !d.isShowing() || d.findViewById(R.id.dialog02Tv) == null;
			}
		});
		return safely;
	}

	/**
	 * Matches a dialog by a view it contains, since dialogs of several layouts are shown in turn.
	 */
	private static Callable<Boolean> dialogWith(final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id) != null;
			}
		};
	}

	@Test
	public void realNameAndBankCardAreBoundThenTheTradePasswordIsAskedFor() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity safely = safely(my(main()));
		// A fresh account is shown as not verified.
		assertEquals("未认证", text(safely, R.id.ad_myaccount_name));

		// no real name yet: the trade password row leads to the real name first
		safely.findViewById(R.id.ad_myaccount_layout3).performClick();
		// The dialog's button starts the real-name screen with the extra bank set to "1".
		ShadowDialog.getLatestDialog().findViewById(R.id.cs_real_dialog_know).performClick();
		Intent first = AppRunner.nextStarted();
		assertEquals(AsMyRealNameActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("1", first.getStringExtra("bank"));

		safely.findViewById(R.id.ad_myaccount_layout9).performClick();
		// The real-name row opens the same screen, whose form is ready once the sure button shows.
		Activity real = AppRunner.next(safely);
		assertTrue(real instanceof AsMyRealNameActivity);
		AppRunner.runUntil(shown(real, R.id.cs_real_sure));
		// The limits screen lists banks, here including the one the card belongs to.
		real.findViewById(R.id.cs_real_limit).performClick();
		Activity limits = AppRunner.next(real);
		assertTrue(limits instanceof AdPayLimitActivity);
		assertTrue(AppRunner.texts(limits.findViewById(R.id.ad_limit_listview)).contains("工商银行"));

		type(real, R.id.cs_real_name, "张三");
		type(real, R.id.cs_real_card, ID_CARD);
		type(real, R.id.cs_real_bank_card, CARD);
		type(real, R.id.cs_real_phone, "13700000007");
		real.findViewById(R.id.cs_real_sure).performClick();
		// Submitting first shows a confirmation naming the card's bank, and only its sure button
		// sends the data.
		AppRunner.runUntil(dialogWith(R.id.cs_bankcard_dialog_sure));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("工商银行", ((TextView) confirm.findViewById(R.id.cs_bankcard_title1)).getText().toString());
		confirm.findViewById(R.id.cs_bankcard_dialog_sure).performClick();
		AppRunner.runUntil(dialogWith(R.id.ad_real_dialog_know));
		// The server keeps the five fields joined by semicolons in this order, with the bank name
		// placed before the phone.
		assertEquals("张三;" + ID_CARD + ";" + CARD + ";工商银行;13700000007", CustomAccountApi.realName(PHONE));
		// The card number is shown as ten asterisks followed by its last four digits.
		assertEquals("**********4567", text(real, R.id.cs_real_bank_num));

		// The final dialog's button leads on to setting the trade password.
		ShadowDialog.getLatestDialog().findViewById(R.id.ad_real_dialog_know).performClick();
		Activity trade = AppRunner.next(real);
		assertTrue(trade instanceof AdMyAccountTradeActivity);
		AppRunner.runUntil(shown(trade, R.id.ad_trade_pass_layout1));
	}

	@Test
	public void tradePasswordIsSetThenChanged() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		Activity safely = safely(my(main()));
		// A verified account shows its masked card on the safety screen.
		assertEquals("**********4567", text(safely, R.id.ad_myaccount_card_num));
		safely.findViewById(R.id.ad_myaccount_layout3).performClick();
		Activity trade = AppRunner.next(safely);
		assertTrue(trade instanceof AdMyAccountTradeActivity);
		AppRunner.runUntil(shown(trade, R.id.ad_trade_pass_layout1));
		// Both entries must match; after saving, the set form gives way to the change form.
		type(trade, R.id.ad_trade_pass, "123456");
		type(trade, R.id.ad_trade_pass1, "123456");
		trade.findViewById(R.id.ad_trade_pass_btn).performClick();
		AppRunner.runUntil(toast("密码设置成功"));
		assertEquals("123456", CustomAccountApi.tradePass(PHONE));
		assertTrue(trade.findViewById(R.id.ad_trade_pass_layout2).isShown());

		trade.findViewById(R.id.ad_verfy_trade_pass_btn).performClick();
		// A wrong old password is refused with an immediate toast, without waiting on the server.
		type(trade, R.id.ad_trade_oldpass, "654321");
		type(trade, R.id.ad_trade_newpass, "222222");
		type(trade, R.id.ad_trade_againpass, "222222");
		trade.findViewById(R.id.ad_verfy_pass_btn).performClick();
		assertEquals("输入的旧的交易密码错误，请仔细检查", ShadowToast.getTextOfLatestToast());
		type(trade, R.id.ad_trade_oldpass, "123456");
		trade.findViewById(R.id.ad_verfy_pass_btn).performClick();
		// A successful change closes the screen and replaces the stored trade password.
		AppRunner.runUntil(toast("密码修改成功"));
		assertTrue(trade.isFinishing());
		assertEquals("222222", CustomAccountApi.tradePass(PHONE));
	}

	@Test
	public void loginPasswordChangeEndsTheSessionForANewLogin() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		TabActivity main = main();
		Activity safely = safely(my(main));
		safely.findViewById(R.id.ad_myaccount_change).performClick();
		Activity change = AppRunner.next(safely);
		assertTrue(change instanceof AdMyAccountMessActivity);
		// The wrong old password is caught by the screen, and the server password stays PASS.
		type(change, R.id.cs_change_old, "wrong1");
		type(change, R.id.cs_change_new1, "newpass1");
		type(change, R.id.cs_change_new2, "newpass1");
		change.findViewById(R.id.cs_changepass_change).performClick();
		assertEquals("原始密码输入错误，请改正", ShadowToast.getTextOfLatestToast());
		assertEquals(PASS, ApiServer.passwordOf(PHONE));

		type(change, R.id.cs_change_old, PASS);
		change.findViewById(R.id.cs_changepass_change).performClick();
		// A successful change ends the session and clears the stored uid; the app then opens the
		// login screen and closes the change screen, and the new password logs in.
		AppRunner.runUntil(toast("修改成功,请重新登录！"));
		assertEquals("newpass1", ApiServer.passwordOf(PHONE));
		assertEquals(0, ApiServer.sessionCount(PHONE));
		assertEquals(-1, ShareHelper.getUserId(main));
		Activity login = AppRunner.next(change);
		assertTrue(change.isFinishing());
		logIn(login, PHONE, "newpass1");
		AppRunner.runUntil(finishing(login));
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
	}

	/** Draws the pattern (dots 0..8 row by row) on the screen's gesture grid with one finger. */
	private static void draw(Activity activity, String pattern) throws Exception {
		// Running the looper first lets the grid be laid out, so its size is non-zero.
		AppRunner.run(100);
		View grid = activity.findViewById(R.id.gesture_lock);
		// The dots sit in a square of the grid's smaller side, centred in the view.
		float side = Math.min(grid.getWidth(), grid.getHeight());
		assertTrue(side > 0);
		float cell = side / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			int dot = pattern.charAt(i) - '0';
			// Each dot's centre is its column or row times the cell plus half a cell, after the
			// centring offset: a 300 by 400 grid has cell 100 and offsets 0 and 50, so dot 5 (row
			// 1, column 2) is at 250, 200.
			float x = (grid.getWidth() - side) / 2 + cell * (dot % 3) + cell / 2;
			float y = (grid.getHeight() - side) / 2 + cell * (dot / 3) + cell / 2;
			// One finger: DOWN on the first dot, MOVE through the rest and UP at the last, with
			// event times rising by one millisecond each.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == pattern.length() - 1) {
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void gestureLockIsSwitchedOnChangedAndOff() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity safely = safely(my(main()));
		safely.findViewById(R.id.ad_myaccount_layout4).performClick();
		Activity gesture = AppRunner.next(safely);
		assertTrue(gesture instanceof AdMyAccountGestureActivity);
		assertFalse(gesture.findViewById(R.id.gesture_xiugai).isShown());

		gesture.findViewById(R.id.wiperSwitch1).performClick();
		Activity edit = AppRunner.next(gesture);
		// A new pattern is drawn twice to confirm it, then the edit screen's result is handed back
		// to the gesture screen.
		draw(edit, "01258");
		draw(edit, "01258");
		AppRunner.result(gesture, edit);
		assertTrue(ShareHelper.getCheckGesture(gesture));
		assertTrue(gesture.findViewById(R.id.gesture_xiugai).isShown());

		gesture.findViewById(R.id.gesture_xiugai).performClick();
		Activity verify = AppRunner.next(gesture);
		// Changing the pattern asks for the old one first, then opens a new edit screen that
		// finishes itself after the confirmed pattern.
		draw(verify, "01258");
		Activity newEdit = AppRunner.next(verify);
		draw(newEdit, "03678");
		draw(newEdit, "03678");
		assertTrue(newEdit.isFinishing());
		assertEquals("03678", ShareHelper.getGesture(gesture));

		safely.findViewById(R.id.ad_myaccount_layout4).performClick();
		Activity again = AppRunner.next(safely);
		assertTrue(again.findViewById(R.id.gesture_xiugai).isShown());
		again.findViewById(R.id.wiperSwitch1).performClick();
		Activity off = AppRunner.next(again);
		// 01258 is no longer the pattern, so the screen stays open; a second of looper time passes
		// before the right one is drawn.
		draw(off, "01258");
		assertFalse(off.isFinishing());
		AppRunner.run(1000);
		draw(off, "03678");
		AppRunner.result(again, off);
		assertFalse(ShareHelper.getCheckGesture(again));
		assertFalse(again.findViewById(R.id.gesture_xiugai).isShown());
	}

	// ---- 6. profile ----------------------------------------------------------------------------

	/** A small PNG, as a camera or the gallery would hand it over. */
	private static byte[] png() throws Exception {
		// A blank 40 by 30 image; the native graphics test checks that these sizes reach the
		// storage server.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Taps the row of the showing action sheet whose text is name. */
	private static void sheetItem(String name) {
		// Scans only the sheet's direct children and fails the test if no row has the text.
		View items = ShadowDialog.getLatestDialog().findViewById(R.id.ad_sheet_items);
		for (int i = 0; i < ((ViewGroup) items).getChildCount(); i++) {
			View row = ((ViewGroup) items).getChildAt(i);
			if (row instanceof TextView && name.equals(((TextView) row).getText().toString())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no sheet item " + name);
	}

	/** Answers the screen's last request for a picture with a picture. */
	private static void answerPicture(Activity activity, Intent data) throws Exception {
		// getNextStartedActivityForResult takes the screen's pending request, which is answered
		// with RESULT_OK and the given data; the looper then runs so the screen can handle it.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
		AppRunner.run(200);
	}

	/** Takes a photo with the camera from the avatar's icon; the avatar address once it is on OSS. */
	private static String cameraAvatar(Activity myself) throws Exception {
		myself.findViewById(R.id.ad_myself_suolutu).performClick();
		sheetItem("拍照上传");
		Intent camera = AppRunner.nextStarted();
		// Writes the image to the file the camera intent asked for, as a camera app would, so the
		// answer itself carries no data.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(output.getPath());
		photo.write(png());
		photo.close();
		answerPicture(myself, new Intent());
		final String[] avatar = new String[1];
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Field 4 of the semicolon-joined profile is the avatar address; the wait ends
				// once it is set and the storage server holds bytes there.
				avatar[0] = AdvisorAccountApi.profile(PHONE).split(";")[4];
				return !avatar[0].isEmpty() && OssServer.bytesAt(avatar[0]) != null;
			}
		});
		return avatar[0];
	}

	/** The profile screen, from the avatar on the 我的 tab, once the server's profile is shown. */
	private static Activity profile(Activity my) throws Exception {
		my.findViewById(R.id.ad_myfind_image).performClick();
		final Activity myself = AppRunner.next(my);
		assertTrue(myself instanceof ADMyself);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The username is filled from the server's answer, so a non-empty one means the
				// profile has loaded.
				return !text(myself, R.id.ad_myself_username).isEmpty();
			}
		});
		return myself;
	}

	@Test
	public void profileShowsTheServersDetailsAndSavesAPickedAvatar() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		AdvisorAccountApi.setProfile(PHONE, "小王", "男", "1990-1-1", "北京", "金牌理财师");
		String certificate = "http://youcaidao.oss-cn-beijing.aliyuncs.com/10cyfn/certification/20261/1.jpg";
		// The certificate image is put on the storage server and registered with status 2, which
		// the grid shows as 审核通过.
		OssServer.put("youcaidao", "10cyfn/certification/20261/1.jpg", png(), "image/jpg");
		AdvisorAccountApi.addPicture(PHONE, certificate, 2);
		final Activity myself = profile(my(main()));
		assertEquals("小王", text(myself, R.id.ad_myself_username));
		assertEquals("男", text(myself, R.id.ad_myself_sex));
		assertEquals("1990-1-1", text(myself, R.id.ad_myself_date));
		assertEquals("北京", text(myself, R.id.ad_myself_localtion));
		GridView pictures = (GridView) myself.findViewById(R.id.ad_myself_pics);
		assertEquals(2, pictures.getAdapter().getCount());
		assertTrue(AppRunner.texts(pictures).contains("审核通过"));

		// a photo taken with the camera from the avatar's icon
		final String[] avatar = {cameraAvatar(myself)};
		// A camera avatar is stored under the report path of the bucket, and only the avatar field
		// of the profile changes.
		assertTrue(avatar[0], avatar[0].startsWith("http://youcaidao.oss-cn-beijing.aliyuncs.com/10cyfn/report/"));
		assertEquals("小王;男;1990-1-1;北京;" + avatar[0] + ";金牌理财师", AdvisorAccountApi.profile(PHONE));

		// a picture from the gallery, tapping the avatar itself
		myself.findViewById(R.id.ad_myself_im).performClick();
		sheetItem("图库选择上传");
		// The gallery pick is a content URI whose stream the shadow resolver serves; the wait ends
		// when a different avatar address is saved and stored.
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		shadowOf(myself.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png()));
		answerPicture(myself, new Intent().setData(chosen));
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				String now = AdvisorAccountApi.profile(PHONE).split(";")[4];
				return !now.equals(avatar[0]) && OssServer.bytesAt(now) != null;
			}
		});
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCameraAvatarIsDecodedAndSentUnderNativeGraphics() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		String avatar = cameraAvatar(profile(my(main())));
		// Under native graphics the picture goes through real bitmap code and still reaches the
		// server at its 40 by 30 size.
		BufferedImage sent = ImageIO.read(new ByteArrayInputStream(OssServer.bytesAt(avatar)));
		assertEquals(40, sent.getWidth());
		assertEquals(30, sent.getHeight());
	}

	@Test
	public void aNewAvatarIsKeptWhenTheProfileIsSavedNext() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		AdvisorAccountApi.setProfile(PHONE, "小王", "男", "1990-1-1", "北京", "金牌理财师");
		Activity myself = profile(my(main()));
		String avatar = cameraAvatar(myself);
		// Saving other fields right after a camera avatar must keep that avatar in field 4.
		myself.findViewById(R.id.ad_right_layout).performClick();
		Activity amend = AppRunner.next(myself);
		assertTrue(amend instanceof ADAmend);
		type(amend, R.id.ad_adamend_local, "上海");
		amend.findViewById(R.id.ad_right_layout).performClick();
		AppRunner.runUntil(finishing(amend));
		assertEquals("小王;男;1990-1-1;上海;" + avatar + ";金牌理财师", AdvisorAccountApi.profile(PHONE));
	}

	@Test
	public void profileEditsAreSavedOnTheServer() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		AdvisorAccountApi.setProfile(PHONE, "小王", "男", "1990-1-1", "北京", "金牌理财师");
		Activity myself = profile(my(main()));
		myself.findViewById(R.id.ad_right_layout).performClick();
		Activity amend = AppRunner.next(myself);
		assertTrue(amend instanceof ADAmend);
		// The profile screen closes when the edit screen opens, and a new one opens after saving.
		assertTrue(myself.isFinishing());
		assertEquals("小王", text(amend, R.id.ad_adamend_name));
		type(amend, R.id.ad_adamend_name, "王经理");
		type(amend, R.id.ad_adamend_local, "上海");
		((View) amend.findViewById(R.id.ad_adamend_sex).getParent()).performClick();
		// Clicking the parent row of the sex text opens a choice dialog, and its item 1 gives 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		amend.findViewById(R.id.ad_right_layout).performClick();
		AppRunner.runUntil(toast("修改成功"));
		// The avatar field is empty because no avatar was set in this test.
		assertEquals("王经理;女;1990-1-1;上海;;金牌理财师", AdvisorAccountApi.profile(PHONE));
		Activity shown = AppRunner.next(amend);
		assertTrue(shown instanceof ADMyself);
		assertTrue(amend.isFinishing());
	}

	@Test
	public void aQualificationCertificateIsSentForReview() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity myself = profile(my(main()));
		myself.findViewById(R.id.ad_addzizhi).performClick();
		Activity certification = AppRunner.next(myself);
		assertTrue(certification instanceof ADcertification);
		certification.findViewById(R.id.ad_certification_roles).performClick();
		// Role item 0 is saved as the first field of the picture record.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(certification, R.id.ad_certification_name, "基金从业资格证");
		certification.findViewById(R.id.ad_certification_picture).performClick();
		Uri chosen = Uri.parse("content://media/external/images/media/8");
		shadowOf(certification.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png()));
		answerPicture(certification, new Intent().setData(chosen));
		certification.findViewById(R.id.ad_certification_submit).performClick();
		AppRunner.runUntil(toast("提交成功，请等待审核"));
		List<String> pictures = AdvisorAccountApi.pictures(PHONE);
		assertEquals(1, pictures.size());
		assertTrue(pictures.get(0), pictures.get(0).startsWith("基金从业资格;基金从业资格证;http://youcaidao.oss-cn-beijing.aliyuncs.com/10cyfn/certification/"));
		// Each record is role, name, address and status, and a new submission has status 1.
		assertTrue(pictures.get(0).endsWith(";1"));
	}

	// ---- 7. settings ---------------------------------------------------------------------------

	/** 更多 on the 我的 tab. */
	private static Activity settings(Activity my) throws Exception {
		my.findViewById(R.id.ad_systeme).performClick();
		Activity settings = AppRunner.next(my);
		assertTrue(settings instanceof ADSysteme);
		// Lets the settings screen finish its first load before tests read it.
		AppRunner.run(300);
		return settings;
	}

	@Test
	public void settingsShowTheVersionAboutAndTheServiceNumber() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity settings = settings(my(main()));
		// Matches the version name the app reports in SharedLayerTest.
		assertEquals("1.0", text(settings, R.id.ad_version));
		settings.findViewById(R.id.ad_about_us).performClick();
		Activity about = AppRunner.next(settings);
		assertTrue(about instanceof ADAboutActivity);
		assertEquals("http://finance-app.example/wap_about.html?showWelcome=1",
				shadowOf((WebView) about.findViewById(R.id.cs_about_webView)).getLastLoadedUrl());

		settings.findViewById(R.id.ad_phone_layout).performClick();
		// The service row starts a dial intent with the number rather than placing a call.
		Intent dial = AppRunner.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	@Test
	public void feedbackIsRefusedEmptyAndStoredWhenSent() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity settings = settings(my(main()));
		settings.findViewById(R.id.ad_advice_order).performClick();
		Activity advice = AppRunner.next(settings);
		assertTrue(advice instanceof ADAdviceActivity);
		// An empty submission is refused by the screen, and nothing is stored.
		advice.findViewById(R.id.advice_submit).performClick();
		assertEquals("请输入内容......", ShadowToast.getTextOfLatestToast());
		assertTrue(CustomAccountApi.advice(PHONE).isEmpty());

		type(advice, R.id.ad_advice_content, "希望增加客户提醒");
		advice.findViewById(R.id.advice_submit).performClick();
		AppRunner.runUntil(toast("非常感谢您的意见,我们会认真考虑的"));
		assertTrue(advice.isFinishing());
		assertEquals(Arrays.asList("希望增加客户提醒"), CustomAccountApi.advice(PHONE));
	}

	@Test
	public void splashGoesOnWhenTheUpdateCantBeInstalled() throws Exception {
		// A newer server version makes the splash show an update alert; after its positive button
		// the splash still moves on to the tab host.
		ApiServer.setUpdateVersion("2.0");
		Activity splash = AppRunner.launch("ADLogoActivity");
		AppRunner.runUntil(AppRunner.alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppRunner.next(splash) instanceof ADMainActivity);
	}

	@Test
	public void updateCheckSaysUpToDateOrOffersTheNewerVersion() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity settings = settings(my(main()));
		settings.findViewById(R.id.ad_update_layout).performClick();
		// With the server's version equal to the app's, a toast says it is current; once raised to
		// 2.0, an alert shows the set description.
		AppRunner.runUntil(toast("该版本已为最新版本"));

		ApiServer.setUpdateVersion("2.0");
		ApiServer.setUpdateDescription("新增客户提醒");
		settings.findViewById(R.id.ad_update_layout).performClick();
		AppRunner.runUntil(AppRunner.alert());
		assertEquals("新增客户提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void screensNothingOpensShowTheirPages() throws Exception {
		// These screens are reached here only through their manifest entries and are checked for
		// their fixed text.
		assertTrue(AppRunner.texts(host(ADSettting.class).getWindow().getDecorView()).contains("暂无可设置的项目"));
		assertTrue(AppRunner.texts(host(ADPersonPro.class).getWindow().getDecorView()).contains("个人资产"));
		assertTrue(AppRunner.texts(host(ADRule.class).getWindow().getDecorView()).contains("积分兑换规则"));
		assertEquals("我的", text(host(ADMyMainActivity.class), R.id.ad_actionbar_bar_text));
	}

	// ---- 8. invite friends ---------------------------------------------------------------------

	@Test
	public void inviteSharesTheAdvisorsRecommendPage() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		Activity my = my(main());
		my.findViewById(R.id.ad_my_share).performClick();
		Activity invite = AppRunner.next(my);
		assertTrue(invite instanceof ADMyRecommendActivity);
		invite.findViewById(R.id.ad_invate_btn).performClick();
		// Sharing is checked through the log it writes: the last entry carries the recommend
		// address with the phone appended, which the replacement server serves.
		AppRunner.run(300);
		String url = Contants.RECOMMENG_PEOPLE + PHONE;
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
		String last = shared.get(shared.size() - 1).msg;
		assertTrue(last, last.contains(url));
		assertTrue(page(url).contains(PHONE));
	}

	// ---- 9. risk questionnaire -----------------------------------------------------------------

	@Test
	public void questionnaireShowsTheLevelAndRatesTheServerComputed() throws Exception {
		// The questionnaire needs no login.
		TabActivity main = main();
		Activity home = AppRunner.currentTab(main);
		home.findViewById(R.id.ad_shouye_zichanpeiz).performClick();
		Activity questions = AppRunner.next(home);
		assertTrue(questions instanceof ADProperty);
		int[] answers = { R.id.ad_r, R.id.ad_r_two3, R.id.ad_r_three3, R.id.ad_r_frou3, R.id.ad_r_five3, R.id.ad_r_six3,
				R.id.ad_r_seven2, R.id.ad_r_eight2, R.id.ad_r_niet2, R.id.ad_r_ten3 };
		for (int id : answers) {
			questions.findViewById(id).performClick();
		}
		// With the eleventh question unanswered, the tap gives a toast and starts nothing.
		questions.findViewById(R.id.ad_onclick).performClick();
		assertEquals("有没有做完的题目", ShadowToast.getTextOfLatestToast());
		assertNull(AppRunner.nextStarted());

		questions.findViewById(R.id.ad_r_eleven3).performClick();
		questions.findViewById(R.id.ad_onclick).performClick();
		final Activity result = AppRunner.next(questions);
		assertTrue(result instanceof ADPropertyActivity);
		// The rates come from the server after the result screen opens.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "58%".equals(text(result, R.id.ad_pro_item_rate));
			}
		});
		// A,C,C,C,C,C,B,B,B,C,C: 28 points of 11 to 47, level 4.5
		assertEquals("4.5", text(result, R.id.ad_pro_org_danger));
		assertEquals("19%", text(result, R.id.ad_pro_item_rat2));
		assertEquals("9%", text(result, R.id.ad_pro_item_rate3));
		assertEquals("14%", text(result, R.id.ad_pro_item_rate4));
		// The computed level is also stored.
		assertEquals("4.5", ShareHelper.getLevel(result));

		// skipped: the table comes, and no level of one's own is kept
		questions.findViewById(R.id.ad_actionbar_bar_r).performClick();
		final Activity skipped = AppRunner.next(questions);
		final SeekBar slider = (SeekBar) skipped.findViewById(R.id.ad_pro_seek);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// sliding to the end shows that level's rates once the table has come
				slider.setProgress(0);
				// Setting 0 first makes each poll a real change, since a SeekBar reports only
				// changes, and the table may arrive after the first pass.
				slider.setProgress(100);
				return "10.0".equals(text(skipped, R.id.ad_pro_org_danger));
			}
		});
		assertEquals("30%", text(skipped, R.id.ad_pro_item_rat2));
		// Skipping the questionnaire stores no level.
		assertNull(ShareHelper.getLevel(skipped));
	}

	// ---- the session survives a video upload ----------------------------------------------

	@Test
	public void aVideoUploadKeepsTheSession() throws Exception {
		ApiServer.addUser(PHONE, PASS);
		TabActivity main = main();
		Activity my = my(main);
		// Session id before the upload, compared with the one after it.
		String session = ShareHelper.getSessionId(my);
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.mp4");
		FileOutputStream out = new FileOutputStream(video);
		// A 64 KiB file of zero bytes is the recorded video.
		out.write(new byte[64 * 1024]);
		out.close();
		VideoProvider.path = video.getPath();
		Robolectric.setupContentProvider(VideoProvider.class, "media");

		main.findViewById(R.id.radio_main).performClick();
		Activity home = AppRunner.currentTab(main);
		home.findViewById(R.id.ad_shouye_l3).performClick();
		Activity movie = AppRunner.next(home);
		assertTrue(movie instanceof ADMovieActivity);
		movie.findViewById(R.id.adimageview).performClick();
		// The screen's video pick is answered with a URI served by that provider.
		answerPicture(movie, new Intent().setData(Uri.parse("content://media/external/video/media/3")));
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The upload counts as done once the bucket holds any object.
				return !OssServer.keys("sample-bucket").isEmpty();
			}
		});
		// Extra looper time lets requests that follow the upload run before the session is
		// compared.
		AppRunner.run(500);
		assertEquals(session, ShareHelper.getSessionId(movie));

		main.findViewById(R.id.radio_my).performClick();
		Activity safely = safely(AppRunner.currentTab(main));
		assertEquals("未认证", text(safely, R.id.ad_myaccount_name));
		// No login-again dialog shows on the safety screen, so the server still accepts the
		// session.
		assertFalse(dialogWith(R.id.cs_login_dialog_know).call());
	}

	/** The media store's row of the recorded video. */
	public static class VideoProvider extends ContentProvider {
		/**
		 * Set before setupContentProvider so the row names the written file.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA });
			cursor.addRow(new Object[] { 3, path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "video/mp4";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

/*
 * Drives the finance screens end to end under Robolectric against the local API servers. Each test
 * opens a starting screen through its manifest entry with host, then taps and types through the
 * AppRunner helpers. It follows each screen that gets started with AppRunner.next, and checks both
 * what is shown and what the servers recorded: users, orders, charges and uploaded keys. setUp
 * clears the SMSSDK handlers, starts and resets the server and sets the intro flag before each
 * test. closeHomes destroys every home screen afterwards. Private helpers cover login state,
 * bringing a screen back to the front, waiting for lists to fill, reading the last SMS code and
 * drawing gesture patterns.
 */
package com.jalvovio.finance;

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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovio.AppRunner;
import com.jalvovio.bean.Contants;
import com.jalvovio.custom.CsLoginActivity;
import com.jalvovio.gesture.GestureEditActivity;
import com.jalvovio.gesture.GestureVerifyActivity;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.CustomMoneyApi;
import com.jalvovio.stubserver.CustomProductApi;
import com.jalvovio.stubserver.FinanceApi;
import com.jalvovio.stubserver.OssServer;
import com.jalvovio.ui.WebViewActivity;
import com.jalvovio.verify.ShareHelper;
import com.pingplusplus.android.PaymentActivity;

import cn.smssdk.SMSSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The finance (FA) screens' jobs, each from its first screen as the host opens it through the
 * manifest, against the replacement servers (FinanceApi and the modules it shares).
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceFlowTest {

	/**
	 * The account every test registers or logs in with; once logged in, the centre shows this
	 * number masked as 138****0001.
	 */
	private static final String PHONE = "13800000001";
	private static final String PASS = "secret1";

	@Before
	public void setUp() {
		// The screens a test opens are never destroyed, so their SMSSDK handlers would hear the
		// next test's codes.
		SMSSDK.unregisterAllEventHandler();
		// start comes before reset. Later assertions depend on reset having taken effect: no user
		// for PHONE until a test adds one, no charges, and order 1 without a product.
		ApiServer.start();
		ApiServer.reset();
		// Set for every test before any screen is built, so each screen reads the flag already at
		// 1 when it is created.
		ShareHelper.setIntro(RuntimeEnvironment.getApplication(), 1);
	}

	/** The home screens a test opened. */
	private final List<ActivityController<?>> homes = new ArrayList<ActivityController<?>>();

	@After
	public void closeHomes() {
		// A home screen's banner thread runs until the screen is destroyed, and its
		// SystemClock.sleep(5000) here only moves the looper's clock: left running, it would flood
		// the main looper of every later test with page changes.
		for (ActivityController<?> home : homes) {
			// The controller walks the lifecycle in order; destroy is the step that ends the
			// banner thread described above.
			home.pause().stop().destroy();
		}
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** Opens a screen as the host would, through its manifest entry. */
	private <T extends Activity> ActivityController<T> host(Class<T> type) {
		// An explicit class-name intent makes the package manager resolve the manifest entry, as
		// the host would, instead of building straight from the class.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), type.getName());
		// Fails the test when the manifest has no entry for the screen, which
		// Robolectric.buildActivity alone would not notice.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
		// setup runs create, start and resume, so the screen is in the front and its first server
		// calls may already be queued on the looper.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		// Only home screens are kept, because closeHomes exists to stop their banner thread.
		if (type == FAHomeActivity.class) {
			homes.add(screen);
		}
		return screen;
	}

	/** A registered user, logged in as FALogin leaves it. */
	private static int loggedIn() {
		// The uid the server hands back is the one the login screen would store, so tests can
		// compare it with charges and preferences.
		int uid = ApiServer.addUser(PHONE, PASS);
		// These four preference writes put the app in the logged-in state without opening the
		// login screen; tap paths such as fm1 then go straight to the user's own pages.
		ShareHelper.setUserId(RuntimeEnvironment.getApplication(), uid);
		ShareHelper.setUserNumShared(RuntimeEnvironment.getApplication(), PHONE);
		ShareHelper.setUserPassShared(RuntimeEnvironment.getApplication(), PASS);
		ShareHelper.setIsClick(RuntimeEnvironment.getApplication(), true);
		return uid;
	}

	/** The screen comes back to the front after the ones it opened have closed. */
	private static void backTo(ActivityController<?> screen) {
		// Goes through stopped and restarted rather than a bare resume, matching what Android does
		// when a covering screen finishes, so the screen's return callbacks run again.
		screen.pause().stop().restart().resume();
	}

	/**
	 * A condition for AppRunner.runUntil that stays false while the adapter is null, which is the
	 * state before the server's answer has been bound. It also stays false while the list is
	 * empty.
	 */
	private static Callable<Boolean> listed(final ListView list) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		};
	}

	/** A row of the list as it shows it. */
	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so its views can be read
		// without the list ever being laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** The last code the SMSSDK stand-in "sent": the end of its log message. */
	private static String smsCode() throws Exception {
		// Waits until the newest SMSSDK log line mentions PHONE, so an older message is never read
		// as this request's code.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowLog.getLogsForTag("SMSSDK").isEmpty()
						&& ShadowLog.getLogsForTag("SMSSDK").get(ShadowLog.getLogsForTag("SMSSDK").size() - 1).msg.contains(PHONE);
			}
		});
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		String msg = logs.get(logs.size() - 1).msg;
		// Takes the last four characters as the code; if the message does not end with the code,
		// the test types a wrong one.
		return msg.substring(msg.length() - 4);
	}

	/** Draws the pattern (dot numbers 0 to 8) on the lock view with the finger. */
	private static void draw(Activity screen, String pattern) {
		View lock = screen.findViewById(R.id.gesture_lock);
		// Dots sit on a square 3 by 3 grid centred in the view. Example: a 480 by 600 view gives
		// side 480 and cell 160. Dot 4 is then x = 0 + 160 + 80 = 240 and y = (600 - 480) / 2 +
		// 160 + 80 = 300.
		float side = Math.min(lock.getWidth(), lock.getHeight());
		float cell = side / 3;
		// Every event shares one timestamp; only the positions matter for which dots are hit.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			int dot = pattern.charAt(i) - '0';
			float x = (lock.getWidth() - side) / 2 + cell * (dot % 3) + cell / 2;
			float y = (lock.getHeight() - side) / 2 + cell * (dot / 3) + cell / 2;
			// The first dot presses down and each later one moves the same finger. Events go
			// straight to the lock view, bypassing the activity's touch handling.
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			// The finger lifts at the last dot, which ends the pattern. A one-dot pattern gives a
			// down immediately followed by an up.
			if (i == pattern.length() - 1) {
				lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	/** Taps the buy button of a product's row on the all-products screen. */
	private static void buyFromAllProducts(Activity products, int group, int child) {
		ExpandableListView list = (ExpandableListView) products.findViewById(R.id.elv);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// A row built with a null convertView is clicked directly. This works only because the
		// adapter wires the button's listener while building the row.
		adapter.getChildView(group, child, false, null, list).findViewById(R.id.content_btn1).performClick();
	}

	/** The server's order of this id. */
	private static CustomProductApi.Order order(String id) {
		// Intents carry order ids as strings; Integer.parseInt throws NumberFormatException if the
		// screen passed something non-numeric.
		return CustomProductApi.order(Integer.parseInt(id));
	}

	// ---- 1. personal centre: log in, register ----------------------------------------------------

	@Test
	public void personalCentreLogsInRefusingAWrongPassword() throws Exception {
		// The user exists on the server but nothing is in the preferences, so the centre still
		// starts logged out.
		int uid = ApiServer.addUser(PHONE, PASS);
		ActivityController<FAMyMainActivity> centre = host(FAMyMainActivity.class);
		assertEquals("尚未登录", text(centre.get(), R.id.tv_company));
		// With nobody logged in, fm1 opens the login screen; after logging in the same tap opens
		// the user's own details.
		centre.get().findViewById(R.id.fm1).performClick();
		Activity login = AppRunner.next(centre.get());
		assertTrue(login instanceof FALogin);

		type(login, R.id.login_etName, PHONE);
		type(login, R.id.login_etPassword, "wrong");
		login.findViewById(R.id.login_login).performClick();
		// The login check answers asynchronously, so the test waits for the toast instead of
		// asserting at once. A refused login must store no user id, and -1 is the value for none.
		AppRunner.runUntil(toast("用户名或密码错误，请再次尝试"));
		assertFalse(login.isFinishing());
		assertEquals(-1, ShareHelper.getUserId(login));

		type(login, R.id.login_etPassword, PASS);
		login.findViewById(R.id.login_login).performClick();
		// The login screen finishes on success; its result is handed to the centre by hand, which
		// then shows the masked number.
		AppRunner.runUntil(finishing(login));
		AppRunner.result(centre.get(), login);
		assertEquals("138****0001", text(centre.get(), R.id.tv_company));
		assertEquals(uid, ShareHelper.getUserId(login));

		centre.get().findViewById(R.id.fm1).performClick();
		Activity self = AppRunner.next(centre.get());
		assertTrue(self instanceof FAMySelfActivity);
		assertEquals("138****0001", text(self, R.id.my_setting_user_number));
	}

	@Test
	public void registrationWithTheSmsCodeShowsTheNewUserInTheCentre() throws Exception {
		ActivityController<FAMyMainActivity> centre = host(FAMyMainActivity.class);
		centre.get().findViewById(R.id.fm1).performClick();
		Activity login = AppRunner.next(centre.get());
		login.findViewById(R.id.login_register).performClick();
		Activity register = AppRunner.next(login);
		assertTrue(register instanceof FARegiter);
		// Opening registration also finishes the login screen, so a later return goes straight to
		// the centre.
		assertTrue(login.isFinishing());

		// This invite code is accepted; the shorter one in the next test is refused.
		type(register, R.id.invite_num, "12345678");
		register.findViewById(R.id.invite_next).performClick();
		type(register, R.id.register_num, PHONE);
		register.findViewById(R.id.register_next).performClick();
		// The code-and-password step becomes visible only after the number has been accepted.
		assertTrue(register.findViewById(R.id.linearLayout2).isShown());
		// smsCode blocks until the app has asked SMSSDK to send a code to PHONE.
		type(register, R.id.register_verify, smsCode());
		type(register, R.id.register_password, PASS);
		register.findViewById(R.id.register).performClick();
		AppRunner.runUntil(toast("注册成功"));
		assertTrue(register.isFinishing());
		// The server stored the chosen password, and the app stored the uid the server gave the
		// new user, which counts as logging in.
		assertEquals(PASS, ApiServer.passwordOf(PHONE));
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(register));

		// The centre was only paused behind the other screens; bringing it back shows the new user
		// without tapping anything.
		backTo(centre);
		assertEquals("138****0001", text(centre.get(), R.id.tv_company));
	}

	@Test
	public void registrationRefusesAWrongInviteAWrongCodeAndATakenNumber() throws Exception {
		Activity register = host(FARegiter.class).get();
		type(register, R.id.invite_num, "1234");
		register.findViewById(R.id.invite_next).performClick();
		AppRunner.runUntil(toast("邀请码不正确，不能注册"));
		// The step that an accepted invite reveals stays hidden.
		assertFalse(register.findViewById(R.id.linearLayout1).isShown());

		type(register, R.id.invite_num, "12345678");
		register.findViewById(R.id.invite_next).performClick();
		type(register, R.id.register_num, PHONE);
		register.findViewById(R.id.register_next).performClick();
		String code = smsCode();
		// Chooses a code that surely differs from the real one: 1001 if the real code is 1000,
		// otherwise 1000.
		type(register, R.id.register_verify, code.equals("1000") ? "1001" : "1000");
		type(register, R.id.register_password, PASS);
		register.findViewById(R.id.register).performClick();
		AppRunner.runUntil(toast("验证码错误"));
		assertFalse(ApiServer.hasUser(PHONE));

		// The number is taken on the server after the code was sent, with a different password.
		// The final check can then show the registration did not overwrite it.
		ApiServer.addUser(PHONE, "other1");
		// The right code now, so the only possible reason for refusal is the taken number.
		type(register, R.id.register_verify, code);
		register.findViewById(R.id.register).performClick();
		AppRunner.runUntil(toast("该用户已注册"));
		assertFalse(register.isFinishing());
		assertEquals("other1", ApiServer.passwordOf(PHONE));
	}

	// ---- 2. my details: avatar, ID form, gesture lock, log out ------------------------------------

	@Test
	public void myDetailsSaveTheAvatarSetTheGestureLockAndLogOut() throws Exception {
		loggedIn();
		ActivityController<FAMyMainActivity> centre = host(FAMyMainActivity.class);
		centre.get().findViewById(R.id.fm1).performClick();
		Activity self = AppRunner.next(centre.get());
		File photo = new File(Contants.SDCARD_USER_PHOTO);
		// Removing the file first means a non-empty file afterwards can only have been written by
		// this test.
		photo.delete();

		// the avatar: picked from the gallery, cropped, kept in the user's photo file and sent to OSS
		self.findViewById(R.id.my_setting_user).performClick();
		// Item 1 of the chooser is the gallery, as the ACTION_PICK intent that follows confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = AppRunner.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Plays the gallery's answer back to the details screen, which then starts a crop of the
		// same image.
		shadowOf(self).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = AppRunner.nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		shadowOf(self).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888)));
		assertTrue(photo.length() > 0);
		AppRunner.runUntil(toast("上传图像成功"));
		// get(0) relies on this being the only upload to the default bucket in this test. Only the
		// key's ends are checked, not its middle part.
		String sent = OssServer.keys(OssServer.DEFAULT_BUCKET).get(0);
		assertTrue(sent, sent.startsWith("10cyfn/photo/") && sent.endsWith("/photo.jpg"));

		// the ID form
		self.findViewById(R.id.my_ic).performClick();
		Activity ic = AppRunner.next(self);
		type(ic, R.id.ic_name, "张三");
		// An 18-character number is accepted and the second layout appears, while 17 characters
		// are refused in the next test.
		type(ic, R.id.ic_num, "110101199001011234");
		ic.findViewById(R.id.ic_btn).performClick();
		assertTrue(ic.findViewById(R.id.layout2).isShown());

		// the gesture lock on, then off again
		self.findViewById(R.id.my_setting_gesture).performClick();
		Activity gesture = AppRunner.next(self);
		// With the lock off, the switch opens the edit screen to set a pattern.
		gesture.findViewById(R.id.wiperSwitch1).performClick();
		Activity edit = AppRunner.next(gesture);
		assertTrue(edit instanceof GestureEditActivity);
		// The pattern is drawn twice, the second time to confirm it. The clock is advanced between
		// the two drawings so the screen has moved on from the first one before the second
		// arrives.
		draw(edit, "0124");
		AppRunner.run(1500);
		draw(edit, "0124");
		// Handing the edit result back turns the lock on, and shows the entry for changing the
		// pattern.
		AppRunner.result(gesture, edit);
		assertTrue(ShareHelper.getCheckGesture(gesture));
		assertTrue(gesture.findViewById(R.id.gesture_xiugai).isShown());
		// With the lock on, the switch asks for the current pattern first, and only the right one
		// turns the lock off.
		gesture.findViewById(R.id.wiperSwitch1).performClick();
		Activity verify = AppRunner.next(gesture);
		assertTrue(verify instanceof GestureVerifyActivity);
		draw(verify, "0124");
		AppRunner.result(gesture, verify);
		assertFalse(ShareHelper.getCheckGesture(gesture));
		assertFalse(gesture.findViewById(R.id.gesture_xiugai).isShown());

		// log out: the tabs then ask for a login again
		self.findViewById(R.id.my_cancel).performClick();
		// Confirms the logout dialog; the details screen then opens MainActivity and finishes
		// itself.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity main = AppRunner.next(self);
		assertTrue(main instanceof MainActivity);
		assertTrue(self.isFinishing());
		assertEquals(-1, ShareHelper.getUserId(main));
		// The my tab now opens the login screen, since the user id was cleared.
		main.findViewById(R.id.radio_my).performClick();
		assertTrue(AppRunner.next(main) instanceof CsLoginActivity);
		// The centre opened at the start also drops the user once it returns to the front.
		backTo(centre);
		assertEquals("尚未登录", text(centre.get(), R.id.tv_company));
	}

	@Test
	public void identityFormNeedsANameAndAnIdNumberOfEighteen() throws Exception {
		Activity ic = host(FAMyICActivity.class).get();
		// The empty form is checked name first, so the name message comes before any ID message.
		ic.findViewById(R.id.ic_btn).performClick();
		assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
		type(ic, R.id.ic_name, "张三");
		ic.findViewById(R.id.ic_btn).performClick();
		assertEquals("请填写真实的身份证号码", ShadowToast.getTextOfLatestToast());
		// Clears the last toast so the next assertion can only pass on a new toast, since the
		// expected text equals the previous one.
		ShadowToast.reset();
		// Seventeen characters, one short, is still refused and the form stays on its first
		// layout.
		type(ic, R.id.ic_num, "11010119900101123");
		ic.findViewById(R.id.ic_btn).performClick();
		assertEquals("请填写真实的身份证号码", ShadowToast.getTextOfLatestToast());
		assertTrue(ic.findViewById(R.id.layout1).isShown());
		assertFalse(ic.findViewById(R.id.layout2).isShown());
	}

	// ---- 3. settings, invite, messages ----------------------------------------------------------

	@Test
	public void settingsShowTheIntroductionTheUpdateCheckAndTheAboutPage() throws Exception {
		Activity centre = host(FAMyMainActivity.class).get();
		centre.findViewById(R.id.my_set).performClick();
		Activity settings = AppRunner.next(centre);
		assertTrue(settings instanceof FAMySettingActivity);

		settings.findViewById(R.id.my_introduction).performClick();
		Activity intro = AppRunner.next(settings);
		ViewPager pages = (ViewPager) intro.findViewById(R.id.viewpager);
		// Jumps to the last intro page, which holds the closing button. The run lets the page
		// change settle before the button is found.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		AppRunner.run(500);
		pages.findViewById(R.id.button1).performClick();
		assertTrue(intro.isFinishing());
		// Opened from settings, the intro's button only closes the intro and starts no other
		// screen.
		assertNull(AppRunner.nextStarted());

		settings.findViewById(R.id.my_update).performClick();
		// The server's update version was not raised here, so the check reports the app as
		// current.
		AppRunner.runUntil(toast("该版本已为最新版本"));

		settings.findViewById(R.id.my_about).performClick();
		Activity about = AppRunner.next(settings);
		assertTrue(about instanceof WebViewActivity);
		// The about page is a WebViewActivity loading the address in Contants.DEAL_REG.
		assertEquals(Contants.DEAL_REG, shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

		centre.findViewById(R.id.my_invite).performClick();
		Activity invite = AppRunner.next(centre);
		assertTrue(invite instanceof FAMyInvateActivity);
		assertEquals("邀请好友", text(invite, R.id.title_bar_text));

		centre.findViewById(R.id.my_advice).performClick();
		Activity message = AppRunner.next(centre);
		message.findViewById(R.id.message_tel).performClick();
		Intent call = AppRunner.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled comes from the message_tel string resource, not from the server.
		assertEquals("tel:" + message.getString(R.string.message_tel), call.getDataString());
		message.findViewById(R.id.message_not_online).performClick();
		Activity advice = AppRunner.next(message);
		assertTrue(advice instanceof FAMyAdviceBackActivity);
		advice.findViewById(R.id.advice_submit).performClick();
		// Submitting feedback only shows a fixed toast; nothing is sent.
		assertEquals("即将实现", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void splashGoesOnWhenTheUpdateDownloadFails() throws Exception {
		// Raising the server's version makes the splash offer an update. Confirming it starts the
		// download, which fails here, and the splash then moves on to MainActivity.
		ApiServer.setUpdateVersion("2.0");
		Activity splash = AppRunner.launch("FALogoActivity");
		AppRunner.runUntil(AppRunner.alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppRunner.next(splash) instanceof MainActivity);
	}

	// ---- 4. home, products, buying, news --------------------------------------------------------

	@Test
	public void homeListsTheProductsAndBuyingOneOrdersItThenPingppAnswersUnpaid() throws Exception {
		int uid = loggedIn();
		Activity home = host(FAHomeActivity.class).get();
		// The banner has one page per entry of Contants.Image.
		assertEquals(Contants.Image.length, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
		ListView list = (ListView) home.findViewById(R.id.home_listview);
		AppRunner.runUntil(listed(list));
		// The server lists five products; the first row shows its title and rate.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("长盈稳赚1号", text(row(list, 0), R.id.product_title));
		assertEquals("6.8%", text(row(list, 0), R.id.product_tvSellMoney));

		list.performItemClick(row(list, 0), 0, 0);
		Activity product = AppRunner.next(home);
		assertTrue(product instanceof FAMyActivity);
		assertEquals("长盈稳赚1号", text(product, R.id.title_bar_text));
		product.findViewById(R.id.money_buy).performClick();
		Activity pay = AppRunner.next(product);
		assertTrue(pay instanceof FAOrderActivity);
		// The order exists before the pay screen opens, created for product 301 with status
		// CHECKOUT and 100000 cents gross; its id arrives in the intent as order_no.
		String orderId = pay.getIntent().getStringExtra("order_no");
		assertEquals(301, pay.getIntent().getIntExtra("nid", -1));
		assertEquals("301", order(orderId).productId);
		assertEquals(CustomProductApi.CHECKOUT, order(orderId).status);
		assertEquals(100000, order(orderId).grossCents);

		type(pay, R.id.order_amount, "100000");
		pay.findViewById(R.id.order_alipayButton).performClick();
		Activity pingpp = AppRunner.next(pay);
		assertTrue(pingpp instanceof PaymentActivity);
		// With no test result set, the payment screen answers in a way the app shows as an alert
		// whose message starts with cancel.
		AppRunner.runUntil(AppRunner.alert());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("cancel"));
		// The charge ties the order id, the logged-in uid, the alipay channel and the amount
		// 100000 together. The order itself stays in CHECKOUT because nothing was paid.
		FinanceApi.Charge charge = FinanceApi.charges().get(0);
		assertEquals(Integer.parseInt(orderId), charge.orderId);
		assertEquals(uid, charge.uid);
		assertEquals("alipay", charge.channel);
		assertEquals(100000, charge.amount);
		assertEquals(CustomProductApi.CHECKOUT, order(orderId).status);

		// The item is added after the home screen loaded, so seeing it proves the news screen
		// fetches its own list.
		CustomMoneyApi.addNews("长盈理财上线", "新品", "<p>正文</p>");
		home.findViewById(R.id.title_bar_set).performClick();
		Activity news = AppRunner.next(home);
		assertTrue(news instanceof FANewsActivity);
		ListView newsList = (ListView) news.findViewById(R.id.news_list);
		AppRunner.runUntil(shown(news, R.id.news_list));
		assertTrue(AppRunner.texts(newsList).contains("长盈理财上线"));
	}

	@Test
	public void aProductPaidThroughPingppEndsInTradeCompleteAsTheUsersPaidOrder() throws Exception {
		// Logs in through the login screen, not loggedIn, so this flow also covers the preferences
		// the screen itself writes.
		ApiServer.addUser(PHONE, PASS);
		ActivityController<FAMyMainActivity> centre = host(FAMyMainActivity.class);
		centre.get().findViewById(R.id.fm1).performClick();
		Activity login = AppRunner.next(centre.get());
		type(login, R.id.login_etName, PHONE);
		type(login, R.id.login_etPassword, PASS);
		login.findViewById(R.id.login_login).performClick();
		AppRunner.runUntil(finishing(login));

		Activity home = host(FAHomeActivity.class).get();
		ListView list = (ListView) home.findViewById(R.id.home_listview);
		AppRunner.runUntil(listed(list));
		list.performItemClick(row(list, 0), 0, 0);
		Activity product = AppRunner.next(home);
		product.findViewById(R.id.money_buy).performClick();
		Activity pay = AppRunner.next(product);
		String orderId = pay.getIntent().getStringExtra("order_no");
		type(pay, R.id.order_amount, "100000");
		// Must be set before the click so the payment screen answers success.
		PaymentActivity.setTestPayResult("success");
		pay.findViewById(R.id.order_alipayButton).performClick();
		AppRunner.next(pay);
		AppRunner.runUntil(toast("交易完成"));
		assertTrue(pay.isFinishing());
		// The user's first order is taken, since this test creates only one.
		CustomProductApi.Order paid = CustomProductApi.orders(PHONE).get(0);
		assertEquals(orderId, String.valueOf(paid.id));
		assertEquals(CustomProductApi.PAID, paid.status);
		assertEquals(100000, paid.paidCents);
	}

	@Test
	public void allProductsShowsTheGroupsAndBuysTheProductOfTheRow() throws Exception {
		loggedIn();
		Activity home = host(FAHomeActivity.class).get();
		home.findViewById(R.id.home_subtheme_subtitle_more).performClick();
		final Activity products = AppRunner.next(home);
		assertTrue(products instanceof FAProductActivity);
		final ExpandableListView list = (ExpandableListView) products.findViewById(R.id.elv);
		// The expandable list gets its adapter only after the server answers, so the test waits
		// for it before reading any group.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null;
			}
		});
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Three groups; group 1 holds five products, and its child 3 is product 304.
		assertEquals(3, adapter.getGroupCount());
		assertEquals("长盈全时", text(adapter.getGroupView(1, true, null, list), R.id.title_tv));
		assertEquals(5, adapter.getChildrenCount(1));
		assertEquals("长盈全时债券", text(adapter.getChildView(1, 3, false, null, list), R.id.product_title));

		// Buying from group 1, child 3 must order that row's product, 304, with its name passed on
		// as nname.
		buyFromAllProducts(products, 1, 3);
		Activity pay = AppRunner.next(products);
		assertTrue(pay instanceof FAOrderActivity);
		assertEquals(304, pay.getIntent().getIntExtra("nid", -1));
		assertEquals("长盈全时债券", pay.getIntent().getStringExtra("nname"));
		String orderId = pay.getIntent().getStringExtra("order_no");
		assertEquals("304", order(orderId).productId);
		assertEquals(CustomProductApi.CHECKOUT, order(orderId).status);
	}

	@Test
	public void aSoldOutProductIsNotOrderedAndPayingNeedsALoginAndAnAmount() throws Exception {
		// Nobody is logged in here; row 1's buy button then gives the connection-failure toast.
		Activity home = host(FAHomeActivity.class).get();
		ListView list = (ListView) home.findViewById(R.id.home_listview);
		AppRunner.runUntil(listed(list));
		list.performItemClick(row(list, 1), 1, 1);
		Activity product = AppRunner.next(home);
		product.findViewById(R.id.money_buy).performClick();
		AppRunner.runUntil(toast("与服务器连接失败，请稍后再试"));
		// The run gives any late screen start time to appear; none does, and no order 1 was
		// created.
		AppRunner.run(500);
		assertNull(AppRunner.nextStarted());
		assertNull(order("1").productId);

		// Builds the pay screen directly with the extras the product screen passes, so the payment
		// checks can be tried without an order flow.
		Intent intent = new Intent().setClassName(home, FAOrderActivity.class.getName())
				.putExtra("nid", 301).putExtra("nname", "长盈稳赚1号").putExtra("order_no", "1");
		Activity pay = Robolectric.buildActivity(FAOrderActivity.class, intent).setup().get();
		type(pay, R.id.order_amount, "100000");
		pay.findViewById(R.id.order_wechatButton).performClick();
		// Paying without a login is refused before the amount is looked at.
		assertEquals("你需登录，才能执行此操作", ShadowToast.getTextOfLatestToast());
		loggedIn();
		// The screen is rebuilt after logging in because it reads the login state when created.
		// The new screen's amount field is empty, so the next refusal asks for an amount.
		pay = Robolectric.buildActivity(FAOrderActivity.class, intent).setup().get();
		pay.findViewById(R.id.order_wechatButton).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		AppRunner.run(500);
		assertNull(AppRunner.nextStarted());
		// Neither refused attempt started a screen or made a charge.
		assertTrue(FinanceApi.charges().isEmpty());
	}

	// ---- 5. full-time investing -----------------------------------------------------------------

	@Test
	public void fullTimeOnlineListsTheNodesProductsAndTheirDetails() throws Exception {
		loggedIn();
		Activity fullTime = host(FAFullTimeActivity.class).get();
		fullTime.findViewById(R.id.full_time_online).performClick();
		Activity online = AppRunner.next(fullTime);
		assertTrue(online instanceof FAFullTimeOnlineActivity);
		ListView list = (ListView) online.findViewById(R.id.online_listview);
		AppRunner.runUntil(listed(list));
		// Three nodes; row 0 is numbered 1, and row 2 shows its minimum amount.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("1", text(row(list, 0), R.id.online_num));
		assertEquals("长盈全时货币", text(row(list, 0), R.id.online_pdt_name));
		assertEquals("10000元起投", text(row(list, 2), R.id.online_amount));

		// Row 1's details list holds one product.
		list.performItemClick(row(list, 1), 1, 1);
		Activity details = AppRunner.next(online);
		assertTrue(details instanceof FAOnLineDetailsActivity);
		ListView first = (ListView) details.findViewById(R.id.online_details_listview);
		AppRunner.runUntil(listed(first));
		assertEquals(1, first.getAdapter().getCount());
		assertEquals("长盈稳赚1号", text(row(first, 0), R.id.product_title));
		details.findViewById(R.id.online_details_help_system).performClick();
		// The help button shows a dialog, and the more button opens the all-products screen.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		details.findViewById(R.id.online_details_more).performClick();
		assertTrue(AppRunner.next(details) instanceof FAProductActivity);

		fullTime.findViewById(R.id.full_time_market).performClick();
		assertTrue(AppRunner.next(fullTime) instanceof FAFullTimeSystemActivity);
		// The property screen is opened directly; only its title is checked.
		assertEquals("现金增值货币", text(host(FAPropertyActivity.class).get(), R.id.title_bar_text));
	}

	@Test
	public void fullTimeOnlineWithNobodyLoggedInSaysTheServerFailed() throws Exception {
		// Without a login the list request fails, so the adapter is never set.
		Activity online = host(FAFullTimeOnlineActivity.class).get();
		AppRunner.runUntil(toast("与服务器连接失败，请稍后再试"));
		assertNull(((ListView) online.findViewById(R.id.online_listview)).getAdapter());
	}

	@Test
	public void fullTimeMarketFormNamesTheFirstEmptyField() throws Exception {
		Activity form = host(FAFullTimeSystemActivity.class).get();
		int[] fields = { R.id.system_pdt_name, R.id.system_pdt_type, R.id.system_pdt_date, R.id.system_pdt_buydate,
				R.id.system_pdt_amount };
		String[] messages = { "产品名称不能为空", "产品类型不能为空", "产品期限不能为空", "购买日不能为空", "产品金额不能为空" };
		// Each press names the first empty field; filling that field with x moves the message on
		// to the next. After five rounds every field is filled.
		for (int i = 0; i < fields.length; i++) {
			form.findViewById(R.id.system_sure).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(form, fields[i], "x");
		}
		ShadowToast.reset();
		form.findViewById(R.id.system_sure).performClick();
		// After the reset, a null toast shows the fully filled form raised no message.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}

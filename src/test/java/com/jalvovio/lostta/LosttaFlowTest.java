/*
 * Drives the app in Robolectric from the splash screen through the tabbed main screen, login,
 * registration and the invest-and-pay path, with ApiServer and DataSourceServer answering the
 * network calls. The helpers build on each other: tabs launches the splash and returns the
 * activity it starts, logIn opens the third tab and submits the form, and registerScreen goes from
 * that tab to the register screen and asks for an SMS code. Each test first sets ApiServer up
 * (users, update replies, failures), then clicks views and waits with AppRunner.run or runUntil
 * until a view, toast or dialog appears.
 */
package com.jalvovio.lostta;

import static com.jalvovio.AppRunner.shown;
import static com.jalvovio.AppRunner.toast;
import static com.jalvovio.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.AppRunner;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.DataSourceServer;
import com.jalvovio.verify.ShareHelper;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The lostta flow from LsLogoActivity against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LosttaFlowTest {

	private static final String PHONE = "13800000001";

	/**
	 * Runs before every test; reset follows start, so each test begins from ApiServer's reset
	 * state and adds any user it needs itself.
	 */
	@Before
	public void setUp() {
		ApiServer.start();
		ApiServer.reset();
	}

	/**
	 * Launches the splash and returns the first activity it starts, failing the test unless that
	 * is LsMainActivity.
	 */
	private Activity tabs() throws Exception {
		Activity main = AppRunner.next(AppRunner.launch("LsLogoActivity"));
		assertTrue(main instanceof LsMainActivity);
		return main;
	}

	private Activity logIn(String password) throws Exception {
		Activity main = tabs();
		// The third bottom tab holds the login form, and the short run lets the tab switch take
		// effect before typing.
		main.findViewById(R.id.ls_bottom_three).performClick();
		AppRunner.run(100);
		type(main, R.id.login_etName1, PHONE);
		type(main, R.id.login_etPassword1, password);
		// Returns right after the click without waiting, so each caller waits for its own outcome:
		// the logged-in view or the error toast.
		main.findViewById(R.id.login_login1).performClick();
		return main;
	}

	@Test
	public void splashOpensTheTabsOnceWhenThereIsNoUpdate() throws Exception {
		tabs();
		// Another second of running must start no further activity, so the splash opens the tabs
		// only once.
		AppRunner.run(1000);
		assertNull(AppRunner.nextStarted());
	}

	@Test
	public void splashOffersANewerVersion() throws Exception {
		ApiServer.setUpdateVersion("2.0");
		ApiServer.setUpdateDescription("修复问题");
		AppRunner.launch("LsLogoActivity");
		AppRunner.runUntil(AppRunner.alert());
		assertEquals("修复问题", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// With a newer version offered, the splash stops at the alert showing the update
		// description and starts nothing.
		assertNull(AppRunner.nextStarted());
	}

	@Test
	public void splashGoesOnOnceWhenTheCheckFails() throws Exception {
		// The update check fails here, yet the splash still reaches the tabs once and no more.
		ApiServer.setUpdateFailing(true);
		tabs();
		AppRunner.run(1000);
		assertNull(AppRunner.nextStarted());
	}

	@Test
	public void bottomBarSwitchesTheTabs() throws Exception {
		Activity main = tabs();
		main.findViewById(R.id.ls_bottom_two).performClick();
		AppRunner.runUntil(shown(main, R.id.ls_mess_amount));
		main.findViewById(R.id.ls_bottom_three).performClick();
		AppRunner.runUntil(shown(main, R.id.login_login1));
		assertFalse(main.findViewById(R.id.ls_mess_amount).isShown());
		main.findViewById(R.id.ls_bottom_four).performClick();
		AppRunner.run(100);
		assertFalse(main.findViewById(R.id.login_login1).isShown());
		// The fourth tab is recognised by the first text under fl_content, read through
		// AppRunner.texts.
		assertTrue(AppRunner.texts(main.findViewById(R.id.fl_content)).get(0).startsWith("理财"));
	}

	@Test
	public void logInAndOut() throws Exception {
		ApiServer.addUser(PHONE, "secret");
		Activity main = logIn("secret");
		AppRunner.runUntil(shown(main, R.id.ls_login_start));
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(main));
		// Logging out needs no wait: the login button is shown again at once and ShareHelper's
		// user id goes back to 0.
		main.findViewById(R.id.login_cancel1).performClick();
		assertTrue(main.findViewById(R.id.login_login1).isShown());
		assertEquals(0, ShareHelper.getUserId(main));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		ApiServer.addUser(PHONE, "secret");
		Activity main = logIn("wrong");
		AppRunner.runUntil(toast("用户名或密码错误，请再次尝试"));
		assertFalse(main.findViewById(R.id.ls_login_start).isShown());
	}

	/**
	 * Opens the register activity from the login tab, asks for a code for phone, waits for the
	 * sent toast and fills the password; callers type the code and press register.
	 */
	private Activity registerScreen(String phone) throws Exception {
		Activity main = tabs();
		main.findViewById(R.id.ls_bottom_three).performClick();
		AppRunner.run(100);
		main.findViewById(R.id.login_register1).performClick();
		Activity register = AppRunner.next(main);
		type(register, R.id.register_num1, phone);
		register.findViewById(R.id.register_verify_btn1).performClick();
		AppRunner.runUntil(toast("验证码已成功发送"));
		type(register, R.id.register_password1, "secret");
		return register;
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		Activity register = registerScreen(PHONE);
		// A made-up code is refused: the error toast appears, the latest dialog is no longer
		// showing and no user is created.
		type(register, R.id.register_verify1, "000000");
		register.findViewById(R.id.register1).performClick();
		AppRunner.runUntil(toast("验证码错误，请重新输入"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ApiServer.hasUser(PHONE));

		// The code ApiServer recorded for the phone is accepted on the same screen; success
		// finishes the activity and stores the new uid.
		type(register, R.id.register_verify1, ApiServer.lastSmsCode(PHONE));
		register.findViewById(R.id.register1).performClick();
		AppRunner.runUntil(toast("注册成功"));
		assertTrue(register.isFinishing());
		assertEquals(ApiServer.uidOf(PHONE), ShareHelper.getUserId(register));
	}

	@Test
	public void registeringATakenPhoneShowsItsMessage() throws Exception {
		// The phone is already taken, so even the right code ends in the already-registered toast
		// and the screen stays open.
		ApiServer.addUser(PHONE, "other");
		Activity register = registerScreen(PHONE);
		type(register, R.id.register_verify1, ApiServer.lastSmsCode(PHONE));
		register.findViewById(R.id.register1).performClick();
		AppRunner.runUntil(toast("该用户已注册"));
		assertFalse(register.isFinishing());
	}

	@Test
	public void investPostsTheOrderAndEndsOnlyWhenPaid() throws Exception {
		ApiServer.addUser(PHONE, "secret");
		Activity main = logIn("secret");
		AppRunner.runUntil(shown(main, R.id.ls_login_start));
		main.findViewById(R.id.ls_bottom_two).performClick();
		AppRunner.run(100);
		type(main, R.id.ls_mess_amount, "2000");
		main.findViewById(R.id.ls_message_btn).performClick();
		Activity order = AppRunner.next(main);
		assertEquals("2000", ((TextView) order.findViewById(R.id.order_amount)).getText().toString());

		// The first press, with no test result set, opens PaymentActivity and posts one order of
		// 2000 with the user's uid as userNo; after 500 ms nothing more has started and the pay
		// flag is still false.
		order.findViewById(R.id.order_upmpButton).performClick();
		Activity pay = AppRunner.next(order);
		assertTrue(pay instanceof PaymentActivity);
		assertEquals(1, DataSourceServer.orders().size());
		assertEquals(2000, DataSourceServer.orders().get(0).amount);
		assertEquals(String.valueOf(ApiServer.uidOf(PHONE)), DataSourceServer.orders().get(0).userNo);
		AppRunner.run(500);
		assertNull(AppRunner.nextStarted());
		assertFalse(ShareHelper.getPay(order));

		// With a success result set, the next press starts PaymentActivity and then
		// LsResultActivity, and only now does the pay flag become true.
		PaymentActivity.setTestPayResult("success");
		order.findViewById(R.id.order_upmpButton).performClick();
		AppRunner.next(order);
		Activity result = AppRunner.next(order);
		assertTrue(result instanceof LsResultActivity);
		assertTrue(ShareHelper.getPay(order));
	}
}

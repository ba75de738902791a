/*
 * Robolectric tests that drive the app's screens through the AppRunner and CsFlow helpers against
 * a stub server, then check both what the screens show and what the server recorded. Every test
 * starts from CsFlow.freshStart() with one registered user who is already verified and has a trade
 * password; a test that needs an unverified user resets the account API itself. The private
 * helpers chain: an entry helper opens the buy screen, opened waits for its coupon answer, submit
 * creates the order, payScreen waits for the pay screen's data, and payByBalance pays. Entry
 * helpers store the main activity in the shared field main, and buyScreenFromHome reads it, so
 * some helper that sets main must run first.
 */
package com.jalvovio.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovio.AppRunner;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.CustomAccountApi;
import com.jalvovio.stubserver.CustomMoneyApi;
import com.jalvovio.stubserver.CustomProductApi;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.RefreshListView;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Custom flow, buying: the order chain from the buy screen, paying by balance and by UnionPay,
 * the unpaid orders and the coupons, from CsLogoActivity against CustomProductApi. The account
 * checks buying passes (real name, trade password, bank card) are CustomAccountApi's, the balance
 * and the holdings a paid order becomes CustomMoneyApi's.
 */
@RunWith(RobolectricTestRunner.class)
public class CsBuyingTest {

	/**
	 * Set on the server in verified(); payByBalance is also called with a wrong password to test
	 * the refusal.
	 */
	private static final String TRADE_PASSWORD = "135790";

	/**
	 * Set by logInAndRecharge, buyScreenThroughLogin or the test itself, and read by
	 * buyScreenFromHome, which does not set it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// The fresh start comes first so that the user added next is the only account, and
		// verification and trade password are set for that user afterwards.
		CsFlow.freshStart();
		account();
		verified();
	}

	@After
	public void tearDown() {
		// Clears any pay result a test set, so in later tests the UnionPay plugin gives its
		// default answer, which the UnionPay test sees as a cancel.
		UPPayAssistEx.setTestPayResult(null);
	}

	private static void account() {
		ApiServer.addUser(CsFlow.PHONE, CsFlow.PASSWORD);
	}

	private static void verified() {
		CustomAccountApi.verify(CsFlow.PHONE, "张六", "110101199001016666", "6214830166666666", CsFlow.PHONE);
		CustomAccountApi.setTradePass(CsFlow.PHONE, TRADE_PASSWORD);
	}

	/** The balance on the server, in fen. */
	private static long balance() {
		// Amounts on the server are in fen: the 5000 yuan recharge shows here as 500000.
		return CustomMoneyApi.balanceOf(ApiServer.uidOf(CsFlow.PHONE));
	}

	/** Logs in on 我的 and recharges 5000 there, paid by UnionPay: the balance to pay from. */
	private void logInAndRecharge() throws Exception {
		main = CsFlow.main();
		main.findViewById(R.id.radio_my).performClick();
		// Tapping 我的 while logged out opens a login screen, and runUntil waits until that screen
		// is finishing before the recharge is made on the current tab.
		Activity login = AppRunner.next(main);
		CsFlow.logIn(login);
		AppRunner.runUntil(AppRunner.finishing(login));
		CsFlow.recharge(AppRunner.currentTab(main), "5000");
	}

	/** Logged out: the home's buy button, the login it asks for, then the buy screen. */
	private Activity buyScreenThroughLogin() throws Exception {
		main = CsFlow.main();
		CsHomeActivity2 home = CsFlow.home(main);
		home.findViewById(R.id.cs_home_buy).performClick();
		// Logged out, the buy button opens login first, and the buy screen comes only after
		// logging in.
		Activity login = AppRunner.next(home);
		CsFlow.logIn(login);
		// The buy screen is the activity started after the login screen, not after the home.
		return opened(AppRunner.next(login));
	}

	/** Logged in: the home's buy button. */
	private Activity buyScreenFromHome() throws Exception {
		main.findViewById(R.id.radio_main).performClick();
		CsHomeActivity2 home = CsFlow.home(main);
		home.findViewById(R.id.cs_home_buy).performClick();
		return opened(AppRunner.next(home));
	}

	/** The buy screen once its coupon lookup has answered. */
	private static Activity opened(Activity buy) throws Exception {
		// The buy screen's coupon request runs asynchronously, so tests that look at the coupon
		// row, or submit right away, wait until the field is set.
		return answered(buy, "mCouponCode");
	}

	/** The screen once it has stored the coupon lookup's answer (none shows nothing). */
	private static Activity answered(final Activity screen, String field) throws Exception {
		// getDeclaredField looks only at the screen's own class, so the field must be declared
		// there and not in a superclass, or NoSuchFieldException ends the test.
		final Field answer = screen.getClass().getDeclaredField(field);
		answer.setAccessible(true);
		// Any non-null value stops the wait, so it returns once the answer is stored and does not
		// depend on what the answer holds.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return answer.get(screen) != null;
			}
		});
		return screen;
	}

	/** Types the amount and submits; returns the screen the order chain ends on. */
	private static Activity submit(Activity buy, String amount) throws Exception {
		AppRunner.type(buy, R.id.cs_buy_money, amount);
		buy.findViewById(R.id.cs_buy_ump).performClick();
		// The activity started from the buy screen depends on the product and amount: the pay
		// screen, the booking success screen or, after a gate, login or real-name verification.
		return AppRunner.next(buy);
	}

	/** The pay screen once it shows the balance (and has asked for the best coupon). */
	private static Activity payScreen(final Activity pay) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The balance line gets its 余额为 text only once the balance has loaded, so this is
				// the signal that the pay screen has its data.
				return AppRunner.text(pay, R.id.cs_balance).startsWith("余额为");
			}
		});
		// The best-coupon answer is stored in a different field here than on the buy screen, and
		// the same wait is used for it.
		return answered(pay, "couponCode2");
	}

	private static void payByBalance(Activity pay, String password) throws Exception {
		// Selects the balance option before pressing buy; without it the buy button takes the
		// UnionPay path.
		pay.findViewById(R.id.cs_buy2_radio1).performClick();
		pay.findViewById(R.id.cs_buy2_buy).performClick();
		// The trade password is asked for in a dialog, so the helper waits for a dialog holding
		// the password field, fills it in and confirms.
		Dialog dialog = CsFlow.waitForDialogWith(R.id.cs_trade_pass);
		((TextView) dialog.findViewById(R.id.cs_trade_pass)).setText(password);
		dialog.findViewById(R.id.cs_trade_dialog_sure).performClick();
	}

	private static CustomProductApi.Order order(int index) {
		// Orders are listed for the phone in the order they were created, so index 0 is the first
		// order the test placed.
		return CustomProductApi.orders(CsFlow.PHONE).get(index);
	}

	private static Fragment managerPage(Activity manager, int index) {
		// This is the tag format FragmentPagerAdapter gives its fragments, so page 2 of the
		// manager pager is found without holding its adapter.
		return ((FragmentActivity) manager).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.cs_manager_viewpager + ":" + index);
	}

	/** The unpaid orders page of 理财管理, once its list has come. */
	private static ListView unpaidList(Activity manager) throws Exception {
		manager.findViewById(R.id.cs_manager_nopay).performClick();
		// Tapping the unpaid tab switches the pager to page 2, and CsFlow.page returns the
		// fragment there, from which the list is read.
		return (ListView) CsFlow.page((FragmentActivity) manager, R.id.cs_manager_viewpager, 2)
				.findViewById(R.id.cs_no_pay_listview);
	}

	private static void refresh(final ListView list) throws Exception {
		// A pull starts a reload; the wait then lasts until the RefreshListView clears isLoading,
		// so the rows seen afterwards are the reloaded ones.
		CsFlow.pull(list);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !((RefreshListView) list).isLoading;
			}
		});
	}

	@Test
	public void buyingFromTheHomeLogsInAndChecksTheOrderOutOnTheServer() throws Exception {
		Activity buy = buyScreenThroughLogin();
		assertEquals("稳盈宝30天", AppRunner.text(buy, R.id.cs_buy_title));
		assertFalse(CsFlow.shown(buy, R.id.cs_vouchers_layout));
		assertEquals("1000元起购，1000.00元叠加", ((TextView) buy.findViewById(R.id.cs_buy_money)).getHint().toString());
		buy.findViewById(R.id.cs_buy_service1).performClick();
		// The first service link opens a screen with the risk terms page of the stub server in its
		// deal extra.
		assertEquals(ApiServer.BASE + "deal/risk.html", AppRunner.nextStarted().getStringExtra("deal"));

		// 2000 meets the 1000 minimum and is a whole multiple of 1000, so it passes every amount
		// check and creates an order.
		Activity pay = submit(buy, "2000");
		assertTrue(pay instanceof CsPdtBuy2Activity);
		assertEquals("2000元", AppRunner.text(pay, R.id.cs_buy2_money));
		assertTrue(CsFlow.shown(pay, R.id.cs_buy2_time));
		CustomProductApi.Order order = order(0);
		assertEquals(CustomProductApi.CHECKOUT, order.status);
		assertEquals("101", order.productId);
		// The quantity is in units of the 1000 yuan step: 2000 yuan gives 2.
		assertEquals(2, Double.parseDouble(order.quantity), 0);
		// 2000 yuan at 100 fen per yuan is 200000.
		assertEquals(200000, order.grossCents);
		// The pay screen receives the server's order id as a string extra, so a later payment
		// works on this same order.
		assertEquals(order.id + "", pay.getIntent().getStringExtra("order_id"));
	}

	@Test
	public void theBuyScreenRefusesBadAmountsAndStopsAtTheGates() throws Exception {
		Activity buy = buyScreenThroughLogin();
		buy.findViewById(R.id.cs_buy_ump).performClick();
		// Each bad amount is refused with its own toast and no request is made: empty, below 1000,
		// not a multiple of 1000 (1500), and above 10 million (20000000).
		CsFlow.waitForToast("金额不能为空");
		AppRunner.type(buy, R.id.cs_buy_money, "500");
		buy.findViewById(R.id.cs_buy_ump).performClick();
		CsFlow.waitForToast("金额不能小于1000.0(元)");
		AppRunner.type(buy, R.id.cs_buy_money, "1500");
		buy.findViewById(R.id.cs_buy_ump).performClick();
		CsFlow.waitForToast("输入的金额必须以1000.00元累计增加");
		AppRunner.type(buy, R.id.cs_buy_money, "20000000");
		buy.findViewById(R.id.cs_buy_ump).performClick();
		CsFlow.waitForToast("输入的金额不能大于1千万元");
		// Gives any request that might have been sent time to arrive, so the empty order list is
		// evidence that nothing was sent.
		AppRunner.run(300);
		assertEquals(0, CustomProductApi.orders(CsFlow.PHONE).size());

		// Not verified: the real-name dialog, and the verification screen told to come back.
		new CustomAccountApi().reset();
		AppRunner.type(buy, R.id.cs_buy_money, "2000");
		buy.findViewById(R.id.cs_buy_ump).performClick();
		CsFlow.waitForDialogWith(R.id.cs_real_dialog_know).findViewById(R.id.cs_real_dialog_know).performClick();
		Activity realName = AppRunner.next(buy);
		assertTrue(realName instanceof CsMyRealNameActivity);
		// The jump extra tells the verification screen where to go back to afterwards.
		assertEquals("com.buy.real", realName.getIntent().getStringExtra("jump"));
		assertEquals(0, CustomProductApi.orders(CsFlow.PHONE).size());

		// The server has forgotten the session: log in again, and the order goes on.
		ApiServer.reset();
		account();
		verified();
		buy.findViewById(R.id.cs_buy_ump).performClick();
		CsFlow.waitForDialogWith(R.id.cs_login_dialog_know).findViewById(R.id.cs_login_dialog_know).performClick();
		Activity login = AppRunner.next(buy);
		assertEquals("com.buy.login", login.getIntent().getStringExtra("jump"));
		CsFlow.logIn(login);
		// After logging in again, the submit carries on by itself to the pay screen, and the order
		// is created then.
		assertTrue(AppRunner.next(buy) instanceof CsPdtBuy2Activity);
		assertEquals(CustomProductApi.CHECKOUT, order(0).status);
	}

	@Test
	public void bookingAPrivateProductEndsInBookSuccessAndWaitsAmongTheUnpaidOrders() throws Exception {
		main = CsFlow.main();
		CsHomeActivity2 home = CsFlow.home(main);
		home.findViewById(R.id.cs_home_layout3).performClick();
		FragmentActivity category = (FragmentActivity) AppRunner.next(home);
		ListView privates = (ListView) CsFlow.page(category, R.id.cs_home_viewpager, 2)
				.findViewById(R.id.cs_category_pdts);
		assertEquals("预约", AppRunner.text(CsFlow.row(privates, 0), R.id.cs_category_buy));
		CsFlow.row(privates, 0).findViewById(R.id.cs_cat_lay).performClick();
		Activity login = AppRunner.next(category);
		CsFlow.logIn(login);
		// A private product also goes through login before its buy screen, since the test starts
		// logged out.
		Activity buy = opened(AppRunner.next(login));
		assertEquals("预约金额", AppRunner.text(buy, R.id.cs_buy_money_text1));

		// Private amounts are entered in units of 10000 yuan: 100 is shown as 100万元 and booked as
		// 1,000,000 yuan.
		Activity booked = submit(buy, "100");
		assertTrue(booked instanceof CsBookSuccessActivity);
		assertEquals("鑫享私募一号", AppRunner.text(booked, R.id.cs_book_title));
		assertEquals("100万元", AppRunner.text(booked, R.id.cs_book_money));
		assertEquals(CustomProductApi.CHECKOUT, order(0).status);
		// 1,000,000 yuan at 100 fen each is 100000000 fen.
		assertEquals(100000000L, order(0).grossCents);

		booked.findViewById(R.id.cs_book_sure).performClick();
		AppRunner.run(300);
		assertTrue(buy.isFinishing());
		assertTrue(category.isFinishing());
		// Confirming the booking closes the buy and category screens and leaves main on tab 1,
		// where the manager screen is.
		assertEquals(1, main.getTabHost().getCurrentTab());
		// A first load the server refuses (the session has ended) offers the retry on the unpaid page.
		String session = ShareHelper.getSessionId(main);
		// A session id the server does not know makes the first unpaid-page load fail, so the page
		// shows its retry view; the real id is kept to put back.
		ShareHelper.setSessionId(main, "expired");
		final Activity manager = AppRunner.currentTab(main);
		manager.findViewById(R.id.cs_manager_nopay).performClick();
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Fragment page = managerPage(manager, 2);
				return page != null && page.getView() != null && page.getView().findViewById(R.id.tv_retry).isShown();
			}
		});
		// The real session is restored before the retry is pressed, so the reload succeeds.
		ShareHelper.setSessionId(main, session);
		managerPage(manager, 2).getView().findViewById(R.id.linear_loading_normal).performClick();
		ListView unpaid = unpaidList(manager);
		View row = CsFlow.row(unpaid, 0);
		assertEquals("100万元", AppRunner.text(row, R.id.cs_nopay_money));
		// The item click is given position 1 for the first order row, and it opens the booking
		// detail because the order is a booking.
		unpaid.performItemClick(row, 1, 0);
		Activity detail = AppRunner.next(manager);
		assertTrue(detail instanceof CsBookDetailActivity);
		assertEquals("鑫享私募一号", AppRunner.text(detail, R.id.cs_book_detail_title));
		assertEquals("100万元", AppRunner.text(detail, R.id.cs_book_detail_money));
		assertEquals("待付款", AppRunner.text(detail, R.id.cs_book_detail_status));
		assertEquals("已预约", AppRunner.text(detail, R.id.cs_book_detail_status2));
	}

	@Test
	public void aPaidRechargeIsTheBalanceThatPaysAnOrder() throws Exception {
		logInAndRecharge();
		// 5000 yuan recharged is 500000 fen on the server.
		assertEquals(500000, balance());
		main.findViewById(R.id.radio_main).performClick();
		CsHomeActivity2 home = CsFlow.home(main);
		home.findViewById(R.id.cs_home_layout1).performClick();
		FragmentActivity category = (FragmentActivity) AppRunner.next(home);
		ListView surewin = (ListView) CsFlow.page(category, R.id.cs_home_viewpager, 0)
				.findViewById(R.id.cs_category_pdts);
		CsFlow.row(surewin, 0).findViewById(R.id.cs_catogory_layout).performClick();
		Activity detail = AppRunner.next(category);
		detail.findViewById(R.id.cs_detail_buy1).performClick();
		Activity buy = opened(AppRunner.next(detail));
		Activity pay = payScreen(submit(buy, "2000"));
		assertEquals("余额为5000.00元", AppRunner.text(pay, R.id.cs_balance));
		payByBalance(pay, TRADE_PASSWORD);
		Dialog paid = CsFlow.waitForDialogWith(R.id.cs_buy_know);
		// Paying 2000 yuan from the balance leaves 500000 - 200000 = 300000 fen.
		assertEquals(300000, balance());
		assertEquals(CustomProductApi.PAID, order(0).status);
		// The channel records how the order was paid: bal for the balance, upacp for UnionPay.
		assertEquals("bal", order(0).channel);
		assertEquals(200000, order(0).paidCents);
		// The product's sold count rises by the 2000 bought, on top of the 1500000 it starts with.
		assertEquals(1500000 + 2000, CustomProductApi.sold("101"));

		paid.findViewById(R.id.cs_buy_know).performClick();
		AppRunner.run(300);
		assertTrue(pay.isFinishing());
		assertTrue(buy.isFinishing());
		assertTrue(detail.isFinishing());
		assertTrue(category.isFinishing());
		// Closing the success dialog finishes every screen of the chain, from pay back to
		// category, and shows the manager tab.
		assertEquals(1, main.getTabHost().getCurrentTab());

		// The order is now a holding, and the dashboard shows what is left of the same balance.
		ListView held = (ListView) CsFlow.page((FragmentActivity) AppRunner.currentTab(main), R.id.cs_manager_viewpager, 0)
				.findViewById(R.id.cs_own_list);
		assertEquals("稳盈宝30天", AppRunner.text(CsFlow.row(held, 0), R.id.cs_manager_title));
		main.findViewById(R.id.radio_my).performClick();
		final Activity my = AppRunner.currentTab(main);
		my.findViewById(R.id.cs_mymain_progress).performClick();
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The dashboard loads asynchronously; the wait lasts until the value shows
				// 3000.00, the 300000 fen left in the balance.
				return "3000.00".equals(AppRunner.text(my, R.id.cs_main_addvalue));
			}
		});
		assertEquals("2000.00", AppRunner.text(my, R.id.cs_main_todayvalue));
	}

	@Test
	public void payingByBalanceRefusesTooLittleMoneyAndAWrongTradePassword() throws Exception {
		logInAndRecharge();
		Activity pay = payScreen(submit(buyScreenFromHome(), "2000"));
		// A wrong password must be refused without moving money or changing the order.
		payByBalance(pay, "000000");
		CsFlow.waitForToast("交易密码错误，请重新输入");
		assertEquals(500000, balance());
		assertEquals(CustomProductApi.CHECKOUT, order(0).status);

		pay.findViewById(R.id.cs_buy_left_layout).performClick();
		// 6000 yuan is more than the 5000 balance, so this second order, order(1), cannot be paid
		// from the balance.
		Activity dear = payScreen(submit(buyScreenFromHome(), "6000"));
		dear.findViewById(R.id.cs_buy2_radio1).performClick();
		CsFlow.waitForToast("余额不足,请选择快捷支付");
		assertFalse(dear.findViewById(R.id.cs_buy2_buy).isEnabled());
		// Clears earlier toasts so that the next wait needs a new toast from the second tap.
		ShadowToast.reset();
		dear.findViewById(R.id.cs_buy2_buy).performClick();
		CsFlow.waitForToast("余额不足,请选择快捷支付");
		Dialog last = ShadowDialog.getLatestDialog();
		// The last dialog must not be an open trade-password dialog, which shows that pressing buy
		// did not go on to the password step.
		assertFalse(last.isShowing() && last.findViewById(R.id.cs_trade_pass) != null);
		assertEquals(500000, balance());
		assertEquals(CustomProductApi.CHECKOUT, order(1).status);
	}

	@Test
	public void payingByUnionPayLeavesTheOrderUnpaidAndLargeOrdersGoElsewhere() throws Exception {
		Activity buy = buyScreenThroughLogin();
		Activity pay = payScreen(submit(buy, "3000"));
		// Without the balance option selected, buy takes the UnionPay path and starts the plugin
		// with the order's transaction number.
		pay.findViewById(R.id.cs_buy2_buy).performClick();
		Activity plugin = AppRunner.next(pay);
		assertEquals(order(0).tn, plugin.getIntent().getStringExtra("tn"));
		Dialog result = CsFlow.waitForDialogWith(R.id.cs_paymsg_title1);
		assertEquals("用户取消了支付", ((TextView) result.findViewById(R.id.cs_paymsg_title1)).getText().toString());
		assertEquals(CustomProductApi.CHECKOUT, order(0).status);
		// No recharge was made in this test, so the balance stays 0 however the payment ends.
		assertEquals(0, balance());
		result.findViewById(R.id.cs_paymsg_dialog_sure).performClick();
		AppRunner.run(300);
		assertTrue(pay.isFinishing());
		assertEquals(CustomProductApi.CHECKOUT, order(0).status);

		// A 30000 yuan order hides the time row, and buy leads to a separate screen without asking
		// the server for a transaction number.
		Activity large = payScreen(submit(buyScreenFromHome(), "30000"));
		assertFalse(CsFlow.shown(large, R.id.cs_buy2_time));
		large.findViewById(R.id.cs_buy2_buy).performClick();
		assertTrue(AppRunner.next(large) instanceof CsBuyAboveActivity);
		assertNull(order(1).tn);
		assertEquals(CustomProductApi.CHECKOUT, order(1).status);
	}

	@Test
	public void anUnpaidOrderShowsTheRedDotAndIsPaidFromTheUnpaidList() throws Exception {
		// The coupon is given before the buy screen opens, so its coupon lookup finds it.
		CustomProductApi.giveCoupon(CsFlow.PHONE, "red50");
		Activity pay = payScreen(submit(buyScreenThroughLogin(), "2000"));
		// The red50 coupon takes 50 off the 2000 price, so 1950 is due.
		assertEquals("1950元", AppRunner.text(pay, R.id.cs_buy2_money));
		pay.findViewById(R.id.cs_buy_left_layout).performClick();

		main = CsFlow.main();
		// A fresh main screen shows the red dot while an unpaid order exists.
		CsFlow.waitUntilShown(main.getWindow().getDecorView(), R.id.tv_redpoint);
		main.findViewById(R.id.radio_product).performClick();
		Activity manager = AppRunner.currentTab(main);
		ListView unpaid = unpaidList(manager);
		View row = CsFlow.row(unpaid, 0);
		assertEquals("稳盈宝30天", AppRunner.text(row, R.id.cs_nopay_title));
		assertEquals("2000.00元", AppRunner.text(row, R.id.cs_nopay_money));
		assertEquals("购买金额", AppRunner.text(row, R.id.cs_nopay_type));

		unpaid.performItemClick(row, 1, 0);
		Activity payAgain = payScreen(AppRunner.next(manager));
		assertEquals("1950元", AppRunner.text(payAgain, R.id.cs_buy2_money));
		// Makes the plugin report success this time; tearDown clears it again.
		UPPayAssistEx.setTestPayResult("success");
		payAgain.findViewById(R.id.cs_buy2_buy).performClick();
		AppRunner.next(payAgain);
		Dialog paid = CsFlow.waitForDialogWith(R.id.cs_buy_know);
		assertEquals(CustomProductApi.PAID, order(0).status);
		assertEquals("upacp", order(0).channel);
		// The amount paid is what is due after the coupon: 1950 yuan, or 195000 fen, not the
		// 200000 gross.
		assertEquals(195000, order(0).paidCents);
		assertEquals(0, balance());
		paid.findViewById(R.id.cs_buy_know).performClick();
		AppRunner.run(300);
		assertTrue(payAgain.isFinishing());

		// After the reload with no unpaid orders left, the page shows its empty layout, and the
		// red dot then goes away.
		refresh(unpaid);
		assertTrue(managerPage(manager, 2).getView().findViewById(R.id.cs_no_pay_layout).isShown());
		final View dot = main.findViewById(R.id.tv_redpoint);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !dot.isShown();
			}
		});
	}

	@Test
	public void vouchersAreClaimedFromTheHomeBannersAndListed() throws Exception {
		main = CsFlow.main();
		CsFlow.logInThroughManagerTab(main);
		main.findViewById(R.id.radio_main).performClick();
		CsHomeActivity2 home = CsFlow.home(main);
		banner(home, 1).performClick();
		Activity claimed = AppRunner.next(home);
		assertTrue(claimed instanceof CsVouchersBannerActivity);
		assertEquals(ApiServer.BASE + "productapi/coupon/image/red50.png", claimed.getIntent().getStringExtra("mImageUrl"));
		banner(home, 1).performClick();
		Dialog again = CsFlow.waitForDialogWith(R.id.cs_vouchers_title);
		assertEquals("您已领取过该红包", ((TextView) again.findViewById(R.id.cs_vouchers_title)).getText().toString());
		again.findViewById(R.id.cs_vouchers_sure).performClick();
		banner(home, 2).performClick();
		assertTrue(AppRunner.next(home) instanceof CsVouchersBannerActivity);
		banner(home, 0).performClick();
		AppRunner.run(300);
		assertNull(AppRunner.nextStarted());
		assertEquals(2, CustomProductApi.coupons(CsFlow.PHONE).size());

		main.findViewById(R.id.radio_my).performClick();
		Activity my = AppRunner.currentTab(main);
		my.findViewById(R.id.cs_my_vouchers).performClick();
		final Activity vouchers = AppRunner.next(my);
		final ListView list = (ListView) vouchers.findViewById(R.id.cs_vouchers_listview);
		CsFlow.waitUntilShown(vouchers.getWindow().getDecorView(), R.id.cs_vouchers_listview);
		// The adapter holds one row more than the coupons, so two coupons give a count of 3.
		assertEquals(2, list.getAdapter().getCount() - 1);
		View red = CsFlow.row(list, 0);
		assertEquals("红包", AppRunner.text(red, R.id.cs_vouchers_type));
		assertEquals("50元", AppRunner.text(red, R.id.cs_vouchers_money));
		assertEquals("满1000元可用", AppRunner.text(red, R.id.cs_vouchers_state));
		assertEquals("稳盈宝30天", AppRunner.text(red, R.id.cs_vouchers_product));
		assertEquals("加油包", AppRunner.text(CsFlow.row(list, 1), R.id.cs_vouchers_type));

		CustomProductApi.giveCoupon(CsFlow.PHONE, "red50");
		refresh(list);
		// A third coupon appears only after the pull to refresh, so the list is reloaded from the
		// server.
		assertEquals(3, list.getAdapter().getCount() - 1);
		CsFlow.row(list, 0).performClick();
		Activity detail = AppRunner.next(vouchers);
		assertTrue(detail instanceof CsPdtDetailActivity);
	}

	/** The banner page at position, laid out with the carousel on it, once the banners have come. */
	private static View banner(CsHomeActivity2 home, int position) throws Exception {
		// The carousel pager is the first child of the ad view, and it has no pages until the
		// banners have loaded.
		final ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
			}
		});
		// Without animation the pager moves to the position at once, so the layout below already
		// has the page there.
		pager.setCurrentItem(position, false);
		// Under Robolectric the views have no real size, so the pager is measured and laid out at
		// 720 by 320 to place its pages.
		pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 720, 320);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages sit side by side one width apart, so the page at position 2 starts at 2 * 720
			// = 1440.
			if (pager.getChildAt(i).getLeft() == position * 720) {
				return pager.getChildAt(i);
			}
		}
		// Reached when no laid-out page starts at that offset.
		throw new AssertionError("no banner " + position);
	}

	@Test
	public void aCouponIsTakenOffThePriceByItsType() throws Exception {
		// giveCoupon returns the coupon's code, compared below to show that this coupon is the one
		// used.
		String red = CustomProductApi.giveCoupon(CsFlow.PHONE, "red50");
		logInAndRecharge();
		Activity buy = buyScreenFromHome();
		CsFlow.waitUntilShown(buy.getWindow().getDecorView(), R.id.cs_vouchers_layout);
		assertEquals("红包抵现", AppRunner.text(buy, R.id.cs_vouchers_text));
		assertEquals("50.00元", AppRunner.text(buy, R.id.cs_vouchers_amount));
		assertTrue(((CheckBox) buy.findViewById(R.id.cs_vouchers_cbProtocol)).isChecked());
		Activity pay = payScreen(submit(buy, "2000"));
		assertEquals("1950元", AppRunner.text(pay, R.id.cs_buy2_money));
		payByBalance(pay, TRADE_PASSWORD);
		CsFlow.waitForDialogWith(R.id.cs_buy_know).findViewById(R.id.cs_buy_know).performClick();
		AppRunner.run(300);
		// The balance pays the 1950 due after the coupon: 500000 - 195000 fen.
		assertEquals(500000 - 195000, balance());
		List<CustomProductApi.Coupon> coupons = CustomProductApi.coupons(CsFlow.PHONE);
		assertEquals(red, coupons.get(0).code);
		assertEquals(CustomProductApi.COUPON_USED, coupons.get(0).state);

		// A boost coupon does not cut the price: 2000 stays due (200000 fen), and its 20 yuan is
		// kept separately as 2000 fen in couponCents.
		CustomProductApi.giveCoupon(CsFlow.PHONE, "boost20");
		Activity boosted = buyScreenFromHome();
		assertEquals("加油包,获得更高收益", AppRunner.text(boosted, R.id.cs_vouchers_text));
		assertEquals("20.00元", AppRunner.text(boosted, R.id.cs_vouchers_amount));
		assertEquals("2000元", AppRunner.text(payScreen(submit(boosted, "2000")), R.id.cs_buy2_money));
		assertEquals(200000, order(1).dueCents());
		assertEquals(2000, order(1).couponCents);
	}
}

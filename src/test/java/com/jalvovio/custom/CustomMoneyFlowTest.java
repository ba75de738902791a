/*
 * Runs the custom flow's money screens under Robolectric against the in-process API server. Each
 * test starts from the wiped server and the one user that setUp creates. It seeds holdings,
 * movements, news or letters through the API classes, then logs in through the splash and the tab
 * host, clicks views, and polls with AppRunner until a text, toast or dialog appears. Checks cover
 * both what the screens show and what the server recorded. Amounts are seeded and stored in fen
 * and shown in yuan with two decimals, so 1000000 shows as 10000.00.
 */
package com.jalvovio.custom;

import static com.jalvovio.AppRunner.text;
import static com.jalvovio.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvovio.AppRunner;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsAnswerInfo;
import com.jalvovio.bean.CsHomePdtInfo;
import com.jalvovio.bean.CsManagerInfo1;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.CustomAccountApi;
import com.jalvovio.stubserver.CustomMoneyApi;
import com.jalvovio.stubserver.FinanceApi;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The custom flow's money jobs from CsLogoActivity against the replacement servers: the
 * dashboard, holdings, balance, recharge and withdraw, invested and earned, trade records, the
 * risk questionnaire with the allocation tab, and news, notices and private letters.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomMoneyFlowTest {

	private static final String PHONE = "13800000007";
	private static final String ID_CARD = "110101199001011234";
	/**
	 * Its last four digits are what the pay screen shows as 尾号1234, and withdrawals must record
	 * this full number as their card.
	 */
	private static final String CARD = "6222020000001234";

	/**
	 * The application context, which is where ShareHelper keeps its flags, session and news count.
	 */
	private Context context;
	/**
	 * Id of the user setUp registers; every seeded holding, letter and movement, and every balance
	 * check, uses it.
	 */
	private int uid;
	/**
	 * The tab host that logIn reaches; tests switch tabs on it and check that it finishes after
	 * the double back press.
	 */
	private Activity main;

	@Before
	public void setUp() {
		// reset runs after start so that each test begins with an empty server, whatever an
		// earlier test left in it.
		ApiServer.start();
		ApiServer.reset();
		context = RuntimeEnvironment.getApplication();
		// All four flags are written before any screen opens, so every launch in the test reads
		// them as 1.
		ShareHelper.setIntro(context, 1);
		ShareHelper.setHomeFloor(context, 1);
		ShareHelper.setManagerFloor(context, 1);
		ShareHelper.setProFloor(context, 1);
		// What a new process starts with.
		Contants.ALL_ANSWERS = new ArrayList<CsAnswerInfo>();
		// These statics outlive a single test in the same JVM; without clearing them, answers
		// given in one questionnaire test would be seen by the next.
		Contants.ANS_1 = Contants.ANS_2 = Contants.ANS_3 = Contants.ANS_4 = null;
		Contants.ANS_5 = Contants.ANS_6 = Contants.ANS_7 = Contants.ANS_8 = null;
		// The same PHONE and "secret" are typed in logIn and in the re-login steps, so they must
		// match this account.
		uid = ApiServer.addUser(PHONE, "secret");
	}

	// ---- helpers -------------------------------------------------------------------------

	/** From the splash to the 我的 tab, logging in on the way; returns the dashboard. */
	private Activity logIn() throws Exception {
		// The splash starts the tab host, and next returns that started activity; it is kept in
		// the field because later steps click tabs on it.
		main = AppRunner.next(AppRunner.launch("CsLogoActivity"));
		main.findViewById(R.id.radio_my).performClick();
		// Tapping 我的 while logged out starts the login screen instead of showing the tab.
		final Activity login = AppRunner.next(main);
		assertTrue(login instanceof CsLoginActivity);
		type(login, R.id.login_etName, PHONE);
		type(login, R.id.login_etPassword, "secret");
		login.findViewById(R.id.login_login).performClick();
		// The login screen finishes only after the server answers, so the test polls for that
		// rather than asserting at once.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// Once logged in, the 我的 tab's own activity is the dashboard that callers use.
		Activity my = AppRunner.currentTab(main);
		assertTrue(my instanceof CsMyMainActivity);
		return my;
	}

	/**
	 * The comparison is written as text.equals(...) so that a view that has no text yet is treated
	 * as a miss and polling goes on.
	 */
	private static void waitText(final Activity activity, final int id, final String text) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/**
	 * Polls instead of reading once because the toast comes from a server round trip, as with the
	 * wrong trade password.
	 */
	private static void waitToast(final String text) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Uses isShown rather than visibility alone, so a view inside a hidden parent counts as not
	 * shown.
	 */
	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).isShown();
	}

	/** The row of a list under root that shows text, waiting for it. */
	private static View row(final View root, final String text) throws Exception {
		// A one-slot array carries the match out of the anonymous Callable, which may only capture
		// final locals.
		final View[] found = new View[1];
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = findRow(root, text);
				return found[0] != null;
			}
		});
		return found[0];
	}

	/**
	 * Walks the tree depth first and returns the first match. Inside a ListView it checks only the
	 * direct children, which are the rows laid out on screen, and does not go deeper. It returns
	 * null when nothing matches, which the assertNull checks rely on.
	 */
	private static View findRow(View view, String text) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (AppRunner.texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View row = findRow(((ViewGroup) view).getChildAt(i), text);
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}

	/** Taps a row: its own listener, or the list's item listener. */
	private static void tap(View row) {
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			// Without a listener on the row, the row must be a direct child of a ListView; rows
			// from findRow always are, and any other parent would fail the cast.
			ListView list = (ListView) row.getParent();
			// The position comes from the list itself, so header rows are counted the same way the
			// list's item listener counts them.
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}

	private static View root(Activity activity) {
		// The decor view is the window's root, so row and findRow search the whole screen, not
		// just the content frame.
		return activity.getWindow().getDecorView();
	}

	private static Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
		// setup takes the activity through create, start and resume; the intent gets its component
		// here so that callers can pass a bare Intent that carries only extras.
		Activity activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
				.setup().get();
		// run(100) is called before returning, so screens that load on start have had a turn
		// before the caller reads them.
		AppRunner.run(100);
		return activity;
	}

	private static String dialogMessage() {
		// This needs an alert dialog to have been shown; with none, the shadow lookup has nothing
		// to give and the call fails.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** A long pull on a pull-to-refresh list. */
	private static void pull(RefreshListView list) {
		// All events share one timestamp. The down is at y 10 and the moves go from y 20 to 610 in
		// steps of 20, which is 30 moves. The up at 610 ends a 600 pixel drag, long enough to
		// trigger the refresh.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (float y = 20; y <= 610; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	private int holdFixedIncome() {
		// 1000000 fen is shown as 10000.00元 and the 16250 fen earnings as 162.50元. Several tests
		// rely on this one holding, with its date 2017-01-01 and its rate of 6.5.
		return CustomMoneyApi.addHolding(uid, "101", "稳赚1号", "固收类产品", "wz", 1000000, "6.5", 16250, "2017-01-01");
	}

	// ---- 1. my dashboard -------------------------------------------------------------------

	@Test
	public void dashboardShowsTheAccountFiguresOpensItsEntriesAndDoubleBackLeaves() throws Exception {
		holdFixedIncome();
		// The order matters: the holding is seeded first, so the dashboard's refresh after the
		// recharge reads both.
		Activity my = logInAndRecharge();
		// Total 10500.00 is the 10000.00 held plus the 500.00 recharged; the earnings of 162.50
		// are shown on their own.
		assertEquals("10500.00", text(my, R.id.cs_main_totalvalue));
		assertEquals("10000.00", text(my, R.id.cs_main_todayvalue));
		assertEquals("162.50", text(my, R.id.cs_main_rank));

		// The two arrays run in parallel: the click on entries[i] must start screens[i], so an
		// entry added to one array needs its screen at the same index in the other.
		int[] entries = { R.id.cs_my_trade, R.id.cs_mymain_left, R.id.cs_main_invate, R.id.cs_my_Recommend,
				R.id.cs_mymain_right, R.id.cs_main_already, R.id.cs_main_all, R.id.cs_my_vouchers, R.id.cs_my_wechat };
		Class<?>[] screens = { CsTradeRecordActivity.class, CsMyAccountActivity.class,
				CsMyAccountRemainActivity.class, CsMyRecommendActivity.class, CsNewsActivity1.class,
				CsMyAccountAlreadyBuyActivity.class, CsMyAccountAllInvateActivity.class, CsVouchersActivity.class,
				CsWeChatActivity.class };
		for (int i = 0; i < entries.length; i++) {
			my.findViewById(entries[i]).performClick();
			// nextStarted gives the intent the click started, so each screen is checked by class
			// name without being run.
			assertEquals(screens[i].getName(), AppRunner.nextStarted().getComponent().getClassName());
		}

		// The first back press only shows the toast and leaves the host running; the second, which
		// follows at once, closes both the tab and its host.
		my.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		my.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(my.isFinishing());
	}

	@Test
	public void newsDotCountsTheNewsOnlyNotTheNotices() throws Exception {
		CustomMoneyApi.addNews("平台上线", "摘要", "正文");
		CustomMoneyApi.addNotice("系统维护通知");
		CustomMoneyApi.addNotice("春节放假通知");
		CustomMoneyApi.addNotice("新产品发布");
		Activity my = logIn();
		View dot = my.findViewById(R.id.cs_bar_news_one);
		// Waiting for the total to load first, and then running 500 more, lets the news count
		// arrive before the dot's absence is checked.
		waitText(my, R.id.cs_main_totalvalue, "0.00");
		AppRunner.run(500);
		assertFalse(dot.isShown());

		my.findViewById(R.id.cs_mymain_right).performClick();
		Activity news = AppRunner.next(my);
		row(root(news), "平台上线");
		row(root(news), "新产品发布");
		// Three notices and one news item are seeded, and the stored count is 1, so opening the
		// news screen counts only the news items.
		assertEquals(1, ShareHelper.getCheckNews(context));
		news.finish();

		CustomMoneyApi.addNews("新功能", "摘要", "正文");
		// Pressing refresh on the dashboard fetches the news again. With a second news item the
		// dot appears, and the stored count becomes 2.
		my.findViewById(R.id.cs_mymain_progress).performClick();
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dot.isShown();
			}
		});
		assertEquals(2, ShareHelper.getCheckNews(context));
	}

	// ---- 2. holdings -----------------------------------------------------------------------

	@Test
	public void holdingsListOpensTheDetailAndItsRecordAndTheOtherPages() throws Exception {
		holdFixedIncome();
		// A holding of 500000 fen at 8.0 with 5000 fen earned, which is redeemed at once; it shows
		// as 5000.00元 and 50.00元 on the redemption tab.
		int redeemed = CustomMoneyApi.addHolding(uid, "12", "高利2号", "固收类产品", "gl", 500000, "8.0", 5000,
				"2016-06-01");
		CustomMoneyApi.redeem(uid, redeemed);
		// 100000000 fen is a million yuan, shown as 100万元, and its 900000 fen earnings as 9000.00;
		// the date is replaced by the 待确认 state.
		CustomMoneyApi.addHolding(uid, "14", "专享4号", "私募类产品", "zx", 100000000, "9.0", 900000, "待确认");
		logIn();
		main.findViewById(R.id.radio_product).performClick();
		Activity manager = AppRunner.currentTab(main);
		assertTrue(manager instanceof CsManagerActivity);

		View held = row(root(manager), "稳赚1号");
		// The row's texts are passed as the failure message, so a failed check shows what the row
		// held.
		assertTrue(AppRunner.texts(held).toString(), AppRunner.texts(held).contains("10000.00元"));
		assertTrue(AppRunner.texts(held).contains("162.50元"));
		assertTrue(AppRunner.texts(held).contains("2017-01-01"));
		View fund = row(root(manager), "专享4号");
		assertTrue(AppRunner.texts(fund).toString(), AppRunner.texts(fund).contains("100万元"));
		assertTrue(AppRunner.texts(fund).contains("9000.00"));
		assertTrue(AppRunner.texts(fund).contains("待确认"));
		tap(held);
		Activity detail = AppRunner.next(manager);
		assertTrue(detail instanceof CsManagerDetailActivity);
		assertEquals("稳赚1号", text(detail, R.id.cs_own_item_title));
		assertEquals("10000.00元", text(detail, R.id.cs_own_item_earning));
		assertEquals("6.5%", text(detail, R.id.cs_own_item_value));
		assertEquals("持有中", text(detail, R.id.cs_own_item_state));
		// The recommendation lists the other products of the held one's category.
		row(detail.findViewById(R.id.cs_own_datail_listview), "稳盈宝90天");

		detail.findViewById(R.id.cs_own_item_record).performClick();
		Activity record = AppRunner.next(detail);
		assertTrue(record instanceof CsManagerDetailRecordActivity);
		assertEquals("10000.00元", text(record, R.id.cs_own_record_money));
		assertEquals("持有中", text(record, R.id.cs_own_record_state));
		// Only the prefix is checked, since the rest of the number comes from the server.
		assertTrue(text(record, R.id.cs_own_record_num).startsWith("CS"));

		manager.findViewById(R.id.cs_manager_ransom).performClick();
		View gain = row(root(manager), "高利2号");
		assertTrue(AppRunner.texts(gain).contains("5000.00元"));
		assertTrue(AppRunner.texts(gain).contains("50.00元"));
		// The redeemed holding appears here with its earnings, but no row reads 已还清, as that state
		// belongs to the cancel tab.
		assertNull(findRow(root(manager), "已还清"));
		manager.findViewById(R.id.cs_manager_cancel).performClick();
		// The paid-off list is read from the view CsFlow.page gives for index 3 of the pager, not
		// from a search of the whole window.
		View paidOff = row(CsFlow.page((FragmentActivity) manager, R.id.cs_manager_viewpager, 3), "高利2号");
		assertTrue(AppRunner.texts(paidOff).contains("5000.00元"));
	}

	@Test
	public void olderHoldingScreensOpenFromTheHost() throws Exception {
		holdFixedIncome();
		logIn();

		// A plain FragmentActivity hosts the fragment alone, outside the tab host, and it still
		// loads the user's holdings because logIn has run before.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CsManagerOwnFragment())
				.commit();
		View own = row(root(host), "稳赚1号");
		assertTrue(AppRunner.texts(own).contains("10000.00元"));
		assertTrue(AppRunner.texts(own).contains("162.50元"));

		// Built by hand and passed in as the "detail" extra. The screen adds 元 to the total and %
		// to the rate, which the three checks below expect.
		CsManagerInfo1 info = new CsManagerInfo1();
		info.setTitle("稳赚1号");
		info.setCommerce_total("10000.00");
		info.setField_expected_annual("6.5");
		info.setOrder_status("持有中");
		info.setField_txn_time("2016-05-03 10:00:00");
		Activity gainDetail = open(CsManagerGainDetailActivity.class, new Intent().putExtra("detail", info));
		assertEquals("稳赚1号", text(gainDetail, R.id.cs_own_item_title));
		assertEquals("10000.00元", text(gainDetail, R.id.cs_own_item_earning));
		assertEquals("6.5%", text(gainDetail, R.id.cs_own_item_value));
		gainDetail.findViewById(R.id.cs_own_item_record).performClick();
		assertEquals("10000.00元", text(AppRunner.next(gainDetail), R.id.cs_own_record_money));

		// An empty intent is enough for this screen, and its back layout closes it.
		Activity redeem = open(CsManagerDetailGainActivity.class, new Intent());
		assertTrue(AppRunner.texts(root(redeem)).contains("赎回"));
		redeem.findViewById(R.id.cs_left_layout).performClick();
		assertTrue(redeem.isFinishing());
	}

	// ---- 3. balance, recharge, withdraw --------------------------------------------------------

	/** 充值 500 paid by UnionPay, then the dashboard's 刷新: it shows the balance. */
	private Activity logInAndRecharge() throws Exception {
		// The real-name check has to be done before the recharge, which reads the verified card.
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		Activity my = logIn();
		CsFlow.recharge(my, "500");
		my.findViewById(R.id.cs_mymain_progress).performClick();
		// The balance shows 500.00 only after the refresh that is clicked just above, and callers
		// rely on that.
		waitText(my, R.id.cs_main_addvalue, "500.00");
		return my;
	}

	@Test
	public void aPaidRechargeIsCreditedAndListedInTheBalance() throws Exception {
		Activity my = logInAndRecharge();
		// 500 yuan is credited as 50000 fen, and the order is marked paid.
		assertEquals(50000, CustomMoneyApi.balanceOf(uid));
		assertTrue(CustomMoneyApi.rechargeOrders(uid).get(0).paid);
		my.findViewById(R.id.cs_main_invate).performClick();
		Activity remain = AppRunner.next(my);
		waitText(remain, R.id.cs_remain_money, "500.00");
		// Of the 500.00 balance, 498.00 can be withdrawn; the withdrawal test below relies on the
		// same 2.00 being kept back.
		assertEquals("498.00", text(remain, R.id.cs_remain_money1));
		View movement = row(root(remain), "充值");
		assertTrue(AppRunner.texts(movement).contains("充值成功"));
		assertTrue(AppRunner.texts(movement).contains("500.00"));
	}

	@Test
	public void aRechargeInYuanAndFenIsCreditedToTheFen() throws Exception {
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		CsFlow.recharge(logIn(), "1.17");
		// "1.17" becomes 117 fen exactly, with no cents lost to rounding.
		assertEquals(117, CustomMoneyApi.balanceOf(uid));
	}

	/** The latest dialog, once one with the view id shows. */
	private static Dialog dialogWith(final int id) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// A dialog counts only once it is showing and holds the view, so an older dialog
				// left behind does not match.
				return d != null && d.isShowing() && d.findViewById(id) != null;
			}
		});
		// The latest dialog is read again here, and it is the same one that satisfied the wait.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void rechargeFromTheDashboardGoesOnAfterLoggingInAgainAndStaysUnpaid() throws Exception {
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		Activity my = logIn();
		// Waiting for the balance to load first makes sure the dashboard's own session check is
		// done before the session is changed.
		waitText(my, R.id.cs_main_addvalue, "0.00");

		// The server has lost the session: 充值 asks to log in, then goes on through the real-name check.
		ShareHelper.setSessionId(context, "expired");
		my.findViewById(R.id.cs_my_pay).performClick();
		dialogWith(R.id.cs_login_dialog_know).findViewById(R.id.cs_login_dialog_know).performClick();
		Activity login = AppRunner.next(my);
		// The jump extra tells the login screen to go on to the pay screen after logging in,
		// rather than back.
		assertEquals("com.buy.login", login.getIntent().getStringExtra("jump"));
		type(login, R.id.login_etName, PHONE);
		type(login, R.id.login_etPassword, "secret");
		login.findViewById(R.id.login_login).performClick();
		Activity pay = AppRunner.next(login);
		assertTrue(pay instanceof CsMyAccountRemainPayActivity);
		assertEquals("尾号1234", text(pay, R.id.cs_remain_pay_bandcard));
		type(pay, R.id.cs_remain_pay_money, "100");
		pay.findViewById(R.id.cs_remain_pay_buy).performClick();
		// Buying without choosing a payment method is refused on the spot with this toast.
		assertEquals("请选择支付的方式", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.cs_remain_pay_radio).performClick();
		pay.findViewById(R.id.cs_remain_pay_buy).performClick();
		// The payment activity that is started is run, and it returns a cancellation that the pay
		// screen shows as an alert and stays open.
		AppRunner.next(pay);
		AppRunner.runUntil(AppRunner.alert());
		assertEquals("用户取消了支付", dialogMessage());
		assertFalse(pay.isFinishing());
		List<CustomMoneyApi.RechargeOrder> orders = CustomMoneyApi.rechargeOrders(uid);
		assertEquals(1, orders.size());
		// The 100 yuan typed becomes an order of 10000 fen against the verified card, left unpaid,
		// so the balance stays at 0.
		assertEquals(10000, orders.get(0).amount);
		assertEquals(CARD, orders.get(0).cardNum);
		assertFalse(orders.get(0).paid);
		assertEquals(0, CustomMoneyApi.balanceOf(uid));
	}

	@Test
	public void aPaidRechargeIsWithdrawnSettingTheTradePassKeepingTwoYuan() throws Exception {
		Activity my = logInAndRecharge();
		// No trade password yet: 提现 leads to setting one, which then goes on to the withdrawal.
		my.findViewById(R.id.cs_my_gain).performClick();
		// Without a trade password, withdrawing first shows a dialog, and its button leads to the
		// trade password screen.
		dialogWith(R.id.cs_real_dialog_know).findViewById(R.id.cs_real_dialog_know).performClick();
		final Activity trade = AppRunner.next(my);
		assertTrue(trade instanceof CsMyAccountTradeActivity);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown(trade, R.id.cs_trade_pass_layout1);
			}
		});
		type(trade, R.id.cs_trade_pass, "123456");
		type(trade, R.id.cs_trade_pass1, "123456");
		trade.findViewById(R.id.cs_trade_pass_btn).performClick();
		// Setting the password starts the withdrawal screen for the dashboard and closes the
		// password screen, as the checks below confirm.
		Activity gain = AppRunner.next(my);
		assertTrue(gain instanceof CsMyAccountRemainGainActivity);
		assertTrue(trade.isFinishing());
		assertEquals("123456", CustomAccountApi.tradePass(PHONE));
		assertEquals("498.00", text(gain, R.id.cs_remain_gain_total_money));

		assertEquals("北京市", text(gain, R.id.cs_remain_gain_province));
		assertEquals("北京市", text(gain, R.id.cs_remain_gain_city));
		gain.findViewById(R.id.cs_remain_gain_province_layout).performClick();
		// Choosing a province resets the city to that province's first city.
		pick(2);
		assertEquals("河北省", text(gain, R.id.cs_remain_gain_province));
		assertEquals("石家庄市", text(gain, R.id.cs_remain_gain_city));
		gain.findViewById(R.id.cs_remain_gain_city_layout).performClick();
		pick(1);
		assertEquals("唐山市", text(gain, R.id.cs_remain_gain_city));

		// 498.01 is 0.01 over the 498.00 that can be withdrawn, so the over-limit notice shows as
		// soon as the amount is typed.
		type(gain, R.id.cs_remain_gain_money, "498.01");
		assertTrue(shown(gain, R.id.cs_remain_gain_out));
		type(gain, R.id.cs_remain_gain_pass, "123456");
		gain.findViewById(R.id.cs_remain_gain_submit).performClick();
		assertEquals("提现金额超出你的可提现总额", ShadowToast.getTextOfLatestToast());
		type(gain, R.id.cs_remain_gain_money, "498");
		assertFalse(shown(gain, R.id.cs_remain_gain_out));
		// A five-digit password is refused by the screen itself, so the toast can be checked at
		// once.
		type(gain, R.id.cs_remain_gain_pass, "12345");
		gain.findViewById(R.id.cs_remain_gain_submit).performClick();
		assertEquals("请输入正确的交易密码", ShadowToast.getTextOfLatestToast());
		type(gain, R.id.cs_remain_gain_money, "100");
		// A six-digit wrong password goes to the server, whose refusal arrives later; hence
		// waitToast, and no withdrawal is recorded.
		type(gain, R.id.cs_remain_gain_pass, "654321");
		gain.findViewById(R.id.cs_remain_gain_submit).performClick();
		waitToast("交易密码不正确，请重新输入");
		assertTrue(CustomMoneyApi.withdrawals(uid).isEmpty());

		type(gain, R.id.cs_remain_gain_pass, "123456");
		gain.findViewById(R.id.cs_remain_gain_submit).performClick();
		Dialog done = dialogWith(R.id.cs_dialog_remain_gain_money);
		assertEquals("100元", ((TextView) done.findViewById(R.id.cs_dialog_remain_gain_money)).getText().toString());
		// 100 yuan taken from 50000 fen leaves 40000; the record keeps the picked province and
		// city together with the verified name and card.
		assertEquals(40000, CustomMoneyApi.balanceOf(uid));
		CustomMoneyApi.Withdrawal withdrawal = CustomMoneyApi.withdrawals(uid).get(0);
		assertEquals(10000, withdrawal.amount);
		assertEquals(CARD, withdrawal.cardNo);
		assertEquals("工商银行", withdrawal.bank);
		assertEquals("河北省", withdrawal.province);
		assertEquals("唐山市", withdrawal.city);
		assertEquals("张三", withdrawal.name);

		// Nothing to take out: the screen says so and closes.
		Activity nothing = open(CsMyAccountRemainGainActivity.class, new Intent().putExtra("gain_money", "0.00"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cs_amount_dialog_sure).performClick();
		assertTrue(nothing.isFinishing());
	}

	/** Picks the row of the list dialog shown last. */
	private static void pick(int position) {
		// This must follow the tap that opens the list dialog, since it acts on whichever dialog
		// was shown last.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) findList(dialog.getWindow().getDecorView());
		// Position and id are both set to the position, and no row view is passed. The dialog must
		// close after the pick.
		list.performItemClick(null, position, position);
		assertFalse(dialog.isShowing());
	}

	private static View findList(View view) {
		// Returns the first ListView found depth first, or null when the tree has none.
		if (view instanceof ListView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	@Test
	public void purseScreensOpenFromTheHost() throws Exception {
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		logIn();
		// The amount in the "purse" extra is shown as it is.
		Activity purse = open(CsMyPurseActivity.class, new Intent().putExtra("purse", "12.00"));
		assertEquals("12.00", text(purse, R.id.cs_purse_money));
		purse.findViewById(R.id.cs_purse_pay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cs_dialog_pay_btn).performClick();
		// An empty amount is refused with a toast, and no charge is made.
		assertEquals("购买金额不能为空", ShadowToast.getTextOfLatestToast());
		// A top-up in yuan and jiao is charged in fen and goes on to the payment screen.
		((EditText) dialog.findViewById(R.id.cs_dialog_pay)).setText("12.5");
		dialog.findViewById(R.id.cs_dialog_pay_btn).performClick();
		AppRunner.next(purse);
		FinanceApi.Charge charge = FinanceApi.charges().get(FinanceApi.charges().size() - 1);
		// 12.5 yuan is charged as 1250 fen to the logged-in user; the last charge in the list is
		// the newest.
		assertEquals(1250, charge.amount);
		assertEquals(uid, charge.uid);
		// The payment screen's answer (the stand-in's: unpaid) is shown to the user.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("cancel"));

		Activity purseGain = open(CsMyPurseGainActivity.class, new Intent());
		purseGain.findViewById(R.id.cs_purgain_bank_layout).performClick();
		// The bank row opens the bound-bank screen, checked by class name and not run.
		assertEquals("com.jalvovio.custom.CsMyBoundBankActivity", AppRunner.nextStarted().getComponent().getClassName());

		Activity pursePay = open(CsPurseActivity.class, new Intent());
		assertTrue(AppRunner.texts(root(pursePay)).contains("零钱包支付"));
		pursePay.findViewById(R.id.cs_left_layout).performClick();
		assertTrue(pursePay.isFinishing());
	}

	// ---- 4. invested and earned --------------------------------------------------------------

	@Test
	public void investedPrincipalAndEarningsListTheOrders() throws Exception {
		holdFixedIncome();
		int redeemed = CustomMoneyApi.addHolding(uid, "12", "高利2号", "固收类产品", "gl", 500000, "8.0", 5000,
				"2016-06-01");
		CustomMoneyApi.redeem(uid, redeemed);
		Activity my = logIn();

		my.findViewById(R.id.cs_main_already).performClick();
		Activity already = AppRunner.next(my);
		// The invested list shows only the held principal, and the redeemed holding is left out.
		assertTrue(AppRunner.texts(row(root(already), "稳赚1号")).contains("10000.00元"));
		assertNull(findRow(root(already), "高利2号"));

		my.findViewById(R.id.cs_main_all).performClick();
		Activity all = AppRunner.next(my);
		// The earnings list covers both the held and the redeemed holdings, each with its earnings
		// and its date.
		assertTrue(AppRunner.texts(row(root(all), "稳赚1号")).contains("162.50元"));
		View earned = row(root(all), "高利2号");
		assertTrue(AppRunner.texts(earned).contains("50.00元"));
		assertTrue(AppRunner.texts(earned).contains("2016-06-01"));

		Activity total = open(CsTotalInvateActivity.class, new Intent());
		assertTrue(AppRunner.texts(root(total)).contains("收益"));
		total.findViewById(R.id.cs_left_layout).performClick();
		assertTrue(total.isFinishing());
	}

	// ---- 5. trade records ------------------------------------------------------------------

	@Test
	public void tradeRecordsListDoneMovementsAndOpenTheirDetail() throws Exception {
		Activity my = logInAndRecharge();
		// A card purchase of 1000000 fen that is done, which should be listed; the 10000 fen
		// withdrawal still in review, below, should not be.
		CustomMoneyApi.addMovement(uid, CustomMoneyApi.CARD_PURCHASE, 1000000, CustomMoneyApi.DONE, "稳赚1号");
		CustomMoneyApi.addMovement(uid, CustomMoneyApi.WITHDRAW, 10000, CustomMoneyApi.REVIEWING, "提现");
		my.findViewById(R.id.cs_my_trade).performClick();
		Activity records = AppRunner.next(my);
		View bought = row(root(records), "稳赚1号");
		assertTrue(AppRunner.texts(bought).contains("购买成功"));
		assertTrue(AppRunner.texts(bought).contains("10000.00元"));
		assertTrue(AppRunner.texts(row(root(records), "充值")).contains("充值成功"));
		// Only done movements are listed, so the withdrawal in review has no row.
		assertNull(findRow(root(records), "提现"));

		tap(bought);
		Activity detail = AppRunner.next(records);
		assertTrue(detail instanceof CsTradeDetailActivity);
		assertEquals("稳赚1号", text(detail, R.id.cs_detail_title));
		assertEquals("购买金额", text(detail, R.id.cs_detail_money_type));
		assertEquals("10000.00元", text(detail, R.id.cs_detail_money));
		// Only the prefix of the movement number is checked, since the rest comes from the server.
		assertTrue(text(detail, R.id.cs_detail_num).startsWith("LS"));
	}

	@Test
	public void tradeRecordsShowTheEmptyStateAndARefreshShowsNewOnes() throws Exception {
		CustomAccountApi.verify(PHONE, "张三", ID_CARD, CARD, PHONE);
		Activity my = logIn();
		my.findViewById(R.id.cs_my_trade).performClick();
		final Activity none = AppRunner.next(my);
		// With no movements, the empty-state layout shows and the list stays hidden.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown(none, R.id.cs_trade_layout);
			}
		});
		assertFalse(shown(none, R.id.cs_trade_listview));

		CsFlow.recharge(my, "500");
		my.findViewById(R.id.cs_my_trade).performClick();
		// A new records screen is opened because the first one showed the empty state.
		Activity records = AppRunner.next(my);
		row(root(records), "充值");
		// Added after the list has loaded, so only the pull below can bring it in.
		CustomMoneyApi.addMovement(uid, CustomMoneyApi.GIFT, 1000, CustomMoneyApi.DONE, "注册红包");
		pull((RefreshListView) records.findViewById(R.id.cs_trade_listview));
		assertTrue(AppRunner.texts(row(root(records), "注册红包")).contains("赠送成功"));
		// After the refresh, the earlier recharge row is still in the list.
		row(root(records), "充值");
	}

	// ---- 6. risk questionnaire and allocation --------------------------------------------------

	@Test
	public void questionnaireIsAnsweredFirstThenThePropertyTabShowsTheLevelAndRates() throws Exception {
		holdFixedIncome();
		// A second holding the same size as the first, so each makes up 50.0% of the real
		// allocation.
		CustomMoneyApi.addHolding(uid, "13", "金牛3号", "固收类产品", "jn", 1000000, "7.0", 20000, "2017-03-01");
		logIn();
		final TabActivity tabs = (TabActivity) main;
		main.findViewById(R.id.radio_property).performClick();
		Activity question = AppRunner.next(main);
		assertTrue(question instanceof CsQuestionActivity);
		// Opening the questionnaire leaves tab 3 as the current tab until it is submitted.
		assertEquals(3, tabs.getTabHost().getCurrentTab());

		int[] answers = { R.id.cs_wenti2, R.id.cs_wenti7, R.id.cs_wenti12, R.id.cs_wenti17, R.id.cs_wenti22,
				R.id.cs_wenti27, R.id.cs_wenti31, R.id.cs_wenti36 };
		for (int id : answers) {
			question.findViewById(id).performClick();
			// Each answer gets 500 to run before the next, since the answers are given page by
			// page.
			AppRunner.run(500);
		}
		// A second box of the last question, checked and unchecked again, leaves the first one's answer.
		question.findViewById(R.id.cs_wenti34).performClick();
		question.findViewById(R.id.cs_wenti34).performClick();
		AppRunner.run(500);
		question.findViewById(R.id.cs_ques_submit).performClick();
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A submit that succeeds moves the host to tab 2, the allocation tab, and closes
				// the questionnaire.
				return tabs.getTabHost().getCurrentTab() == 2;
			}
		});
		assertTrue(question.isFinishing());
		assertEquals("5.0", CustomMoneyApi.riskLevelOf(uid));

		Activity property = AppRunner.currentTab(main);
		assertTrue(property instanceof CsPropertyActivity);
		assertEquals("5.0", text(property, R.id.cs_pro_org_danger));
		assertEquals("平衡", text(property, R.id.cs_pro_explain));
		assertEquals("5.0", text(property, R.id.cs_pro_danger));
		View suggested = row(property.findViewById(R.id.cs_property_listview), "稳赚");
		assertTrue(AppRunner.texts(suggested).contains("55%"));
		View real = row(property.findViewById(R.id.cs_property_listview1), "金牛");
		assertTrue(AppRunner.texts(real).toString(), AppRunner.texts(real).contains("50.0%"));

		tap(row(property.findViewById(R.id.cs_property_listview), "高利"));
		Intent category = AppRunner.nextStarted();
		assertEquals(CsHomePdtActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("1", category.getStringExtra("home_click"));

		// After a restart the answer cache is empty; offline, the stored level's screen still follows the seek bar.
		Contants.ALL_ANSWERS = new ArrayList<CsAnswerInfo>();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityController<CsPropertyActivity> restarted = Robolectric.buildActivity(CsPropertyActivity.class);
		// The parent is set before setup, so the screen starts inside the tab host. With the
		// answers cleared and no network, it falls back on the stored level.
		shadowOf(restarted.get()).setParent(main);
		((SeekBar) restarted.setup().get().findViewById(R.id.cs_pro_seek)).setProgress(35);
		// A seek bar progress of 35 is shown as 3.5, one tenth of the progress.
		assertEquals("3.5", text(restarted.get(), R.id.cs_pro_danger));
	}

	@Test
	public void questionnaireRefusesGapsAndSkippingStoresTheDefaultAnswers() throws Exception {
		logIn();
		final TabActivity tabs = (TabActivity) main;
		main.findViewById(R.id.radio_property).performClick();
		Activity question = AppRunner.next(main);
		question.findViewById(R.id.cs_wenti0).performClick();
		((ViewPager) question.findViewById(R.id.cs_viewpager)).setCurrentItem(7);
		AppRunner.run(500);
		question.findViewById(R.id.cs_ques_submit).performClick();
		assertEquals("调查问卷请填写完整，以确保测试的准确性", ShadowToast.getTextOfLatestToast());
		assertNull(CustomMoneyApi.riskLevelOf(uid));

		((ViewPager) question.findViewById(R.id.cs_viewpager)).setCurrentItem(0);
		AppRunner.run(500);
		// Skipping from the first page stores a level of 5.5 on the server. The tab then shows its
		// other layout with an original level of 0.
		question.findViewById(R.id.cs_ques_jump).performClick();
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getTabHost().getCurrentTab() == 2;
			}
		});
		assertEquals("5.5", CustomMoneyApi.riskLevelOf(uid));
		Activity property = AppRunner.currentTab(main);
		assertTrue(shown(property, R.id.cs_pro_org_layout2));
		assertEquals("0", text(property, R.id.cs_pro_org_danger));
	}

	@Test
	public void propertyTabAsksToLogInWhenTheServerLostTheSession() throws Exception {
		logIn();
		// With the session lost, the allocation tab asks for a login, with its own jump value, and
		// the current tab stays 3.
		ShareHelper.setSessionId(context, "expired");
		main.findViewById(R.id.radio_property).performClick();
		Activity login = AppRunner.next(main);
		assertTrue(login instanceof CsLoginActivity);
		assertEquals("com.jump.property", login.getIntent().getStringExtra("jump"));
		assertEquals(3, ((TabActivity) main).getTabHost().getCurrentTab());
	}

	// ---- 7. news, notices and letters --------------------------------------------------------

	@Test
	public void newsNoticesAndLettersOpenTheirPages() throws Exception {
		int newsId = CustomMoneyApi.addNews("平台上线", "优财岛正式上线", "正文");
		CustomMoneyApi.addNotice("系统维护通知");
		CustomMoneyApi.addLetter(uid, "客服", "欢迎", "欢迎使用优财岛");
		// A letter whose body is JSON naming a product opens that product's detail page rather
		// than a letter page.
		CustomMoneyApi.addLetter(uid, "客服", "新品推荐", "{\"productId\":101,\"title\":\"稳盈宝30天\"}");
		Activity my = logIn();
		my.findViewById(R.id.cs_mymain_right).performClick();
		Activity news = AppRunner.next(my);

		View item = row(root(news), "平台上线");
		assertTrue(AppRunner.texts(item).contains("优财岛正式上线"));
		tap(item);
		Activity page = AppRunner.next(news);
		assertTrue(page instanceof CsNewDetailActivity);
		// The news page loads the server's news URL for the id that addNews returned.
		assertEquals(ApiServer.BASE + "news/" + newsId,
				shadowOf((WebView) page.findViewById(R.id.cs_new_webView)).getLastLoadedUrl());

		// The two message buttons switch the same screen to the notices list and then the letters
		// list.
		news.findViewById(R.id.cs_new_msg1).performClick();
		row(root(news), "系统维护通知");
		news.findViewById(R.id.cs_new_msg2).performClick();
		tap(row(root(news), "欢迎"));
		Activity letter = AppRunner.next(news);
		assertTrue(letter instanceof CsLetterDetailActivity);
		// The letter's body arrives after the screen opens, so the test waits for it.
		waitText(letter, R.id.cs_letter_body, "欢迎使用优财岛");
		assertEquals("客服", text(letter, R.id.cs_letter_author));

		tap(row(root(news), "新品推荐"));
		Activity product = AppRunner.next(news);
		assertTrue(product instanceof CsPdtDetailActivity);
		// The productId from the letter body reaches the detail screen as the product id in the
		// pInfo extra, and from there the page URL.
		assertEquals("101", ((CsHomePdtInfo) product.getIntent().getSerializableExtra("pInfo")).getProduct_id());
		assertEquals(Contants.PRODUCT_MORE_DETAIL + "101",
				shadowOf((WebView) product.findViewById(R.id.cs_detail_webView)).getLastLoadedUrl());

		// CsNewsActivity, opened on its own, also lists the seeded news.
		Activity older = open(CsNewsActivity.class, new Intent());
		row(root(older), "平台上线");
	}
}

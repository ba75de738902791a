/*
 * Runs the custom flow's product screens from the CsLogoActivity start against CustomProductApi's
 * catalogue. The screens covered are the home tab, the category pager, and the product detail with
 * its buy and booking paths. The tests change stock through CustomProductApi.setSold to turn
 * products into sold-out ones. They reach rows through CsFlow.row, which lays the list out first
 * so its children exist. The last test builds the older home and detail screens directly, as a
 * host would.
 */
package com.jalvovio.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.jalvovio.AppRunner;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.CustomProductApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Custom flow, products: the home tab, the category pages and the product detail, from
 * CsLogoActivity against CustomProductApi's catalogue (custom-products.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CsProductsTest {

	@Before
	public void setUp() {
		// Starts and empties the servers and resets the app's static flags and token, so one
		// test's login or state cannot carry into the next.
		CsFlow.freshStart();
		ApiServer.addUser(CsFlow.PHONE, CsFlow.PASSWORD);
	}

	/**
	 * Index 0 is the first category; the tiles and tabs below open pages 0 to 3.
	 */
	private static View page(FragmentActivity category, int index) throws Exception {
		return CsFlow.page(category, R.id.cs_home_viewpager, index);
	}

	private static ListView list(View page) {
		return (ListView) page.findViewById(R.id.cs_category_pdts);
	}

	/**
	 * Position counts products only; CsFlow.row adds the list's header count.
	 */
	private static String rowTitle(View page, int position) {
		return AppRunner.text(CsFlow.row(list(page), position), R.id.cs_category_title);
	}

	@Test
	public void homeShowsTheBannersTheFeaturedProductAndTheCategoryTiles() throws Exception {
		MainActivity main = CsFlow.main();
		CsHomeActivity2 home = CsFlow.home(main);
		assertEquals("稳盈宝30天", AppRunner.text(home, R.id.cs_home_title));
		assertEquals("6.5", AppRunner.text(home, R.id.cs_home_export_rate));
		assertEquals("30天", AppRunner.text(home, R.id.cs_home_date));
		assertEquals("1000元起购", AppRunner.text(home, R.id.cs_home_price));
		assertEquals("购买", AppRunner.text(home, R.id.cs_home_buy));
		assertTrue(home.findViewById(R.id.cs_home_buy).isEnabled());
		ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0);
		// The banner carousel's pager is the first child of the ad view, and it holds 5 banners.
		assertEquals(5, banners.getAdapter().getCount());

		home.findViewById(R.id.cs_home_layout3).performClick();
		FragmentActivity category = (FragmentActivity) AppRunner.next(home);
		// The third tile sends home_click "2", and the category screen opens on page 2.
		assertEquals("2", category.getIntent().getStringExtra("home_click"));
		assertEquals("鑫享私募一号", rowTitle(page(category, 2), 0));
	}

	@Test
	public void categoryPagesListTheirProductsRefreshAndShowAnEmptyCategory() throws Exception {
		CsHomeActivity2 home = CsFlow.home(CsFlow.main());
		home.findViewById(R.id.cs_home_layout1).performClick();
		FragmentActivity category = (FragmentActivity) AppRunner.next(home);
		final View surewin = page(category, 0);
		// The adapter holds one more item than the three seeded products, so the product count is
		// count minus 1.
		assertEquals(3, list(surewin).getAdapter().getCount() - 1);
		assertEquals("稳盈宝30天", rowTitle(surewin, 0));
		assertEquals("1000元", AppRunner.text(CsFlow.row(list(surewin), 0), R.id.cs_category_money));
		assertEquals("500万元", AppRunner.text(CsFlow.row(list(surewin), 0), R.id.cs_category_total_money));
		assertEquals("购买", AppRunner.text(CsFlow.row(list(surewin), 0), R.id.cs_category_buy));

		category.findViewById(R.id.cs_home_high_interest).performClick();
		assertEquals("季季高", rowTitle(page(category, 1), 0));
		category.findViewById(R.id.cs_home_vip).performClick();
		// Page 3 has no products: the empty view shows and the list is hidden.
		View vip = page(category, 3);
		assertTrue(vip.findViewById(R.id.cs_nocontent).isShown());
		assertFalse(list(vip).isShown());

		// 5000000 sold equals product 101's 500万元 total, so after the refresh its row reads 售罄.
		CustomProductApi.setSold("101", 5000000);
		CsFlow.pull(list(surewin));
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The refresh is done once the list's isLoading flag has gone false.
				return !((com.jalvovio.widget.RefreshListView) list(surewin)).isLoading;
			}
		});
		assertEquals("售罄", AppRunner.text(CsFlow.row(list(surewin), 0), R.id.cs_category_buy));
	}

	@Test
	public void soldOutAndEndedProductsShowSoAndCannotBeBought() throws Exception {
		// Set before launch so the home tab's first load already sees product 101 as sold out.
		CustomProductApi.setSold("101", 5000000);
		CsHomeActivity2 home = CsFlow.home(CsFlow.main());
		assertTrue(CsFlow.shown(home, R.id.cs_home_over));
		assertFalse(CsFlow.shown(home, R.id.cs_home_buy));
		assertFalse(CsFlow.shown(home, R.id.cs_home_buyover));
		home.findViewById(R.id.cs_home_pdt).performClick();
		CsFlow.waitForToast("该产品已售罄，请选择其他的产品");

		home.findViewById(R.id.cs_home_layout1).performClick();
		FragmentActivity category = (FragmentActivity) AppRunner.next(home);
		View surewin = page(category, 0);
		View running = CsFlow.row(list(surewin), 2);
		// A countdown, matched with 58 or 59 days since the time left shifts as the test runs. The
		// row with no end time reads 无.
		assertTrue(AppRunner.text(running, R.id.cs_category_end_time).matches("5[89]天\\d+时\\d+分\\d+秒"));
		assertEquals("无", AppRunner.text(CsFlow.row(list(surewin), 1), R.id.cs_category_end_time));

		category.findViewById(R.id.cs_home_high_interest).performClick();
		View highrate = page(category, 1);
		View ended = CsFlow.row(list(highrate), 0);
		assertEquals("结束", AppRunner.text(ended, R.id.cs_category_buy));
		assertEquals("购买已结束", AppRunner.text(ended, R.id.cs_category_end_time));
		// Both refused rows react to a click on a different layout id, and each shows a toast.
		ended.findViewById(R.id.cs_cat_lay).performClick();
		CsFlow.waitForToast("该产品已停止购买，请选择其他的产品");
		View soldOut = CsFlow.row(list(highrate), 1);
		assertEquals("售罄", AppRunner.text(soldOut, R.id.cs_category_buy));
		soldOut.findViewById(R.id.cs_catogory_layout).performClick();
		CsFlow.waitForToast("该产品已售罄，请选择其他的产品");
		// Gives any delayed start time to happen; none does, so neither click opened a screen.
		AppRunner.run(300);
		assertEquals(null, AppRunner.nextStarted());
	}

	@Test
	public void productDetailShowsItsPageSharesItAndBuysOrBooksByType() throws Exception {
		CsHomeActivity2 home = CsFlow.home(CsFlow.main());
		home.findViewById(R.id.cs_home_layout1).performClick();
		FragmentActivity category = (FragmentActivity) AppRunner.next(home);
		CsFlow.row(list(page(category, 0)), 0).findViewById(R.id.cs_catogory_layout).performClick();
		Activity detail = AppRunner.next(category);
		// Product 101's detail page loads the server's more page for that id.
		assertEquals(ApiServer.BASE + "product/more/101",
				shadowOf((WebView) detail.findViewById(R.id.cs_detail_webView)).getLastLoadedUrl());
		assertTrue(CsFlow.shown(detail, R.id.cs_detail_buy1));
		assertFalse(CsFlow.shown(detail, R.id.cs_detail_buy2));

		detail.findViewById(R.id.cs_right_layout).performClick();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
		String shared = logs.get(logs.size() - 1).msg;
		// The last ShareSDK log line carries the same page URL that was shared.
		assertTrue(shared, shared.contains("url=" + ApiServer.BASE + "product/more/101"));

		detail.findViewById(R.id.cs_detail_buy1).performClick();
		Activity login = AppRunner.next(detail);
		// The login screen carries the jump extra that takes it straight to buying once the login
		// succeeds.
		assertEquals("com.jump.pdt.buy", login.getIntent().getStringExtra("jump"));
		CsFlow.logIn(login);
		Activity buy = AppRunner.next(login);
		assertTrue(buy instanceof CsPdtBuyActivity);
		assertEquals("稳盈宝30天", AppRunner.text(buy, R.id.cs_buy_title));

		// Page 2's product is a booking one: only the second button shows, and it leads to a
		// screen whose submit reads 提交预约.
		category.findViewById(R.id.cs_home_taurus).performClick();
		CsFlow.row(list(page(category, 2)), 0).findViewById(R.id.cs_catogory_layout).performClick();
		Activity booking = AppRunner.next(category);
		assertTrue(CsFlow.shown(booking, R.id.cs_detail_buy2));
		assertFalse(CsFlow.shown(booking, R.id.cs_detail_buy1));
		booking.findViewById(R.id.cs_detail_buy2).performClick();
		Activity book = AppRunner.next(booking);
		assertEquals("提交预约", AppRunner.text(book, R.id.cs_buy_ump_text));
	}

	@Test
	public void olderScreensFromTheHostShowTheCatalogue() throws Exception {
		// Built without an intent, the way a host would start it.
		Activity older = Robolectric.buildActivity(CsHomeActivity.class).setup().get();
		final GridView grid = (GridView) older.findViewById(R.id.cs_home_grid);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when the fourth tile reads (0), the empty category; the other
				// counts are 3, 3 and 1.
				return AppRunner.text(CsFlow.row(grid, 3), R.id.hot_list_desp).equals("(0)");
			}
		});
		assertEquals("(3)", AppRunner.text(CsFlow.row(grid, 0), R.id.hot_list_desp));
		assertEquals("(3)", AppRunner.text(CsFlow.row(grid, 1), R.id.hot_list_desp));
		assertEquals("(1)", AppRunner.text(CsFlow.row(grid, 2), R.id.hot_list_desp));
		// Clicking tile 1 starts the category screen with home_click "1".
		grid.performItemClick(CsFlow.row(grid, 1), 1, 1);
		assertEquals("1", AppRunner.nextStarted().getStringExtra("home_click"));

		Activity older1 = Robolectric.buildActivity(CsHomeActivity1.class).setup().get();
		older1.findViewById(R.id.cs_home_layout4).performClick();
		assertEquals("3", AppRunner.nextStarted().getStringExtra("home_click"));

		// The product id extra alone decides which more page the screen loads.
		Intent more = new Intent(RuntimeEnvironment.getApplication(), CsPdtDetailMoreActivity.class)
				.putExtra("product_id", "107");
		Activity moreDetail = Robolectric.buildActivity(CsPdtDetailMoreActivity.class, more).setup().get();
		assertEquals(ApiServer.BASE + "product/more/107",
				shadowOf((WebView) moreDetail.findViewById(R.id.cs_webView)).getLastLoadedUrl());
	}
}

/*
 * Drives the advisor's product, booking, order, report, contract and commission screens under
 * Robolectric, starting from ADLogoActivity's tab host or, for screens no other screen starts,
 * from their manifest entry through host(). Server state lives in AdvisorProductApi,
 * CustomProductApi, CustomAccountApi, CustomMoneyApi and OssServer; tests seed it through those
 * classes or over HTTP with the session cookie from session(), as book() does with the booking
 * screen's three calls. Lists are read by laying them out in rows() and column(), ViewPager pages
 * are found by their fragment tag in page(), and camera and gallery requests are answered through
 * the shadow activity. setUp clears the shared broadcast manager before the server is reset.
 */
package com.jalvovio.advisor;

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
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvovio.AppRunner;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.AdvisorCustomerApi;
import com.jalvovio.stubserver.AdvisorProductApi;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.CustomAccountApi;
import com.jalvovio.stubserver.CustomMoneyApi;
import com.jalvovio.stubserver.CustomProductApi;
import com.jalvovio.stubserver.OssServer;
import com.jalvovio.verify.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The advisor flow's products, bookings, orders, reports, contracts and commission, from
 * ADLogoActivity (or a screen's manifest entry when nothing opens it) against the replacement
 * servers (AdvisorProductApi with its catalogue ad_products.json, CustomProductApi's carts).
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorProductsTest {

	/**
	 * The one account the server gets in setUp; loggedIn() types it into the UI and session() logs
	 * it in over HTTP.
	 */
	private static final String PHONE = "13900000011";
	private static final String PASS = "secret1";

	@Before
	public void setUp() throws Exception {
		// Screens a test opens are never destroyed, so their receivers would stay in the
		// process-wide LocalBroadcastManager and hear the next test's broadcasts.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The server is started and then reset, so only the account added below exists when a test
		// begins.
		ApiServer.start();
		ApiServer.reset();
		// Marks the intro as seen, so the screen the launch activity starts is the tab host main()
		// expects.
		ShareHelper.setIntro(RuntimeEnvironment.getApplication(), 1);
		ApiServer.addUser(PHONE, PASS);
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static TabActivity main() throws Exception {
		Activity main = AppRunner.next(AppRunner.launch("ADLogoActivity"));
		// The launch screen must lead straight to the tab host; any other screen fails here.
		assertTrue(main instanceof ADMainActivity);
		return (TabActivity) main;
	}

	private static Activity tab(TabActivity main, int radio) throws Exception {
		main.findViewById(radio).performClick();
		// The tab's content is an activity of its own, read back from the host after the radio
		// click.
		return AppRunner.currentTab(main);
	}

	/** Opens a screen as the host would, through its manifest entry. */
	private static Activity host(Class<? extends Activity> type) {
		// An explicit component intent; the resolve check fails the test if the screen has no
		// manifest entry.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), type.getName());
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks a view and opens the screen it starts. */
	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return AppRunner.next(from);
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		};
	}

	/** Lays a list out tall enough for its rows; returns the row views after the headers. */
	private static List<View> rows(AbsListView list) {
		// Laying the list out 720 px wide and 8000 px tall makes it create a child view for each
		// row, so rows are read as children without scrolling.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 8000);
		// Header and footer children are skipped by counting from the first child, which holds
		// while the list sits at its top.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		List<View> rows = new ArrayList<View>();
		for (int i = headers; i < list.getChildCount() - footers; i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	/** The texts of view id in each row of the list. */
	private static List<String> column(AbsListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			out.add(text(row, id));
		}
		return out;
	}

	/** Pulls a list down from its top far enough to refresh it. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Down at y=10, then 30 moves in 20 px steps to y=610 and up there: a 600 px pull, sent
		// straight to onTouchEvent so no parent can intercept it.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (float y = 20; y <= 610; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	/** Waits until the list shows count rows (besides its header). */
	private static void awaitRows(final ListView list, final int count) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list must be shown as well, so a list still hidden behind the loading view
				// does not pass; headers and footers are subtracted from the count.
				return list.isShown() && list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		});
	}

	/** The root view of page index of a ViewPager of fragments, once the page has loaded. */
	private static View page(final FragmentActivity activity, int pagerId, int index) throws Exception {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the
		// fragment is found without going through the adapter.
		final String tag = "android:switcher:" + pagerId + ":" + index;
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				// A page counts as loaded once it has a view and its loading view is no longer
				// visible.
				return f != null && f.getView() != null
						&& f.getView().findViewById(R.id.loading_preview_project).getVisibility() != View.VISIBLE;
			}
		});
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Taps 我的 while logged out and logs in; returns the tabs, on the 我的 tab. */
	private static TabActivity loggedIn() throws Exception {
		TabActivity main = main();
		main.findViewById(R.id.radio_my).performClick();
		// Tapping 我的 with no session starts ADLogin over the tab host.
		final Activity login = AppRunner.next(main);
		assertTrue(login instanceof ADLogin);
		type(login, R.id.login_etName, PHONE);
		type(login, R.id.login_etPassword, PASS);
		login.findViewById(R.id.login_login).performClick();
		// Waits for the login screen to finish itself, then runs the looper a further 200 ms
		// before the tabs are used.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		AppRunner.run(200);
		return main;
	}

	/** The detail of the home list's product at index. */
	private static ADdetail detail(Activity home, int index) throws Exception {
		ListView products = (ListView) home.findViewById(R.id.ad_collect_list);
		// Waits for all eight catalogue products; the header takes position 0, so index 0 is
		// clicked at position 1.
		awaitRows(products, 8);
		products.performItemClick(null, index + 1, index + 1);
		Activity detail = AppRunner.next(home);
		assertTrue(detail instanceof ADdetail);
		return (ADdetail) detail;
	}

	/** The body of a page of the replacement servers. */
	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Only a 200 reply is accepted; with \A as delimiter next() returns the whole body, and an
		// empty body gives an empty string.
		assertEquals(200, c.getResponseCode());
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String body = in.hasNext() ? in.next() : "";
		in.close();
		return body;
	}

	/** A call to the API server with the session cookie, as the app makes it; the reply's JSON. */
	private static JsonElement call(String cookie, String method, String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.BASE + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Content-Type", "application/json");
		// With no cookie the call is anonymous, as the login call is.
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		// setDoOutput makes even the PUT and POST bodies be written before the reply is read.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		// Every API call is expected to answer with JSON, so unlike get() an empty reply is not
		// allowed for here.
		String body = in.next();
		in.close();
		return JsonParser.parseString(body);
	}

	/** Logs the advisor in on the server; the session cookie. */
	private static String session() throws Exception {
		JsonObject login = call(null, "POST", "productapi/user/login",
				"{\"username\":\"" + PHONE + "\",\"password\":\"" + PASS + "\"}").getAsJsonObject();
		// The cookie is session_name=sessid, both taken from the login reply.
		return login.get("session_name").getAsString() + "=" + login.get("sessid").getAsString();
	}

	/** Books wan 万 of a product for a customer, with the three calls of the booking screen; the order id. */
	private static int book(String cookie, String productId, int wan, String contactId, String contactName) throws Exception {
		// Step one creates a cart order in processing state and returns its id as a string.
		String orderId = call(cookie, "POST", "productapi/cart/create", "{\"status\":\"processing\"}").getAsJsonObject()
				.get("order_id").getAsString();
		// Step two adds the product with quantity wan, e.g. 50 for 50 万.
		call(cookie, "POST", "productapi/cart/product", "{\"order_id\":\"" + orderId + "\",\"commerce_product\":\""
				+ productId + "\",\"type\":\"product\",\"quantity\":\"" + wan + "\"}");
		// Step three checks the order out with a fixed appointment date, no discount code and the
		// given contact; here order_id goes as a JSON number, in step two as a string.
		call(cookie, "PUT", "productapi/order/checkout/" + orderId, "{\"order_id\":" + orderId
				+ ",\"status\":\"checkout_checkout\",\"field_order_oli\":\"0\",\"field_oli_money\":\"0.00\","
				+ "\"field_appointmentdate\":\"2016-03-01 10:00\",\"field_preferential_type\":\"0\","
				+ "\"field_preferential_code\":\"0\",\"field_contact_id\":\"" + contactId + "\",\"field_contact_name\":\""
				+ contactName + "\"}");
		return Integer.parseInt(orderId);
	}

	/** The order screen's page, once loaded. */
	private static ListView orders(FragmentActivity order, int index) throws Exception {
		// Each order page is a fragment in the order pager, holding its own cs_own_list.
		return (ListView) page(order, R.id.ad_order_viewpager, index).findViewById(R.id.cs_own_list);
	}

	/** A small PNG, as a camera or the gallery hands it over. */
	private static byte[] png() throws Exception {
		// A blank 40 by 30 RGB image encoded by ImageIO, so the app decodes a valid PNG.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Taps the row of the showing action sheet whose text is name. */
	private static void sheetItem(String name) {
		// Only the direct children of the sheet's item container are searched.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ad_sheet_items);
		for (int i = 0; i < items.getChildCount(); i++) {
			View row = items.getChildAt(i);
			if (row instanceof TextView && name.equals(((TextView) row).getText().toString())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no sheet item " + name);
	}

	/** Picks a picture for the slot from the gallery. */
	private static void fromGallery(Activity activity, int slot) throws Exception {
		activity.findViewById(slot).performClick();
		sheetItem("图库选择上传");
		// The slot id goes into the URI so each slot gets its own registered stream.
		Uri chosen = Uri.parse("content://media/external/images/media/" + slot);
		shadowOf(activity.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png()));
		// A gallery pick returns the chosen URI as the result's data.
		answer(activity, Activity.RESULT_OK, new Intent().setData(chosen));
	}

	/** Takes a picture for the slot with the camera. */
	private static void fromCamera(Activity activity, int slot) throws Exception {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "com.android.camera.Camera";
		// Registers a camera activity for image capture, so that intent resolves in the package
		// manager when the sheet item is tapped.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		activity.findViewById(slot).performClick();
		sheetItem("拍照上传");
		// peek leaves the request queued for answer(); the app names the file it wants in
		// EXTRA_OUTPUT, and the PNG is written there before answering with an empty intent.
		Uri output = shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(output.getPath());
		photo.write(png());
		photo.close();
		answer(activity, Activity.RESULT_OK, new Intent());
	}

	/** Answers the screen's last request for a result. */
	private static void answer(Activity activity, int code, Intent data) throws Exception {
		// Pops the pending request and checks that AppRunner's next started intent has the same
		// action, so both queues stay in step before the result is delivered.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(asked.intent.getAction(), AppRunner.nextStarted().getAction());
		shadowOf(activity).receiveResult(asked.intent, code, data);
		// Runs the looper 200 ms so the app can start handling the picture it received.
		AppRunner.run(200);
	}

	/** Waits until the OSS replacement holds count report pictures. */
	private static void awaitUploads(final int count) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Counts the keys in the youcaidao bucket; the report tests wait for one key per
				// picture slot filled.
				return OssServer.keys("youcaidao").size() == count;
			}
		});
	}

	/** The order screen, from an entry of the 我的 tab. */
	private static FragmentActivity orderScreen(Activity my, int entry) throws Exception {
		FragmentActivity order = (FragmentActivity) open(my, entry);
		// Each 我的 entry used with this helper must lead to the same order screen, ADOrder.
		assertTrue(order instanceof ADOrder);
		return order;
	}

	// ---- 1. home -----------------------------------------------------------------------------

	@Test
	public void homeShowsBannersProductsAndOpensItsEntries() throws Exception {
		TabActivity main = main();
		Activity home = AppRunner.currentTab(main);
		assertTrue(home instanceof ADHomeActivity);
		final ListView products = (ListView) home.findViewById(R.id.ad_collect_list);
		// Eight products besides the header once the first load has finished.
		awaitRows(products, 8);
		// The loading view is hidden once the products have arrived.
		assertFalse(home.findViewById(R.id.loading_preview_project).isShown());
		assertEquals(Arrays.asList("稳盈信托1号", "阳光私募成长基金", "稳健资管计划", "鼎盛信托2号", "华润资管优选",
				"私募股权基金一期", "美元债券精选", "香港储蓄保险计划"), column(products, R.id.ad_product_title));
		// The banner pager is the first child of the ad_view container; the wait ends when it
		// holds three banners.
		final ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return banners.getAdapter() != null && banners.getAdapter().getCount() == 3;
			}
		});

		// a product row opens its detail
		products.performItemClick(null, 2, 2);
		Activity detail = AppRunner.next(home);
		assertTrue(detail instanceof ADdetail);
		assertEquals("阳光私募成长基金", text(detail.getWindow().getDecorView(), R.id.ad_detail));

		// the category entries open the product pages on their page
		int[] entries = { R.id.ad_home_insurance, R.id.ad_home_trust, R.id.ad_home_management, R.id.ad_home_private };
		for (int i = 0; i < entries.length; i++) {
			Activity pdt = open(home, entries[i]);
			assertTrue(pdt instanceof ADHomePdtActivity);
			assertEquals(i, ((ViewPager) pdt.findViewById(R.id.ad_home_viewpager)).getCurrentItem());
		}
		assertTrue(open(home, R.id.ad_shouye_jinxuan) instanceof ADONFullActivity);
	}

	// ---- 2. products by type -----------------------------------------------------------------

	@Test
	public void productPagesEachListTheirCategory() throws Exception {
		FragmentActivity products = (FragmentActivity) tab(main(), R.id.radio_product);
		assertTrue(products instanceof ADHomePdtActivity);
		// Titles per page, in the same order as the labels below.
		String[][] titles = { { "美元债券精选", "香港储蓄保险计划" }, { "稳盈信托1号", "鼎盛信托2号" }, { "稳健资管计划", "华润资管优选" },
				{ "阳光私募成长基金", "私募股权基金一期" } };
		int[] labels = { R.id.ad_home_insurance, R.id.ad_home_trust, R.id.ad_home_management, R.id.ad_home_private };
		for (int i = 0; i < titles.length; i++) {
			products.findViewById(labels[i]).performClick();
			// The page is looked up by its pager tag only after its label was clicked and its
			// loading view went away.
			ListView list = (ListView) page(products, R.id.ad_home_viewpager, i).findViewById(R.id.ad_category_pdts);
			awaitRows(list, titles[i].length);
			assertEquals(Arrays.asList(titles[i]), column(list, R.id.ad_product_title));
			View first = rows(list).get(0);
			if (i == 0) {
				// The first insurance row shows its minimum amount in 万美元.
				assertEquals("起投金额：10万美元", text(first, R.id.ad_product_text1));
				// a product with two description lines leaves the third empty
				assertEquals("", text(rows(list).get(1), R.id.ad_product_text3));
			} else if (i == 3) {
				// 阳光私募 in the private row, 私募基金 in the trust row
				assertEquals("蒋锦志", text(first, R.id.ad_private_item_manager));
				assertEquals("300万", text(rows(list).get(1), R.id.ad_trust_text2));
			} else {
				// Trust and management rows use the trust layout with its minimum-investment
				// label.
				assertEquals("最低投资", text(first, R.id.ad_trust_text));
			}
		}
	}

	@Test
	public void productPagesThatFailToLoadOfferARetry() throws Exception {
		// Every product request fails from now on, so each page must end on its retry view.
		AdvisorProductApi.setFailing(true);
		final FragmentActivity products = (FragmentActivity) tab(main(), R.id.radio_product);
		int[] labels = { R.id.ad_home_insurance, R.id.ad_home_trust, R.id.ad_home_management, R.id.ad_home_private };
		for (int i = 0; i < labels.length; i++) {
			products.findViewById(labels[i]).performClick();
			final String tag = "android:switcher:" + R.id.ad_home_viewpager + ":" + i;
			AppRunner.runUntil(new Callable<Boolean>() {
				public Boolean call() {
					Fragment f = products.getSupportFragmentManager().findFragmentByTag(tag);
					// The retry view has to be shown, not merely present in the page's layout.
					return f != null && f.getView() != null && f.getView().findViewById(R.id.tv_retry).isShown();
				}
			});
		}
	}

	@Test
	public void theFilteredListAnswersEachChoiceFromTheCatalogue() throws Exception {
		Activity home = AppRunner.currentTab(main());
		Activity full = open(home, R.id.ad_shouye_jinxuan);
		ListView list = (ListView) full.findViewById(R.id.ad_news_list);
		awaitRows(list, 8);
		// choose() opens the filter popup under a label and taps the option by its text; li
		// filters by product type.
		choose(full, R.id.li, "信托");
		awaitRows(list, 2);
		assertEquals(Arrays.asList("稳盈信托1号", "鼎盛信托2号"), column(list, R.id.ad_chan_title));
		// The type label is rewritten to the chosen type.
		assertEquals("信托", text(full.getWindow().getDecorView(), R.id.ad_p_text));
		// li2 filters by yield range; two products fall into the chosen range.
		choose(full, R.id.li2, "7.5%-10.5%");
		awaitTitles(list, "稳盈信托1号", "华润资管优选");
		// li3 sorts by term; shortest first lists all eight again.
		choose(full, R.id.li3, "期限最短");
		awaitTitles(list, "稳健资管计划", "鼎盛信托2号", "华润资管优选", "稳盈信托1号", "阳光私募成长基金", "美元债券精选",
				"私募股权基金一期", "香港储蓄保险计划");
		// Products with equal terms keep their own order, so longest first is not the plain
		// reverse of shortest first and the whole list is compared.
		choose(full, R.id.li3, "期限最长");
		awaitTitles(list, "香港储蓄保险计划", "私募股权基金一期", "阳光私募成长基金", "美元债券精选", "稳盈信托1号", "华润资管优选",
				"稳健资管计划", "鼎盛信托2号");
		// a 私募 row shows the net worth and the close period
		View row = rows(list).get(2);
		assertEquals("最新净值", text(row, R.id.ad_yuqi_danwei));
		assertEquals("1.0825", text(row, R.id.android_baifeng));
		assertEquals("6个月", text(row, R.id.android_chan_mouth));
		// After 全部 the list holds all eight in the same order as the home list.
		choose(full, R.id.li, "全部");
		awaitTitles(list, "稳盈信托1号", "阳光私募成长基金", "稳健资管计划", "鼎盛信托2号", "华润资管优选", "私募股权基金一期",
				"美元债券精选", "香港储蓄保险计划");
	}

	@Test
	public void theCustomProductPagesOpenFromTheHost() throws Exception {
		// Built from its manifest entry because no other screen starts it.
		FragmentActivity pages = (FragmentActivity) host(com.jalvovio.advisor.fragment.ADHomeFrament.class);
		ListView list = (ListView) page(pages, R.id.cs_home_viewpager, 0).findViewById(R.id.cs_category_pdts);
		awaitRows(list, 3);
		assertEquals("稳盈宝30天", column(list, R.id.cs_category_title).get(0));
		// The taurus label switches the pager to page 2.
		pages.findViewById(R.id.cs_home_taurus).performClick();
		assertEquals(2, ((ViewPager) pages.findViewById(R.id.cs_home_viewpager)).getCurrentItem());
	}

	// ---- 3. product detail and collection -----------------------------------------------------

	@Test
	public void detailShowsItsPagesSharesAndCollectsIntoTheCollection() throws Exception {
		TabActivity main = loggedIn();
		ADdetail detail = detail(tab(main, R.id.radio_main), 0);
		View screen = detail.getWindow().getDecorView();
		assertEquals("稳盈信托1号", text(screen, R.id.ad_detail));
		assertEquals("8.5", text(screen, R.id.ad_yjnhsy));
		assertEquals("1750万", text(screen, R.id.ad_ywc));
		assertEquals("35%", text(screen, R.id.l4));
		// detail.more is the first page fragment; its WebView must load the product's detail
		// address.
		WebView base = (WebView) detail.more.getView().findViewById(R.id.ad_webView);
		assertEquals("http://demo.example/detail/201", shadowOf(base).getLastLoadedUrl());
		// The address is fetched from the server to check the page content itself, not just the
		// URL.
		assertTrue(get(shadowOf(base).getLastLoadedUrl()).contains("24个月"));
		final ADdetail shown = detail;
		// After switching to the second page, the wait lasts until mBase_use has a view.
		detail.findViewById(R.id.ad_gengduo_huan).performClick();
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown.mBase_use != null && shown.mBase_use.getView() != null;
			}
		});
		// The first page is hidden while the second one shows.
		assertFalse(detail.more.isVisible());
		WebView more = (WebView) detail.mBase_use.getView().findViewById(R.id.ad_webView);
		assertEquals("http://demo.example/detail_more/201", shadowOf(more).getLastLoadedUrl());
		assertTrue(get(shadowOf(more).getLastLoadedUrl()).contains("风险揭示书"));
		// Turning the device recreates the screen, and each page comes back with its address.
		ActivityController<ADdetail> turned = Robolectric.buildActivity(ADdetail.class, detail.getIntent()).setup();
		turned.get().findViewById(R.id.ad_gengduo_huan).performClick();
		AppRunner.run(200);
		// recreate destroys and rebuilds the activity; the second restored fragment is the more
		// page, which must load its address again.
		turned.recreate();
		AppRunner.run(200);
		// These pages are platform fragments, so the platform FragmentManager is read, not the
		// support one the pager tests use.
		android.app.Fragment restored = turned.get().getFragmentManager().getFragments().get(1);
		assertEquals("http://demo.example/detail_more/201",
				shadowOf((WebView) restored.getView().findViewById(R.id.ad_webView)).getLastLoadedUrl());

		detail.findViewById(R.id.ad_bar_right).performClick();
		// Sharing is checked through ShareSDK's log; the newest entry must be a share.
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
		assertTrue(shared.get(shared.size() - 1).msg.startsWith("share to Wechat"));

		// A collect the server refuses (the session has ended) closes the loading dialog.
		String session = ShareHelper.getSessionId(detail);
		ShareHelper.setSessionId(detail, "expired");
		detail.findViewById(R.id.ad_product_collect).performClick();
		AppRunner.runUntil(toast("与服务器连接失败，请稍后再试"));
		// After the failure toast the loading dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShareHelper.setSessionId(detail, session);
		detail.findViewById(R.id.ad_product_collect).performClick();
		AppRunner.runUntil(toast("收藏成功"));
		// The collect button's label changes once the server has accepted.
		assertEquals("已收藏", text(screen, R.id.ad_product_collect));
		// The server holds product 201 in this account's collection, and nothing else.
		assertEquals(Arrays.asList("201"), AdvisorProductApi.collection(PHONE));

		Activity collect = open(tab(main, R.id.radio_my), R.id.ad_my_collect);
		assertTrue(collect instanceof ADCollect);
		ListView list = (ListView) collect.findViewById(R.id.ad_collect_list);
		awaitRows(list, 1);
		assertEquals(Arrays.asList("稳盈信托1号"), column(list, R.id.ad_product_title));
		// The collection list has a header too, so its first product is clicked at position 1.
		list.performItemClick(null, 1, 1);
		assertEquals("201", ((ADdetail) AppRunner.next(collect)).bean.product_id);
	}

	// ---- 4. booking --------------------------------------------------------------------------

	@Test
	public void aBookingForAPickedCustomerMakesAnOrder() throws Exception {
		// uidOf maps the phone to the server id, so the customer belongs to the account that logs
		// in below.
		String contact = AdvisorCustomerApi.addCustomer(ApiServer.uidOf(PHONE), "张三", "13700000001", "甲公司");
		TabActivity main = loggedIn();
		Activity booking = open(detail(tab(main, R.id.radio_main), 0), R.id.ad_product_order);
		assertTrue(booking instanceof ADCustomerInfoActivity);
		// The booking screen carries the product title from the detail.
		assertEquals("稳盈信托1号", text(booking.getWindow().getDecorView(), R.id.android_av_tile));

		Activity picker = open(booking, R.id.ad_add_customerinfo);
		assertTrue(picker instanceof ADtuiOrderListview);
		ListView contacts = (ListView) picker.findViewById(R.id.ad_tuiorder_list);
		awaitRows(contacts, 1);
		// The picker has no header, so position 0 is the only customer.
		contacts.performItemClick(null, 0, 0);
		// Picking starts the booking screen again with the customer filled in.
		booking = AppRunner.next(picker);
		assertTrue(booking instanceof ADCustomerInfoActivity);
		View screen = booking.getWindow().getDecorView();
		assertEquals("张三", text(screen, R.id.ad_customerinfo_username));
		assertEquals("万元", text(screen, R.id.ad_customerinfo_unit));
		type(booking, R.id.ad_customerinfo_amount, "50");
		booking.findViewById(R.id.ad_buy_cbProtocol).performClick();
		// The order button is enabled once an amount is typed and the protocol box is ticked.
		assertTrue(booking.findViewById(R.id.ad_customerinfo_order).isEnabled());
		booking.findViewById(R.id.ad_customerinfo_order).performClick();
		AppRunner.runUntil(toast("预约成功"));

		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("张三", text(done.getWindow().getDecorView(), R.id.ad_order_title1));
		assertEquals("50万元", text(done.getWindow().getDecorView(), R.id.ad_order_title2));
		List<CustomProductApi.Order> orders = CustomProductApi.orders(PHONE);
		assertEquals(1, orders.size());
		CustomProductApi.Order order = orders.get(0);
		assertEquals(AdvisorProductApi.BOOKED, order.status);
		assertEquals("201", order.productId);
		// 50 万元 is 500000 yuan, stored as 50000000 cents.
		assertEquals(50000000L, order.grossCents);
		// The order keeps the id addCustomer returned, not the customer's name alone.
		assertEquals(contact, order.contactId);
		assertEquals("张三", order.contactName);

		// The dialog's report button opens the order list, whose first page shows the new order.
		done.findViewById(R.id.ad_order_dialog_report).performClick();
		FragmentActivity list = (FragmentActivity) AppRunner.next(booking);
		assertTrue(list instanceof ADOrder);
		ListView all = orders(list, 0);
		awaitRows(all, 1);
		assertEquals(Arrays.asList("稳盈信托1号"), column(all, R.id.ad_order_title));
		assertEquals(Arrays.asList("50万元"), column(all, R.id.ad_order_money));
	}

	// ---- 5. orders ---------------------------------------------------------------------------

	@Test
	public void theOrderPagesShowTheOrdersInTheirState() throws Exception {
		String cookie = session();
		book(cookie, "201", 100, "1", "甲");
		// Three of the four booked orders are moved on, so each of the four pages shows exactly
		// one order, in label order.
		AdvisorProductApi.setStatus(book(cookie, "205", 200, "2", "乙"), AdvisorProductApi.REPORTED);
		AdvisorProductApi.setStatus(book(cookie, "207", 30, "3", "丙"), AdvisorProductApi.CONFIRMED);
		AdvisorProductApi.setStatus(book(cookie, "202", 150, "4", "丁"), AdvisorProductApi.SETTLED);
		FragmentActivity order = (FragmentActivity) open(tab(loggedIn(), R.id.radio_main), R.id.ad_customer_order);
		assertTrue(order instanceof ADOrder);
		// The third product is overseas, so its amount shows in 万美元.
		String[][] expected = { { "稳盈信托1号", "甲", "100万元" }, { "华润资管优选", "乙", "200万元" }, { "美元债券精选", "丙", "30万美元" },
				{ "阳光私募成长基金", "丁", "150万元" } };
		int[] labels = { R.id.ad_order_all, R.id.ad_order_report, R.id.ad_order_noconfirm, R.id.ad_order_confirm };
		for (int i = 0; i < labels.length; i++) {
			order.findViewById(labels[i]).performClick();
			ListView list = orders(order, i);
			awaitRows(list, 1);
			View row = rows(list).get(0);
			assertEquals(expected[i][0], text(row, R.id.ad_order_title));
			assertEquals(expected[i][1], text(row, R.id.ad_order_username));
			assertEquals(expected[i][2], text(row, R.id.ad_order_money));
			// Each row shows the appointment date book() sent at checkout.
			assertEquals("2016-03-01 10:00", text(row, R.id.ad_order_time));
		}
	}

	// ---- 6. reports --------------------------------------------------------------------------

	@Test
	public void aReportWithPicturesMovesTheOrderOn() throws Exception {
		String contact = AdvisorCustomerApi.addCustomer(ApiServer.uidOf(PHONE), "张三", "13700000001", "甲公司");
		int id = book(session(), "201", 50, contact, "张三");
		// Verifying the advisor's real name lets the order screen load the real user, which the
		// report screen then shows masked.
		CustomAccountApi.verify(PHONE, "李理财", "110101199001011234", "6222020200001234567", PHONE);
		final FragmentActivity order = orderScreen(AppRunner.currentTab(loggedIn()), R.id.ad_my_report);
		// The real-user record must be stored before an order is tapped, since the report screen
		// reads it.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShareHelper.getRealuser(order) != null;
			}
		});
		ListView all = orders(order, 0);
		awaitRows(all, 1);
		// The row view itself is clicked, not the list item, which is the row's own click handler.
		rows(all).get(0).performClick();
		Activity report = AppRunner.next(order);
		assertTrue(report instanceof ADMyReportActivity);
		// Opening the report finishes the order screen; a new one is started after the report is
		// sent.
		assertTrue(order.isFinishing());
		View screen = report.getWindow().getDecorView();
		assertEquals("稳盈信托1号", text(screen, R.id.ad_report_title));
		// A three-character name shows as two asterisks followed by its last character.
		assertEquals("**财", text(screen, R.id.ad_report_name));
		assertEquals("张三", text(screen, R.id.ad_report_username));
		assertEquals("50", text(screen, R.id.ad_report_money));

		// One picture from the gallery and one from the camera; both must reach OSS before the
		// form is sent.
		fromGallery(report, R.id.ad_certificate1);
		fromCamera(report, R.id.ad_certificate2);
		awaitUploads(2);
		type(report, R.id.ad_report_account, "李理财");
		type(report, R.id.ad_report_accountnum, "6222020200001234567");
		type(report, R.id.ad_report_accountcity, "北京");
		type(report, R.id.ad_report_bank, "工商银行");
		type(report, R.id.ad_report_user_id, "110101198001011234");
		type(report, R.id.ad_report_user_accountnum, "6222020200007654321");
		type(report, R.id.ad_report_user_account, "上海");
		type(report, R.id.ad_report_user_bank, "建设银行");
		type(report, R.id.ad_report_user_realname, "张三");
		type(report, R.id.ad_report_user_address, "上海市浦东新区1号");
		report.findViewById(R.id.ad_report_order).performClick();
		AppRunner.runUntil(toast("您已成功报备，订单确认后向您邮寄合同"));

		JsonObject sent = AdvisorProductApi.report(id);
		JsonArray urls = sent.getAsJsonArray("urls");
		// The report carries ten URL slots; slot 2, not filled here, is sent as an empty string.
		assertEquals(10, urls.size());
		assertTrue(OssServer.bytesAt(urls.get(0).getAsString()) != null);
		assertTrue(OssServer.bytesAt(urls.get(1).getAsString()) != null);
		assertEquals("", urls.get(2).getAsString());
		// The investor's userId is the contact id the order was booked with.
		assertEquals(contact, sent.getAsJsonObject("investor").get("userId").getAsString());
		assertEquals("6222020200001234567", sent.getAsJsonObject("co_account").get("card_number").getAsString());
		assertEquals("上海市浦东新区1号", sent.getAsJsonObject("contract").get("address").getAsString());
		// Sending the report moves the order to REPORTED on the server.
		assertEquals(AdvisorProductApi.REPORTED, CustomProductApi.orders(PHONE).get(0).status);

		// back on the orders, on the page of orders to confirm
		FragmentActivity orders = (FragmentActivity) AppRunner.next(report);
		assertTrue(report.isFinishing());
		// The new order screen opens on page 1, the reported orders.
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.ad_order_viewpager)).getCurrentItem());
		ListView toConfirm = orders(orders, 1);
		awaitRows(toConfirm, 1);
		assertEquals("待确认", text(rows(toConfirm).get(0), R.id.ad_order_status2));
	}

	@Test
	public void anOverseasOrderIsReportedAfterTheRealNameDialog() throws Exception {
		// Product 207 is the overseas one; the order carries no contact id.
		int id = book(session(), "207", 30, "", "王五");
		Activity my = AppRunner.currentTab(loggedIn());
		FragmentActivity order = orderScreen(my, R.id.ad_zhanghu_order);
		ListView all = orders(order, 0);
		awaitRows(all, 1);
		assertEquals("30万美元", text(rows(all).get(0), R.id.ad_order_money));
		rows(all).get(0).performClick();
		// Tapping an order before the real name is verified shows a dialog whose button starts
		// AsMyRealNameActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.ad_real_dialog_know).performClick();
		Activity realName = AppRunner.next(order);
		assertTrue(realName instanceof AsMyRealNameActivity);
		assertEquals("1", realName.getIntent().getStringExtra("bank"));

		// verified there; the orders again
		CustomAccountApi.verify(PHONE, "李理财", "110101199001011234", "6222020200001234567", PHONE);
		// A new order screen is opened so it loads the now verified real user.
		final FragmentActivity again = orderScreen(my, R.id.ad_zhanghu_order);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShareHelper.getRealuser(again) != null;
			}
		});
		all = orders(again, 0);
		awaitRows(all, 1);
		rows(all).get(0).performClick();
		Activity report = AppRunner.next(again);
		// An overseas order opens ADMyReportInsuranceActivity instead of the usual report screen.
		assertTrue(report instanceof ADMyReportInsuranceActivity);
		assertEquals("美元债券精选", text(report.getWindow().getDecorView(), R.id.ad_report_insurance_title));
		assertEquals("30", text(report.getWindow().getDecorView(), R.id.ad_report_insurance_money));
		// This screen's certificate3 slot is sent as urls index 2.
		fromGallery(report, R.id.ad_certificate3);
		awaitUploads(1);
		type(report, R.id.ad_report_insurance_account, "李理财");
		type(report, R.id.ad_report_insurance_accountnum, "6222020200001234567");
		type(report, R.id.ad_report_insurance_accountcity, "北京");
		type(report, R.id.ad_report_insurance_bank, "工商银行");
		report.findViewById(R.id.ad_report_insurance_order).performClick();
		AppRunner.runUntil(toast("您已成功报备，订单确认后向您邮寄合同"));
		JsonObject sent = AdvisorProductApi.report(id);
		assertTrue(OssServer.bytesAt(sent.getAsJsonArray("urls").get(2).getAsString()) != null);
		// This screen asks for no ID number, so the investor's creditial is sent empty.
		assertEquals("", sent.getAsJsonObject("investor").get("creditial").getAsString());
		assertEquals(AdvisorProductApi.REPORTED, CustomProductApi.orders(PHONE).get(0).status);
		assertTrue(AppRunner.next(report) instanceof ADOrder);
	}

	@Test
	public void aReportNeedsItsFieldsAndAnOrderStillWaitingForOne() throws Exception {
		// The order has no contact id, so only the typed fields are checked.
		int id = book(session(), "201", 50, "", "张三");
		CustomAccountApi.verify(PHONE, "李理财", "110101199001011234", "6222020200001234567", PHONE);
		final FragmentActivity order = orderScreen(AppRunner.currentTab(loggedIn()), R.id.ad_my_report);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShareHelper.getRealuser(order) != null;
			}
		});
		ListView all = orders(order, 0);
		awaitRows(all, 1);
		rows(all).get(0).performClick();
		Activity report = AppRunner.next(order);
		report.findViewById(R.id.ad_report_order).performClick();
		// With an empty form the first field checked is the receiving account name.
		assertEquals("收款账户名不能为空", ShadowToast.getTextOfLatestToast());
		type(report, R.id.ad_report_account, "李理财");
		type(report, R.id.ad_report_accountnum, "6222020200001234567");
		type(report, R.id.ad_report_accountcity, "北京");
		type(report, R.id.ad_report_bank, "工商银行");
		type(report, R.id.ad_report_user_id, "110101198001011234");
		type(report, R.id.ad_report_user_accountnum, "6222020200007654321");
		type(report, R.id.ad_report_user_account, "上海");
		type(report, R.id.ad_report_user_bank, "建设银行");
		type(report, R.id.ad_report_user_realname, "张三");
		report.findViewById(R.id.ad_report_order).performClick();
		// With everything else filled, the mailing address is what is still missing.
		assertEquals("邮寄地址不能为空", ShadowToast.getTextOfLatestToast());
		type(report, R.id.ad_report_user_address, "上海市浦东新区1号");
		// meanwhile the order was reported from elsewhere
		AdvisorProductApi.setStatus(id, AdvisorProductApi.REPORTED);
		// The server refuses because the order has already moved on; the screen stays open and no
		// report is stored.
		report.findViewById(R.id.ad_report_order).performClick();
		AppRunner.runUntil(toast("报备失败，请您重新提交"));
		assertFalse(report.isFinishing());
		assertNull(AdvisorProductApi.report(id));
	}

	// ---- 7. contracts and commission ---------------------------------------------------------

	@Test
	public void theContractRecordsListTheContractsOfReportedOrders() throws Exception {
		Activity my = AppRunner.currentTab(loggedIn());
		Activity contract = open(my, R.id.ad_ht);
		assertTrue(contract instanceof ADContract);
		// With no contracts yet the records screen shows its apply layout, whose button leads back
		// to ADContract.
		final Activity none = open(contract, R.id.ad_right_layout);
		assertTrue(none instanceof ADApplyRecordActivity);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return none.findViewById(R.id.ad_apply_layout).isShown();
			}
		});
		assertTrue(open(none, R.id.ad_apply) instanceof ADContract);

		String cookie = session();
		int id = book(cookie, "205", 200, "", "乙");
		// A report made over HTTP gives the order a contract; the reply's success field is the
		// string 1.
		assertEquals("1", report(cookie, id).get("success").getAsString());
		Activity records = open(contract, R.id.ad_right_layout);
		ListView list = (ListView) records.findViewById(R.id.ad_apply_listview);
		awaitRows(list, 1);
		View row = rows(list).get(0);
		assertEquals("华润资管优选", text(row, R.id.ad_apply_title));
		// Contract numbers are HT plus the order id padded to six digits, so order 7 shows as
		// HT000007.
		assertEquals(String.format("HT%06d", id), text(row, R.id.ad_apply_num));
		assertEquals("赵六", text(row, R.id.ad_apply_name));
		// The time shown must equal the one the server recorded for the contract.
		assertEquals(AdvisorProductApi.contracts(PHONE).get(0).get("time").getAsString(), text(row, R.id.ad_apply_time));
		// A second reported order only shows after the list is pulled to refresh.
		report(cookie, book(cookie, "205", 300, "", "乙"));
		pull(list);
		awaitRows(list, 2);
	}

	private static JsonObject report(String cookie, int id) throws Exception {
		// A report with no pictures and an empty investor; the contract's real name is what the
		// records list shows.
		return call(cookie, "POST", "adapi/report/add", "{\"uid\":" + ApiServer.uidOf(PHONE) + ",\"order_id\":\"" + id
				+ "\",\"urls\":[],\"co_account\":{\"account_name\":\"李理财\",\"card_number\":\"6222020200001234567\","
				+ "\"city\":\"北京\",\"bank\":\"工商银行\"},\"investor\":{},\"contract\":{\"userrealname\":\"赵六\","
				+ "\"address\":\"北京市1号\"}}").getAsJsonObject();
	}

	@Test
	public void theCommissionPagesLoadFromTheHostAndRefresh() throws Exception {
		CustomMoneyApi.addNews("佣金结算说明", "每月十日结算", "正文");
		// News are listed newest first, so the second one added heads the list.
		CustomMoneyApi.addNews("三月佣金已发放", "请查收", "正文");
		FragmentActivity commission = (FragmentActivity) host(ADMyCommissionActivity.class);
		ListView[] lists = new ListView[2];
		for (int i = 0; i < 2; i++) {
			// Both pages load the same news, each into its own list.
			lists[i] = (ListView) page(commission, R.id.cs_news_viewpager, i).findViewById(R.id.ad_commission_list);
			awaitRows(lists[i], 2);
			assertEquals(Arrays.asList("三月佣金已发放", "佣金结算说明"), column(lists[i], R.id.news_item_title));
		}
		// The nopay label switches the pager to page 1.
		commission.findViewById(R.id.ad_commission_nopay).performClick();
		assertEquals(1, ((ViewPager) commission.findViewById(R.id.cs_news_viewpager)).getCurrentItem());
		// pulled down, each page loads again
		CustomMoneyApi.addNews("四月佣金已发放", "请查收", "正文");
		for (ListView list : lists) {
			pull(list);
			awaitRows(list, 3);
			// The news added last heads each list after its refresh.
			assertEquals("四月佣金已发放", column(list, R.id.news_item_title).get(0));
		}
	}

	// ---- rules -------------------------------------------------------------------------------

	@Test
	public void collectingBookingAndOrdersAskForALogin() throws Exception {
		Activity home = AppRunner.currentTab(main());
		ADdetail detail = detail(home, 0);
		// Without a session collect, booking and the order entry each start ADLogin instead of
		// their screen.
		assertTrue(open(detail, R.id.ad_product_collect) instanceof ADLogin);
		// No collect reached the server before the login was answered.
		assertTrue(AdvisorProductApi.collection(PHONE).isEmpty());
		assertTrue(open(detail, R.id.ad_product_order) instanceof ADLogin);
		assertTrue(open(home, R.id.ad_customer_order) instanceof ADLogin);
	}

	@Test
	public void aBookingNeedsAnAmountAndAProductOnSale() throws Exception {
		Activity home = tab(loggedIn(), R.id.radio_main);
		// Index 2 is the product not on sale yet.
		Activity booking = open(detail(home, 2), R.id.ad_product_order);
		type(booking, R.id.ad_customerinfo_username, "张三");
		booking.findViewById(R.id.ad_buy_cbProtocol).performClick();
		booking.findViewById(R.id.ad_customerinfo_order).performClick();
		assertEquals("预约金额不能为空", ShadowToast.getTextOfLatestToast());
		// 稳健资管计划 is not on sale yet
		type(booking, R.id.ad_customerinfo_amount, "50");
		booking.findViewById(R.id.ad_customerinfo_order).performClick();
		// The server refuses the checkout, so the order the first call created stays in the CART
		// state.
		AppRunner.runUntil(toast("与服务器连接失败，请稍后再试"));
		assertEquals(CustomProductApi.CART, CustomProductApi.orders(PHONE).get(0).status);

		// an overseas product is booked in 万美元
		booking = open(detail(home, 6), R.id.ad_product_order);
		assertEquals("万美元", text(booking.getWindow().getDecorView(), R.id.ad_customerinfo_unit));
		type(booking, R.id.ad_customerinfo_username, "王五");
		type(booking, R.id.ad_customerinfo_amount, "30");
		booking.findViewById(R.id.ad_buy_cbProtocol).performClick();
		booking.findViewById(R.id.ad_customerinfo_order).performClick();
		AppRunner.runUntil(toast("预约成功"));
		assertEquals("30万美元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ad_order_title2));
		// 30 万 is 300000 in the product's currency, 30000000 cents; it is the second order, after
		// the refused one.
		assertEquals(30000000L, CustomProductApi.orders(PHONE).get(1).grossCents);
	}

	@Test
	public void aFailedProductLoadIsShownAndOffersARetry() throws Exception {
		AdvisorProductApi.setFailing(true);
		Activity home = AppRunner.currentTab(main());
		// With every product request failing, the home page toasts and then shows its retry view.
		AppRunner.runUntil(toast("与服务器连接失败，请稍后再试"));
		assertTrue(home.findViewById(R.id.tv_retry).isShown());
		AdvisorProductApi.setFailing(false);
		// Tapping the loading area retries the load, which succeeds now that the server answers
		// again.
		home.findViewById(R.id.linear_loading_normal).performClick();
		awaitRows((ListView) home.findViewById(R.id.ad_collect_list), 8);
		AdvisorProductApi.setFailing(true);
		// Toasts are cleared so the wait below cannot pass on the earlier failure toast.
		ShadowToast.reset();
		open(home, R.id.ad_shouye_jinxuan);
		AppRunner.runUntil(toast("与服务器连接失败，请稍后再试"));
	}

	/** Opens the filter popup of label and taps the choice. */
	private static void choose(Activity full, int label, String choice) {
		full.findViewById(label).performClick();
		// The filter options show in the latest popup window, whose content view is the option
		// list.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = (ListView) popup.getContentView();
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			// Each option row is built from the adapter, since the popup's list may not be laid
			// out.
			View row = options.getAdapter().getView(i, null, options);
			if (choice.equals(text(row, R.id.tv_number_item))) {
				options.performItemClick(row, i, i);
				// Choosing an option closes the popup.
				assertFalse(popup.isShowing());
				return;
			}
		}
		throw new AssertionError("no choice " + choice);
	}

	private static void awaitTitles(final ListView list, final String... titles) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The whole title column is compared in order, waiting until the filtered reload
				// matches.
				return column(list, R.id.ad_chan_title).equals(Arrays.asList(titles));
			}
		});
	}
}

/*
 * Drives the advisor app under Robolectric from its launch screen by clicking real views and
 * pumping the looper through AppRunner. ApiServer, AdvisorCustomerApi, AdvisorAccountApi and
 * OssServer hold the server-side state that each test seeds first and checks afterwards. setUp
 * resets the server and adds the advisor account before any screen opens, so each test starts with
 * an empty customer book. open() wraps every navigating click, and when the app answers with
 * ADLogin it types the advisor's credentials so the test goes on to the screen it asked for. The
 * customer-list helpers count the pull-to-refresh header as a row, so adapter positions are
 * shifted by one.
 */
package com.jalvovio.advisor;

import static com.jalvovio.AppRunner.text;
import static com.jalvovio.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvovio.AppRunner;
import com.jalvovio.advisor.adpter.ceshi;
import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.clean.SortModel;
import com.jalvovio.base.MyApplication;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.AdvisorAccountApi;
import com.jalvovio.stubserver.AdvisorCustomerApi;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.stubserver.OssServer;
import com.jalvovio.verify.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The advisor's customers, follow-ups, recommendations, video card and remaining entries, from
 * ADLogoActivity against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorCustomersTest {

	/**
	 * Used both as the login name typed into ADLogin and as the value that must end the invite
	 * link written to the share log.
	 */
	private static final String ADVISOR = "13900000001";
	/**
	 * Server-side id that ApiServer.addUser returns; customers, follow-ups and their read-backs
	 * are keyed by it rather than by the phone.
	 */
	private int advisor;

	@Before
	public void setUp() {
		// The server is started and then reset, so whatever an earlier test stored is gone and the
		// user added below is the only preset account.
		ApiServer.start();
		ApiServer.reset();
		// Marks the intro as seen, so the screen the launch activity starts is the tab host that
		// home() reads its current tab from.
		ShareHelper.setIntro(RuntimeEnvironment.getApplication(), 1);
		// Seeded before any screen opens, so the first login typed by open() is accepted.
		advisor = ApiServer.addUser(ADVISOR, "secret");
	}

	// ---- helpers ---------------------------------------------------------------------------

	private static Activity home() throws Exception {
		// Launches the splash, takes the screen it starts (the tab host) and returns the tab
		// showing in it, which is the home page.
		return AppRunner.currentTab(AppRunner.next(AppRunner.launch("ADLogoActivity")));
	}

	private static Activity myTab(Activity home) throws Exception {
		// Tabs live inside the host activity, so the 我的 radio button is looked up on the parent
		// rather than on the home tab itself.
		Activity main = home.getParent();
		main.findViewById(R.id.radio_my).performClick();
		return AppRunner.currentTab(main);
	}

	/** Clicks a view and opens the screen it starts, logging in first when the app asks. */
	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		Activity next = AppRunner.next(from);
		// A screen that needs a session starts ADLogin first; after the typed login succeeds the
		// test relies on the app starting the requested screen, which the second next() returns.
		if (next instanceof ADLogin) {
			type(next, R.id.login_etName, ADVISOR);
			type(next, R.id.login_etPassword, "secret");
			next.findViewById(R.id.login_login).performClick();
			next = AppRunner.next(next);
		}
		return next;
	}

	private static void awaitToast(final String text) throws Exception {
		// Pumps the looper until a toast with exactly this text has been shown at some point, so a
		// later toast replacing it does not make the wait fail.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	private static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Ready only once an adapter is set and holds exactly count rows, headers
				// included; callers add one for the refresh header.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		};
	}

	/** The customer list, from the home entry, once it shows count customers. */
	private static Activity customers(Activity home, int count) throws Exception {
		return customers(home, R.id.ad_shouye_kehuguanli, count);
	}

	private static Activity customers(Activity from, int entry, int count) throws Exception {
		Activity list = open(from, entry);
		// Fails at once if the entry led somewhere other than the customer list, before any wait
		// on its rows.
		assertTrue(list instanceof ADCustomer);
		// the refresh header is a row too
		AppRunner.runUntil(rows((ListView) list.findViewById(R.id.ad_customer_list), count + 1));
		return list;
	}

	/** Taps the customer at index in the list and opens the detail screen. */
	private static Activity detail(Activity list, int index) throws Exception {
		ListView view = (ListView) list.findViewById(R.id.ad_customer_list);
		// The refresh header takes adapter position 0, so customer index 0 is clicked at position
		// 1.
		view.performItemClick(null, index + 1, index + 1);
		Activity detail = AppRunner.next(list);
		assertTrue(detail instanceof ADClientDetile);
		return detail;
	}

	private static Callable<Boolean> has(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Some views only exist after an asynchronous load inflates them, so the id being
				// found is the readiness signal.
				return activity.findViewById(id) != null;
			}
		};
	}

	private static Callable<Boolean> shows(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Compares whole text values of the views under the decor view, so a string that
				// is only part of a label does not count.
				return AppRunner.texts(activity.getWindow().getDecorView()).contains(text);
			}
		};
	}

	// ---- 1. customers ------------------------------------------------------------------------

	@Test
	public void customersAreListedAddedAndInvited() throws Exception {
		AdvisorCustomerApi.addCustomer(advisor, "张三", "13700000001", "甲公司");
		// A customer under a second account is seeded so that a list of exactly one proves the
		// list holds only this advisor's customers.
		AdvisorCustomerApi.addCustomer(ApiServer.addUser("13900000002", "other"), "别人的客户", "13700000009", "");
		Activity home = home();
		// Waiting for one customer plus the header means the list has finished its first load
		// before the texts are read.
		Activity list = customers(home, 1);
		assertTrue(AppRunner.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("客户管理", "张三", "13700000001", "甲公司")));

		Activity kehu = open(list, R.id.ad_right_layout);
		assertTrue(kehu instanceof ADKehu);
		type(kehu, R.id.ad_kehu_name, "李四");
		type(kehu, R.id.ad_kehu_mobile, "13700000002");
		type(kehu, R.id.ad_kehu_tags, "VIP");
		kehu.findViewById(R.id.ad_kehu_submit).performClick();
		awaitToast("添加成功");
		// A successful add closes the form as well as toasting.
		assertTrue(kehu.isFinishing());
		// back on the list, as the system restarts it
		new Instrumentation().callActivityOnRestart(list);
		AppRunner.runUntil(shows(list, "李四"));
		// Index 1 because the customer added through the form is stored after the seeded one.
		JsonObject added = AdvisorCustomerApi.customers(advisor).get(1);
		// Tags are kept under field_tags.und[0].value, so reading that path checks the form sent
		// the tags field and not only name and mobile.
		assertEquals("VIP", added.getAsJsonObject("field_tags").getAsJsonArray("und").get(0).getAsJsonObject().get("value").getAsString());

		// opened on its own, the list has a back arrow
		list.findViewById(R.id.ad_actionbar_left_layout).performClick();
		// The back arrow finishes the list, which was opened on its own from the home entry.
		assertTrue(list.isFinishing());
		// The same list reached from the 我的 tab now counts two customers: the seeded one and the
		// one added through the form.
		assertTrue(customers(myTab(home), R.id.ad_my_customer, 2) instanceof ADCustomer);

		Activity invite = open(home, R.id.android_shouye_kehuyaoqing);
		assertTrue(invite instanceof ADInviteClite);
		// The invite list's adapter must hand a recycled row back unchanged, like the video list
		// below.
		assertARecycledRowComesBackAsItself((ListView) invite.findViewById(R.id.ad_invite_clite_list));
		invite.findViewById(R.id.ad_invite_clite_share).performClick();
		// ShareSDK logs each share under its tag; the newest entry must be a share whose link
		// carries the advisor's phone.
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
		String last = shared.get(shared.size() - 1).msg;
		assertTrue(last, last.startsWith("share to") && last.contains("http://demo.example/recommend/" + ADVISOR));
	}

	@Test
	public void addFormRefusesANameOrMobileMissing() throws Exception {
		Activity kehu = open(home(), R.id.ad_shouye_xinzhengkehu);
		type(kehu, R.id.ad_kehu_mobile, "13700000002");
		kehu.findViewById(R.id.ad_kehu_submit).performClick();
		// With only a mobile typed, the missing name is what the form reports.
		assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
		type(kehu, R.id.ad_kehu_name, "李四");
		// Seven digits are too short for a mobile, so the second check refuses it even though a
		// name is now present.
		type(kehu, R.id.ad_kehu_mobile, "1370000");
		kehu.findViewById(R.id.ad_kehu_submit).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Runs the looper for a while so any request the form might have sent would have reached
		// the server before the empty check.
		AppRunner.run(300);
		assertTrue(AdvisorCustomerApi.customers(advisor).isEmpty());
	}

	@Test
	public void aListTheServerRefusesShowsTheFailure() throws Exception {
		Activity home = home();
		// Opening the list once logs the advisor in and stores a session; the list is closed so
		// the next open starts a fresh screen.
		customers(home, 0).finish();
		// the server no longer knows the session
		ShareHelper.setSessionId(home, "expired");
		// A session id is stored now, so open() gets the list straight away and the refused
		// request is what that list receives.
		Activity list = open(home, R.id.ad_shouye_kehuguanli);
		awaitToast("与服务器连接失败，请稍后再试");
		// On failure the list stays hidden rather than showing an empty list.
		assertFalse(list.findViewById(R.id.ad_customer_list).isShown());
	}

	@Test
	public void bookingPickerListsTheCustomersAndHandsOneBack() throws Exception {
		String zhang = AdvisorCustomerApi.addCustomer(advisor, "张三", "13700000001", "");
		// Opening the customer list logs the advisor in, which the picker's own contact request
		// needs.
		customers(home(), 1);
		// opened by the booking screen, which hands it no product here
		Activity picker = Robolectric.buildActivity(ADtuiOrderListview.class).setup().get();
		ListView contacts = (ListView) picker.findViewById(R.id.ad_tuiorder_list);
		AppRunner.runUntil(rows(contacts, 1));
		assertTrue(AppRunner.texts(contacts).containsAll(Arrays.asList("张三", "13700000001")));
		// This list has no refresh header, so position 0 is the first contact.
		contacts.performItemClick(null, 0, 0);
		@SuppressWarnings("unchecked")
		List<SortModel> picked = (List<SortModel>) ((MyApplication) picker.getApplication()).removeValues("sortmodel");
		// The picked row carries the id that addCustomer returned, so the booking screen can name
		// the right contact.
		assertEquals(zhang, picked.get(0).getContact_id());
		assertEquals("13700000001", picked.get(0).getPhone());
		assertTrue(picker.isFinishing());
	}

	// ---- 2. a customer -----------------------------------------------------------------------

	private static void menu(Activity detail, String item) throws Exception {
		// The title bar's right button opens a popup menu; the newest popup window holds the item
		// labelled item.
		detail.findViewById(R.id.ad_bar_right).performClick();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
	}

	/** Clicks the view showing text. */
	private static void click(View root, String text) {
		// A TextView whose text equals the label is clicked and the search stops there.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup) {
			// Every child is searched even after a match below it, so each matching view in the
			// tree gets clicked.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	@Test
	public void titleMenuEditsRecommendsAndDeletesTheCustomer() throws Exception {
		AdvisorCustomerApi.addCustomer(advisor, "张三", "13700000001", "甲公司");
		Activity list = customers(home(), 1);
		Activity detail = detail(list, 0);
		assertEquals("张三", text(detail, R.id.ad_name));
		assertEquals("甲公司", text(detail, R.id.ad_company));

		menu(detail, "编辑");
		// Editing opens the add form prefilled with the customer's fields.
		Activity edit = AppRunner.next(detail);
		assertEquals("13700000001", text(edit, R.id.ad_kehu_mobile));
		type(edit, R.id.ad_kehu_company, "乙公司");
		edit.findViewById(R.id.ad_kehu_submit).performClick();
		awaitToast("保存成功");
		// Still one customer: saving updated the record instead of adding a second one.
		assertEquals(1, AdvisorCustomerApi.customers(advisor).size());
		// The company is read from field_company.und[0].value, the same nested shape the tags use.
		assertEquals("乙公司", AdvisorCustomerApi.customers(advisor).get(0).getAsJsonObject("field_company")
				.getAsJsonArray("und").get(0).getAsJsonObject().get("value").getAsString());

		menu(detail, "推荐投资计划");
		// Recommending from the menu opens the product chooser ADProperty.
		assertTrue(AppRunner.next(detail) instanceof ADProperty);

		menu(detail, "删除");
		// Deleting asks for confirmation in an AlertDialog; its positive button sends the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("删除成功");
		assertTrue(detail.isFinishing());
		assertTrue(AdvisorCustomerApi.customers(advisor).isEmpty());
	}

	// ---- 3. follow-ups -----------------------------------------------------------------------

	@Test
	public void followUpIsKeptForItsCustomerAndListed() throws Exception {
		String zhang = AdvisorCustomerApi.addCustomer(advisor, "张三", "13700000001", "");
		// A second customer is seeded so the follow-up can be shown to belong to the first one
		// only.
		AdvisorCustomerApi.addCustomer(advisor, "李四", "13700000002", "");
		Activity list = customers(home(), 2);
		Activity detail = detail(list, 0);
		// The add button only exists once the detail's follow-up section has loaded.
		AppRunner.runUntil(has(detail, R.id.ad_addgenjin));
		Activity add = open(detail, R.id.ad_addgenjin);
		assertTrue(add instanceof ADaddGENJIN);
		add.findViewById(R.id.ad_jiesutype).performClick();
		add.findViewById(R.id.ad_important).performClick();
		type(add, R.id.ad_liangxitime, "2016-05-01 10:00");
		type(add, R.id.ad_nexttime, "2016-05-08 10:00");
		type(add, R.id.ad_editor, "电话沟通，有意向");
		add.findViewById(R.id.ad_right_layout).performClick();
		awaitToast("添加成功");
		assertTrue(add.isFinishing());
		// The stored follow-up's contact_id must equal the id addCustomer returned for the first
		// customer, not the second.
		JsonObject kept = AdvisorCustomerApi.followUps(advisor).get(0);
		assertEquals(zhang, kept.get("contact_id").getAsString());

		// The detail is closed and opened again so its follow-up section loads anew and shows the
		// saved entry.
		detail.finish();
		detail = detail(list, 0);
		AppRunner.runUntil(shows(detail, "电话沟通，有意向"));
		assertEquals("2016-05-01 10:00", text(detail, R.id.ad_data));
		assertEquals("5", text(detail, R.id.ad_field_sign));

		Activity more = open(detail, R.id.ad_moregenjin);
		assertTrue(more instanceof ADmoreGenjin);
		ListView rows = (ListView) more.findViewById(R.id.lv_content);
		// Gives the list time to fill before its texts are read, since no row count is awaited
		// here.
		AppRunner.run(100);
		assertTrue(AppRunner.texts(rows).containsAll(Arrays.asList("2016-05-01 10:00", "5", "2", "2016-05-08 10:00")));
		// Rows hide their actions behind a swipe; child 2 of the opened row removes the follow-up,
		// dropping the adapter to zero.
		swipeOpen(rows, 0);
		View row = rows.getChildAt(0);
		((ViewGroup) row).getChildAt(2).performClick();
		assertEquals(0, rows.getAdapter().getCount());

		// the other customer has none
		Activity li = detail(list, 1);
		AppRunner.runUntil(has(li, R.id.ad_data));
		// The second customer's detail shows an empty date, so follow-ups are fetched per customer
		// and not carried over from the first.
		assertEquals("", text(li, R.id.ad_data));
	}

	private static void swipeOpen(ListView list, int position) throws Exception {
		View row = list.getChildAt(position);
		// Touches the vertical middle of the row, 10 px in from the list's right edge.
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		// Down, two moves 200 px and then 600 px to the left over 150 ms, and up at the far point:
		// a left swipe the list must turn into an open row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 600, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - 600, y, 0));
		// An opened row is scrolled horizontally, so a positive scrollX proves the swipe took.
		assertTrue(row.getScrollX() > 0);
	}

	// ---- 4. recommend a product ----------------------------------------------------------------

	@Test
	public void recommendedProductShowsInTheCustomersProducts() throws Exception {
		String zhang = AdvisorCustomerApi.addCustomer(advisor, "张三", "13700000001", "");
		Activity home = home();
		Activity list = customers(home, 1);

		// ADdetailItem opens with the product and the customers picked, as its caller hands them
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Product 201 is taken from the server catalogue as JSON and parsed into Bean, the form
		// ADdetailItem reads from the value store.
		app.putValues("bean", new Gson().fromJson(AdvisorCustomerApi.product("201"), Bean.class));
		// SortModel takes contact id, name and phone, matching the fields the picker hands over.
		app.putValues("sortmodel", new ArrayList<SortModel>(Arrays.asList(new SortModel(zhang, "张三", "13700000001"))));
		Activity item = Robolectric.buildActivity(ADdetailItem.class).setup().get();
		// The chosen customers' names are shown joined, so the single name is compared after
		// trimming.
		assertEquals("张三", text(item, R.id.ad_sendusers).trim());
		assertEquals("稳盈信托1号", text(item, R.id.android_av_tile));
		// click() walks the whole window and presses the button labelled 发送推荐.
		click(item.getWindow().getDecorView(), "发送推荐");
		awaitToast("已发送");
		assertTrue(item.isFinishing());
		// Sending closes the screen and starts the tab host ADMainActivity.
		assertEquals(ADMainActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
		// The server keys recommendations by the customer's mobile and holds product 201 for it.
		assertEquals(Arrays.asList("201"), AdvisorCustomerApi.recommendedTo("13700000001"));

		Activity detail = detail(list, 0);
		// the follow-ups tab first, as it comes with the screen: shown later it would hide the products
		AppRunner.runUntil(has(detail, R.id.ad_data));
		// The customer's products tab is chosen only after the follow-ups have loaded.
		detail.findViewById(R.id.android_client_licai).performClick();
		AppRunner.runUntil(shows(detail, "稳盈信托1号"));
		// The product's expected yield appears on the detail once the products tab has loaded.
		assertEquals("8.5", text(detail, R.id.ad_personjinzhi));
	}

	// ---- 5. video card -----------------------------------------------------------------------

	/** The media store as the camera leaves it: one recorded video at a path. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static so the test can set the file path before the resolver queries; every query
		 * returns one row, id 1 with that path, whatever it asks.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA });
			cursor.addRow(new Object[] { 1, path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "video/mp4";
		}

		public Uri insert(Uri uri, ContentValues values) {
			// The app only reads from the media store, so the write methods do nothing: insert
			// returns null, delete and update report zero rows.
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A row the list hands back for reuse is the row the adapter returns, not the last one it built. */
	private static void assertARecycledRowComesBackAsItself(ListView list) {
		// A HeaderViewListAdapter is unwrapped so position 0 is the first real row, not the
		// header.
		ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		// Row 0 is built twice with nothing to reuse, then the first view is offered back; the
		// adapter must return that same view, not the one it built last.
		View first = rows.getView(0, null, list);
		rows.getView(0, null, list);
		assertSame(first, rows.getView(0, first, list));
	}

	@Test
	public void videoCardUploadsTheRecordedFile() throws Exception {
		Activity home = home();
		final Activity movie = open(home, R.id.ad_shouye_l3);
		assertTrue(movie instanceof ADMovieActivity);
		// The session id is kept to check later that the upload leaves it unchanged.
		String session = ShareHelper.getSessionId(movie);
		// Two videos besides the header row.
		assertEquals(2, ((ListView) movie.findViewById(R.id.ad_movie_list)).getAdapter().getCount() - 1);
		assertARecycledRowComesBackAsItself((ListView) movie.findViewById(R.id.ad_movie_list));

		movie.findViewById(R.id.adimageview).performClick();
		// Takes the capture intent off AppRunner's queue before it is read from the activity's
		// pending results.
		AppRunner.nextStarted();
		Intent capture = shadowOf(movie).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		File video = new File("target", "card.mp4");
		// 300000 bytes all set to 7 give the upload a known body that is compared byte for byte in
		// the bucket.
		byte[] bytes = new byte[300000];
		Arrays.fill(bytes, (byte) 7);
		FileOutputStream out = new FileOutputStream(video);
		out.write(bytes);
		out.close();
		MediaStoreProvider.path = video.getAbsolutePath();
		// Registers the provider for the media authority, so the content URI passed back below
		// resolves to the file path.
		ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider());
		shadowOf(movie).receiveResult(capture, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/video/media/1")));
		awaitToast("成功");
		// The object key is the activity's time field plus .mp4, so the uploaded bytes are looked
		// up under that name.
		String key = ((ADMovieActivity) movie).time + ".mp4";
		assertTrue(Arrays.equals(bytes, OssServer.bytes("sample-bucket", key)));
		assertEquals("video/mp4", OssServer.contentType("sample-bucket", key));
		// The second image view shows once the upload has finished.
		assertTrue(movie.findViewById(R.id.adimageview2).isShown());
		// the session survives the upload
		assertEquals(session, ShareHelper.getSessionId(movie));
	}

	// ---- 6. the remaining entries --------------------------------------------------------------

	@Test
	public void homeEntriesOpenTheirScreens() throws Exception {
		Activity home = home();
		Activity submit = open(home, R.id.ad_chanpintijiao);
		assertEquals("我的产品", text(submit, R.id.ad_actionbar_bar_text));
		ListView products = (ListView) submit.findViewById(R.id.ad_submit_itme);
		// Two products besides the header row.
		assertEquals(2, products.getAdapter().getCount() - 1);
		// The add-order entry on this screen opens ADDetailSubmit.
		assertTrue(open(submit, R.id.ad_tianjiachanping_dingdan) instanceof ADDetailSubmit);
		// Position 1 is the first product after the header; it opens ADDetatimeOther.
		products.performItemClick(null, 1, 1);
		assertTrue(AppRunner.next(submit) instanceof ADDetatimeOther);

		assertEquals("新增订单", text(open(home, R.id.ad_shouye_xingzhendingdan), R.id.ad_actionbar_bar_text));
		Activity due = open(home, R.id.ad_shouye_daoqichanpin);
		assertEquals("即将到期产品", text(due, R.id.ad_actionbar_bar_text));
		// No header here, so the count is the two rows themselves.
		assertEquals(2, ((ListView) due.findViewById(R.id.android_shouye_daoqichanpin)).getAdapter().getCount());
		Activity mail = open(home, R.id.android_shouye_xinxi);
		assertEquals("信息列表", text(mail, R.id.ad_actionbar_bar_text));
		assertEquals(1, ((ListView) mail.findViewById(R.id.ad_shouye_xinxi)).getAdapter().getCount());
		Activity star = open(home, R.id.ad_shouye_mingxing);
		assertEquals("新闻公告", text(star, R.id.ad_actionbar_bar_text));
		// Nothing else has been started after the news screen.
		assertEquals(null, AppRunner.nextStarted());
	}

	@Test
	public void myEntriesShowPointsAndSendACertificate() throws Exception {
		// Points are set on the server before launch, so the first load of the points screen
		// already returns them.
		AdvisorAccountApi.setPoints(ADVISOR, 120);
		Activity home = home();
		// Opening and closing the customer list logs the advisor in through open(), so the 我的
		// entries below open directly.
		open(home, R.id.ad_shouye_kehuguanli).finish();
		Activity my = myTab(home);
		final Activity points = open(my, R.id.android_leijijiaoyi);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the total shown equals the 120 points set on the server.
				return "120".equals(text(points, R.id.ad_integral_total));
			}
		});

		Activity cert = open(my, R.id.ad_recommend);
		cert.findViewById(R.id.ad_certification_submit).performClick();
		// Submitting with no certificate type chosen is refused first.
		assertEquals("请选择证书类型", ShadowToast.getTextOfLatestToast());
		cert.findViewById(R.id.ad_certification_roles).performClick();
		// Item 1 of the type list is the type the server is then expected to record in the first
		// field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		type(cert, R.id.ad_certification_name, "证券从业资格证");
		cert.findViewById(R.id.ad_certification_picture).performClick();
		AppRunner.nextStarted();
		Intent pick = shadowOf(cert).getNextStartedActivityForResult().intent;
		Uri photo = Uri.parse("content://gallery/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40 by 30 PNG is served for the gallery URI, so the picker hands the app a real image
		// to decode and upload.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(cert.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		cert.findViewById(R.id.ad_certification_submit).performClick();
		awaitToast("提交成功，请等待审核");
		// The server keeps the certificate as one semicolon-separated string: type, name, then the
		// uploaded picture's URL.
		String[] sent = AdvisorAccountApi.pictures(ADVISOR).get(0).split(";");
		assertEquals("证券从业资格", sent[0]);
		assertEquals("证券从业资格证", sent[1]);
		final String url = sent[2];
		// The picture upload may end after the submit toast, so the test waits until OSS holds
		// bytes at the URL sent.
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return OssServer.bytesAt(url) != null;
			}
		});
	}

	@Test
	public void screensNothingOpensWorkFromTheHost() throws Exception {
		// Built directly because no screen in the app opens it; with no records it shows its empty
		// text.
		Activity recommend = Robolectric.buildActivity(ADRecimmend.class).setup().get();
		assertTrue(AppRunner.texts(recommend.getWindow().getDecorView()).containsAll(Arrays.asList("我的推荐", "暂无推荐记录")));

		// ceshi prints to standard output, so System.out is swapped for a UTF-8 capture and
		// restored in finally even if the wait fails.
		PrintStream stdout = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Robolectric.buildActivity(ceshi.class).setup();
			AppRunner.runUntil(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return printed.toString("UTF-8").contains("限制性");
				}
			});
		} finally {
			System.setOut(stdout);
		}
		String out = printed.toString("UTF-8");
		// (?s) lets .* span lines; the output must hold a line starting with 32 characters from
		// letters, digits, _ and -, followed by 限制性.
		assertTrue(out, out.matches("(?s).*\\n[A-Za-z0-9_-]{32}限制性.*"));
	}
}

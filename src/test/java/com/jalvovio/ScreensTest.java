/*
 * Robolectric tests that open the app's launchers and screens against the replacement API server.
 * setUp starts and resets the server, marks the introduction as seen and stores a registered
 * user's id, so launchers go straight to their tab host unless a test clears the introduction
 * flag. The tab tests click a radio button and compare the class name of the screen
 * AppRunner.currentTab builds for that tab. The manifest sweep opens every listed activity except
 * those that need data from a caller, collecting failures instead of stopping at the first.
 */
package com.jalvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.jalvovio.advisor.ADIntroductionActivity;
import com.jalvovio.advisor.ADMainActivity;
import com.jalvovio.finance.FAIntroductionActivity;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.verify.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The splash screens reach their tabs, and every screen of the manifest opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Context context;

	@Before
	public void setUp() {
		ApiServer.start();
		// Reset clears server state left by an earlier test in the same process.
		ApiServer.reset();
		context = RuntimeEnvironment.getApplication();
		// Flag 1 means the introduction has been passed; the first test sets it to 0 before each
		// launch to take the first-start path.
		ShareHelper.setIntro(context, 1);
		ShareHelper.setUserId(context, ApiServer.addUser("13800000001", "secret"));
	}

	/**
	 * Returns the simple class name so assertions read as screen names; the click changes the
	 * host's current tab before currentTab reads it.
	 */
	private static String tab(Activity main, int button) throws Exception {
		main.findViewById(button).performClick();
		return AppRunner.currentTab(main).getClass().getSimpleName();
	}

	@Test
	public void firstStartsPassTheIntroductionToTheHomeTab() throws Exception {
		ShareHelper.setIntro(context, 0);
		Activity intro = AppRunner.next(AppRunner.launch("CsLogoActivity"));
		assertTrue(intro instanceof FAIntroductionActivity);
		Activity main = AppRunner.passIntroduction(intro);
		assertEquals("CsHomeActivity2", AppRunner.currentTab(main).getClass().getSimpleName());

		ShareHelper.setIntro(context, 0);
		intro = AppRunner.next(AppRunner.launch("ADLogoActivity"));
		assertTrue(intro instanceof ADIntroductionActivity);
		main = AppRunner.passIntroduction(intro);
		assertEquals("ADHomeActivity", AppRunner.currentTab(main).getClass().getSimpleName());
	}

	@Test
	public void financeAndCustomSplashesOpenTheFourTabs() throws Exception {
		// Both launchers lead to the same MainActivity and the same tab screens.
		for (String launcher : new String[] { "FALogoActivity", "CsLogoActivity" }) {
			Activity main = AppRunner.next(AppRunner.launch(launcher));
			assertTrue(main instanceof MainActivity);
			assertEquals("CsManagerActivity", tab(main, R.id.radio_product));
			assertEquals("CsMyMainActivity", tab(main, R.id.radio_my));
			assertEquals("CsHomeActivity2", tab(main, R.id.radio_main));
		}
	}

	@Test
	public void advisorSplashOpensItsFourTabs() throws Exception {
		Activity main = AppRunner.next(AppRunner.launch("ADLogoActivity"));
		assertTrue(main instanceof ADMainActivity);
		assertEquals("ADHomePdtActivity", tab(main, R.id.radio_product));
		assertEquals("ADMyfind", tab(main, R.id.radio_my));
		assertEquals("ADHomeActivity", tab(main, R.id.radio_main));
		// This radio button does not switch tabs; it shows a dialog instead.
		main.findViewById(R.id.radio_property).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Screens that open only with what their caller hands them (extras, a chosen product or
	 * customer, a bound bank card, a tab host, a forum login): their jobs' tests open them so.
	 */
	private static final List<String> OPENED_BY_CALLER = Arrays.asList("ADClientDetile", "ADCustomerInfoActivity",
			"ADMyReportActivity", "ADMyReportInsuranceActivity", "ADPropertyActivity", "ADReplyPostActivity",
			"ADSendPostActivity", "ADSubjectActivity", "ADWebViewActivity", "ADdetail", "ADmoreGenjin",
			"CsManagerActivity", "CsManagerDetailRecordActivity", "CsMyAccountRemainGainActivity",
			"CsMyAccountRemainPayActivity", "CsPdtBuy2Activity", "CsPdtBuyActivity");

	@Test
	public void everyScreenOfTheManifestOpensAndCloses() throws Exception {
		List<String> failed = new ArrayList<String>();
		ActivityInfo[] activities = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			// A manifest alias names its real class in targetActivity, which is the name
			// Class.forName can load.
			String name = info.targetActivity != null ? info.targetActivity : info.name;
			if (OPENED_BY_CALLER.contains(name.substring(name.lastIndexOf('.') + 1))) {
				continue;
			}
			// Throwable is caught so one crashing screen is recorded and the sweep goes on to the
			// rest.
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
				ActivityController<? extends Activity> screen = Robolectric
						.buildActivity(type, new Intent().setClassName(context, name)).setup();
				// Lets posted work and server answers run before the screen is torn down through
				// pause, stop and destroy.
				AppRunner.run(100);
				screen.pause().stop().destroy();
			} catch (Throwable e) {
				failed.add(name + ": " + e);
			}
		}
		// The message lists every failed screen with its error, one per line, so a single run
		// shows all of them.
		assertEquals(String.join("\n", failed), 0, failed.size());
	}
}

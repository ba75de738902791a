package com.jalvovio.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalvovio.AppRunner;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.MainActivity;
import com.jalvovio.finance.R;
import com.jalvovio.stubserver.ApiServer;
import com.jalvovio.verify.ShareHelper;
import com.unionpay.UPPayAssistEx;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * What the custom flow's tests do as the user: start the app from CsLogoActivity, log in from a
 * gate, type, wait for what the screens show.
 */
final class CsFlow {

	static final String PHONE = "13800000006";
	static final String PASSWORD = "secret6";

	private CsFlow() {
	}

	/** A fresh start: the servers emptied, the app's process-wide values as a new process has them. */
	static void freshStart() {
		// The servers are reset on every start, so each test sees only the users and data it adds
		// after this call.
		ApiServer.start();
		ApiServer.reset();
		// These are static fields, so within one process they keep the last test's values unless
		// set back here.
		Contants.MTOKEN = null;
		Contants.home_flag = false;
		Contants.manager_flag = false;
		Contants.manager_isNoPay = false;
		Contants.my_flag = false;
		Contants.INTENT_BUY = 0;
		Contants.INTENT_ORDER = 0;
		Contants.INTENT_DETAIL = 0;
		Contants.INTENT_JUMP = 0;
		ShareHelper.setIntro(RuntimeEnvironment.getApplication(), 1);
	}

	/** MainActivity, reached from the splash CsLogoActivity. */
	static MainActivity main() throws Exception {
		// The splash screen must start MainActivity; if it starts anything else, the cast fails
		// here.
		return (MainActivity) AppRunner.next(AppRunner.launch("CsLogoActivity"));
	}

	/** The home tab, once its featured product has loaded. */
	static CsHomeActivity2 home(MainActivity main) throws Exception {
		final CsHomeActivity2 home = (CsHomeActivity2) AppRunner.currentTab(main);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.cs_home_pdt).isEnabled();
			}
		});
		return home;
	}

	/** Fills the login screen with the account and logs in. */
	static void logIn(Activity login) {
		AppRunner.type(login, R.id.login_etName, PHONE);
		AppRunner.type(login, R.id.login_etPassword, PASSWORD);
		login.findViewById(R.id.login_login).performClick();
	}

	/** Logs in through the 理财管理 tab's login gate; the tab then opens. */
	static Activity logInThroughManagerTab(MainActivity main) throws Exception {
		main.findViewById(R.id.radio_product).performClick();
		Activity login = AppRunner.next(main);
		logIn(login);
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A user id of 0 or more means logged in; logged out it reads -1.
				return ShareHelper.getUserId(RuntimeEnvironment.getApplication()) >= 0;
			}
		});
		AppRunner.run(200);
		return AppRunner.currentTab(main);
	}

	/** 充值 on the 我的 tab, with UnionPay answering paid; waits for 充值成功. */
	static void recharge(Activity my, String yuan) throws Exception {
		my.findViewById(R.id.cs_my_pay).performClick();
		Activity pay = AppRunner.next(my);
		AppRunner.type(pay, R.id.cs_remain_pay_money, yuan);
		pay.findViewById(R.id.cs_remain_pay_radio).performClick();
		// This is set before the buy tap, because the payment starts from that tap.
		UPPayAssistEx.setTestPayResult("success");
		pay.findViewById(R.id.cs_remain_pay_buy).performClick();
		// Steps past the screen the buy tap starts; only its toast matters here.
		AppRunner.next(pay);
		waitForToast("充值成功");
	}

	static void waitForToast(String text) throws Exception {
		AppRunner.runUntil(AppRunner.toast(text));
	}

	static void waitUntilShown(final View root, final int id) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				View v = root.findViewById(id);
				return v != null && v.isShown();
			}
		});
	}

	/** The latest dialog, once one with the view id shows. */
	static Dialog waitForDialogWith(final int id) throws Exception {
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The rows of a list, laid out. */
	static View row(AbsListView list, int position) {
		// A list with no size lays out no rows, so it is given 720 by 4000 pixels first.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// position counts data rows only. With one header and first visible position 0, row 2 is
		// child 3. A row outside the laid-out range gives null.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return list.getChildAt(position + headers - list.getFirstVisiblePosition());
	}

	/** Pulls a list down from its top far enough to refresh it. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// 30 moves of 20 pixels take the finger from y 10 to 610, which is 600 pixels down.
		for (float y = 20; y <= 610; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	/** The root view of page index of a ViewPager of fragments, once the page has loaded. */
	static View page(final FragmentActivity activity, int pagerId, int index) throws Exception {
		// This is the tag FragmentPagerAdapter gives each page it adds; a page added any other way
		// is never found.
		final String tag = "android:switcher:" + pagerId + ":" + index;
		AppRunner.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
				// Every page layout must hold loading_preview_project, or this check throws.
				return f != null && f.getView() != null
						&& !f.getView().findViewById(R.id.loading_preview_project).isShown();
			}
		});
		AppRunner.run(100);
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	static boolean shown(Activity activity, int id) {
		View v = activity.findViewById(id);
		return v != null && v.isShown();
	}
}

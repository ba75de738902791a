/*
 * Hosts a four-tab bottom bar over a TabHost whose tabs each launch a child activity, and sends
 * every tab press through onClick, which swaps icons and text colours, hides the keyboard and then
 * switches tab, opens the login screen or shows a call dialog. On creation it also sends a
 * background forum login whose cookies are kept in CookieUtils. It registers a local broadcast
 * receiver so other screens can jump to a tab by action name, starts push, and fetches a token
 * when none is stored. Tab switches set static flags in Contants and Contants2 for other screens
 * to read. Two Back presses within three seconds finish every activity held by ActivityStack.
 */
package com.jalvovio.advisor;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ADMainActivity extends TabActivity implements OnClickListener {

	private TabHost mTabhost = null;
	private ImageButton[] mTabs;
	private TextView[] mTabTexts;
	/**
	 * This array and the five below are parallel and indexed by tab position 0..3; initView sizes
	 * its arrays from mTabsNormalImage, so all six must keep the same length.
	 */
	private int[] mTabsNormalImage = { R.drawable.ad_indexgray,
			R.drawable.ad_chanpin, R.drawable.ad_persongray,
			R.drawable.ad_customer };

	private int[] mTabsSelectImage = { R.drawable.ad_shouye,
			R.drawable.ad_chanpin_item, R.drawable.ad_wode,
			R.drawable.ad_customer_call };

	private int[] tab_ids = { R.id.bar_main, R.id.bar_product, R.id.bar_my,
			R.id.bar_property };
	private int[] ids = { R.id.radio_main, R.id.radio_product, R.id.radio_my,
			R.id.radio_property };
	private int[] tvids = { R.id.tv_main, R.id.tv_product, R.id.tv_my,
			R.id.tv_property };
	private String[] tabText = { "首页", "产品", "我的", "呼我" };
	private Class[] clsArr = { ADHomeActivity.class, ADHomePdtActivity.class,
			ADMyfind.class, ADCustomer.class };

	/**
	 * ARGB colours: grey for idle tab labels, red for the selected one.
	 */
	private int normalTextColor = 0xff878787;
	private int highlightTextColor = 0xffff4c4c;
	/**
	 * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
	 * after launch always shows the toast.
	 */
	private long mFirstClickTime;
	private Context mContext;
	private IntentFilter mIntentFilter;
	private LocalBroadcastManager manager;
	private BroadcastReceiver mReceiver;
	private String action;
	AlertDialog myDialog;
	public boolean flag;
	public static boolean isForeground = false;

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	protected void registerReceiver() {
		// Uses the app-local broadcast bus, so only senders in this process can trigger a tab
		// jump; onDestroy unregisters the same receiver.
		manager = LocalBroadcastManager.getInstance(this);

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.jump.customer");
		mIntentFilter.addAction("com.jump.my");
		mIntentFilter.addAction("com.jump.cancel");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each matched action is replayed as a press on the matching tab button, so it
				// passes the same checks as a user tap; for example com.jump.my reaches tab 2 and
				// still opens the login screen when no user id is stored.
				action = intent.getAction();
				if (action.equals("com.jump.manager")) {
					onClick(mTabs[1]);
				} else if (action.equals("com.jump.customer")) {
					onClick(mTabs[3]);
				} else if (action.equals("com.jump.my")) {
					onClick(mTabs[2]);
					// 回退停留在首页
				} else if (action.equals("com.jump.cancel")) {
					Contants2.home_flag = false;
					onClick(mTabs[0]);
				}
			}
		};
		manager.registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * Requests the token from Contants.GET_TOKEN with GET and no body; a resultOk of 2 counts as
	 * success, and only then does a non-null result replace Contants.MTOKEN, while any other code
	 * shows a connection-failure toast.
	 */
	private class TokenTask extends BaseTask {
		public TokenTask() {
			super(mContext, Contants.GET_TOKEN, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			if (resultOk == 2) {
				if (result != null) {
					Contants.MTOKEN = result;
				}
			} else {
				Utils.showToast(ADMainActivity.this.mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set first because loginForum and TokenTask use it; setContentView must
		// come before getTabHost and initView, and initView must fill mTabs before onClick and the
		// receiver index into it.
		mContext = this;
		loginForum();
		setContentView(R.layout.ad_activity_main);
		mTabhost = getTabHost();
		initView();
		// 全局变量缓存中添加当前的Acitivity
		ActivityStack.getInstance().addActivity(this);
		// 首页为默认
		onClick(mTabs[0]);
		Contants2.INTENT_JUMP = 0;
		// 注册意图
		registerReceiver();
		// 极光注册
		JPushInterface.init(getApplicationContext());
		// 获取token
		if (Contants.getMTOKEN(this) == null) {
			// A token is fetched only when none is cached and the network is up; with a cached
			// token, the dialog held by Utils is closed instead.
			if (HttpUtils_2.netWorkStatus(mContext)) {
				TokenTask task = new TokenTask();
				task.execute();
			} else {
				Utils.showToast(mContext, "网络未连接,请链接网络");
			}
		} else {
			Utils.closeDialog();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void loginForum() {
		// Runs only when both the phone and the password are saved; both are URL-encoded into the
		// query string of a GET login, and a failed request is ignored.
		String userPhones = ShareHelper.getUserNumShared(getApplicationContext());
		String userPass = ShareHelper.getUserPassShared(getApplicationContext());
		if (userPass != null && userPhones != null) {
			final com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://forum.example/discuz/api/mobile/iyz_index.php?version=4&android=1&iyzversion=2&module=forumdisplay&fid=2&module=login&loginsubmit=yes&infloat=yes&lssubmit=yes&inajax=1&fastloginfield=username&username=" + Uri.encode(userPhones) + "&password=" + Uri.encode(userPass),
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							// The cast assumes xUtils backs HttpUtils with a DefaultHttpClient;
							// reading its cookie store after the response means it holds the
							// cookies set by this login, which CookieUtils then keeps for later
							// requests.
							DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
							CookieUtils.setCookieStore(getApplicationContext(), httpClient.getCookieStore());
							List<Cookie> cookies = CookieUtils.getCookieStore().getCookies();
							// Cookies are only printed here; the auth cookie is matched by name,
							// and nothing is stored from this loop.
							if (cookies.isEmpty()) {
								System.out.println("Cookies为空");
							} else {
								for (int i = 0; i < cookies.size(); i++) {
									Cookie cookie = cookies.get(i);
									if (cookie.getName().equals("H3Ve_2132_auth")) {
										System.out.println(cookie.getName());
									}
								}
							}
						}
					}
			);
		}

	}


	private void initView() {

		// For each index i, a tab tagged with the text of i gets an Intent for clsArr[i] as
		// content, and both the ImageButton and its enclosing bar view are wired to onClick, so a
		// tap anywhere on the bar acts like a tap on the icon.
		mTabs = new ImageButton[mTabsNormalImage.length];
		mTabTexts = new TextView[mTabsNormalImage.length];

		for (int i = 0; i < mTabsNormalImage.length; i++) {
			mTabhost.addTab(buildTabSpec("" + i, 0, mTabsNormalImage[i],
					new Intent(this, clsArr[i])));
			mTabs[i] = (ImageButton) findViewById(ids[i]);
			mTabs[i].setScaleType(ImageView.ScaleType.CENTER);
			mTabs[i].setOnClickListener(this);
			mTabTexts[i] = (TextView) findViewById(tvids[i]);
			mTabTexts[i].setText(tabText[i]);
			mTabTexts[i].setTextColor(normalTextColor);
			// A final copy is needed so the anonymous listener can capture the loop index.
			final int index = i;
			findViewById(tab_ids[i]).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							ADMainActivity.this.onClick(mTabs[index]);
						}
					});
		}

	}

	private TabHost.TabSpec buildTabSpec(String tag, int reslabel, int resIcon,
			Intent content) {
		// The indicator carries only the icon; the visible label comes from the separate TextViews
		// that initView fills.
		return mTabhost.newTabSpec(tag)
				.setIndicator(null, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Index of the highlighted tab, 0..3, written by onClick and setCurrentTab and then read to
	 * decide what to show.
	 */
	public int select = 0;

	@Override
	public void onClick(View arg0) {
		// The view is matched against mTabs by equals; a view outside mTabs deselects every tab
		// and leaves select unchanged, so the previous tab's action runs again.
		for (int i = 0; i < mTabs.length; i++) {
			if (arg0.equals(mTabs[i])) {
				select = i;
				mTabs[i].setSelected(true);
				mTabTexts[i].setTextColor(highlightTextColor);
			} else {
				mTabs[i].setSelected(false);
				mTabTexts[i].setTextColor(normalTextColor);
			} // 修改该Tab的图标

			mTabs[i].setImageResource(mTabs[i].isSelected() ? mTabsSelectImage[i]
					: mTabsNormalImage[i]);
		}
		// peekDecorView returns null when the window has no decor view yet, so the keyboard is
		// hidden only when there is a window token to use.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanager.hideSoftInputFromInputMethod(view.getWindowToken(), 0);
		}
		// Tabs 0 to 2 change the visible tab, and tab 2 needs a stored user id of 0 or more; tab 3
		// only shows the call dialog, so its icon is highlighted while the previous tab's content
		// stays on screen.
		if (select == 0) {
			Contants2.home_flag = true;
			mTabhost.setCurrentTab(select);
		} else if (select == 1) {
			Contants.home_flag = true;
			mTabhost.setCurrentTab(select);
		} else if (select == 2) {
			if (ShareHelper.getUserId(mContext) >= 0) {
				Contants2.my_flag = true;
				mTabhost.setCurrentTab(select);
			} else {
				Intent intent = new Intent(mContext, ADLogin.class);
				intent.putExtra("jump", "com.jump.my");
				startActivity(intent);
			}
		} else if (select == 3) {
			setPhoneDialog();
		}
	}

	/**
	 * Does the same highlighting and keyboard hiding as onClick, but by index and without the
	 * login check or dialog; an index outside 0..3 leaves select unchanged and re-shows that tab
	 * with no icon highlighted.
	 */
	public void setCurrentTab(int currentTab) {
		for (int i = 0; i < mTabs.length; i++) {
			if (currentTab == i) {
				select = i;
				mTabs[i].setSelected(true);
				mTabTexts[i].setTextColor(highlightTextColor);
			} else {
				mTabs[i].setSelected(false);
				mTabTexts[i].setTextColor(normalTextColor);
			} // 修改该Tab的图标

			mTabs[i].setImageResource(mTabs[i].isSelected() ? mTabsSelectImage[i]
					: mTabsNormalImage[i]);
		}

		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanager.hideSoftInputFromInputMethod(view.getWindowToken(), 0);
		}
		mTabhost.setCurrentTab(select);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; it is done before super.onDestroy
		// while the manager is still held.
		manager.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void checkedBack() {
		// Example: a press at 10000 ms gives 10000 - 0 > 3000, so the toast shows and 10000 is
		// stored; a press at 12000 gives 2000 and exits, while a press at 14000 gives 4000 and
		// shows the toast again.
		if ((System.currentTimeMillis() - mFirstClickTime) > 3000) {
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			mFirstClickTime = System.currentTimeMillis();
		} else {
			goBack();
		}
	}

	private void goBack() {
		ActivityStack.getInstance().finishAllActivity();
	}

	@Override
	// 捕获返回键的方法
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true on the Back key-down stops the default Back handling for that press; all
		// other keys go to super.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			checkedBack();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// 联系客服==提示对话框
	private void setPhoneDialog() {
		// The dialog is shown before its window content is replaced, and the buttons are looked up
		// on that window afterwards, so the lookups find the views of ad_dialog_phone.
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		myDialog.getWindow().setContentView(R.layout.ad_dialog_phone);
		myDialog.getWindow().findViewById(R.id.ad_phone_sure)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + "4000000000"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.ad_phone_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
	}

	/**
	 * Sends null as the body whatever lists holds, and on a resultOk of 2 saves the result through
	 * ShareHelper.setToken rather than Contants.MTOKEN.
	 */
	class TokenTask1 extends BaseTask {

		public TokenTask1(Context mContext, String url, JSONObject lists,
						  String method) {
			super(mContext, url, null, method);
		}

		@Override
		protected void getData(String result, int resultOk) {
			if (resultOk == 2) {
				ShareHelper.setToken(ADMainActivity.this.mContext, result);
			}
		}

	}

}

/*
 * Hosts the app's four bottom tabs in a TabHost, where each tab shows the activity at the same
 * index of clsArr, and sends every tab switch through onClick. Tabs 1 to 3 need a logged-in user
 * (ShareHelper.getUserId returns 0 or more). Otherwise the login activity starts with a "jump"
 * extra that names the broadcast action for that tab. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, lets other screens switch tabs or refresh the red dot.
 * The red dot is refreshed in onResume through a background request for unpaid records. Tab 2
 * first fetches questionnaire answers into Contants before it is shown.
 */
package com.jalvovio.finance;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.jalvovio.base.BaseTask;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsAnswerInfo;
import com.jalvovio.bean.CsNoPayInfo;
import com.jalvovio.custom.CsHomeActivity2;
import com.jalvovio.custom.CsLoginActivity;
import com.jalvovio.custom.CsManagerActivity;
import com.jalvovio.custom.CsMyMainActivity;
import com.jalvovio.custom.CsPropertyActivity;
import com.jalvovio.custom.CsQuestionActivity;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity implements OnClickListener {
	private TabHost mTabhost = null;
	private ImageButton[] mTabs;
	private TextView[] mTabTexts;

	/**
	 * The arrays from here through clsArr are read by tab position 0..3, and initView sizes its
	 * loop from mTabsNormalImage.length, so each array must keep that many entries in the same
	 * order.
	 */
	private int[] mTabsNormalImage = { R.drawable.indexgray,
			R.drawable.allprogray, R.drawable.moneygray, R.drawable.persongray };
	private int[] mTabsSelectImage = { R.drawable.indexred,
			R.drawable.allprored, R.drawable.moneyred, R.drawable.personred };
	private int[] tab_ids = { R.id.bar_main, R.id.bar_product,
			R.id.bar_property, R.id.bar_my };
	private int[] ids = { R.id.radio_main, R.id.radio_product,
			R.id.radio_property, R.id.radio_my };
	private int[] tvids = { R.id.tv_main, R.id.tv_product, R.id.tv_property,
			R.id.tv_my };
	private String[] tabText = { "首页", "理财管理", "投资方案", "我的" };

	private Class[] clsArr = { CsHomeActivity2.class, CsManagerActivity.class,
			CsPropertyActivity.class, CsMyMainActivity.class };
	
	/**
	 * ARGB colours: grey for unselected labels, the second for the selected label.
	 */
	private int normalTextColor = 0xff878787;
	private int highlightTextColor = 0xff00bfe9;
	/**
	 * Static reference set in onCreate and used as the Context for user-id lookups and login
	 * intents, including inside the task callbacks.
	 */
	private static MainActivity mThis = null;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	private String action;
	private LocalBroadcastManager manager;
	private boolean flag;
	private ImageView mPointImage;
	/**
	 * Must run after initView, because the receiver clicks entries of mTabs.
	 */
	protected void registerReceiver() {
		manager = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.jump.manager");
		mIntentFilter.addAction("com.jump.my");
		mIntentFilter.addAction("com.jump.cancel");
		mIntentFilter.addAction("com.jump.property");
		mIntentFilter.addAction("com.jump.property.jump");
		mIntentFilter.addAction("com.jump.property.submit");
		mIntentFilter.addAction("com.buy.manager");
		mIntentFilter.addAction("com.red_point");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				action = intent.getAction();
				if (action.equals("com.jump.manager")) {
					onClick(mTabs[1]);

				} else if (action.equals("com.jump.my")) {
					onClick(mTabs[3]);
				} else if (action.equals("com.jump.property")) {
					onClick(mTabs[2]);
				} else if (action.equals("com.jump.cancel")) {
					Contants.home_flag = false;
					onClick(mTabs[0]);
				} else if (action.equals("com.jump.property.submit")) {
					// INTENT_JUMP is set before the click because onClick reads it: 1 shows tab 2
					// directly, while any other value, such as this 2, fetches the questionnaire
					// first.
					Contants.INTENT_JUMP = 2;
					onClick(mTabs[2]);
				} else if (action.equals("com.jump.property.jump")) {
					Contants.INTENT_JUMP = 1;
					onClick(mTabs[2]);
				} else if (action.equals("com.buy.manager")) {
					onClick(mTabs[1]);
				} else if (action.equals("com.red_point")) {
					setRedPoint();
				}
			}

		};
		manager.registerReceiver(mReceiver, mIntentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initView and the first onClick, which both rely on mThis.
		mThis = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		mTabhost = getTabHost();
		// Reset so a stale value of 1 cannot make tab 2 skip the questionnaire fetch.
		Contants.INTENT_JUMP = 0;
		Contants.INTENT_BUY = 0;

		initView();
		ActivityStack.getInstance().addActivity(this);
		// Selects the home tab; with select at 0, this path never reaches a login check.
		onClick(mTabs[0]);
		registerReceiver();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Re-queried on every resume so the dot reflects changes made in other screens.
		setRedPoint();
	}
	private void setRedPoint() {
		// For a logged-out user (negative id), the dot is hidden and no request is sent;
		// mPointImage already exists because initView runs in onCreate.
		if (ShareHelper.getUserId(mThis) >= 0) {
			List<NameValuePair> lists = HttpPostDate.selectNopay(ShareHelper
					.getUserId(mThis) + "");
			new TradeTask(lists).execute();
		} else {
			mPointImage.setVisibility(View.GONE);
		}
	}
	private void initView() {
		mTabs = new ImageButton[mTabsNormalImage.length];
		mTabTexts = new TextView[mTabsNormalImage.length];

		// Tab tags are the index as text ("0" to "3"), matching the positions later passed to
		// setCurrentTab. Both the image button and the surrounding bar view forward to onClick
		// with the same button, so tapping the icon or the bar area behaves alike.
		for (int i = 0; i < mTabsNormalImage.length; i++) {
			mTabhost.addTab(buildTabSpec(i + "", 0, mTabsNormalImage[i],
					new Intent(this, clsArr[i])));
			mTabs[i] = (ImageButton) findViewById(ids[i]);
			mTabs[i].setScaleType(ScaleType.CENTER);
			mTabs[i].setOnClickListener(this);
			mTabTexts[i] = (TextView) findViewById(tvids[i]);
			mTabTexts[i].setText(tabText[i]);
			mTabTexts[i].setTextColor(normalTextColor);
			// Final copy of i, because the anonymous listener needs a fixed value for each tab.
			final int index = i;
			findViewById(tab_ids[i]).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					MainActivity.this.onClick(mTabs[index]);

				}
			});

		}
		mPointImage = (ImageView) findViewById(R.id.tv_redpoint);

	}

	// 新建Tab标签
	private TabSpec buildTabSpec(String tag, int reslabel, int resIcon,
			final Intent content) {
		// The indicator gets a null label and only the drawable as its icon.
		return mTabhost.newTabSpec(tag)
				.setIndicator(null, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	public void onClick(View arg0) {
		// If arg0 matches no button, select stays 0 and every button is deselected, so the home
		// tab is shown.
		int select = 0;// set 默认
		for (int i = 0; i < mTabs.length; i++) {
			if (arg0.equals(mTabs[i])) {
				select = i;
				mTabs[i].setSelected(true);
				mTabTexts[i].setTextColor(highlightTextColor);

			} else {
				mTabs[i].setSelected(false);
				mTabTexts[i].setTextColor(normalTextColor);

			}
			// The icon follows the selected state just set, so every button swaps between its red
			// and gray drawable on each click.
			mTabs[i].setImageResource(mTabs[i].isSelected() ? mTabsSelectImage[i]
					: mTabsNormalImage[i]);

		}
		// 隐藏键盘
		View view = getWindow().peekDecorView();
		// peekDecorView gives null before the window's decor view exists, so the keyboard is only
		// hidden once there is a window token.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromInputMethod(view.getWindowToken(), 0);
		}
		// The highlight above is already applied, so a logged-out tap on tabs 1 to 3 highlights
		// that tab while the login screen opens and the content stays on the previous tab.
		if (select == 0) {
			Contants.home_flag = true;
			mTabhost.setCurrentTab(select);
		}
		if (select == 1) {
			if (ShareHelper.getUserId(mThis) >= 0) {
				Contants.manager_flag = true;
				Contants.manager_isNoPay = true;
				mTabhost.setCurrentTab(select);
			} else {
				Intent intent = new Intent(mThis, CsLoginActivity.class);
				intent.putExtra("jump", "com.jump.manager");
				startActivity(intent);
			}
		} else if (select == 2) {
			if (ShareHelper.getUserId(mThis) >= 0) {
				if (Contants.INTENT_JUMP == 1) {
					mTabhost.setCurrentTab(select);
				} else {
					// The loading dialog is closed by QuestionTask.getData, whatever result code
					// arrives.
					Utils.dialogLoad(this, "正在加载中");
					new QuestionTask(null, Contants.CS_GET_QUES, 2).execute();

				}

			} else {
				Intent intent = new Intent(mThis, CsLoginActivity.class);
				intent.putExtra("jump", "com.jump.property");
				startActivity(intent);
			}
		} else if (select == 3) {
			if (ShareHelper.getUserId(mThis) >= 0) {
				Contants.my_flag = true;
				mTabhost.setCurrentTab(select);
			} else {
				Intent intent = new Intent(mThis, CsLoginActivity.class);
				intent.putExtra("jump", "com.jump.my");
				startActivity(intent);
			}

		}
	}

	/**
	 * Posts the user id to CS_NO_PAY. Only resultOk 2 with a non-null result changes the dot: it
	 * is visible when the parsed list has at least one entry and hidden when the list is empty or
	 * null. Codes 0 and 1 leave the dot as it was.
	 */
	public class TradeTask extends BaseTask {
		public TradeTask(List<NameValuePair> lists) {
			super(true, MainActivity.this, Contants.CS_NO_PAY, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			switch (resultOk) {
			case 0:

				break;
			case 1:

				break;
			case 2:
				if (result != null) {
					List<CsNoPayInfo> lists = JsonTools.jsonArray(result,
							CsNoPayInfo.class);
					if (lists != null && lists.size() > 0) {
						mPointImage.setVisibility(View.VISIBLE);
					} else {
						mPointImage.setVisibility(View.GONE);

					}
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Posts with a null body; select is the tab index shown once the answers have loaded.
	 */
	class QuestionTask extends BaseTask1 {
		private int select;

		public QuestionTask(JSONObject lists, String url, int select) {
			super(true, MainActivity.this, url, lists, "POST");

			this.select = select;
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			switch (resultOk) {
			case 2:

				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						// Responses longer than 20 characters are treated as a full answer set and
						// shorter ones as a bare result code. A response of exactly 20 characters
						// matches neither branch, so nothing happens.
						if (object != null
								&& object.toString().length() > 20) {
							JSONObject json = object.getJSONObject("result");
							JSONArray array = json.getJSONArray("data");
							// Answers, risk and level are kept in Contants for the tab and also
							// stored through ShareHelper.
							Contants.ALL_ANSWERS = JsonTools
									.jsonObjArray(array, CsAnswerInfo.class);
							Contants.SCRORE = object.getString("risk");
							Contants.LEVEL = object.getString("level");
							ShareHelper.setAnswer(MainActivity.this,
									object.getString("risk"));
							ShareHelper.setLevel(MainActivity.this,
									object.getString("level"));
							mTabhost.setCurrentTab(select);

						} else if (object != null
								&& object.toString().length() < 20) {
							// "401" opens login with the same jump extra that onClick uses for tab
							// 2. "2" opens the questionnaire. Any other code does nothing.
							String t = object.getString("result");
							if (t.equals("401")) {
								Intent intent = new Intent(mThis,
										CsLoginActivity.class);
								intent.putExtra("jump", "com.jump.property");
								startActivity(intent);
							} else if (t.equals("2")) {
								Intent intent = new Intent(mThis,
										CsQuestionActivity.class);
								startActivity(intent);

							}
						}
					} catch (JSONException e) {
						// Bad JSON, or a missing "result", "data", "risk" or "level" key, makes
						// the getters throw, and this opens the questionnaire instead of the tab.
						Intent intent = new Intent(mThis,
								CsQuestionActivity.class);
						startActivity(intent);
					}
				}
				break;
			default:
				// Any result code other than 2 also sends the user to the questionnaire.
				Intent intent = new Intent(mThis,
						CsQuestionActivity.class);
				startActivity(intent);
				break;
			}

		}
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver, which set manager in onCreate.
		manager.unregisterReceiver(mReceiver);
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static boolean isForeground = false;

}

/*
 * Shows a four-tab asset management screen: four fragments in a ViewPager, with an underline image
 * that slides under the selected tab. onCreate runs Init, setDate, InitViewpager, setListener and
 * registerReceiver in that order. Init measures the screen and places the underline. setDate asks
 * the server whether the user is logged in. InitViewpager builds the pages, setListener wires the
 * tab labels, and registerReceiver listens for local broadcasts that switch pages or toggle a red
 * dot. Tab taps and swipes both end in onPageSelected, which recolors the labels and animates the
 * underline from the previous tab's x offset to the new one.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsLoginTask;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.LoginDialog;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;

/**
 * 资产管理主页面
 */
public class CsManagerActivity extends FragmentActivity implements
		View.OnClickListener {
	// 页卡盖子
	private ImageView mbuttonLine;
	// 中间页卡切换
	private ViewPager mPager;
	/**
	 * Holds the four page fragments in tab order; the pager adapter reads this same list by
	 * position.
	 */
	private ArrayList<Fragment> mFragmentList;
	// 个人标签点击
	private TextView mOwnLabel;
	// 应收标签点击
	private TextView mRansomLabel;
	// 待付款标签点击
	private TextView mNoPayLabel;
	// 已还清页面
	private TextView mCancelLabel;
	// 向右偏移
	private int offset;
	// 页卡大小
	private int mLineWidth;
	/**
	 * Height taken from the layout, reused when Init rebuilds the underline's layout params with a
	 * left margin.
	 */
	private int mLineHeight;
	private Activity mActivity;
	// 上一个位置
	private int originalIndex;
	// 第一个页位置
	private int mPositionOne;
	/**
	 * Translate distances from page 0's underline spot to pages 2 and 3 (zero-based), set in Init
	 * to two and three quarters of the screen width.
	 */
	private int mPositionTwo;
	private int mPositionThree;
	/**
	 * Color resource ids rather than color values; setTextColor resolves them with
	 * getResources().getColor. commomColor marks idle tabs and checkColor the selected one.
	 */
	private int commomColor = R.color.cs_fulltime_noaml_content;
	private int checkColor = R.color.white;
	// 动画
	private Animation animation = null;
	// 红点
	private ImageView mPointImage;
	// 两次退出
	private long mFirstClickTime;

	// 广播接收
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	private LocalBroadcastManager manager;

	/**
	 * Registers on the in-process LocalBroadcastManager, so only broadcasts sent through it arrive
	 * here; onDestroy unregisters the same receiver.
	 */
	protected void registerReceiver() {
		manager = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.buy.own");
		mIntentFilter.addAction("com.no.pay.show");
		mIntentFilter.addAction("com.no.pay.hide");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Each branch sets Contants.manager_isNoPay to true; com.buy.own also sets
				// manager_flag and jumps back to the first page.
				if (action.equals("com.buy.own")) {
					Contants.manager_isNoPay = true;
					Contants.manager_flag = true;
					mPager.setCurrentItem(0);
				} else if (action.equals("com.no.pay.show")) {
					Contants.manager_isNoPay = true;
					mPointImage.setVisibility(View.VISIBLE);
				} else if (action.equals("com.no.pay.hide")) {
					Contants.manager_isNoPay = true;
					// Relays a com.red_point broadcast on the same local manager before hiding
					// this screen's dot.
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							new Intent("com.red_point"));
					mPointImage.setVisibility(View.GONE);
				}
			}
		};
		manager.registerReceiver(mReceiver, mIntentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with ActivityStack so goBack's finishAllActivity closes this screen along with
		// the others.
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.cs_manager);
		mActivity = this;
		// Init must run before InitViewpager, which reads the labels and mPositionTwo.
		// registerReceiver comes last because its receiver touches mPager and mPointImage.
		Init();
		setDate();
		// 中间viewpager界面
		InitViewpager();
		// 点击事件
		setListener();
		// 注册广播
		registerReceiver();
	}

	/**
	 * Receives IsLoginTask's reply; msg.obj must be a String or the cast fails.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// In effect the login dialog opens only when the result is exactly "2"; "1" and any
			// other value do nothing.
			if (!result.equals("1") && result.equals("2")) {
				new LoginDialog(CsManagerActivity.this).setLoginDialog();
			}
		};
	};

	private void setDate() {
		// With no network no check is sent and the user only gets a toast.
		if (HttpUtils_2.netWorkStatus(this)) {
			new IsLoginTask(HttpPostDate.checkIsLogin(ShareHelper
					.getUserNumShared(this)), this, handler).execute();
		} else {
			Utils.showToast(this, "网络未连接,请链接网络");
		}
	}

	private void Init() {
		mPointImage = (ImageView) findViewById(R.id.cs_manager_redpoint);
		mOwnLabel = (TextView) findViewById(R.id.cs_manager_own);
		mRansomLabel = (TextView) findViewById(R.id.cs_manager_ransom);
		mNoPayLabel = (TextView) findViewById(R.id.cs_manager_nopay);
		mCancelLabel = (TextView) findViewById(R.id.cs_manager_cancel);
		mbuttonLine = (ImageView) findViewById(R.id.iv_bottom_line1);
		// 页卡盖子大小
		mLineWidth = mbuttonLine.getLayoutParams().width;
		mLineHeight = mbuttonLine.getLayoutParams().height;

		int screenW = getWindowManager().getDefaultDisplay().getWidth();
		// Centers the underline in the first quarter of the screen. Example: screenW 1080 and
		// mLineWidth 120 give (270 - 120) / 2 = 75 px of left margin.
		offset = ((screenW / 4) - mLineWidth) / 2;
		// New LinearLayout params replace the old ones so the left margin can be set, which
		// requires the underline's parent to be a LinearLayout.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mLineWidth, mLineHeight);
		// 左、上、右、下
		params.setMargins(offset, 0, 0, 0);
		mbuttonLine.setLayoutParams(params);
		// One tab width. With screenW 1080 the stops are 270, 540 and 810, distances the
		// TranslateAnimation moves from the margin-placed start.
		mPositionOne = (int) (screenW / 4.0);
		mPositionTwo = mPositionOne * 2;
		mPositionThree = mPositionOne * 3;
		// The guide popup keeps appearing until its last step stores ManagerFloor 1.
		if (ShareHelper.getManagerFloor(this) != 1) {
			initPopuptWindow();
		}
	}

	private void setListener() {
		mOwnLabel.setOnClickListener(this);
		mRansomLabel.setOnClickListener(this);
		mNoPayLabel.setOnClickListener(this);
		mCancelLabel.setOnClickListener(this);
	}

	/**
	 * Converts dp to px by adding 0.5 before truncating: 15 dp at density 1.5 gives 22.5 + 0.5 =
	 * 23.0, cast to 23.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// Tab taps only move the pager; colors and the underline follow through onPageSelected.
		if (v.getId() == R.id.cs_manager_own) {
			mPager.setCurrentItem(0);
		} else if (v.getId() == R.id.cs_manager_ransom) {
			mPager.setCurrentItem(1);
		} else if (v.getId() == R.id.cs_manager_nopay) {
			mPager.setCurrentItem(2);
		} else if (v.getId() == R.id.cs_manager_cancel) {
			mPager.setCurrentItem(3);
		}
	}

	/**
	 * Created once in InitViewpager and handed to the adapter, which returns these same instances
	 * for each position.
	 */
	private Fragment oneFragment, secondFragment, thirdFragment, fourthFragment;

	private void InitViewpager() {
		mPager = (ViewPager) findViewById(R.id.cs_manager_viewpager);
		// 页卡 加载fragment
		mFragmentList = new ArrayList<Fragment>();

		oneFragment = new CsManagerOwnFragment1();
		secondFragment = new CsManagerGainFragment();
		thirdFragment = new CsMyNoPayActivity();
		fourthFragment = new CsManagerCancelFragment();

		mFragmentList.add(oneFragment);
		mFragmentList.add(secondFragment);
		mFragmentList.add(thirdFragment);
		mFragmentList.add(fourthFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				mFragmentList));
		// Marks the first label as selected; the INTENT_BUY branch below overwrites all four
		// colors.
		mOwnLabel.setTextColor(getResources().getColor(checkColor));
		// When Contants.INTENT_BUY is 2 the screen opens on page 2 with its label highlighted and
		// the underline slid from 0 to mPositionTwo. originalIndex is set so the next page change
		// starts from there.
		if (Contants.INTENT_BUY == 2) {
			setTextColor(commomColor, commomColor, checkColor, commomColor, 0,
					mPositionTwo);
			originalIndex = 2;
			// setTextColor must run first because it creates the animation object configured here;
			// the field starts out null.
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间，毫秒为单位
			mbuttonLine.startAnimation(animation);
			mPager.setCurrentItem(2);
		} else {
			mPager.setCurrentItem(0);
		}
		// With four pages, a limit of 3 keeps every fragment's view alive, so switching tabs does
		// not recreate them.
		mPager.setOffscreenPageLimit(3);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Returning false leaves touches unconsumed, so swiping between pages still works.
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Serves fragments from the shared list by index; getCount follows the list size, four here.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		@Override
		public int getCount() {
			return list.size();
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

	}

	// 重置颜色
	private void setTextColor(int own, int ranson, int nopay, int cancel,
			int fromX, int toX) {
		// Builds, but does not start, a horizontal TranslateAnimation from fromX to toX. Callers
		// set its duration and fill and start it on mbuttonLine. The four color arguments go to
		// the labels in tab order.
		animation = new TranslateAnimation(fromX, toX, 0, 0);
		mOwnLabel.setTextColor(getResources().getColor(own));
		mRansomLabel.setTextColor(getResources().getColor(ranson));
		mNoPayLabel.setTextColor(getResources().getColor(nopay));
		mCancelLabel.setTextColor(getResources().getColor(cancel));
	}

	/**
	 * Keeps tab visuals in step with the pager; the scroll callbacks are empty and only the final
	 * selection is acted on.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Picks the underline's start x from the previous page and its end x from the new one.
			// Example: going from page 1 to page 3 animates from mPositionOne (270 on a 1080 px
			// screen) to mPositionThree (810).
			if (arg0 == 0) {
				if (originalIndex == 1) {
					setTextColor(checkColor, commomColor, commomColor,
							commomColor, mPositionOne, 0);
				} else if (originalIndex == 2) {
					setTextColor(checkColor, commomColor, commomColor,
							commomColor, mPositionTwo, 0);
				} else if (originalIndex == 3) {
					setTextColor(checkColor, commomColor, commomColor,
							commomColor, mPositionThree, 0);
				}
			} else if (arg0 == 1) {
				if (originalIndex == 0) {
					setTextColor(commomColor, checkColor, commomColor,
							commomColor, 0, mPositionOne);
				} else if (originalIndex == 2) {
					setTextColor(commomColor, checkColor, commomColor,
							commomColor, mPositionTwo, mPositionOne);
				} else if (originalIndex == 3) {
					setTextColor(commomColor, checkColor, commomColor,
							commomColor, mPositionThree, mPositionOne);
				}
			} else if (arg0 == 2) {
				if (originalIndex == 0) {
					setTextColor(commomColor, commomColor, checkColor,
							commomColor, 0, mPositionTwo);
				} else if (originalIndex == 1) {
					setTextColor(commomColor, commomColor, checkColor,
							commomColor, mPositionOne, mPositionTwo);
				} else if (originalIndex == 2) {
					setTextColor(commomColor, commomColor, checkColor,
							commomColor, mPositionThree, mPositionTwo);
				} else if (originalIndex == 3) {
					setTextColor(commomColor, commomColor, checkColor,
							commomColor, mPositionThree, mPositionTwo);
				}
			} else if (arg0 == 3) {
				if (originalIndex == 0) {
					setTextColor(commomColor, commomColor, commomColor,
							checkColor, 0, mPositionThree);
				} else if (originalIndex == 1) {
					setTextColor(commomColor, commomColor, commomColor,
							checkColor, mPositionOne, mPositionThree);
				} else if (originalIndex == 2) {
					setTextColor(commomColor, commomColor, commomColor,
							checkColor, mPositionTwo, mPositionThree);
				} else if (originalIndex == 3) {
					setTextColor(commomColor, commomColor, commomColor,
							checkColor, mPositionThree, mPositionOne);
				}

			}
			// Recorded so the following selection knows where the underline currently rests.
			originalIndex = arg0;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间，毫秒为单位
			mbuttonLine.startAnimation(animation);
		}

	}

	@Override
	public void onBackPressed() {
		checkedBack();
	}

	/**
	 * Two presses within 3000 ms exit. A first press, or one more than 3 s after the last toast,
	 * only shows the toast and restarts the window. Example: presses at t=0 and t=2500 ms exit;
	 * presses at t=0 and t=3500 ms show the toast again.
	 */
	private void checkedBack() {
		if ((System.currentTimeMillis() - mFirstClickTime) > 3000) {
			Toast.makeText(CsManagerActivity.this, "再按一次退出应用",
					Toast.LENGTH_SHORT).show();
			mFirstClickTime = System.currentTimeMillis();
		} else {
			goBack();
		}
	}

	private void goBack() {
		// 关闭所有页面
		ActivityStack.getInstance().finishAllActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver from onCreate, using the same LocalBroadcastManager
		// instance.
		manager.unregisterReceiver(mReceiver);
	}

	// 引导浮层
	int flag1 = 0;
	PopupWindow popupWindow;

	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.cs_floot, null, false);
		final ImageView imageView = (ImageView) popupWindow_view
				.findViewById(R.id.cs_image);
		imageView.setImageResource(R.drawable.meng3);
		// The final true makes the popup focusable, so it takes touch and key input while covering
		// the screen.
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// Anchors to the window of the parent activity. This assumes the activity is hosted
		// inside a parent.
		popupWindow.showAtLocation(getParent().getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		popupWindow_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap advances one step. meng3 shows first, the first tap shows meng5 and the
				// second meng4. The third tap dismisses the popup and saves ManagerFloor 1, so
				// Init's check skips it afterwards.
				if (flag1 == 2) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						ShareHelper.setManagerFloor(CsManagerActivity.this, 1);
						popupWindow = null;
					}
				} else if (flag1 == 0) {
					imageView.setImageResource(R.drawable.meng5);
					flag1++;
				} else if (flag1 == 1) {
					imageView.setImageResource(R.drawable.meng4);
					flag1++;
				}
			}
		});
	}
}

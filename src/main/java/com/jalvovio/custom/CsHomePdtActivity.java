/*
 * Hosts four product-category fragments in a ViewPager under a row of four tab labels and a
 * sliding underline image. onCreate runs Init (views and tab geometry), InitViewpager (fragments
 * and adapter), setListener, setData (start tab from the "home_click" extra) and registerReceiver,
 * in that order. Tab clicks select pages, and the page-change listener recolors the labels and
 * slides the underline from the previous tab's x position, kept in originalIndex, to the new one.
 * A local "com.buy.pdt" broadcast makes the activity send "com.buy.manager" and finish, and the
 * receiver is removed in onDestroy.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;

import java.util.ArrayList;

/**
 * 首页显示的是我们的产品的简介如：稳赚保本类 高利息类 通货膨胀类 VIP计划类
 */
public class CsHomePdtActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView mBackImage, mbuttonLine;
	private TextView mSurewin, mHigh_interest, mtaurus, mVip;
	/**
	 * Both colors are resource ids, not color values; setTextColor resolves them through
	 * getResources().getColor.
	 */
	private int commomColor = R.color.cs_fulltime_noaml_content;
	private int checkColor = R.color.white;

	private ViewPager mPager; // viewpager
	private ArrayList<Fragment> mFragmentList;
	private int mLineWidth;
	private Context mContext;
	private Activity mActivity;
	private String checkNum;
	private Animation animation = null;
	private Fragment oneFragment;// 四个领域
	private Fragment secondFragment;// 四个领域
	private Fragment thirdFragment;// 四个领域
	private Fragment fourFragment;// 四个领域
	/**
	 * Underline x offsets of tabs 1 to 3, measured from tab 0 where the underline sits in the
	 * layout.
	 */
	private int mPositionOne, mPositionTwo, mPositionThree, mPositionFour;
	/**
	 * Index of the page selected before the current change; it is the start point of the underline
	 * animation.
	 */
	private int originalIndex;// 原始位置
	private int offset, backImageWidth;
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	private LocalBroadcastManager manager1;

	/**
	 * The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside this
	 * app's process reach it.
	 */
	protected void registerReceiver() {
		manager1 = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.buy.pdt");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.buy.pdt")) {
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(
							new Intent("com.buy.manager"));
					// The "com.buy.manager" broadcast is sent before finishing, so other local
					// listeners are told about the purchase as this screen closes.
					finish();
				}
			}
		};
		manager1.registerReceiver(mReceiver, mIntentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.cs_category);
		mContext = this;
		mActivity = this;
		// Order matters: Init looks up the views that InitViewpager and setListener use, and
		// setData needs the pager built by InitViewpager.
		Init();
		InitViewpager();
		setListener();
		setData();
		registerReceiver();
	}

	/**
	 * 初始化控件
	 * */
	private void Init() {
		mBackImage = (ImageView) findViewById(R.id.cs_bar_left);
		mSurewin = (TextView) findViewById(R.id.cs_home_surewin);
		mHigh_interest = (TextView) findViewById(R.id.cs_home_high_interest);
		mtaurus = (TextView) findViewById(R.id.cs_home_taurus);
		mVip = (TextView) findViewById(R.id.cs_home_vip);
		mbuttonLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// The width comes from the layout params, which hold the declared width before any layout
		// pass has run.
		mLineWidth = mbuttonLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int t = mBackImage.getLayoutParams().width;
		// The four tabs share the screen width minus the back image. For example, with screenW
		// 1080, t 120 and a line width of 100, each tab is 240 wide, offset is (240 - 100) / 2 =
		// 70, and the positions are 240, 480 and 720.
		offset = (((screenW - t) / 4) - mLineWidth) / 2;
		// Dividing by 4.0 is done in floating point and then truncated, and the later positions
		// are integer multiples of this value.
		mPositionOne = (int) ((screenW - t) / 4.0);
		mPositionTwo = mPositionOne * 2;
		mPositionThree = mPositionOne * 3;

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("www.buy.pdt");

	}

	/**
	 * 设置 监听
	 * */
	private void setListener() {

		mSurewin.setOnClickListener(this);
		mtaurus.setOnClickListener(this);
		mVip.setOnClickListener(this);
		mHigh_interest.setOnClickListener(this);
		mBackImage.setOnClickListener(this);
	}

	/**
	 * 通过密度转换像素
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, for example 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/*
	 * 点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		// Each label maps to a fixed page index from 0 to 3, and selecting a page fires
		// onPageSelected, which recolors the labels.
		if (v.getId() == R.id.cs_home_surewin) {

			mPager.setCurrentItem(0);
		} else if (v.getId() == R.id.cs_home_high_interest) {

			mPager.setCurrentItem(1);
		} else if (v.getId() == R.id.cs_home_taurus) {

			mPager.setCurrentItem(2);
		} else if (v.getId() == R.id.cs_home_vip) {

			mPager.setCurrentItem(3);
		} else if (v.getId() == R.id.cs_bar_left) {

			finish();
		}
	}

	/**
	 * 初始化viewpager
	 * */
	private void InitViewpager() {
		mPager = (ViewPager) findViewById(R.id.cs_home_viewpager);
		mFragmentList = new ArrayList<Fragment>();
		oneFragment = new CsHomeWinFragement();
		secondFragment = new CsHomeHighFragement();
		thirdFragment = new CsHomeTatureFragement();
		fourFragment = new CsHomeVipFragement();
		mFragmentList.add(oneFragment);
		mFragmentList.add(secondFragment);
		mFragmentList.add(thirdFragment);
		mFragmentList.add(fourFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), mFragmentList));
		// Page 0 matches originalIndex's default of 0, so the first animation starts from tab 0.
		mPager.setCurrentItem(0);
		// A limit of 4 covers the three pages beside the current one, so every fragment keeps its
		// view while the user swipes.
		mPager.setOffscreenPageLimit(4);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the pager's own swipe handling.
				return false;
			}
		});
	}

	private void setData() {
		// The "home_click" extra picks the start tab from "0" to "3"; a missing extra or any other
		// value leaves page 0.
		if (getIntent().getStringExtra("home_click") != null) {

			checkNum = getIntent().getStringExtra("home_click");
			// The pager is already on page 0, so no page-change event fires and the labels are
			// colored directly.
			if ("0".equals(checkNum)) {
				setTextColor(checkColor, commomColor, commomColor,
						commomColor, 0, 0);
			} else if ("1".equals(checkNum)) {
				// Selecting the page runs onPageSelected while originalIndex is still 0, so the
				// underline slides from tab 0 to the chosen tab.
				mPager.setCurrentItem(1);
				originalIndex = 1;
			} else if ("2".equals(checkNum)) {
				mPager.setCurrentItem(2);
				originalIndex = 2;
			} else if ("3".equals(checkNum)) {
				mPager.setCurrentItem(3);
				originalIndex = 3;
			}
		}
	}

	/**
	 * 设置字体颜色动画
	 * 
	 * @param four
	 * @param three
	 * @param two
	 * @param one
	 * @param toX
	 * @param fromX
	 */
	private void setTextColor(int one, int two, int three, int four,
			int fromX, int toX) {
		// The animation is only built and stored here; onPageSelected sets its fill and duration
		// and then starts it. Its x values are pixel offsets from the underline's layout position
		// under tab 0.
		animation = new TranslateAnimation(fromX, toX, 0, 0);
		mSurewin.setTextColor(getResources().getColor(one));
		mHigh_interest.setTextColor(getResources().getColor(two));
		mtaurus.setTextColor(getResources().getColor(three));
		mVip.setTextColor(getResources().getColor(four));
	}

	/**
	 * Viewpager适配器
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Page order follows the order of this list, which is the order in which the four
		 * fragments were added.
		 */
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
									  ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each branch highlights the new tab's label and animates from the old tab's position
			// to the new one. For example, going from tab 2 to tab 0 runs from mPositionTwo (480
			// in the example above) to 0.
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
				}
			}
			// Stored before the animation starts, so the next page change begins from this tab.
			originalIndex = arg0;
			// Fill-after keeps the underline at its end position instead of letting it snap back
			// to tab 0.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mbuttonLine.startAnimation(animation);
		}
	}

	/**
	 * activity被销毁的时候 清空资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made at the end of onCreate.
		manager1.unregisterReceiver(mReceiver);
	}
}

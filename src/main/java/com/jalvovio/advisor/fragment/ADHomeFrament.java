/*
 * Hosts four product categories as ViewPager pages under a row of four tab labels with a sliding
 * underline. onCreate measures the screen to size the underline and compute each tab's x offset.
 * It then builds the pager and its fragments, attaches the click listeners, and finally applies
 * the "home_click" intent extra to choose the opening page. Every page selection, from a swipe, a
 * tab click or the extra, runs MyOnPageChangeListener. The listener recolors the labels and slides
 * the underline from the previously selected tab, tracked in originalIndex, to the new one.
 */
package com.jalvovio.advisor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.custom.CsHomeHighFragement;
import com.jalvovio.custom.CsHomeTatureFragement;
import com.jalvovio.custom.CsHomeVipFragement;
import com.jalvovio.custom.CsHomeWinFragement;
import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.BarUtils;

import java.util.ArrayList;

public class ADHomeFrament extends FragmentActivity implements View.OnClickListener{
    private Context mContext;
    /**
     * Color resource ids, not color values; setTextColor resolves them through
     * getResources().getColor.
     */
    private int commomColor = R.color.cs_fulltime_content;
    private int	checkColor = R.color.csblue;
   private Activity mActivity;
    private RelativeLayout mLayout_left;
    private TextView mSurewin;
    private TextView mHigh_interest;
    private TextView mtaurus;
    private TextView mVip;

    private ImageView mbuttonLine;

    //horizontal line X
    private int mPositionOne;
    /**
     * Tab x offsets in pixels, with tab 0 at 0: for a 1080 px screen, these are 270, 540 and 810.
     */
    private int mPositionTwo;
    private int mPositionThree;
    private int mPositionFour;
    private int offset;

    /**
     * Raw "home_click" extra; only "0" to "3" select a page.
     */
    private String checkNum;

    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> mFragmentList;
    private Fragment oneFragment;
    private Fragment secondFragment;
    private Fragment thirdFragment;
    private Fragment fourFragment;
    //屏幕原始索引
    private int originalIndex;
    /**
     * Built by setTextColor for each page change and started on the underline by onPageSelected.
     */
    private Animation animation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.cs_category);
        mContext = this;
        mActivity = this;
        // Order matters: setListener and setData both use mPager, which InitViewpager creates, and
        // the tab offsets must exist before any page change animates.
        Init();
        InitViewpager();
        setListener();
        setData();
    }

    private void Init() {
        mLayout_left = (RelativeLayout) findViewById(R.id.cs_left_layout);
        BarUtils.setBar(mActivity, "精选产品", R.drawable.cs_top_back, 0, true, false);
        mSurewin = (TextView) findViewById(R.id.cs_home_surewin);
        mHigh_interest = (TextView) findViewById(R.id.cs_home_high_interest);
        mtaurus = (TextView) findViewById(R.id.cs_home_taurus);
        mVip = (TextView) findViewById(R.id.cs_home_vip);

        mbuttonLine = (ImageView) findViewById(R.id.iv_bottom_line);
        int screenW = getWindowManager().getDefaultDisplay().getWidth();// 获取分辨率宽度
        // Each tab gets a quarter of the width, truncated to whole pixels: 1080 px gives 270.
        offset = (int) (screenW / 4.0);// 计算偏移量
        // The underline is 4 dp tall and exactly one tab wide, so moving it by one tab offset
        // lines it up under the next label.
        int height=dip2px(4);
        android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(offset, height);
        mbuttonLine.setLayoutParams(params);
        mPositionOne = (int) (screenW / 4.0);
        mPositionTwo = mPositionOne * 2;
        mPositionThree = mPositionOne * 3;

    }

    private void setListener() {
        mLayout_left.setOnClickListener(this);
        mSurewin.setOnClickListener(this);
        mtaurus.setOnClickListener(this);
        mVip.setOnClickListener(this);
        mHigh_interest.setOnClickListener(this);

    }

    /**
     * Scales dp by the display density and rounds by adding 0.5 before truncating: 4 dp at density
     * 2.625 gives 10.5 + 0.5 = 11 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only change the pager page; the recoloring and underline movement happen in
        // onPageSelected.
        if (v.getId() == R.id.cs_left_layout) {
            finish();
        } else if (v.getId() == R.id.cs_home_surewin) {
            mPager.setCurrentItem(0);
        } else if (v.getId() == R.id.cs_home_high_interest) {
            mPager.setCurrentItem(1);
        } else if (v.getId() == R.id.cs_home_taurus) {
            mPager.setCurrentItem(2);
        } else if (v.getId() == R.id.cs_home_vip) {
            mPager.setCurrentItem(3);
        }
    }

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
        // 给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mPager.setCurrentItem(0);
        // A limit of 4 covers all three other pages, so no category fragment's view is destroyed
        // when swiping away from it.
        mPager.setOffscreenPageLimit(4);
        // 设置ViewPager的滑动监听，主要是设置点监听的变化和底部横线的位置变化
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Returning false leaves the touch unconsumed, so the pager's own swipe handling still
        // runs.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
    }

    private void setData() {
        // The page-change listener is already attached, so opening on page 1 to 3 goes through
        // onPageSelected, which recolors the labels and moves the underline from tab 0. Any other
        // value, or no extra, leaves page 0.
        if (getIntent().getStringExtra("home_click") != null) {
            checkNum = getIntent().getStringExtra("home_click");
            if ("0".equals(checkNum)) {
                mPager.setCurrentItem(0);
                originalIndex = 0;
            } else if ("1".equals(checkNum)) {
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

    // 字体颜色变
    private void setTextColor(int one, int second, int third, int fourth, int mPositionFrom, int mPositionTo) {
        // Pixel deltas along x only, relative to the underline's laid-out spot at tab 0, so the
        // from and to values are the tab offsets themselves.
        animation = new TranslateAnimation(mPositionFrom,mPositionTo, 0, 0);
        mSurewin.setTextColor(getResources().getColor(one));
        mHigh_interest.setTextColor(getResources().getColor(second));
        mtaurus.setTextColor(getResources().getColor(third));
        mVip.setTextColor(getResources().getColor(fourth));
    }

    // ViewPager的Fragment适配器
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list=list;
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

    // ViewPager的OnPageChange监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        // 页卡切换
        @Override
        public void onPageSelected(int arg0) {
            // 添加动画
            if (arg0 == 0) {
                if (originalIndex == 1) {// 二到一
                    setTextColor(checkColor, commomColor,commomColor, commomColor, mPositionOne, 0);
                } else if (originalIndex == 2) {// 三到一
                    setTextColor(checkColor, commomColor,commomColor, commomColor, mPositionTwo, 0);
                } else if (originalIndex == 3) {// 四到一
                    setTextColor(checkColor, commomColor,
                            commomColor, commomColor, mPositionThree, 0);
                }
            } else if (arg0 == 1) {
                if (originalIndex == 0) {// 一到二
                    setTextColor(commomColor,checkColor,commomColor, commomColor, 0, mPositionOne);
                } else if (originalIndex == 2) {// 三到二
                    setTextColor(commomColor, checkColor,commomColor, commomColor, mPositionTwo, mPositionOne);
                } else if (originalIndex == 3) {// 四到二
                    setTextColor(commomColor, checkColor,commomColor, commomColor, mPositionThree, mPositionOne);
                }
            } else if (arg0 == 2) {
                if (originalIndex == 0) {// 一到三
                    setTextColor(commomColor,commomColor,checkColor, commomColor, 0, mPositionTwo);
                } else if (originalIndex == 1) {// 二到三
                    setTextColor(commomColor,commomColor,checkColor, commomColor, mPositionOne, mPositionTwo);
                } else if (originalIndex == 3) {// 四到三
                    setTextColor(commomColor, commomColor,checkColor, commomColor, mPositionThree, mPositionTwo);
                }
            } else if (arg0 == 3) {
                if (originalIndex == 0) {// 一到四
                    setTextColor(commomColor, commomColor,commomColor, checkColor, 0, mPositionThree);
                } else if (originalIndex == 1) {// 二到四
                    setTextColor(commomColor, commomColor,commomColor, checkColor, mPositionOne, mPositionThree);
                } else if (originalIndex == 2) {// 三到四
                    setTextColor(commomColor,commomColor,commomColor, checkColor, mPositionTwo, mPositionThree);
                }
            }
            // Saved before the animation starts, so the next selection slides from this tab.
            originalIndex = arg0;
            // fillAfter keeps the underline at its end point, because the animation does not move
            // the view's real layout position; without it, the line would snap back to tab 0.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mbuttonLine.startAnimation(animation);
        }
    }

}

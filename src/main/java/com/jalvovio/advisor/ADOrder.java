/*
 * Shows four swipeable fragment pages under four tab labels, and slides an indicator bar under the
 * selected label. A label tap or a swipe changes the page, and MyOnPageChangeListener then
 * recolors the labels and builds a TranslateAnimation between quarter-screen positions computed in
 * Init. onCreate runs Init before InitViewpager because the labels and positions are needed there.
 * setData then picks the start page from the home_click extra. setDate2 starts IsAccountRealTask,
 * whose result reaches the handler, which stores the returned identity and bank-card fields
 * through ShareHelper.
 */
package com.jalvovio.advisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.advisor.fragment.ADOrderAllFragment;
import com.jalvovio.advisor.fragment.ADOrderConfirmFragment;
import com.jalvovio.advisor.fragment.ADOrderNoConfirmFragment;
import com.jalvovio.advisor.fragment.ADOrderReportFragment;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ADOrder extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout mLeftLayout;
    /** 提示红点 */
    private ImageView mPointImage;
    private TextView mAllLabel;
    private TextView mReportLabel;
    private TextView mNoConfirmLabel;
    private TextView mConfirmLabel;
    /**
     * Color resource ids, not resolved colors; setTextColor resolves them through
     * getResources().getColor.
     */
    private int commomColor = R.color.cs_fulltime_noaml_content;
    private int checkColor = R.color.white;
    /** 选中条 */
    private ImageView mbuttonLine;
    /**
     * Pending indicator slide, rebuilt by every setTextColor call and started by the caller; it
     * stays null until the first setTextColor call.
     */
    private Animation animation = null;
    /** 图片宽 */
    private int mLineWidth;
    /** 图片长 */
    private int mLineHeight;
    /** viewpager */
    private ViewPager mPager;
    /** 标签 */
    private ArrayList<Fragment> mFragmentList;
    private Fragment oneFragment;
    private Fragment secondFragment;
    private Fragment thirdFragment;
    private Fragment fourthFragment;

    /**
     * Last selected page; onPageSelected reads it as the slide's starting tab before overwriting
     * it with the new position.
     */
    private int originalIndex;

    /**
     * Left margin that centers the bar under the first label; every translation is measured from
     * this resting place.
     */
    private int offset;

    /**
     * Pixel X of the second, third and fourth labels: one, two and three quarters of the screen
     * width.
     */
    private int mPositionOne;
    private int mPositionTwo;
    private int mPositionThree;
    private String checkNum;
    private Activity mActivity;
    private Context mContext;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                // 验证是否实名
                String result = (String) msg.obj;
                // A failed connection arrives as this exact message text instead of data, and only
                // a toast follows.
                if (result.equals("与服务器连接失败，请稍后再试")) {
                    Utils.showToast(mContext, "与服务器连接失败，请重试");
                } else {
                    // Otherwise the result is semicolon-separated: field 0 is the real user, field
                    // 1 the card, field 2 the bank card or the literal text null, and field 3 the
                    // bank type. Example: "a;b;null" stores a and b, sets the real-name flag and
                    // closes the dialog without reading field 3.
                    ShareHelper.setRealuser(mContext, result.split(";")[0]);
                    ShareHelper.setRealCard(mContext, result.split(";")[1]);
                    ShareHelper.setUserRealName(mContext, true);
                    // 银行卡
                    if (result.split(";")[2].equals("null")) {
                        Utils.closeDialog();
                    } else {
                        ShareHelper.setUserBankCard(mContext, result.split(";")[2]);
                        ShareHelper.setUserBankType(mContext, result.split(";")[3]);
                    }
                }
            } else if (what == 2) {
                // what 2 only dismisses the progress dialog shown through Utils.
                Utils.closeDialog();
            } else if (what == 3) {

            } else {
                // Any other what carries a string code; only "2" closes the dialog.
                String result = (String) msg.obj;
                if ("1".equals(result)) {

                } else if ("2".equals(result)) {
                    Utils.closeDialog();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_kehu);

        mActivity = this;
        mContext = this;

        // Order matters: Init finds the labels and measures the tab positions that InitViewpager
        // uses. setData runs after the page listener is attached, so its page jump also recolors
        // the labels.
        Init();
        InitViewpager();
        setListener();
        setData();
        setDate2();
    }

    private void setData() {

        // The home_click extra picks the start page: "1" opens page 1, and any other non-null
        // value opens page 2. Without the extra, the page chosen in InitViewpager stays.
        if (this.getIntent().getStringExtra("home_click") != null) {
            checkNum = this.getIntent().getStringExtra("home_click");

            if ("1".equals(checkNum)) {
                mPager.setCurrentItem(1);
                // setCurrentItem fires onPageSelected, which already sets originalIndex. The
                // assignment covers the case where the pager was already on that page and no
                // callback came.
                originalIndex = 1;
            } else {
                mPager.setCurrentItem(2);
                originalIndex = 2;
            }
        } else {
            Log.e("home_click", getIntent().getStringExtra("home_click") + "");
        }
    }

    private void setDate2() {
        // Without a connection only a toast is shown, and no ShareHelper field is written.
        if (HttpUtils_2.netWorkStatus(mContext)) {
            IsAccountRealTask mRealTask = new IsAccountRealTask(this, handler);
            mRealTask.execute();
        } else {
            Utils.showToast(mContext, "网络未连接，请链接网络");
        }
    }

    /**
     * 初始化
     */
    private void Init() {
        BarUtils.setBar(this, "我的订单", R.drawable.nav_back_btn_black_nor, 0, true, false);
        mLeftLayout = (RelativeLayout) findViewById(R.id.ad_left_layout);
        mPointImage = (ImageView) findViewById(R.id.ad_order_redpoint);
        mAllLabel = (TextView) findViewById(R.id.ad_order_all);
        mReportLabel = (TextView) findViewById(R.id.ad_order_report);
        mNoConfirmLabel = (TextView) findViewById(R.id.ad_order_noconfirm);
        mConfirmLabel = (TextView) findViewById(R.id.ad_order_confirm);

        mbuttonLine = (ImageView) findViewById(R.id.ad_bottom_line1);
        // Sizes come from the layout params, so they are the layout's declared pixel sizes.
        mLineWidth = mbuttonLine.getLayoutParams().width;
        mLineHeight = mbuttonLine.getLayoutParams().height;
        int screenW = this.getWindowManager().getDefaultDisplay().getWidth();
        // 选中条在第一个标签内居中的左边距
        offset = ((int) (screenW / 4) - mLineWidth) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLineWidth, mLineHeight);
        layoutParams.setMargins(offset, 0, 0, 0);
        mbuttonLine.setLayoutParams(layoutParams);

        // With 1080 px these are 270, 540 and 810. Slides use the differences between them, so the
        // offset margin stays constant.
        mPositionOne = (int) (screenW / 4.0);
        mPositionTwo = mPositionOne * 2;
        mPositionThree = mPositionOne * 3;
    }

    private void setListener() {
        mLeftLayout.setOnClickListener(this);
        mAllLabel.setOnClickListener(this);
        mReportLabel.setOnClickListener(this);
        mNoConfirmLabel.setOnClickListener(this);
        mConfirmLabel.setOnClickListener(this);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Example: density 2.0 and 10 dp give (int)(20 + 0.5) = 20 px; adding 0.5 rounds to the
        // nearest pixel.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Each label maps to a fixed pager index; recoloring happens in the page listener, not
        // here.
        if (v.getId() == R.id.ad_left_layout) {
            finish();
        } else if (v.getId() == R.id.ad_order_all) {
            mPager.setCurrentItem(0);
        } else if (v.getId() == R.id.ad_order_report) {
            mPager.setCurrentItem(1);
        } else if (v.getId() == R.id.ad_order_noconfirm) {
            mPager.setCurrentItem(2);
        } else if (v.getId() == R.id.ad_order_confirm) {
            mPager.setCurrentItem(3);
        }
    }

    private void InitViewpager() {
        mPager = (ViewPager) findViewById(R.id.ad_order_viewpager);

        // List order fixes page indices 0 to 3, matching the label indices in onClick and the
        // positions in MyOnPageChangeListener.
        mFragmentList = new ArrayList<Fragment>();

        oneFragment = new ADOrderAllFragment();
        secondFragment = new ADOrderReportFragment();
        thirdFragment = new ADOrderNoConfirmFragment();
        fourthFragment = new ADOrderConfirmFragment();

        mFragmentList.add(oneFragment);
        mFragmentList.add(secondFragment);
        mFragmentList.add(thirdFragment);
        mFragmentList.add(fourthFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // The first label starts highlighted; the others keep their layout color until a page
        // change.
        mAllLabel.setTextColor(this.getResources().getColor(checkColor));

        // The page listener is attached only later, so when Contants.INTENT_BUY is 2 this branch
        // sets the colors, originalIndex and the bar slide to mPositionTwo by hand before opening
        // page 2.
        if (Contants.INTENT_BUY == 2) {
            setTextColor(commomColor, commomColor, checkColor, commomColor, 0, mPositionTwo);
            originalIndex = 2;
            animation.setFillAfter(true);
            animation.setDuration(300);
            mbuttonLine.startAnimation(animation);
            mPager.setCurrentItem(2);
        } else {
            mPager.setCurrentItem(0);
        }

        // With four pages, a limit of 3 keeps every other page alive while one is shown.
        mPager.setOffscreenPageLimit(3);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Returning false leaves the touch to the pager, so swiping still works.
        mPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    /**
     * Takes color resource ids for the four labels in order, then the start and end X of the slide
     * relative to the bar's resting place. It only builds the animation; the caller sets timing
     * and starts it.
     */
    private void setTextColor(int index1, int index2, int index3, int index4, int left, int right) {
        animation = new TranslateAnimation(left, right, 0, 0);

        mAllLabel.setTextColor(this.getResources().getColor(index1));
        mReportLabel.setTextColor(this.getResources().getColor(index2));
        mNoConfirmLabel.setTextColor(this.getResources().getColor(index3));
        mConfirmLabel.setTextColor(this.getResources().getColor(index4));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the fixed fragment list; getItem hands back the prebuilt instance for each index.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Each branch pairs the new page with the previous one to choose the slide's start and
            // end. Example: from page 1 to page 3 on a 1080 px screen, the bar moves from 270 to
            // 810.
            if (position == 0) {
                if (originalIndex == 1) {
                    setTextColor(checkColor, commomColor, commomColor, commomColor, mPositionOne, 0);
                } else if (originalIndex == 2) {
                    setTextColor(checkColor, commomColor, commomColor, commomColor, mPositionTwo, 0);
                } else if (originalIndex == 3) {
                    setTextColor(checkColor, commomColor, commomColor, commomColor, mPositionThree, 0);
                }

            } else if (position == 1) {
                if (originalIndex == 0) {
                    setTextColor(commomColor, checkColor, commomColor, commomColor, 0, mPositionOne);
                } else if (originalIndex == 2) {
                    setTextColor(commomColor, checkColor, commomColor, commomColor, mPositionTwo, mPositionOne);
                } else if (originalIndex == 3) {
                    setTextColor(commomColor, checkColor, commomColor, commomColor, mPositionThree, mPositionOne);
                }

            } else if (position == 2) {
                if (originalIndex == 0) {
                    setTextColor(commomColor, commomColor, checkColor, commomColor, 0, mPositionTwo);
                } else if (originalIndex == 1) {
                    setTextColor(commomColor, commomColor, checkColor, commomColor, mPositionOne, mPositionTwo);
                } else if (originalIndex == 2) {
                    setTextColor(commomColor, commomColor, checkColor, commomColor, mPositionThree, mPositionTwo);
                } else if (originalIndex == 3) {
                    setTextColor(commomColor, commomColor, checkColor, commomColor, mPositionThree, mPositionTwo);
                }
            } else if (position == 3) {
                if (originalIndex == 0) {
                    setTextColor(commomColor, commomColor, commomColor, checkColor, 0, mPositionThree);
                } else if (originalIndex == 1) {
                    setTextColor(commomColor, commomColor, commomColor, checkColor, mPositionOne, mPositionThree);
                } else if (originalIndex == 2) {
                    setTextColor(commomColor, commomColor, commomColor, checkColor, mPositionTwo, mPositionThree);
                } else if (originalIndex == 3) {
                    setTextColor(commomColor, commomColor, commomColor, checkColor, mPositionThree, mPositionOne);
                }
            }

            // Recorded before the slide starts, so the next selection begins from this tab.
            originalIndex = position;

            // A TranslateAnimation does not move the view's layout, so fillAfter keeps the bar
            // drawn at the end point; each slide takes 300 ms.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mbuttonLine.startAnimation(animation);
        }

        /**
         * Drag progress is ignored; the bar moves only once a page is selected.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
}

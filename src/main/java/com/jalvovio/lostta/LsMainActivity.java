/*
 * Hosts the four bottom tabs: a radio group picks an index, and setTabSelection hides every known
 * fragment, then shows the chosen one or creates it and adds it under its tag. Fragments are
 * created on first use and kept, so switching tabs reuses their views rather than rebuilding them.
 * The order in onCreate matters: views are bound before the first selection checks a button,
 * mContext is set before the bar is sized, and the listener is attached last.
 */
package com.jalvovio.lostta;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.AndPointsRadioGroup;

public class LsMainActivity extends FragmentActivity {

    private FragmentManager mFragmentManager;
    private RadioButton mGroupOne, mGroupTwo, mGroupThree, mGroupFour;
    private AndPointsRadioGroup mGroup;
    private Fragment mHomeFragment, mAboutFragment, mLoginFragment, mMessFragment;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ls_layout_bottom);
        initwidget();
        initData();
        initBottomBarParams();
        setListener();
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        // Fragments already registered under these tags, as after the activity is recreated, are
        // picked up here, so setTabSelection shows them rather than adding second copies.
        mHomeFragment = mFragmentManager.findFragmentByTag("home");
        mMessFragment = mFragmentManager.findFragmentByTag("mess");
        mLoginFragment = mFragmentManager.findFragmentByTag("login");
        mAboutFragment = mFragmentManager.findFragmentByTag("about");
        // Runs before setListener, so the setChecked call in this first selection cannot reach the
        // listener.
        setTabSelection(0);
    }

    /**
     * 初始化bottombar大小
     */
    private void initBottomBarParams() {
        // Each button gets a quarter of the value from Utils.getScreenPx, and its height is 11/18
        // of that width in integer math: 1080 gives 270 wide and 2970 / 18 = 165 high.
        int width = Utils.getScreenPx(mContext) / 4;
        int height = width * 11 / 18;
        // One LayoutParams object is shared by all four buttons.
        RelativeLayout.LayoutParams layoutParmas = new RelativeLayout.LayoutParams(width, height);
        mGroupOne.setLayoutParams(layoutParmas);
        mGroupTwo.setLayoutParams(layoutParmas);
        mGroupThree.setLayoutParams(layoutParmas);
        mGroupFour.setLayoutParams(layoutParmas);
    }

    private void initwidget() {
        mContext = this;
        // Registers this activity with ActivityStack's singleton.
        ActivityStack.getInstance().addActivity(this);
        mGroup = (AndPointsRadioGroup) findViewById(R.id.ls_layout_bottom);
        mGroupOne = (RadioButton) findViewById(R.id.ls_bottom_one);
        mGroupTwo = (RadioButton) findViewById(R.id.ls_bottom_two);
        mGroupThree = (RadioButton) findViewById(R.id.ls_bottom_three);
        mGroupFour = (RadioButton) findViewById(R.id.ls_bottom_four);
    }

    private void setListener() {
        mGroup.setOnCheckedChangeListener(new AndPointsRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AndPointsRadioGroup group, int checkedId) {
                // The button IDs map to indexes 0 to 3; an unmatched ID does nothing.
                if (checkedId == R.id.ls_bottom_one) {
                    setTabSelection(0);
                } else if (checkedId == R.id.ls_bottom_two) {
                    setTabSelection(1);
                } else if (checkedId == R.id.ls_bottom_three) {
                    setTabSelection(2);
                } else if (checkedId == R.id.ls_bottom_four) {
                    setTabSelection(3);
                }
            }
        });
    }

    // 选择 Tab 页
    private void setTabSelection(int index) {
        // 开启事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 先隐藏所有的Fragment
        hideFragments(transaction);
        // 判断是哪个Tab被点击
        if (index == 0) {
            // Checking the button keeps the bar in step when the selection comes from code, as it
            // does in initData.
            mGroupOne.setChecked(true);
            if (mHomeFragment == null) {
                mHomeFragment = new LsHomeActivity();
                // The tag given here is the one that findFragmentByTag looks for in initData.
                transaction.add(R.id.fl_content, mHomeFragment, "home");
            } else {
                transaction.show(mHomeFragment);
            }
        } else if (index == 1) {
            mGroupTwo.setChecked(true);
            if (mMessFragment == null) {
                mMessFragment = new LsMessActivity();
                transaction.add(R.id.fl_content, mMessFragment, "mess");
            } else {
                transaction.show(mMessFragment);
            }
        } else if (index == 2) {
            mGroupThree.setChecked(true);
            if (mLoginFragment == null) {
                mLoginFragment = new LsLoginActivity();
                transaction.add(R.id.fl_content, mLoginFragment, "login");
            } else {
                transaction.show(mLoginFragment);
            }
        } else if (index == 3) {
            mGroupFour.setChecked(true);
            if (mAboutFragment == null) {
                mAboutFragment = new LsAboutActivity();
                transaction.add(R.id.fl_content, mAboutFragment, "about");
            } else {
                transaction.show(mAboutFragment);
            }
        }
        // Commits without the exception that commit() throws after state has been saved; the
        // change can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragments not yet created are null and skipped, so hiding works before every tab has been
     * opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mMessFragment != null) {
            transaction.hide(mMessFragment);
        }
        if (mLoginFragment != null) {
            transaction.hide(mLoginFragment);
        }
        if (mAboutFragment != null) {
            transaction.hide(mAboutFragment);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

}

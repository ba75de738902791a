/*
 * Shows an advisor's commission records as two swipeable pages, one backed by ADPaymentFragment
 * and one by ADNoPaymentFragment, under two text labels that act as tabs. onCreate looks up the
 * views, builds the pager and then wires the click listeners, in that order. Tapping a label moves
 * the pager to its page, and tapping the left layout closes the screen. Each page change recolors
 * the labels so the one matching the shown page gets the highlight color and the other gets the
 * plain color.
 */
package com.jalvovio.advisor;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.advisor.fragment.ADNoPaymentFragment;
import com.jalvovio.advisor.fragment.ADPaymentFragment;
import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.BarUtils;

import java.util.ArrayList;

/**
 * 顾问佣金记录
 */
public class ADMyCommissionActivity extends FragmentActivity implements View.OnClickListener{
	private RelativeLayout mLeftLayout;
	private TextView mPaymentLabel;
	private TextView mNoPaymentLabel;
	
	private ViewPager mPager;//页卡内容
	private int commomColor = R.color.qianhei;
	private int checkColor = R.color.hongse;
	 /**
	  * Rebuilt on every setTextColor call. onPageSelected sets its duration and fill-after, and it
	  * can do so because InitViewpager calls setTextColor before the page listener exists, so the
	  * field is never null there.
	  */
	 private Animation animation = null;// 页卡标头动画
	 	private int originalIndex;// 上一次选中的页卡
	private	int mPositionOne;
	private	int mPositionTwo;
	private ArrayList<Fragment> mFragmentList;// Tab页面列表
	private Fragment oneFragment;// 各个页面
	private Fragment secondFragment; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_ad_commission);
		
		// init must run first because InitViewpager calls setTextColor, which uses the labels that
		// init finds, and setListener needs both the labels and the pager.
		init();
		 InitViewpager();//初始化ViewPager
		 setListener();
	}

	private void init(){
		BarUtils.setBar(this, "佣金记录", R.drawable.nav_back_btn_black_nor, 0, true, false);
		mLeftLayout =(RelativeLayout) findViewById(R.id.ad_left_layout); 
		mPaymentLabel = (TextView) findViewById(R.id.ad_commission_pay);
		mNoPaymentLabel = (TextView) findViewById(R.id.ad_commission_nopay);
	}
	
	private void setListener(){
		mLeftLayout.setOnClickListener(this);
		mPaymentLabel.setOnClickListener(this);
		mNoPaymentLabel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ad_left_layout) {
			finish();
		} else if (id == R.id.ad_commission_pay) {
			mPager.setCurrentItem(0);
		} else if (id == R.id.ad_commission_nopay) {
			mPager.setCurrentItem(1);
		}
	}
	
	 private void InitViewpager() {
	      
	        	mPager = (ViewPager) findViewById(R.id.cs_news_viewpager);
			    mFragmentList = new ArrayList<Fragment>();
			    oneFragment=new ADPaymentFragment();
			   secondFragment=new ADNoPaymentFragment();
			    mFragmentList.add(oneFragment);
				mFragmentList.add(secondFragment);
				mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
							mFragmentList));
				mPager.setCurrentItem(0);
				// The colors are set by hand for the first page because the page-change listener
				// is registered only below, so this setCurrentItem(0) never reaches
				// onPageSelected.
				setTextColor(checkColor, commomColor, 0, 0);
			    // A limit of 2 covers both pages, so neither fragment is destroyed while the other
			    // is shown.
			    mPager.setOffscreenPageLimit(2);
			    mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			    
			    mPager.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the event unconsumed, so the ViewPager's own
						// swipe handling still runs.
						return false;
					}
				});

	}
	/**
	 * own and ranson are color resource ids for the payment and no-payment labels; fromX and toX
	 * only build the stored TranslateAnimation.
	 */
	private void setTextColor(int own,int ranson,int fromX,int toX){
		 animation = new TranslateAnimation(fromX, toX, 0f, 0f);
			 mPaymentLabel.setTextColor(getResources().getColor(own));
			 mNoPaymentLabel.setTextColor(getResources().getColor(ranson));
		
	}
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
	/**
	 * 页卡切换监听
	 */
	public  class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {

			// Example: swiping from page 0 to page 1 gives index 1 with originalIndex 0, so the
			// payment label turns plain and the no-payment label gets checkColor. A selection that
			// matches no branch leaves the colors and the previous animation as they were.
			if (index == 0) {
				if(originalIndex==1){
					setTextColor(checkColor, commomColor, mPositionOne, 0);
					
				}else if(originalIndex==2){
					setTextColor(checkColor, commomColor, mPositionTwo, 0);
					
				}
				} else if (index == 1) {
				
					if(originalIndex==0){
						setTextColor(commomColor, checkColor, 0, mPositionOne);
						
					}else if(originalIndex==2){
						setTextColor(commomColor, checkColor, mPositionTwo, mPositionOne);
						
					}
				} 
			// This is stored after the branches so that they compare against the page shown before
			// this change.
			originalIndex=index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		
		}
	}//end OnPageChangeListener
	
}

/*
 * Hosts four product pages in a ViewPager under a row of four tabs, with a coloured tab and a
 * sliding underline image marking the page in view. onCreate finds the views and sizes the
 * underline, builds the pager and its fragments, attaches tab clicks, applies an optional starting
 * tab from the launching intent, then listens for a local broadcast. A tab click or a swipe
 * changes the page, and the page-change listener then recolours the tabs. It also slides the
 * underline from the previous tab's offset, tracked in originalIndex, to the new one. The receiver
 * is registered in onCreate and removed in onDestroy.
 */
package com.jalvovio.advisor;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovio.advisor.fragment.ADHomeHighFragment;
import com.jalvovio.advisor.fragment.ADHomeTatureFragment;
import com.jalvovio.advisor.fragment.ADHomeVipFragement;
import com.jalvovio.advisor.fragment.ADHomeWinFragement;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;

import java.util.ArrayList;

public class ADHomePdtActivity extends FragmentActivity implements View.OnClickListener{
	private TextView mInsurance,mTrust,mManagement,mPrivate;
	private ImageView mbuttonLine;
	private ViewPager mPager;
	private ArrayList<Fragment> mFragmentList;
	/**
	 * Index of the last selected page; the page listener reads it as the underline's starting tab
	 * and then overwrites it with the new page.
	 */
	private int originalIndex;
	private Fragment oneFragment,secondFragment,thirdFragment,fourFragment;
	/**
	 * These are colour resource ids, not colour values; setTextColor resolves them through
	 * getResources().getColor.
	 */
	private int commomColor = R.color.qianhei;
	private int checkColor = R.color.red;
	/**
	 * Horizontal offsets of tabs one to three relative to tab zero, filled in Init; the underline
	 * animation translates between these values.
	 */
	private int mPositionOne,mPositionTwo,mPositionThree,mPositionFour;
	private int mLineWidth,mLineHeight;
	private Activity mActivity;
	private Context mContext;
	private String checkNum;
	private IntentFilter mIntentFilter;
	/**
	 * Rebuilt by every setTextColor call, so callers start it only after that call to get the
	 * matching slide.
	 */
	private Animation animation=null;
	private	BroadcastReceiver mReceiver;
	private LocalBroadcastManager manager1;
	private int backImageWidth;
	private int offset;
	
	/**
	 * Sends the pager back to its first page whenever the com.buy.pdt action is broadcast through
	 * the app's LocalBroadcastManager.
	 */
	protected void registerReceiver() 
	{
		manager1 = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.buy.pdt");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("com.buy.pdt")){
					mPager.setCurrentItem(0);
				}
			}
		};		
		manager1.registerReceiver(mReceiver, mIntentFilter);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.ad_category);
		mContext =this;
		mActivity =this;
		// Init must run before InitViewpager, which reads the tab views and tab offsets; setData
		// relies on the pager and its page listener already being set up.
		Init();
		InitViewpager();
		setListener();
		setData();
		registerReceiver();
	}
	private void Init(){
		mTrust=(TextView) findViewById(R.id.ad_home_trust);
		mManagement=(TextView) findViewById(R.id.ad_home_management);
		mPrivate=(TextView) findViewById(R.id.ad_home_private);
		mInsurance=(TextView) findViewById(R.id.ad_home_insurance);
		
		mbuttonLine=(ImageView) findViewById(R.id.iv_bottom_line); 
		mLineWidth = mbuttonLine.getLayoutParams().width;
		mLineHeight = mbuttonLine.getLayoutParams().height;
		int screenW = getWindowManager().getDefaultDisplay().getWidth();
		int itemWidth = (int)(screenW/4);
		
		// centre the underline within the first of the four tabs
		offset = (itemWidth-mLineWidth)/2;
		
		 // Example: a 1080-pixel screen gives itemWidth 270, and a 60-pixel underline gives offset
		 // 105, so the line sits in the middle of the first tab.
		 LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(mLineWidth,mLineHeight);
		 LayoutParams.setMargins(offset, 0, 0, 0);
	    	mbuttonLine.setLayoutParams(LayoutParams);
	    	// Tab n starts n quarter-widths from the left, so on that 1080-pixel screen the
	    	// offsets are 270, 540 and 810; the underline slides by these amounts from its margin
	    	// position.
	    	mPositionOne=(int)(screenW/4.0);
	    	mPositionTwo=mPositionOne*2;
	    	mPositionThree=mPositionOne*3;
	    	mIntentFilter = new IntentFilter();
	    	mIntentFilter.addAction("www.buy.pdt");
	}
	private void setListener(){
		mInsurance.setOnClickListener(this);
		mTrust.setOnClickListener(this);
		mManagement.setOnClickListener(this);
		mPrivate.setOnClickListener(this);
			
	}
	/**
	 * Converts density-independent pixels to pixels, rounding to nearest: at density 2.0, 10dp
	 * gives 10*2+0.5 = 20.5, truncated to 20.
	 */
	public int dip2px(float dpValue) {
	    final float scale = getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	
	
	@Override
	public void onClick(View v) {
		// Each tab maps to its page index; the page listener, not this method, updates the colours
		// and the underline.
		if(v.getId()==R.id.ad_home_insurance){
			mPager.setCurrentItem(0);
		}else if (v.getId()==R.id.ad_home_trust) {
			mPager.setCurrentItem(1);
		}else if(v.getId()==R.id.ad_home_management){
			mPager.setCurrentItem(2);
		}else if(v.getId()==R.id.ad_home_private){
			mPager.setCurrentItem(3);
		}	
	}
	private void InitViewpager(){
		mPager=(ViewPager)findViewById(R.id.ad_home_viewpager);
		mFragmentList = new ArrayList<Fragment>();
		
		oneFragment = new ADHomeVipFragement();
		secondFragment = new ADHomeWinFragement();
		thirdFragment = new ADHomeHighFragment();
		fourFragment = new ADHomeTatureFragment();
		
		mFragmentList.add(oneFragment);
		mFragmentList.add(secondFragment);
		mFragmentList.add(thirdFragment);
		mFragmentList.add(fourFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),mFragmentList));
		
		// The first tab starts highlighted; the underline already sits under it through its left
		// margin.
		mInsurance.setTextColor(getResources().getColor(checkColor));
		// This setCurrentItem runs before the page listener is attached, so when
		// Contants.INTENT_BUY is 2 the third tab's colour, the slide from 0 to mPositionTwo and
		// originalIndex are all set by hand.
		if(Contants.INTENT_BUY == 2){
			setTextColor(commomColor, commomColor, checkColor, commomColor,
					0, mPositionTwo);
			originalIndex = 2;
			animation.setFillAfter(true);
			animation.setDuration(300);
			mbuttonLine.startAnimation(animation);
			mPager.setCurrentItem(2);
		}else{
			mPager.setCurrentItem(0);
		}
		mPager.setOffscreenPageLimit(3);//viewpager屏幕保存的数目，如果不设置会重复加载上下屏
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Returning false leaves the touch unconsumed, so the pager still handles swipes.
		mPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
	}
	
	private void  setData() {
		// Reads the optional home_click extra, a page number as a string; values other than "0" to
		// "3" leave the page unchanged. For "1" to "3", the already attached listener handles
		// colours and the underline when the page actually changes.
		if (getIntent().getStringExtra("home_click")!=null) {
			checkNum = getIntent().getStringExtra("home_click");
			// "0" only recolours the tabs; the 0-to-0 animation this builds is not started here.
			if ("0".equals(checkNum)) {
				setTextColor(checkColor, commomColor, commomColor, commomColor,
						0, 0);
				
			} else if ("1".equals(checkNum)) {
				mPager.setCurrentItem(1);
				originalIndex =1;
			} else if ("2".equals(checkNum)) {
				mPager.setCurrentItem(2);
				originalIndex = 2;
			} else if ("3".equals(checkNum)) {
				mPager.setCurrentItem(3);
				originalIndex = 3;
			}
		}
	}
	// colours the four tabs and prepares the underline slide from fromX to toX
	private void setTextColor(int own,int ranson,int nopay,int cancel,int fromX,int toX){
		// A TranslateAnimation moves relative to the view's laid-out position, so fromX and toX
		// are offsets from the first tab's underline spot, not screen coordinates.
		animation  = new TranslateAnimation(fromX,toX, 0, 0);
		mInsurance.setTextColor(getResources().getColor(own));
		mTrust.setTextColor(getResources().getColor(ranson));
		mManagement.setTextColor(getResources().getColor(nopay));
		mPrivate.setTextColor(getResources().getColor(cancel));
	}
	@Override 
	protected void onDestroy() { 
		// Pairs with registerReceiver from onCreate so the local broadcast manager stops holding
		// this activity's receiver.
		manager1.unregisterReceiver(mReceiver);
		super.onDestroy(); 
	} 
	
	/**
	 * Serves pages straight from the shared fragment list by index; the count is the list size,
	 * four here.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		ArrayList<Fragment> list;
		public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
			super(fm);
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override
		public void onPageSelected(int arg0) {
			// The new page picks the highlighted tab and the end offset, while originalIndex picks
			// the start offset; for example, going from page 1 to page 3 slides from mPositionOne
			// to mPositionThree.
			if (arg0 == 0){
               if (originalIndex ==1){
            	   setTextColor(checkColor, commomColor, commomColor, commomColor,mPositionOne, 0);
               }else if(originalIndex ==2){
            	   setTextColor(checkColor, commomColor, commomColor, commomColor,mPositionTwo, 0);
               }else if(originalIndex ==3){
            	   setTextColor(checkColor, commomColor, commomColor, commomColor,mPositionThree, 0);
               }
           }else if(arg0 == 1){
               if (originalIndex ==0){
            	   setTextColor(commomColor, checkColor, commomColor, commomColor,0, mPositionOne);
               }else if(originalIndex ==2){
            	   setTextColor(commomColor, checkColor, commomColor, commomColor,mPositionTwo, mPositionOne);
               }else if(originalIndex ==3){
            	   setTextColor(commomColor, checkColor, commomColor, commomColor,mPositionThree, mPositionOne);
               }
           }else if(arg0 == 2){
               if (originalIndex ==0){
            	   setTextColor(commomColor, commomColor, checkColor, commomColor,0, mPositionTwo);
               }else if(originalIndex ==1){
            	   setTextColor( commomColor, commomColor, checkColor, commomColor,mPositionOne, mPositionTwo);
               }else if(originalIndex ==2){
            	   setTextColor( commomColor, commomColor, checkColor, commomColor,mPositionThree, mPositionTwo);
               }else if(originalIndex ==3){
            	   setTextColor( commomColor, commomColor, checkColor, commomColor,mPositionThree, mPositionTwo);
               }
           }else if (arg0 == 3){
               if (originalIndex == 0){
            	   setTextColor( commomColor, commomColor, commomColor, checkColor,0, mPositionThree);
               }
               else if (originalIndex == 1){
            	   setTextColor( commomColor, commomColor, commomColor, checkColor,mPositionOne, mPositionThree);
               }
               else if (originalIndex == 2){
            	   setTextColor( commomColor, commomColor, commomColor, checkColor,mPositionTwo, mPositionThree);
               }else if (originalIndex == 3){
            	   setTextColor( commomColor, commomColor, commomColor, checkColor,mPositionThree, mPositionOne);
               }
           }       

			// The new page is recorded before the slide starts so the next change begins from
			// here; fill-after keeps the underline at its end offset once the 300 ms animation
			// finishes.
			originalIndex=arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			mbuttonLine.startAnimation(animation);
		}
		/**
		 * Scroll callbacks do nothing, so the underline moves only once a page is selected, not
		 * while dragging.
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	

}

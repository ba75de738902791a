/*
 * Hosts three fragments in a ViewPager under a three-label tab bar, with a back image beside the
 * labels. onCreate registers the activity with ActivityStack and sets the layout. It then looks up
 * the views and builds the pager, and only then attaches click listeners, because setListener uses
 * the views that Init found. Tapping a label only moves the pager; the pager's page-change
 * listener then calls setTextColor, so label colors and backgrounds follow the page whether it was
 * reached by tap or swipe. originalIndex is shared between the listener and the activity and
 * remembers the previously selected page.
 */
package com.jalvovio.custom;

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
import android.widget.TextView;

import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;

import java.util.ArrayList;

/**
 * 智通动态，顶部有三个bar，为：资讯，消息，私信
 */
public class CsNewsActivity1 extends FragmentActivity implements View.OnClickListener{

	/**
	 * Fragments in pager order: index 0 belongs to the first label, 1 to the second, 2 to the
	 * third.
	 */
	private ArrayList<Fragment> mFragmentList;
	private Fragment oneFragment,secondFragment,thirdFragment;
	private ViewPager mPager;
	private TextView mMsgLabel;					//资讯							  	
	private TextView mMsg1Label;				//消息
	private TextView mMsg2Label;				//私信
	private ImageView mBackImage;
	
	
	/** 普通文字颜色  */
	private int commomColor = R.color.csblue3;
	/**  点击后的文字颜色 */
	private int checkColor = R.color.white;
	/**  原始的位置  */
	private int originalIndex;
	/** 移动到第一个标签时的位置*/
	private int mPositionOne;
	/** 移动到第二个标签时的位置 */
	private int mPositionTwo;				
	/** 移动到第三个标签时的位置 */
	private int mPositionThree;	
	
	/** 动画实现类 */
	private Animation animation = null;			
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.cs_new_detail1);
		Init();
		InitViewpager();
		setListener();
	}

	private void Init() {
		mMsgLabel = (TextView) findViewById(R.id.cs_new_msg);
		mMsg1Label = (TextView) findViewById(R.id.cs_new_msg1);
		mMsg2Label = (TextView) findViewById(R.id.cs_new_msg2);
		mBackImage = (ImageView) findViewById(R.id.cs_news_left);
	}	
	private void setListener(){
		mMsgLabel.setOnClickListener(this);
		mMsg1Label.setOnClickListener(this);
		mMsg2Label.setOnClickListener(this);
		mBackImage.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_new_msg: //资讯
			// Only the page changes here; highlighting happens in
			// MyOnPageChangeListener.onPageSelected once the pager reports the new page.
			mPager.setCurrentItem(0);
			break;
		case R.id.cs_new_msg1:  //消息
			mPager.setCurrentItem(1);
			break;
		case R.id.cs_new_msg2:  //私信
			mPager.setCurrentItem(2);
			break;
		case R.id.cs_news_left:		//返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the adapter over three new fragments and selects page 0.
	 */
	private void InitViewpager() {
		mPager = (ViewPager) findViewById(R.id.cs_news_viewpager);  
		mFragmentList = new ArrayList<Fragment>();
		oneFragment = new CsNewActivity();
		secondFragment =new CsMsgActivity(); 
		thirdFragment = new CsPrivateLetterFragment();
		mFragmentList.add(oneFragment);
		mFragmentList.add(secondFragment);
		mFragmentList.add(thirdFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
		mPager.setCurrentItem(0);
		// The page-change listener is attached only below, so the initial highlight for page 0 is
		// applied directly here.
		setTextColor(checkColor, commomColor, commomColor, 0, 0);
		// A limit of 2 keeps both other pages alive beside the shown one, so with three pages no
		// fragment is torn down while swiping.
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the pager still handles swipes
				// itself.
				return false;
			}
		});
	}
	
	/**
	 * Takes color resource IDs, not color values, and resolves them through
	 * getResources().getColor. The background set is chosen by which argument equals checkColor:
	 * first gives the left "on" drawable, second gives the middle one, otherwise the right one.
	 * For example (commomColor, checkColor, commomColor) lights the middle label. fromX and toX
	 * only configure a new TranslateAnimation stored in the animation field.
	 */
	private void setTextColor(int firstColor,int secondColor,int thirdColor,int fromX,int toX){
 	      /*
	         * 动画实现 fromXDelta为动画开始时X坐标的移动位置， toXDelta为动画结束时X坐标的移动位置,
		 * fromYDelta为动画开始时Y坐标的移动位置，toYDelta为动画结束时Y坐标的移动位置
		 */
		animation = new TranslateAnimation(fromX,toX, 0, 0);
		
		mMsgLabel.setTextColor(getResources().getColor(firstColor));
		mMsg1Label.setTextColor(getResources().getColor(secondColor));
		mMsg2Label.setTextColor(getResources().getColor(thirdColor));

		if (firstColor == checkColor) {
			this.mMsgLabel.setBackgroundResource(R.drawable.navbar_button_on_left);
			this.mMsg1Label.setBackgroundResource(R.drawable.navbar_button_off_middle);
			this.mMsg2Label.setBackgroundResource(R.drawable.navbar_button_off_right);
		}else if(secondColor == checkColor) {
			this.mMsgLabel.setBackgroundResource(R.drawable.navbar_button_off_left);
			this.mMsg1Label.setBackgroundResource(R.drawable.navbar_button_on_middle);
			this.mMsg2Label.setBackgroundResource(R.drawable.navbar_button_off_right);
		}else{
			this.mMsgLabel.setBackgroundResource(R.drawable.navbar_button_off_left);
			this.mMsg1Label.setBackgroundResource(R.drawable.navbar_button_off_middle);
			this.mMsg2Label.setBackgroundResource(R.drawable.navbar_button_on_right);
		}
	}

	/**
	 * Serves fragments straight from the list it was given, so count and order come from that
	 * list, which InitViewpager fills with three entries.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		
		ArrayList<Fragment> list;
		public MyFragmentPagerAdapter(FragmentManager fragmentManager,ArrayList<Fragment> list) {
			super(fragmentManager);
			this.list=list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Fragment getItem(int index) {
			return list.get(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int arg2) {
			
		}
		
		/**
		 * Picks colors and x offsets from the new position and originalIndex, then stores position
		 * as originalIndex for the next call. For example, moving from page 0 to 1 checks the
		 * second label with x running from 0 to mPositionOne. For pages 0 or 1, if position equals
		 * originalIndex, no branch matches and the labels keep their current state.
		 */
		@Override
		public void onPageSelected(int position) {
			if(position == 0){
				if(originalIndex == 1){
					setTextColor(checkColor, commomColor,commomColor, mPositionOne, 0);
				}else if(originalIndex == 2){
					setTextColor(checkColor, commomColor,commomColor, mPositionTwo, 0);
				}
			}else if(position == 1){
				if(originalIndex == 0){
					setTextColor(commomColor, checkColor,commomColor, 0, mPositionOne);
				}else if(originalIndex == 2){
					setTextColor(commomColor, checkColor,commomColor, mPositionTwo, mPositionOne);
				}
			}else if(position == 2){
				if(originalIndex == 1){
					setTextColor(commomColor, commomColor,checkColor, 0, mPositionTwo);
				}else if(originalIndex == 2){
					setTextColor(commomColor, commomColor,checkColor, mPositionThree, mPositionTwo);
				}else if(originalIndex == 0){
					setTextColor(commomColor, commomColor,checkColor, mPositionThree, mPositionOne);
				}	
			}
			originalIndex = position;
			// These settings apply to whichever animation setTextColor last created, which is the
			// one from InitViewpager if no branch ran.
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
}

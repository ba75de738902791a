/*
 * Shows a full-screen, swipeable series of three pages: two image backgrounds and a last page,
 * inflated from a layout, whose button ends the tour. The pages are built once into imageViews,
 * and the inner adapter hands those same View objects to the ViewPager by position, so the list
 * must be filled before the adapter is set. The button reads the stored intro flag to decide
 * between opening the main screen and simply closing.
 */
package com.jalvovio.finance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 * 
 */
@SuppressLint("InflateParams")
public class FAIntroductionActivity extends BaseActivity implements OnClickListener {

	private List<View> imageViews;
	private ViewPager vp;
	private View view4;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature and the fullscreen flag are set before setContentView, because a
		// window feature can't be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);
		vp = (ViewPager) findViewById(R.id.viewpager);
		imageViews = new ArrayList<View>();
		initImageView();

		MyPagerAdapter pa = new MyPagerAdapter();
		vp.setAdapter(pa);
		JPushInterface.init(getApplicationContext());

		// The isFinish extra is copied only when present, so type stays null when the screen is
		// started without it.
		if ((getIntent().getStringExtra("isFinish")) != null) {
			type = getIntent().getStringExtra("isFinish");
		}
	}

	@SuppressLint("InflateParams")
	private void initImageView() {
		ImageView imageView1 = new ImageView(this);
		imageView1.setBackgroundResource(R.drawable.loading1);

		ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.loading2);

		view4 = View.inflate(this, R.layout.activity_one, null);
		Button imageView4 = (Button) view4.findViewById(R.id.button1);
		imageView4.setOnClickListener(this);

		imageViews.add(imageView1);
		imageViews.add(imageView2);
		imageViews.add(view4);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			int flag = ShareHelper.getIntro(FAIntroductionActivity.this);
			// Flag 0 means the intro is being shown for the first time: it is marked as seen (1)
			// and the main screen opens. Any other value just closes this screen and returns to
			// the one below it.
			if (flag == 0) {
				ShareHelper.setIntro(FAIntroductionActivity.this, 1);
				Intent intent = new Intent(FAIntroductionActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else {
				// 引导页已看过，直接返回原页面
				finish();
			}
		}
	}

	class MyPagerAdapter extends PagerAdapter {

		// 已经存在的条目销毁掉
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager vp = (ViewPager) container;
			// Removes the same instance that instantiateItem added, found again by position in
			// imageViews.
			vp.removeView(imageViews.get(position));
		}

		// 实例化条目

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPager vp = (ViewPager) container;
			View view = imageViews.get(position);
			container.addView(view);
			return view;
		}

		// 获取条目总数

		@Override
		public int getCount() {
			return imageViews.size();
		}

		// 判断view和object是否是对应的关系

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This check works because instantiateItem returns the page View itself as its key
			// object.
			return view == object;
		}

	}

}

/*
 * Builds a three-page full-screen pager once, in onCreate. initImageView fills imageViews in page
 * order, and MyPagerAdapter serves those same view objects, adding and removing them from the
 * pager as pages come and go. Only the last page has a click handler; its button leads on to the
 * main screen and closes this one.
 */
package com.jalvovio.advisor;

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
import android.widget.ImageView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页 of the advisor flow, shown by ADLogoActivity until ShareHelper "into" is 1 (the twin of
 * finance.FAIntroductionActivity): two picture pages and a last page whose button marks the intro
 * as seen and opens ADMainActivity.
 */
public class ADIntroductionActivity extends BaseActivity implements OnClickListener {

	private List<View> imageViews;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature and fullscreen flags are set before super.onCreate and
		// setContentView, because requestWindowFeature must be called before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_introduction);
		vp = (ViewPager) findViewById(R.id.ad_intro_viewpager);
		imageViews = new ArrayList<View>();
		initImageView();
		vp.setAdapter(new MyPagerAdapter());
	}

	@SuppressLint("InflateParams")
	private void initImageView() {
		ImageView imageView1 = new ImageView(this);
		imageView1.setBackgroundResource(R.drawable.ad_intro1);

		ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.ad_intro2);

		// The last page is inflated without a parent; instantiateItem attaches it to the pager
		// when that page is needed.
		View last = View.inflate(this, R.layout.ad_introduction_start, null);
		last.findViewById(R.id.ad_intro_start).setOnClickListener(this);

		imageViews.add(imageView1);
		imageViews.add(imageView2);
		imageViews.add(last);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_intro_start) {
			// The seen flag is stored before the next screen starts and this one finishes, so the
			// intro is counted as seen.
			ShareHelper.setIntro(this, 1);
			startActivity(new Intent(this, ADMainActivity.class));
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the list's view at this position rather than casting object; both refer to
			// the same view, since instantiateItem returns it.
			container.removeView(imageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = imageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, so identity is enough to match them.
			return view == object;
		}
	}
}

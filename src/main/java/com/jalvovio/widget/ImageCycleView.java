/*
 * init builds a ViewPager that fills the frame, a row of dots laid over its bottom centre, and a
 * page listener that recolours the dots. setImageResources copies the URL list, rebuilds one oval
 * dot per URL, and installs a new adapter. That adapter creates an ImageView for each page on
 * demand and removes it when the pager drops it. selectDot makes the dot at the current position
 * opaque white and the others half transparent.
 */
package com.jalvovio.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Banner: a ViewPager with one ImageView per image URL (loaded through Universal Image Loader
 * when it has been initialised) and a row of dots at the bottom marking the current page.
 * Pages are laid out side by side, so a page's getX() is its position times the pager width.
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}

	private ViewPager pager;
	private LinearLayout dots;

	public ImageCycleView(Context context) {
		super(context);
		init(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		pager = new ViewPager(context);
		// Added first, so the dots added after it are drawn on top of the pages.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = dp(8);
		addView(dots, dotsParams);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * Shows the images at urls, one page each; a click on a page calls
	 * listener.onImageClick(page position, page ImageView). stype is not used.
	 */
	public void setImageResources(ArrayList<String> urls, final ImageCycleViewListener listener,
			int stype) {
		// The copy keeps the adapter's count fixed even if the caller later changes its list; null
		// gives an empty pager with no dots.
		final ArrayList<String> list = urls == null ? new ArrayList<String>()
				: new ArrayList<String>(urls);
		dots.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			// Each dot owns its own GradientDrawable, which selectDot later casts back and
			// recolours.
			dot.setBackgroundDrawable(shape);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			params.leftMargin = params.rightMargin = dp(3);
			dots.addView(dot, params);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onImageClick(position, v);
						}
					}
				});
				container.addView(imageView);
				// Without an initialised ImageLoader, the page stays an empty ImageView.
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().displayImage(list.get(position), imageView);
				}
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// New dots have no colour set until selectDot runs, so this colours them at once for the
		// current item.
		selectDot(pager.getCurrentItem());
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable shape = (GradientDrawable) dots.getChildAt(i).getBackground();
			// 0xFFFFFFFF is opaque white; 0x80FFFFFF is the same white at alpha 0x80, 128 of 255,
			// about half.
			shape.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	private int dp(int value) {
		// Converts dp to pixels, rounded: 8 dp at density 2.75 gives 22 + 0.5, stored as 22.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}

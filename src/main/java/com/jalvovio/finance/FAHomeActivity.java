/*
 * Runs the home screen: an auto-advancing image banner with dot indicators, a row of theme tiles
 * and a product list fetched from the network. onCreate builds the views and requests products in
 * init, then fills the banner pages and dots in setImageView. setListener attaches adapters and
 * listeners, and setView starts the five-second banner timer. This order matters because
 * setListener hands the pages from setImageView to the pager, whose callbacks read the ivs array.
 * A background thread posts message 0 to mhandle, which changes the page on the UI thread, and the
 * shared isLoop flag ends that thread. HomePdtTask's getData sets infos for both the list adapter
 * and its click handler.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvovio.adapter.HomePdtAdapter;
import com.jalvovio.adapter.ImageItemAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.ProductInfo;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class FAHomeActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private RelativeLayout backLayout;
	private TextView mtv;
	private Context mContext;
	private ImageView mSetImage;
	private ViewPager mViewPager;
	private LinearLayout mSetLayout;
	private List<View> images;
	private ImageView imageView = null;
	private ImageView[] ivs = null;
	private LinearLayout mLinearLayout;
	private ListView mPdtListview;
	private List<ProductInfo> infos;
	private ScrollView mScrollView;
	private LinearLayout mHome_surewin, mHome_high_interest, mHome_taurus,
			mHome_vip;
	private TextView mSubtheme_more, mSubtheme_title;
	private LinearLayout mHome_subtitle;
	private boolean isLoop = true;
	/**
	 * Moves the banner one page per message 0 and wraps to the first. With 3 images, current item
	 * 2 gives 2 + 1 = 3, which is not below 3, so the pager returns to item 0.
	 */
	private Handler mhandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mViewPager.getCurrentItem() + 1 < Contants.Image.length) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				} else {
					mViewPager.setCurrentItem(0);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		mContext = this;
		init();
		setImageView();
		setListener();
		setView();
	}

	private void setView() {
		// The sleep runs on this thread, and the handler makes the page change on the UI thread.
		// isLoop is checked only before each sleep. So after it turns false, one more message 0
		// can still be sent up to 5 seconds later.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isLoop) {
					SystemClock.sleep(5000);
					Message msg = new Message();
					msg.what = 0;
					mhandle.sendMessage(msg);
				}
			}
		}).start();
	}

	private void setListener() {
		mSetImage.setOnClickListener(this);
		mViewPager.setAdapter(new ImageItemAdapter(images));
		mViewPager.setOnPageChangeListener(this);
		mPdtListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent itent = new Intent(FAHomeActivity.this,
						FAMyActivity.class);
				// Passes the tapped product's id, as text, and its title to FAMyActivity. Both
				// come from infos as last set by HomePdtTask, which is the same list the adapter
				// shows.
				itent.putExtra("nid", infos.get(position).getProduct_id() + "");
				itent.putExtra("nname", infos.get(position)
						.getCommerce_product_title());
				startActivity(itent);
			}
		});
		mHome_high_interest.setOnClickListener(this);
		mHome_surewin.setOnClickListener(this);
		mHome_taurus.setOnClickListener(this);
		mHome_vip.setOnClickListener(this);
		mSubtheme_more.setOnClickListener(this);
	}

	private void init() {
		images = new ArrayList<View>();
		mScrollView = (ScrollView) findViewById(R.id.home_scroll);
		// Scrolls to the top before content loads. onResume and onActivityResult repeat this so
		// the screen reopens at the top.
		mScrollView.smoothScrollTo(0, 0);
		mtv = (TextView) findViewById(R.id.title_bar_text);
		mtv.setText("长盈理财");
		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
		mSetLayout = (LinearLayout) findViewById(R.id.title_bar_right);
		mSetImage = (ImageView) findViewById(R.id.title_bar_set);
		mSetImage.setImageResource(R.drawable.actionbar_more);
		backLayout.setVisibility(View.GONE);
		mSetLayout.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mLinearLayout = (LinearLayout) findViewById(R.id.linerLayout);
		mPdtListview = (ListView) findViewById(R.id.home_listview);
		mHome_surewin = (LinearLayout) findViewById(R.id.merger_home_surewin);
		mHome_high_interest = (LinearLayout) findViewById(R.id.merger_home_high_interest);
		mHome_taurus = (LinearLayout) findViewById(R.id.merger_home_taurus);
		mHome_vip = (LinearLayout) findViewById(R.id.merger_home_vip);
		mSubtheme_title = (TextView) findViewById(R.id.home_subtheme_subtitle_title);
		mHome_subtitle = (LinearLayout) findViewById(R.id.home_subtheme_subtitle);
		mSubtheme_more = (TextView) findViewById(R.id.home_subtheme_subtitle_more);
		getPdtContent();

	}

	public void getPdtContent() {
		// With no network reported by HttpUtils_2, only a toast is shown and the current list
		// stays. Otherwise a loading dialog opens and a new HomePdtTask runs, and its getData
		// normally closes that dialog.
		boolean temp = HttpUtils_2.netWorkStatus(mContext);
		if (!temp) {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		} else {
			Utils.dialogLoad(mContext, "正在加载");
			new HomePdtTask().execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 resets the scroll. The scroll is posted to the ScrollView's queue to
		// run 50 ms later instead of running at once.
		if (resultCode == 1) {
			mScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
				}
			}, 50);

		}
	}

	@Override
	protected void onResume() {
		mScrollView.smoothScrollTo(0, 0);
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_set) {
			// 跳转到金融资讯
			Intent intent = new Intent(this, FANewsActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.merger_home_surewin) {
			// Each theme tile recolours and retitles the subtitle bar and then reloads through
			// getPdtContent. The request is the same for every tile, so only the bar shows which
			// tile was pressed.
			mHome_subtitle.setBackgroundColor(getResources().getColor(
					R.color.home_subtheme_surewin));
			mSubtheme_title.setText(getResources().getString(
					R.string.merger_sure_win));
			getPdtContent();
		} else if (v.getId() == R.id.merger_home_taurus) {
			mHome_subtitle.setBackgroundColor(getResources().getColor(
					R.color.home_subtheme_taurus));
			mSubtheme_title.setText(getResources().getString(
					R.string.merger_taurus));
			getPdtContent();
		} else if (v.getId() == R.id.merger_home_vip) {
			mHome_subtitle.setBackgroundColor(getResources().getColor(
					R.color.home_subtheme_vip));
			mSubtheme_title.setText(getResources().getString(
					R.string.merger_vip));
			getPdtContent();
		} else if (v.getId() == R.id.merger_home_high_interest) {
			mHome_subtitle.setBackgroundColor(getResources().getColor(
					R.color.home_subtheme_high_interest));
			mSubtheme_title.setText(getResources().getString(
					R.string.merger_high_interest));
			getPdtContent();
		} else if (v.getId() == R.id.home_subtheme_subtitle_more) {
			Intent intent = new Intent(this, FAProductActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity and returns true, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setImageView() {
		for (int i = 0; i < Contants.Image.length; i++) {
			imageView = (ImageView) View.inflate(this,
					R.layout.activity_image_item, null);
			imageView.setImageResource(Contants.Image[i]);
			images.add(imageView);
		}
		// One dot per banner image, so ivs.length always equals images.size(). Dot 0 (the current
		// page) starts white and the others black, as onPageScrolled and onPageSelected show them.
		ivs = new ImageView[images.size()];
		for (int j = 0; j < ivs.length; j++) {
			ImageView iv = new ImageView(this);
			// Each dot is first given a 10 by 10 pixel size. addView below then passes its own
			// wrap-content LinearLayout params with 5-pixel side margins, and those are the params
			// the dot keeps.
			iv.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			if (j == 0) {
				iv.setImageResource(R.drawable.guide_dot_white);
			} else {
				iv.setImageResource(R.drawable.guide_dot_black);
			}
			ivs[j] = iv;
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			mLinearLayout.addView(iv, layoutParams);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Rounds to the nearer page while the user drags. At position 1 with offset 0.6 the dot
		// for page 2 turns white, and at offset 0.4 the dot for page 1 stays white.
		position = positionOffset > 0.5 ? position + 1 : position;
		for (int i = 0; i < ivs.length; i++) {
			if (i == position) {
				// The current dot is white and the others black, as set in setImageView.
				ivs[i].setImageResource(R.drawable.guide_dot_white);
			} else {
				ivs[i].setImageResource(R.drawable.guide_dot_black);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		isLoop = false;
		for (int j = 0; j < ivs.length; j++) {
			if (j == position) {
				ivs[j].setImageResource(R.drawable.guide_dot_white);
			} else {
				ivs[j].setImageResource(R.drawable.guide_dot_black);
			}
		}
		isLoop = true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the banner thread leave its loop once its current sleep ends; see setView.
		isLoop = false;
	}

	/**
	 * Fetches the product list with a GET to Contants.GET_PRODUCT and no parameters. getData
	 * receives the reply text and its status code.
	 */
	class HomePdtTask extends BaseTask {

		public HomePdtTask() {
			super(mContext, Contants.GET_PRODUCT, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// A code of 2 counts as success: the dialog closes, and the JSON array is parsed into
			// ProductInfo objects that replace infos and feed a new HomePdtAdapter. For any other
			// code, the dialog is closed and a toast shown only while the activity is not
			// finishing.
			if (resultOk == 2) {
				Utils.closeDialog();
				infos = JsonTools.jsonArray(result, ProductInfo.class);
				mPdtListview.setAdapter(new HomePdtAdapter(FAHomeActivity.this,
						infos));
			} else {
				if (!FAHomeActivity.this.isFinishing()) {
					Utils.closeDialog();
					Utils.showToast(mContext, "网络异常，请稍后重试");
				}
			}
		}
	}
}

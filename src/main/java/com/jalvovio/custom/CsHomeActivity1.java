/*
 * Home screen variant with four product tiles, a hot-product tile, a list of banner images and a
 * press-back-twice exit. onCreate looks up views and sets the rate labels in init, binds the
 * banner list and fetches an access token if none is held, then registers the click listeners.
 * Each tile opens the product screen with a home_click extra that picks the product tab. The token
 * lives in the shared static Contants.MTOKEN, so the request runs only while that field is null.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.ProductCount;
import com.jalvovio.finance.R;
import com.jalvovio.util.ActivityStack;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.ListViewForScrollView;

public class CsHomeActivity1 extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	/**
	 * Banner drawables shown in list order; ImageAdapter takes its size from this array.
	 */
	private int[] imageId = new int[] { R.drawable.cs_banner4,R.drawable.cs_banner3, R.drawable.cs_banner2};
	private ProductCount count;
	private ImageAdapter mAdapter;
	private GridView mGirView;
	// 点击监听
	private LinearLayout mWinsureLayout, mHighInvateLayout, mTatureLayout,
			mVipLayout, mHotPdtLayout;

	private ScrollView mScrollView;
	private ListViewForScrollView mListview;
	private ImageView mPoints;
	private TextView mWinRateLabel, mHighLabel, mTatureLabel;
	/**
	 * Time of the last back press that showed the exit hint; it is 0 until then, so the first
	 * press always shows the hint.
	 */
	private long mFirstClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_home1);
		mContext = this;
		init();
		getIntentData();
		setListerner();

	}

	private void init() {

		mScrollView = (ScrollView) findViewById(R.id.home_scroll);
		mWinsureLayout = (LinearLayout) findViewById(R.id.cs_home_layout1);
		mHighInvateLayout = (LinearLayout) findViewById(R.id.cs_home_layout2);
		mTatureLayout = (LinearLayout) findViewById(R.id.cs_home_layout3);
		mVipLayout = (LinearLayout) findViewById(R.id.cs_home_layout4);
		mListview = (ListViewForScrollView) findViewById(R.id.cs_home_listview);
		mWinRateLabel = (TextView) findViewById(R.id.cs_home_layout1_text);
		mHighLabel = (TextView) findViewById(R.id.cs_home_layout2_text);
		mTatureLabel = (TextView) findViewById(R.id.cs_home_layout3_text);
		// parseColor highlights from index 2, so each label begins with the same two-character
		// prefix and only the rate range after it turns red.
		mWinRateLabel.setText(parseColor("年化4.5%-7.5%"));
		mHighLabel.setText(parseColor("年化7.5%-12.5%"));
		mTatureLabel.setText(parseColor("年化12.5%以上"));
		mHotPdtLayout = (LinearLayout) findViewById(R.id.cs_home_hotpdt);
	}

	private void setListerner() {
		mWinsureLayout.setOnClickListener(this);
		mHighInvateLayout.setOnClickListener(this);
		mTatureLayout.setOnClickListener(this);
		mVipLayout.setOnClickListener(this);
		mHotPdtLayout.setOnClickListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first banner responds; it opens the product screen on tab "1", the same
				// as the second tile.
				if (position == 0) {
					Intent intent = new Intent(mContext,
							CsHomePdtActivity.class);
					intent.putExtra("home_click", "1");
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	private void getIntentData() {
		setAdapter();
		
		// The token is requested only while the shared field is empty and the device reports a
		// connection; with no connection a toast asks the user to connect instead.
		if(Contants.MTOKEN == null){
			if(HttpUtils_2.netWorkStatus(mContext)){
				new TokenTask().execute();
			}else{
				Utils.showToast(mContext, "网络未连接,请链接网络");
			}
		}
	}

	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new ImageAdapter(mContext);
			mListview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cs_left_layout) {
			Intent intent;

			// A stored user id of 0 or more counts as logged in and opens the account screen; a
			// negative id sends the user to login.
			if (ShareHelper.getUserId(mContext) >= 0) {
				intent = new Intent(mContext, CsMyAccountActivity.class);
			} else {
				intent = new Intent(mContext, CsLoginActivity.class);

			}
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.cs_right_layout) {
			Intent intent = new Intent(mContext, CsNewsActivity.class);
			startActivity(intent);
			mPoints.setVisibility(View.GONE);
		} else if (id == R.id.cs_home_layout1) {
			Intent intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "0");
			startActivity(intent);
		} else if (id == R.id.cs_home_layout2) {
			Intent intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "1");
			startActivity(intent);
		} else if (id == R.id.cs_home_layout3) {
			Intent intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "2");
			startActivity(intent);
		} else if (id == R.id.cs_home_layout4) {
			Intent intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "3");
			startActivity(intent);
		} else if (id == R.id.cs_home_hotpdt) {
			Intent intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "0");
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		// Returns the page to the top each time it comes back to the foreground.
		mScrollView.smoothScrollTo(0, 0);
		super.onResume();
	}

	class ImageAdapter extends BaseAdapter {

		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return imageId.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cs_home_image_item, null);
				holder = new Holder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.cs_home_item_image);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.image.setImageResource(imageId[position]);
			return convertView;
		}

		class Holder {
			ImageView image;
		}
	}

	/**
	 * Colors index 2 to the end with exclusive bounds, e.g. "年化4.5%-7.5%" keeps its first two
	 * characters plain and colors "4.5%-7.5%"; content shorter than 2 characters makes setSpan
	 * throw.
	 */
	private CharSequence parseColor(String content) {
		SpannableStringBuilder msp = new SpannableStringBuilder(content);
		msp.setSpan(new ForegroundColorSpan(0xFFE65E5E), 2, content.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	@Override
	public void onBackPressed() {
		checkedBack();

	}

	/**
	 * A second press within 3000 ms of the hint closes every activity through ActivityStack, e.g.
	 * presses at 10000 and 12000 ms exit; a gap over 3000 ms shows the hint again and restarts the
	 * window.
	 */
	private void checkedBack() {
		long secTime = System.currentTimeMillis();
		if (secTime - mFirstClickTime > 3000) {
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			mFirstClickTime = System.currentTimeMillis();
		} else {
			goBack();
		}
	}

	private void goBack() {

		ActivityStack.getInstance().finishAllActivity();
		
	}
	
	private class TokenTask extends BaseTask{

		public TokenTask() {
			super(mContext, Contants.GET_TOKEN, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			// A code of 2 with a non-null body stores the raw response as the token; a null body
			// leaves the field null, so the next creation of this screen asks again, and any other
			// code only shows a toast.
			if(resultOk == 2){
				if(result != null){
				   Contants.MTOKEN = result;
				}
			}else{
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
		
	}
}

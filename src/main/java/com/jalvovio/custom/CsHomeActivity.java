/*
 * Home screen with a fixed four-product grid and two header buttons, which then fills in live
 * product figures and a news-badge state from two background requests. onCreate looks up the views
 * in init, then getIntentData binds the grid and starts NewDataTask and CountTask, and
 * setListerner wires the clicks. The parallel arrays imageId, titless, title_dess, title_dangers
 * and title_rates are indexed by grid position and must keep the same length, because GridAdapter
 * takes its size from imageId. CountTask rewrites title_dess in place and then redraws the grid.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.NewsInfo;
import com.jalvovio.bean.ProductCount;
import com.jalvovio.finance.R;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

public class CsHomeActivity extends BaseActivity implements View.OnClickListener {

	
	private Context mContext;
	/** 图标 **/
	private int[] imageId = new int[] { R.drawable.hot1, R.drawable.hot2,R.drawable.hot3,R.drawable.hot4};
	/** 标题 **/
	private String[] titless = new String[] { "长盈稳赚", "长盈高利", "长盈金牛","长盈专享" };
	/** 标题描述 **/
	private String[] title_dess = new String[] { "*", "*", "*","*" };
	/** 风险 **/
	private String[] title_dangers = new String[] { "低风险", "中风险", "高风险","规避风险"};
	/** 利率 **/
	private String[] title_rates = new String[] { "5.5%-7.5%", "7.5%-12.5%", "12.5以上","保障收益" };
	/**
	 * Last parsed product-count response; it stays null until CountTask gets a success code and a
	 * non-null parse.
	 */
	private ProductCount count;
	
	private GridView mGirView;
	private ImageView mBar_left,mBar_right;
	private RelativeLayout mLayout_left,mLayout_right;
	private ImageView mPoints;
	private GridAdapter mGridAdapter;
	private ScrollView mScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_home);
		mContext = this;
		init();
		getIntentData();
		setListerner();
	}

	private void setListerner() {
		mLayout_left.setOnClickListener(this);
		mLayout_right.setOnClickListener(this);
		
		// Grid positions 0 to 3 map one to one to the home_click extra "0" to "3" for the product
		// screen.
		mGirView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,CsHomePdtActivity.class);
				if(position == 0){
					intent.putExtra("home_click","0");
				}else if(position == 1){
					intent.putExtra("home_click","1");
				}else if(position == 2){
					intent.putExtra("home_click","2");
				}else if(position == 3){
					intent.putExtra("home_click","3");
				}
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void init(){
		mGirView = (GridView)findViewById(R.id.cs_home_grid);
		
		mBar_left = (ImageView)findViewById(R.id.cs_bar_left);
		mBar_right = (ImageView)findViewById(R.id.cs_bar_right);
		mLayout_left = (RelativeLayout)findViewById(R.id.cs_left_layout);
		mLayout_right = (RelativeLayout)findViewById(R.id.cs_right_layout);
		
		mPoints = (ImageView)findViewById(R.id.cs_bar_news_one);
		mScrollView = (ScrollView)findViewById(R.id.home_scroll);
	}
	
	/**
	 * Binds the grid first so the placeholder descriptions show at once; the two requests may
	 * finish in either order, and each updates only its own views.
	 */
	private void getIntentData() {
		setAdapter();
		// The loading dialog is closed by CountTask on any result.
		Utils.dialogLoad(mContext, "正在加载中");
		new NewDataTask().execute();
		new CountTask().execute();
	}
	
	/**
	 * Only the first call creates and binds the adapter; later calls, such as after CountTask
	 * rewrites title_dess, just redraw the grid from the shared arrays.
	 */
	private void setAdapter(){
		if(mGridAdapter == null){
			mGridAdapter = new GridAdapter(mContext);
			mGirView.setAdapter(mGridAdapter);
		}else{
			mGridAdapter.notifyDataSetChanged();
		}
	}

	class CountTask extends BaseTask {

		public CountTask() {
			super(mContext, Contants.PRODUCT_COUNT, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// Only a result code of 2 is parsed; any other code, or a null parse, leaves the
			// grid's previous descriptions in place.
			if(resultOk == 2){	
				 count = JsonTools.jsonObj(result,
							ProductCount.class);
				 if(count != null){
					// Each count is stored as text at its product's grid position, e.g. a surewin
					// value of 12 makes cell 0 read "(12)" once parseColor wraps it.
					title_dess[0] = count.getProduct_surewin()+"";
					title_dess[1] = count.getProduct_highrate()+"";
					title_dess[2] = count.getProduct_tauro()+"";
					title_dess[3] = count.getProduct_vip()+"";
					setAdapter();
				 }
			}
		}
		
	}
	
	class NewDataTask extends BaseTask {

		public NewDataTask() {
			super(mContext, Contants.GET_NEWS_PRODUCT, null, "GET");
		}

		@Override
		protected void getData(String result, int resultOk) {
			if (resultOk == 2) {
				List<NewsInfo> lists = JsonTools.getNewsFromJSon(result);
				if(lists != null){
					// The badge shows only when a count was saved before and the list has grown
					// past it, e.g. saved 5 and 7 items returned shows it and saves 7; a saved
					// count of 0 hides it and saves nothing.
					int num = ShareHelper.getCheckNews(mContext);
					if(num >0 && lists.size() > num){
						mPoints.setVisibility(View.VISIBLE);
						ShareHelper.setCheckNews(mContext, lists.size());
					}else{
						mPoints.setVisibility(View.GONE);
					}
				}
			}else{
				// A failed request hides the badge; a null parse result leaves it as it was.
				mPoints.setVisibility(View.GONE);
			}
		}

	}
	

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cs_left_layout){
			Intent intent = new Intent(mContext,CsMyAccountActivity.class);
			startActivity(intent);
        	overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}else if(v.getId() == R.id.cs_right_layout){
			Intent intent = new Intent(mContext,CsNewsActivity.class);
			startActivity(intent);
			mPoints.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// Scrolls back to the top every time the screen returns to the foreground.
		mScrollView.smoothScrollTo(0, 0);
		super.onResume();
	}

	class GridAdapter extends BaseAdapter {

		private Context mContext;

		public GridAdapter(Context context) {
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
						R.layout.cs_home_hot_gridlist, null);
				holder = new Holder();
				holder.title = (TextView) convertView
						.findViewById(R.id.hot_list_title);
				holder.title_des = (TextView) convertView
						.findViewById(R.id.hot_list_desp);
				holder.title_danger = (TextView) convertView
						.findViewById(R.id.hot_list_danger);
				holder.title_rate = (TextView) convertView
						.findViewById(R.id.host_list_rate1);
				holder.image = (ImageView) convertView
						.findViewById(R.id.hot_list_image);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.title.setText(titless[position]);
			// The length comes from the raw description before parseColor wraps it, so the span 1
			// to length+1 covers exactly the text inside the parentheses.
			holder.title_des.setText(parseColor(title_dess[position], 1, title_dess[position].length()+1, 1));
			holder.title_danger.setText(title_dangers[position]);
			// The last product's label is highlighted whole with no prefix; the others gain a
			// two-character prefix, e.g. "5.5%-7.5%" (9 chars) gets the span 2 to 11, which covers
			// the original range.
			if(position == 3){
				holder.title_rate.setText(parseColor(title_rates[position], 0, title_rates[position].length(), 2));	
			}else{
				holder.title_rate.setText(parseColor(title_rates[position], 2, title_rates[position].length()+2, 3));
			}
			holder.image.setBackgroundResource(imageId[position]);
			return convertView;
		}

		class Holder {
			public TextView title;
			public TextView title_des;
			public TextView title_danger;
			public TextView title_rate;
			public ImageView image;
		}
	}
	/**
	 * num 3 adds a two-character prefix, num 1 adds parentheses, and any other value leaves the
	 * content unchanged; then start to end is colored and scaled 1.1 times, and indices outside
	 * the decorated string make setSpan throw.
	 */
	private CharSequence parseColor(String content ,int start ,int end,int num) {
		if(num == 3){
			content = "年化" + content;
		}else if(num == 1){
			content = "("+ content +")";
		}
		SpannableStringBuilder msp = new SpannableStringBuilder(content);
		msp.setSpan(new ForegroundColorSpan(0xFFE65E5E), start, end,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		msp.setSpan(new RelativeSizeSpan(1.1f), start, end,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return msp;
	}
}

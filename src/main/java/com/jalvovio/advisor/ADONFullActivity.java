/*
 * Shows a pull-to-refresh list of products fetched from the server and opens a detail screen for a
 * tapped product. Three header buttons each open a drop-down with four options: product type,
 * yield range or sort order. Each option starts a HomePdtTask against its own URL. Every task
 * reports back through getData, which replaces the shared mBeans list and rebuilds the adapter.
 * The header labels, numberList and the popup are shared state that each drop-down tap rewrites.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovio.advisor.adpter.ADNFullAdter;
import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.util.Butitle;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADONFullActivity extends BaseActivityAd implements View.OnClickListener {

	/**
	 * 弹框中的选项列表
	 */
	private ListView lv_list = null;

	/**
	 * 展示筛选选项的弹框
	 */
	private PopupWindow popwindow;
	public RefreshListView mad_new;
	public ImageView mView;
	public LinearLayout ml;
	public LinearLayout ml2;
	public LinearLayout ml3;
	private TextView et_phone;
	List<Bean> mBeans;
	private List<String> numberList;
	ADNFullAdter mAdter;
	List<String> list;
	LoadingPreView loadingPreView;
	Context mContext;
	private TextView mad_cp_shouyi;
	private TextView mad_paixu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ad_chanpin);
		mContext = this;

		init();
		setData();
		// removeValues reads the flag from the application and consumes it, so the back-enabled
		// bar is chosen only for the launch that set "visable".
		String isbackvisable = (String) ((MyApplication) getApplication())
				.removeValues("isbackvisable");
		if ("visable".equals(isbackvisable)) {
			initActionBarWithTitle("产品列表");
		} else {
			initActionBar("产品列表", false);
		}
	}

	private void init() {
		mBeans = new ArrayList<Bean>();
		// The bar's right icon is set here and then hidden just below.
		Butitle.setBar(this, "产品列表", 0, R.drawable.ad_sousuo, false, true);
		mView = (ImageView) findViewById(R.id.ad_bar_right);
		mView.setVisibility(View.INVISIBLE);
		ml = (LinearLayout) findViewById(R.id.li);
		ml2 = (LinearLayout) findViewById(R.id.li2);
		ml3 = (LinearLayout) findViewById(R.id.li3);

		mad_new = (RefreshListView) findViewById(R.id.ad_news_list); // 拿到ListView引用
		et_phone = (TextView) findViewById(R.id.ad_p_text);
		mad_cp_shouyi = (TextView) findViewById(R.id.ad_cp_shouyi);
		mad_paixu = (TextView) findViewById(R.id.ad_paixu);
		// A pull refresh always reloads the unfiltered product URL, whichever filter the labels
		// show.
		mad_new.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

			@Override
			public void onRefresh() {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT, null,
							"GET").execute();
				} else {
					// Offline, the refresh indicator is closed at once, since no task will reach
					// getData to close it.
					mad_new.onRefreshComplete();
				}
			}

			@Override
			public void onLoadMore() {

			}

		});

		loadingPreView = (LoadingPreView) findViewById(R.id.ad_loading_preview_project);

		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {

			@Override
			public void onRetryClickListener(View v) {
				if (HttpUtil.netWorkStatus(mContext)) {
					// Retry goes through setData, so it repeats the network check before starting
					// a task.
					setData();
				} else {
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});

		ml.setOnClickListener(this);
		ml2.setOnClickListener(this);
		ml3.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setData() {
		// Offline, only a toast is shown and no task runs, so the loading view stays in its
		// current state until Retry is pressed.
		if (HttpUtil.netWorkStatus(mContext)) {
			new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT, null, "GET")
					.execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	private void onindata() {
		mad_new.setAdapter(mAdter);
		mad_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int postion, long arg3) {
				Bean bean = mBeans.get(postion);
				Intent intent = new Intent(ADONFullActivity.this,
						ADdetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 展示筛选选项的弹框
	 */
	private void showpopwindow(int i) {
		// The option list must be built first, because the popup wraps lv_list as its content
		// view.
		initListview(i);

		// The popup spans the full screen width with a fixed height of 550 px.
		popwindow = new PopupWindow(lv_list, Utils.getScreenPx(this), 550);
		popwindow.setOutsideTouchable(true);
		// A background together with outside-touchable and focusable lets a tap outside the popup
		// dismiss it.
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setFocusable(true);

		// Drops down under the product-type label, shifted 2 px right and 4 px up.
		popwindow.showAsDropDown(et_phone, 2, -4);

	}

	/**
	 * 初始化弹框中的选项列表
	 */
	private void initListview(final int i) {
		lv_list = new ListView(this);
		lv_list.setDivider(null);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// numberList holds the options of the group this popup was built for, so position
				// indexes the tapped label.
				final String number = numberList.get(position);

				// All three labels are reset before the chosen one is set, so only one filter
				// label shows at a time.
				mad_cp_shouyi.setText("收益区间");
				et_phone.setText("产品分类");
				mad_paixu.setText("排序");
				// Position 0 of every group reloads the unfiltered AD_GET_PRODUCT list; for
				// example, i = 2 with position 1 requests AD_GET_PRODUCT_LOW and the yield label
				// shows "以下-7.5%".
				if (i == 1) {
					if (position == 0) {
						// Only this branch clears mBeans before loading, and sets the adapter again
						// so the list sees the emptied list; the others rely on getData clearing it
						// when non-empty results arrive.
						mBeans.clear();
						mad_new.setAdapter(mAdter);
						new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT,
								null, "GET").execute();
					} else if (position == 1) {
						new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT_XT,
								null, "GET").execute();

					} else if (position == 2) {
						new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT_SM,
								null, "GET").execute();
					} else if (position == 3) {
						new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT_ZG,
								null, "GET").execute();
					}
					et_phone.setText(number);
				} else if (i == 2) {
					if (position == 0) {
						new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT,
								null, "GET").execute();
					} else if (position == 1) {
						new HomePdtTask(mContext,
								Contants2.AD_GET_PRODUCT_LOW, null, "GET")
								.execute();

					} else if (position == 2) {
						new HomePdtTask(mContext,
								Contants2.AD_GET_PRODUCT_MIDDLE, null, "GET")
								.execute();
					} else if (position == 3) {
						new HomePdtTask(mContext,
								Contants2.AD_GET_PRODUCT_HIGH, null, "GET")
								.execute();
					}
					mad_cp_shouyi.setText(number);
				} else if (i == 3) {
					if (position == 0) {
						new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT,
								null, "GET").execute();
					} else if (position == 1) {
						new HomePdtTask(mContext,
								Contants2.AD_GET_TIME_LOW, null, "GET")
								.execute();

					} else if (position == 2) {
						new HomePdtTask(mContext, Contants2.AD_GET_TIME_HIGH,
								null, "GET").execute();
					} else if (position == 3) {
						new HomePdtTask(mContext, Contants2.AD_GET_TIME_COST,
								null, "GET").execute();
					}
					mad_paixu.setText(number);
				}
				// The popup is dismissed only after the request starts; the list updates later in
				// getData.
				popwindow.dismiss();
			}
		});

		// The listener above reads numberList only when tapped, so assigning it here, after the
		// listener is set, is in time.
		List<String> numberList2 = setarry(i);
		this.numberList = new ArrayList<String>();
		this.numberList = numberList2;
		lv_list.setAdapter(new MyNumberAdapter());

	}

	/**
	 * 按类型生成弹框的选项
	 */
	public List<String> setarry(int i) {
		// Builds a new four-option list for group 1, 2 or 3 and stores it in the list field; any
		// other value returns null.
		if (i == 1) {
			list = new ArrayList<String>();
			list.add("全部");
			list.add("信托");
			list.add("私募");
			list.add("资管");
			return list;
		} else if (i == 2) {
			list = new ArrayList<String>();
			list.add("全部");
			list.add("以下-7.5%");
			list.add("7.5%-10.5%");
			list.add("10.5%以上");
			return list;
		} else if (i == 3) {
			list = new ArrayList<String>();
			list.add("综合排序");
			list.add("期限最短");
			list.add("期限最长");
			list.add("发行费最高");
			return list;
		}

		return null;
	}

	/**
	 * PopupWindow的adapter
	 */
	class MyNumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return numberList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			NumberViewHolder mHolder;
			// Rows are recycled, and the holder kept in the view tag avoids a second findViewById
			// lookup.
			if (convertView == null) {
				convertView = View.inflate(ADONFullActivity.this,
						R.layout.number_item, null);
				mHolder = new NumberViewHolder();
				mHolder.tvNumber = (TextView) convertView
						.findViewById(R.id.tv_number_item);
				convertView.setTag(mHolder);
			} else {
				mHolder = (NumberViewHolder) convertView.getTag();
			}

			mHolder.tvNumber.setText(numberList.get(position));

			return convertView;
		}
	}

	/**
	 * 和PopupWindow关联的ViewHolder
	 */
	class NumberViewHolder {
		public TextView tvNumber;
		public ImageButton ibDelete;
	}

	@Override
	public void onClick(View v) {
		// Each header maps to one option group: li to type, li2 to yield range and li3 to sort
		// order.
		if (R.id.li == v.getId()) {

			setarry(1);

			showpopwindow(1);
		} else if (R.id.li2 == v.getId()) {

			setarry(2);
			showpopwindow(2);
		} else if (R.id.li3 == v.getId()) {

			setarry(3);
			showpopwindow(3);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	class HomePdtTask extends BaseTask {

		public HomePdtTask(Context mContext, String url, JSONObject obj,
				String method) {
			// The obj argument is not forwarded; the base task always receives null.
			super(mContext, url, null, method);
		}

		@Override
		protected void getData(String result, int resultOk) {
			// base.BaseTask answers 2 with a body, or 0 on an error or an empty reply; anything
			// but a body hides the loading view and shows the failure toast.
			mad_new.onRefreshComplete();
			if (resultOk == 2 && result != null) {
				// On the first successful reply, the list replaces the loading view.
				if (mad_new.getVisibility() != View.VISIBLE) {
					mad_new.setVisibility(View.VISIBLE);
					loadingPreView.setVisibility(View.GONE);
				}
				List<Bean> lists = JsonTools.jsonArray(result, Bean.class);
				// A non-empty reply replaces mBeans in place. An empty or unparsable one hides the
				// list instead, and the old items stay in mBeans.
				if (lists != null && lists.size() > 0) {
					mad_new.setVisibility(View.VISIBLE);
					mBeans.clear();
					mBeans.addAll(lists);
					setAdapter();
				} else {
					mad_new.setVisibility(View.GONE);
				}
			} else if (resultOk == 16) {
				// On 16, the unfiltered product URL is requested again.
				new HomePdtTask(mContext, Contants2.AD_GET_PRODUCT, null,
						"GET").execute();
			} else if (!isFinishing()) {

				// The failed state appears only while no list is visible, so data already shown
				// stays on screen when a later request fails.
				if (mad_new.getVisibility() != View.VISIBLE) {
					loadingPreView.showLoadFailedStatus();
				}

				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}

		private void setAdapter() {
			// A new adapter is built on every successful load instead of notifying the old one.
			mAdter = new ADNFullAdter(ADONFullActivity.this, mContext, mBeans);
			mad_new.setAdapter(mAdter);
			mad_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int postion, long arg3) {
					// List positions are one ahead of mBeans, so tapping position 1 opens
					// mBeans[0].
					Bean bean = mBeans.get(postion - 1);
					Intent intent = new Intent(ADONFullActivity.this,
							ADdetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}
}

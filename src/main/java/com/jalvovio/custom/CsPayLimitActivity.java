/*
 * Lists per-bank payment limits in a ListView, with a back button in the title bar. The adapter
 * reads three parallel arrays: titles holds 16 bank rows followed by three footnote lines, while
 * content1 and content2 hold the two limit values for the 16 banks only. Rows 16 to 18 therefore
 * show just their title and hide the limit columns. Rows 0 to 15 show every column.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.Utils;

/**
 * 支付限额
 */
public class CsPayLimitActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mBackLayout;
	/**
	 * Order matters: entries 0 to 15 line up index by index with content1 and content2, and the
	 * last three are footnotes whose asterisks match the marked bank names.
	 */
	private String[] titles = { "工商银行", "农业银行", "广发银行", "兴业银行", "中信银行",
			"民生银行", "交通银行", "浦发银行*", "华夏银行*", "光大银行*", "北京银行**", "建设银行***",
			"中国银行", "招商银行", "邮储银行", "平安银行",
			"   *需要在柜台开通银联无卡支付业务",
			"   **需要网银开通无卡支付业务",
			"    ***需要开通移动证书版网银" };
	/**
	 * Sixteen entries, one per bank row; footnote positions 16 to 18 must never index this array
	 * or content2.
	 */
	private String[] content1 = { "2万", "2万", "2万", "2万", "2万", "2万", 
			"2万", "2万", "2万", "2万", "2万", "2万", "5000元", "5000元",
			"5000元", "5000元" };
	private String[] content2 = { "5万", "5万", "5万", "5万", "5万", "2万", "2万", "5万", 
			"5万", "5万", "5万", "2万", "5000元", "5000元", "5000元", "5000元" };
	private ListView mListvListView;

	private Context mContext;
	int clickedId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_pay_limit);
		this.mContext = this;
		init();
		setlistener();
	}
	private void setlistener(){
		mBackLayout.setOnClickListener(this);
	}
	private void init() {
		mBackLayout = (RelativeLayout)findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "支付限额", R.drawable.cs_top_back, 0, true, false);
		mListvListView = (ListView)findViewById(R.id.cs_limit_listview);
		mListvListView.setAdapter(new LimitAdapter());
	}

	@Override
	public void onClick(View v) {
		clickedId = v.getId();
		if (clickedId == R.id.cs_left_layout) {
			finish();
		} 
	}
	
	class LimitAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return titles.length;
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		/**
		 * Uses the ViewHolder pattern: a new row is inflated and its six TextViews cached in the
		 * view's tag, while a recycled row reads them back. Because rows are reused, every branch
		 * sets visibility explicitly; otherwise columns hidden for a footnote would stay hidden
		 * when that view is reused for a bank.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cs_pay_limit_item, null);
				holder = new ViewHolder();
				holder.limit_title = (TextView)convertView.findViewById(R.id.cs_limit_item_title);
				holder.limit_content1 = (TextView)convertView.findViewById(R.id.cs_limit_item_content1);
				holder.limit_content2 = (TextView)convertView.findViewById(R.id.cs_limit_item_content2);
				holder.tc = (TextView)convertView.findViewById(R.id.tc);
				holder.tc1 = (TextView)convertView.findViewById(R.id.tc1);
				holder.tc2 = (TextView)convertView.findViewById(R.id.tc2);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// 最后三行是脚注，只显示标题
			if (position == 16) {
				holder.limit_content1.setVisibility(View.GONE);
				holder.limit_content2.setVisibility(View.GONE);
				holder.tc.setVisibility(View.GONE);
				holder.tc1.setVisibility(View.GONE);
				holder.tc2.setVisibility(View.GONE);
				holder.limit_title.setText(Utils.setText_color(titles[position], 1));
			}else if(position == 17){
				holder.limit_content1.setVisibility(View.GONE);
				holder.limit_content2.setVisibility(View.GONE);
				holder.tc.setVisibility(View.GONE);
				holder.tc1.setVisibility(View.GONE);
				holder.tc2.setVisibility(View.GONE);
				holder.limit_title.setText(Utils.setText_color(titles[position], 2));
			}else if(position == 18){
				holder.limit_content1.setVisibility(View.GONE);
				holder.limit_content2.setVisibility(View.GONE);
				holder.tc.setVisibility(View.GONE);
				holder.tc1.setVisibility(View.GONE);
				holder.tc2.setVisibility(View.GONE);
				holder.limit_title.setText(Utils.setText_color(titles[position], 3));
			}else{
				holder.limit_content1.setVisibility(View.VISIBLE);
				holder.limit_content2.setVisibility(View.VISIBLE);
				holder.tc.setVisibility(View.VISIBLE);
				holder.tc1.setVisibility(View.VISIBLE);
				holder.tc2.setVisibility(View.VISIBLE);
				holder.limit_title.setText(Utils.setText_color(titles[position], 4));
				holder.limit_content1.setText(content1[position]);
				holder.limit_content2.setText(content2[position]);
			}
			return convertView;
		}
		
		class ViewHolder{
			public TextView limit_title,limit_content1,limit_content2,tc,tc1,tc2;
		}
		
	}

}

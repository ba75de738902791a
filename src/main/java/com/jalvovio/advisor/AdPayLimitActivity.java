/*
 * Shows a fixed table of per-bank payment limits in a list screen. onCreate sets the layout and
 * action bar title, keeps the activity as the context, then init attaches a LimitAdapter to the
 * ListView. The adapter reads three parallel arrays: the first 16 rows pair a bank name with two
 * limit strings, and the last three rows show footnote text only. Row views are recycled, with a
 * view holder cached in each view's tag.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;

public class AdPayLimitActivity extends BaseActivityAd {

	/**
	 * Set in onCreate before init runs, so the adapter can inflate rows with it.
	 */
	private Context mContext;
	private ListView mListvListView;
	/**
	 * Sixteen bank names followed by three footnote lines; its length sets the list's row count.
	 */
	private String titles[] = {"工商银行", "农业银行", "广发银行", "兴业银行",
								"中信银行", "民生银行", "交通银行", "浦发银行*",
								"华夏银行*", "光大银行*", "北京银行**", "建设银行***",
								"中国银行", "招商银行", "邮储银行", "平安银行",
								"   *需要在柜台开通银联无卡支付业务", "   **需要网银开通无卡支付业务",
								"    ***需要开通移动证书版网银"};
	/**
	 * Holds one entry per bank row, for indexes 0 to 15, aligned with titles; footnote rows have
	 * no entry here.
	 */
	private String content1[] = {"2万", "2万", "2万", "2万", "2万", "2万", "2万", "2万",
								"2万", "2万", "2万", "2万", "5000元", "5000元", "5000元", "5000元",};
	/**
	 * Aligned with content1 by index; for example, position 5 shows 2万 in both columns.
	 */
	private String content2[] = {"5万", "5万", "5万", "5万", "5万", "2万", "2万", "5万",
								"5万", "5万", "5万", "2万", "5000元", "5000元", "5000元", "5000元",};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_pay_limit);
		initActionBarWithTitle("支付限额");
		mContext = this;
		// Must run after setContentView, because findViewById searches the layout set there.
		init();
	}

	private void init() {
		mListvListView = (ListView) findViewById(R.id.ad_limit_listview);
		mListvListView.setAdapter(new LimitAdapter());
	}
	
	class LimitAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 19, which includes the three footnote rows.
			return titles.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_pay_limit_item, null);
				holder = new ViewHolder();
				holder.limit_title = (TextView) convertView.findViewById(R.id.ad_limit_item_title);
				holder.limit_content1 = (TextView) convertView.findViewById(R.id.ad_limit_item_content1);
				holder.limit_content2 = (TextView) convertView.findViewById(R.id.ad_limit_item_content2);
				
				holder.tc = (TextView) convertView.findViewById(R.id.tc);
				holder.tc1 = (TextView) convertView.findViewById(R.id.tc1);
				holder.tc2 = (TextView) convertView.findViewById(R.id.tc2);
				
				// Caching the holder in the tag lets a reused row skip the findViewById lookups.
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// rows 16 to 18 are footnotes: title only, no limit columns
			if(position == 16){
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
				// The reset to VISIBLE is needed because a recycled view may come from a footnote
				// row whose columns were hidden.
				holder.limit_content1.setVisibility(View.VISIBLE);
				holder.limit_content2.setVisibility(View.VISIBLE);
				holder.tc.setVisibility(View.VISIBLE);
				holder.tc1.setVisibility(View.VISIBLE);
				holder.tc2.setVisibility(View.VISIBLE);
				// Bank rows pass style code 4; the three footnote rows pass 1, 2 and 3.
				holder.limit_title.setText(Utils.setText_color(titles[position], 4));
				// Indexing content1 and content2 is in range only because positions 16 to 18 are
				// handled before this branch.
				holder.limit_content1.setText(content1[position]);
				holder.limit_content2.setText(content2[position]);
			}
			
			return convertView;
		}
		
		class ViewHolder{
			public TextView limit_title, limit_content1, limit_content2, tc, tc1, tc2;
		}
		
	}
	
}

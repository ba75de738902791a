/*
 * Shows a list of CsNoPayInfo records as rows of activity_commission_item, reusing recycled rows
 * through the holder kept in each view's tag. Each call binds the item at the given position:
 * title, formatted commission total, status and creation date.
 */
package com.jalvovio.advisor.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.bean.CsNoPayInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;

import java.util.List;

public class ADCommissionAdpter extends BaseAdapter{
	
	private Context mContext;
	private Activity mActivity;
	private CsNoPayInfo info;
	private List<CsNoPayInfo> mInfos;
	public ADCommissionAdpter(Activity act,Context context,List<CsNoPayInfo> fies){
		mActivity = act;
		mContext = context;
		mInfos = fies;
		mActivity = act;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int positon) {
		return mInfos.get(positon);
	}

	@Override
	public long getItemId(int arg0) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_commission_item, null);
			holder = new ViewHolder();
			holder.itemamount = (TextView) convertView.findViewById(R.id.ad_commission_itemamount);
			holder.orderamount = (TextView) convertView.findViewById(R.id.ad_commission_orderamount);
			holder.itemnum = (TextView) convertView.findViewById(R.id.ad_commission_itemnum);
			holder.date = (TextView) convertView.findViewById(R.id.ad_commission_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		info = mInfos.get(position);
		// itemamount receives the title and itemnum the status, whatever their names suggest.
		holder.itemamount.setText(info.getTitle());
		// The total is formatted by Utils.getParseMoney1 and then gets the fixed 万元 unit text
		// appended, whatever the value.
		holder.orderamount.setText(Utils.getParseMoney1(info.getCommerce_total()) + "万元");
		holder.itemnum.setText(info.getStatus());
		holder.date.setText(info.getCreated());
		
		return convertView;
	}

	static class ViewHolder{
		public TextView itemamount,orderamount,itemnum,date;
		
	}
	
}

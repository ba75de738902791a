package com.jalvovio.advisor.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvovio.advisor.bean.Daoqi;
import com.jalvovio.advisor.viewHoder.ViewHolder;
import com.jalvovio.finance.R;

import java.util.List;

/**
 * Rows of the products about to mature (ADDaoqiDetail), one ad_daoqi_item per Daoqi.
 */
public class ADDaoqiAdpter extends BaseAdapter {

	public Context mContext;
	public List<Daoqi> mList;

	public ADDaoqiAdpter(Context context, List<Daoqi> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list is read live on every call, so a caller that changes it must call
		// notifyDataSetChanged; a null list throws here.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so a row's id changes whenever rows are added or removed above
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Daoqi carries no fields yet, so the row shows the labels of ad_daoqi_item as they are.
		ViewHolder holder = ViewHolder.get(convertView, mContext, parent, R.layout.ad_daoqi_item, position);
		return holder.getConverView();
	}

}

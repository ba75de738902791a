package com.jalvovio.advisor.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvovio.advisor.bean.Submit;
import com.jalvovio.advisor.viewHoder.ViewHolder;
import com.jalvovio.finance.R;

import java.util.List;

/**
 * Rows of 我的产品 (ADSubmit), one ad_submit_item per Submit; same argument order as ADMovieAdpter.
 */
public class ADSubmitApter extends BaseAdapter {

	public Context mContext;
	public List<Submit> mList;

	/**
	 * The list comes first here, while ADDaoqiAdpter and ADEmailAdpter take the context first.
	 */
	public ADSubmitApter(List<Submit> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// The list is read live on every call, so a caller that changes it must call
		// notifyDataSetChanged.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so they shift when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Submit carries no fields yet, so the row shows the labels of ad_submit_item as they are.
		ViewHolder holder = ViewHolder.get(convertView, mContext, parent, R.layout.ad_submit_item, position);
		return holder.getConverView();
	}

}

package com.jalvovio.advisor.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvovio.advisor.bean.Emaill;
import com.jalvovio.advisor.viewHoder.ViewHolder;
import com.jalvovio.finance.R;

import java.util.List;

/**
 * Rows of the message list (ADEmale), one ad_email_item per Emaill.
 */
public class ADEmailAdpter extends BaseAdapter {

	public Context mContext;
	public List<Emaill> mList;

	public ADEmailAdpter(Context context, List<Emaill> list) {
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
		// Emaill carries no fields yet, so the row shows the labels of ad_email_item as they are.
		ViewHolder holder = ViewHolder.get(convertView, mContext, parent, R.layout.ad_email_item, position);
		return holder.getConverView();
	}

}

package com.jalvovio.advisor.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvovio.advisor.bean.Clite;
import com.jalvovio.advisor.viewHoder.ViewHolder;
import com.jalvovio.finance.R;

import java.util.List;

/**
 * Binds rows through the shared viewHoder.ViewHolder helper, which keeps each row's holder in its
 * view's tag.
 */
public class ADInviteMyAdpter extends BaseAdapter{
	
	public Context mContext;
	public ViewHolder holder;
	public List<Clite> mClites;
	public ADInviteMyAdpter(Context context, List<Clite> clites) {
		this.mContext = context;
		this.mClites = clites;
	}
	
	@Override
	public int getCount() {
		return mClites.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mClites.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int postivit, View contment, ViewGroup patter) {
		// A new holder is made only when there is no recycled view; a recycled view gets back its
		// own holder. This method binds no data to it.
		holder = ViewHolder.get(contment, mContext, patter, R.layout.ad_invite_clite_item, postivit);
		return holder.getConverView();
	}

}

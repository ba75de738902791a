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
 * Binds rows through the shared viewHoder.ViewHolder helper. The holder is an adapter field, not a
 * per-row value.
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
		// A new holder is made only when there is no recycled view. A recycled view gets back
		// whatever holder was built last, and this method binds no data to it.
		if(contment == null){
			holder = ViewHolder.get(contment, mContext, patter, R.layout.ad_invite_clite_item, postivit);
		}
		return holder.getConverView();
	}

}

/*
 * Supplies one row of activity_ad_movie_item per Movi in the list, getting each row through the
 * shared viewHoder.ViewHolder.get helper and returning that holder's view.
 */
package com.jalvovio.advisor.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Movi;
import com.jalvovio.advisor.viewHoder.ViewHolder;
import com.jalvovio.finance.R;

import java.util.List;

public class ADMovieAdpter extends BaseAdapter{
	

	public Context mContext;
	/**
	 * Rewritten by each getView, so it refers to the holder of the row bound last.
	 */
	public ViewHolder holder;
	public List<Movi> movis;
	/**
	 * Unlike the other adapters here, the list comes before the context.
	 */
	public ADMovieAdpter(List<Movi> movis,Context mContext) {
		this.movis = movis;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return movis.size();
	}

	@Override
	public Object getItem(int arg0) {
		return movis.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are positions in the list.
		return arg0;
	}

	@Override
	public View getView(int postivit,  View context, ViewGroup patter) {
		holder = ViewHolder.get(context, mContext, patter, R.layout.activity_ad_movie_item, postivit);
		// These views are looked up but never filled or kept. A recycled view gets back its own
		// holder.
		TextView day = (TextView) holder.getView(R.id.ad_year_day);
		ImageView movieimage = (ImageView) holder.getView(R.id.ad_movie_imageview);
		TextView textView = (TextView) holder.getView(R.id.ad_movie_textview);
		TextView zan = (TextView) holder.getView(R.id.ad_movie_zan);
		return holder.getConverView();
	}


}

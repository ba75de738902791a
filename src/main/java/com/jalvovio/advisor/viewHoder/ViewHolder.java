/*
 * Lets list adapters reuse row views. When no recycled view is given, get inflates a new row;
 * otherwise it takes the holder stored in the view's tag and updates its position.
 */
package com.jalvovio.advisor.viewHoder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

	private SparseArray<View> mViews;
	private View mConverView;
	private Context mContext;
	private int mPosition;
	private ViewGroup mGroup;
	private int mLayoutId;
	public ViewHolder(){
		
	}
	
	public ViewHolder(Context mContext, ViewGroup mGroup, int layoutId, int position){
		this.mContext = mContext;
		this.mGroup = mGroup;
		this.mLayoutId = layoutId;
		this.mPosition = position;
		this.mConverView = LayoutInflater.from(mContext).inflate(mLayoutId, mGroup, false);
		this.mViews = new SparseArray<View>();
		// Storing the holder as the tag is what lets get recover it from a recycled view.
		mConverView.setTag(this);
	}

	public static ViewHolder get(View converView, Context mContext, ViewGroup mGroup, int layoutId, int position){
		ViewHolder holder = null;
		if(converView == null){
			holder = new ViewHolder(mContext, mGroup, layoutId, position);
		}else{
			holder = (ViewHolder)converView.getTag();
			holder.mPosition = position;
		}
		return holder;
	}
	
	public View getConverView(){
		return mConverView;
	}
	
	public <T extends View> T getView(int viewId){
		View view = mViews.get(viewId);
		// Each child is looked up once per row and then served from mViews; a missing id is stored
		// as null and searched again next time.
		if(view == null){
			view = mConverView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T)view;
	}
}

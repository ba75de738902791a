/*
 * Binds a list of ProductInfo to rows inflated from merge_content, filling the title, amount,
 * investment cycle and yearly margin for each position. Rows are recycled through a ChildHolder
 * stored as the view's tag, so findViewById runs only when a row is first inflated. No click
 * handling is attached to the rows.
 */
package com.jalvovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.bean.ProductInfo;
import com.jalvovio.finance.R;

import java.util.List;

public class HomePdtAdapter extends BaseAdapter {
	List<ProductInfo> infos=null;/*定义一个Item信息集合，方便对每一项item操作*/
	Context context;
	public HomePdtAdapter(Context context,List<ProductInfo> infos) {
		this.infos=infos;
		this.context=context;
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}
	/*根据返回的数据返回一个Item*/
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChildHolder childHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.merge_content, null);
			childHolder = new ChildHolder();
			childHolder.node_title = (TextView) convertView.findViewById(R.id.product_title);
			childHolder.field_invest_cycle = (TextView) convertView.findViewById(R.id.product_cycle);
			childHolder.field_year_margin = (TextView) convertView.findViewById(R.id.product_tvSellMoney);
			childHolder.field_amount = (TextView) convertView.findViewById(R.id.product_amount);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.content_btn1);
			convertView.setTag(childHolder);
		}else{
			childHolder = (ChildHolder)convertView.getTag();
		}
		// All four fields are set on every bind, so a recycled row never keeps text from its
		// previous position.
		ProductInfo info=infos.get(position);
		childHolder.node_title.setText(info.getCommerce_product_title());
		childHolder.field_amount.setText(info.getField_amount());
		childHolder.field_invest_cycle.setText(info.getField_invest_cycle());
		childHolder.field_year_margin.setText(info.getField_year_margin());
		return convertView;
	}

	/**
	 * Only title, amount, cycle and margin are looked up and filled; nid and field_invest_safety
	 * stay null.
	 */
	class ChildHolder{
		public TextView field_amount;
		public TextView nid;
		public TextView node_title;
		public TextView field_year_margin;
		public TextView field_invest_cycle;
		public TextView field_invest_safety;
	}


}

/*
 * Lists trade records with the product name, time, formatted amount and a status label, and opens
 * the trade detail screen when a row is tapped. The tap handler passes the record as one
 * semicolon-joined string rather than as separate extras. Rows are reused through a ViewHolder in
 * the view's tag.
 */
package com.jalvovio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.bean.CsTradeInfo;
import com.jalvovio.custom.CsTradeDetailActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;

import java.util.List;

public class TradeAdapter extends BaseAdapter{
	private Context mContext;
	private List<CsTradeInfo> mInfos;
	private CsTradeInfo info;
	private Activity mActivity;
	public TradeAdapter(Activity context,Context mContext,List<CsTradeInfo> mInfos) {
		this.mContext = mContext;
		this.mInfos = mInfos;
		this.mActivity=context;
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
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cs_trade_item, null);
			holder = new ViewHolder();
			holder.node_title = (TextView) convertView.findViewById(R.id.cs_trade_title);
			holder.node_time = (TextView) convertView.findViewById(R.id.cs_trade_time);
			holder.node_description = (TextView) convertView.findViewById(R.id.cs_trade_state);
			holder.node_money= (TextView) convertView.findViewById(R.id.cs_trade_money);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		info=mInfos.get(position);
		holder.node_title.setText(info.getProName());
		holder.node_time.setText(info.getTime());
		// The amount is turned into a string before Utils.getParseMoney and gets a yuan suffix.
		holder.node_money.setText(Utils.getParseMoney(info.getMoney()+"")+"元");
		// Status codes 1 to 7 map to fixed labels, and 2 and 5 both show a purchase success. Every
		// other code gets the generic success label. A null status throws NullPointerException at
		// the first equals.
		if (info.getStruts().equals("1")){
			holder.node_description.setText("充值成功");
		}else if (info.getStruts().equals("2")){
			holder.node_description.setText("购买成功");
		}else if (info.getStruts().equals("3")){
			holder.node_description.setText("提现成功");
		}else if (info.getStruts().equals("4")){
			holder.node_description.setText("赎回成功");
		}else if (info.getStruts().equals("5")){
			holder.node_description.setText("购买成功");
        }else if (info.getStruts().equals("6")){
			holder.node_description.setText("扣费成功");
        }else if (info.getStruts().equals("7")){
			holder.node_description.setText("赠送成功");
		}else {
			holder.node_description.setText("成功");
		}
		/*为该项设置单击事件*/
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				/*根据item的position，获取对应位置的数据*/
				Intent intent = new Intent(mContext, CsTradeDetailActivity.class);
				// The row is read again by the captured position instead of using the info field,
				// which holds whichever row was bound last.
				info=mInfos.get(position);
				// The extra holds five fields in order: name, formatted money, raw status code,
				// time and order number. A semicolon inside any of them shifts the fields that
				// follow.
				intent.putExtra("trade",info.getProName()+";"+Utils.getParseMoney(info.getMoney()+"")
						+";"+info.getStruts()+";"+info.getTime()+";"+info.getOrderNo());
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
	static class ViewHolder{
		public TextView node_title;
		public TextView node_money;
		public TextView node_description;
		public TextView node_time;
	}
}

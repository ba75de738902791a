/*
 * Renders each account transaction record as a list row showing a title, a signed amount, a status
 * text and a time. getView reuses a recycled row through its ViewHolder tag, or inflates a new
 * one. It then branches on the record's type code to pick the title and the sign, and on its
 * status to pick the outcome text. Rows come from the list given to the constructor, and getCount
 * and getItem read it directly, so that list must not be null.
 */
package com.jalvovio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.bean.CsAmountItemInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;

import java.util.List;

public class CsAcountAdapter extends BaseAdapter {
	private List<CsAmountItemInfo> mInfos;
	private Context mContext;
	private String type;
	/**
	 * Assigned on every getView call, so it refers to the row bound most recently.
	 */
	private CsAmountItemInfo info;
	private Activity mActivity;

	public CsAcountAdapter(Activity activity, Context context, List<CsAmountItemInfo> infos) {
		mContext = context;
		mInfos = infos;
		mActivity = activity;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is none to recycle; the holder stored as its tag
		// saves the four findViewById lookups on reused rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cs_account_item, null);
			holder = new ViewHolder();

			holder.node_title = (TextView) convertView
					.findViewById(R.id.cs_account_title);
			holder.node_time = (TextView) convertView
					.findViewById(R.id.cs_account_time);
			holder.node_description = (TextView) convertView
					.findViewById(R.id.cs_account_state);
			holder.node_money = (TextView) convertView
					.findViewById(R.id.cs_account_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Sets the shared info field as well as reading from it.
		info = mInfos.get(position);
		// type must not be null because equals is called on it. Codes are compared as strings, so
		// "01" matches no branch.
		String type = info.type;
		// Default unsigned amount. Types 2, 3, 5, 6 and unknown codes overwrite it with a minus
		// sign prefixed before formatting, e.g. amount 50 becomes "-50"; types 1, 4 and 7 stay
		// unsigned.
		holder.node_money.setText(Utils.getParseMoney(info.amount+""));
		if (type.equals("1")) {
			holder.node_title.setText("充值");
			if (info.status==1) {
				holder.node_description.setText("充值成功");
			} else {
				holder.node_description.setText("充值失败");
			}
		} else if (type.equals("2")) {
			holder.node_title.setText("银行卡购买");
			holder.node_money.setText(Utils.getParseMoney("-"+info.amount));
			if (info.status==1) {
				holder.node_description.setText("购买成功");
			} else {
				holder.node_description.setText("购买失败");
			}
		} else if (type.equals("3")) {
			holder.node_title.setText("提现");
			holder.node_money.setText(Utils.getParseMoney("-"+info.amount));
			// Withdrawals alone know three statuses (0 failed, 1 succeeded, 2 under review) and
			// show a blank for any other; the other types treat every status except 1 as failure.
			if (info.status==0) {
				holder.node_description.setText("提现失败");
			} else if(info.status==1){
				holder.node_description.setText("提现成功");
			} else if(info.status==2){
				holder.node_description.setText("审核中");
			}else{
				holder.node_description.setText(" ");
			}
		} else if (type.equals("4")) {
			holder.node_title.setText("赎回");
			if (info.status==1) {
				holder.node_description.setText("赎回成功");
			} else {
				holder.node_description.setText("赎回失败");
			}
		} else if (type.equals("5")) {
			holder.node_title.setText("钱包购买");
			holder.node_money.setText(Utils.getParseMoney("-"+info.amount));
			if (info.status==1) {
				holder.node_description.setText("购买成功");
			} else {
				holder.node_description.setText("购买失败");
			}
		} else if (type.equals("6")) {
			holder.node_title.setText("扣费");
			holder.node_money.setText(Utils.getParseMoney("-"+info.amount));
			if (info.status==1) {
				holder.node_description.setText("扣费成功");
			} else {
				holder.node_description.setText("扣费失败");
			}
		} else if (type.equals("7")) {
			holder.node_title.setText("赠送");
			holder.node_money.setText(Utils.getParseMoney(info.amount+""));
			if (info.status==1) {
				holder.node_description.setText("赠送成功");
			} else {
				holder.node_description.setText("赠送失败");
			}
		}else{
			// Unknown type codes blank the title and status but still show the amount as negative.
			holder.node_title.setText(" ");
			holder.node_money.setText(Utils.getParseMoney("-"+info.amount));
			holder.node_description.setText(" ");
		}
		// The time string is shown as stored, whatever the type.
		holder.node_time.setText(info.time);
		return convertView;
	}

	/**
	 * Child views of one row, found once and kept as the row's tag.
	 */
	static class ViewHolder {
		public TextView node_title;
		public TextView node_time;
		public TextView node_description;
		public TextView node_money;
	}

}

/*
 * Binds a list of Order records to rows of the activity_order_item layout, caching each row's six
 * TextViews in a ViewHolder stored as the view's tag. getView fills the title, order id,
 * appointment date, contact name, amount in 万元 and a status label mapped from the status code.
 * Only rows with status checkout_checkout become clickable, and a click opens one of two report
 * activities with the order's id, contact id and title. The info field is shared between binding
 * and the click listener, so the listener reads its order again by position.
 */
package com.jalvovio.advisor.adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.advisor.ADMyReportActivity;
import com.jalvovio.advisor.ADMyReportInsuranceActivity;
import com.jalvovio.advisor.bean.Order;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ADOrderAdpter extends BaseAdapter {

	private Activity mActivity;
	private Context mContext;
	private List<Order> mInfos;
	/**
	 * Holds the order bound or clicked last; every getView call and every click overwrite it, so
	 * it does not stay tied to any one row.
	 */
	private Order info;

	public ADOrderAdpter(Activity mActivity, Context mContext,List<Order> tradeInfos) {// 构造函数
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.mInfos = tradeInfos;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_order_item, null);
			mHolder = new ViewHolder();
			mHolder.node_title = (TextView) convertView.findViewById(R.id.ad_order_title);
			mHolder.node_order_id = (TextView) convertView.findViewById(R.id.ad_order_id);
			mHolder.node_time = (TextView) convertView.findViewById(R.id.ad_order_time);
			mHolder.node_status = (TextView) convertView.findViewById(R.id.ad_order_status);
			mHolder.node_money = (TextView) convertView.findViewById(R.id.ad_order_money);
			mHolder.node_username = (TextView) convertView.findViewById(R.id.ad_order_username);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		info = mInfos.get(position);
		// A recycled view may still carry the listener a 报备 row installed. Setting a null listener
		// does not make the view non-clickable, so clickable is cleared separately; the 报备 branch
		// below makes it clickable again by setting a listener.
		convertView.setOnClickListener(null);
		convertView.setClickable(false);
		mHolder.node_order_id.setText(info.getOrder_id());
		mHolder.node_time.setText(info.getField_appointmentdate());
		mHolder.node_title.setText(info.getTitle());
		mHolder.node_username.setText(info.getContact_name());
		mHolder.node_money.setText(Utils.getParseMoney1(Utils.getParseMoney(info.getAmount())) + "万元");
		// getStatus() must be non-null, since equals is called on it; an unknown code falls
		// through to the last branch and shows an empty label.
		if (info.getStatus().equals("checkout_checkout")) {// 报备
			mHolder.node_status.setText("报备");
			mHolder.node_status.setTextColor(mContext.getResources().getColor(R.color.white));
			mHolder.node_status.setBackgroundResource(R.color.hongse);
			// Only 报备 rows get a click listener. The other branches do not reset the colors, so a
			// recycled view keeps the colors an earlier row set.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the order again by the captured position, because by the time of the
					// click the info field may hold whichever row was bound last.
					info = mInfos.get(position);
					// 资管 orders open the insurance report screen, and any other category, null
					// included, opens the general report screen, with the same three extras.
					if ("资管".equals(info.getField_dproduct_category())) {
						Intent intent = new Intent(mContext, ADMyReportInsuranceActivity.class);
						intent.putExtra("order_id", info.getOrder_id()); // 订单号
						intent.putExtra("field_contact_id", info.getField_contact_id()); // 用户id
						intent.putExtra("title", info.getTitle());
						mActivity.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, ADMyReportActivity.class);
						intent.putExtra("order_id", info.getOrder_id()); // 订单号
						intent.putExtra("field_contact_id", info.getField_contact_id()); // 用户id
						intent.putExtra("title", info.getTitle());
						mActivity.startActivity(intent);
					}
				}
			});
		} else if (info.getStatus().equals("checkout_review")) {// 预约
			mHolder.node_status.setText("预约");
		} else if (info.getStatus().equals("checkout_payment")) {// 待确认
			mHolder.node_status.setText("待确认");
			mHolder.node_status.setTextColor(mContext.getResources().getColor(R.color.hongse));
		} else if (info.getStatus().equals("checkout_complete")) {// 已确认
			mHolder.node_status.setText("已确认");
			mHolder.node_status.setTextColor(mContext.getResources().getColor(R.color.qianhei));
		} else {
			mHolder.node_status.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView node_title;
		public TextView node_order_id;
		public TextView node_time;
		public TextView node_status;
		public TextView node_money;
		public TextView node_username;
	}
}

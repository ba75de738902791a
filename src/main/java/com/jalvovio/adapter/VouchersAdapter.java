/*
 * Turns a list of voucher entries into list rows and handles taps on them. getView reuses recycled
 * rows through a ViewHolder kept as the row's tag. It picks the row background from the entry's
 * status and fills six text fields. The click listener checks the status again: for one status it
 * opens the product detail screen, and for the others it shows a toast or does nothing. The info
 * field is shared by every getView call and every click listener, so it only ever holds the last
 * entry bound or clicked.
 */
package com.jalvovio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.bean.CsVouchersMsgInfo.SuccessEntity.MsgEntity;
import com.jalvovio.bean.CsVouchersMsgInfo.SuccessEntity.MsgEntity.ProductEntity;
import com.jalvovio.custom.CsPdtDetailActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;

import java.util.List;

/**
 * 用户中心里面的优惠券的适配器
 */
public class VouchersAdapter extends BaseAdapter {

	private List<MsgEntity> mInfos;
	private Context mContext;
	private Activity mActivity;
	/**
	 * Overwritten on each bind and each tap, so it must not be relied on to match any particular
	 * row.
	 */
	private MsgEntity info;
	private ProductEntity mProductEntity;

	public VouchersAdapter(Activity mActivity, Context mContext, List<MsgEntity> mInfos) {
		super();
		this.mInfos = mInfos;
		this.mContext = mContext;
		this.mActivity = mActivity;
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
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and the findViewById lookups; the holder stored as
		// the tag lets recycled rows skip them.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.cs_vouchers_item, null);
			holder = new ViewHolder();
			holder.vouchers_type = (TextView) convertView.findViewById(R.id.cs_vouchers_type);
			holder.vouchers_time = (TextView) convertView.findViewById(R.id.cs_vouchers_time);
			holder.vouchers_state = (TextView) convertView.findViewById(R.id.cs_vouchers_state);
			holder.vouchers_money = (TextView) convertView.findViewById(R.id.cs_vouchers_money);
			holder.vouchers_day = (TextView) convertView.findViewById(R.id.cs_vouchers_day);
			holder.vouchers_product = (TextView) convertView.findViewById(R.id.cs_vouchers_product);
			holder.mCsVounchersLabel=(RelativeLayout) convertView.findViewById(R.id.cs_vouchers_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		info = mInfos.get(position);
		// Status "3" gets cs_vounchers_bg and every other status gets cs_vounchers_bg1. Both
		// branches set a background so that a recycled row never keeps the previous entry's one.
		if (info.getStatus().equals("3")) {
			holder.mCsVounchersLabel.setBackgroundResource(R.drawable.cs_vounchers_bg);
		}else {
			holder.mCsVounchersLabel.setBackgroundResource(R.drawable.cs_vounchers_bg1);
		}
		holder.vouchers_type.setText(info.getType());
		holder.vouchers_time.setText(info.getValidity_date());
		holder.vouchers_state.setText(info.getP_money());//最低使用金额
		holder.vouchers_money.setText(info.getC_amount() + "元");//优惠券金额
		holder.vouchers_day.setText(info.getCount_day());
		holder.vouchers_product.setText(info.getP_title());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reread from the final position because the shared info field may point at a
				// later-bound row by the time the tap arrives.
				info = mInfos.get(position);
				if (info.getStatus().equals("1")) {
					// A product whose field_product_time text is exactly "购买已结束" only gets a
					// toast; any other text opens the detail screen.
					if (info.getProduct().getField_product_time().equals("购买已结束")) {
						Utils.showToast(mContext, "该产品购买已结束");
					} else {
						Intent intent = new Intent(mContext, CsPdtDetailActivity.class);
						mProductEntity = info.getProduct();
						Bundle mBundle = new Bundle();
						// The detail screen receives the product converted by
						// Utils.setParamsToClass1 with "1", stored under the key "pInfo".
						mBundle.putSerializable("pInfo", Utils.setParamsToClass1(mProductEntity, "1"));
						intent.putExtras(mBundle);
						mActivity.startActivity(intent);
					}
				} else if (info.getStatus().equals("2")) {
					Utils.showToast(mContext, "优惠券已过期");
				} else if (info.getStatus().equals("3")) {
					Utils.showToast(mContext, "优惠券已使用");
				} else if (info.getStatus().equals("4")){
					Utils.showToast(mContext, "抵扣券");
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView vouchers_type, vouchers_time, vouchers_state, vouchers_money, vouchers_day, vouchers_product;
		public RelativeLayout mCsVounchersLabel;
	}
}

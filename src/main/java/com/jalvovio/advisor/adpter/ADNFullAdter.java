package com.jalvovio.advisor.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.util.RoundProgressView;
import com.jalvovio.advisor.viewHoder.ViewHolder;
import com.jalvovio.finance.R;

import java.util.List;

/**
 * Adapter for product rows. Each row's yield label, period label and unit depend on the product
 * category.
 */
public class ADNFullAdter extends BaseAdapter{

	private Activity mActivity;
	public Context mContext;

	public ViewHolder holder;
	public List<Bean> mbeans;

	public TextView danwei;

	public ADNFullAdter(Activity mActivity, Context mContext,List<Bean> mbeans) {
		super();
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.mbeans = mbeans;
	}

	@Override
	public int getCount() {
		return mbeans.size();

	}

	@Override
	public Object getItem(int position) {
		return mbeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get hands back a recycled row's own holder, so every row, new or recycled, is
		// bound to its product here.
		holder = ViewHolder.get(convertView, mContext, parent, R.layout.activity_ad_chanpin_item,position);
		TextView danwei = holder.getView(R.id.ad_yuqi_danwei);// 单位
		TextView qixian = holder.getView(R.id.android_qixian);
		TextView faxuefxingfei = holder.getView(R.id.android_faxingfei);// 发行费
		TextView baifeng = holder.getView(R.id.android_baifeng);// 百分比
		TextView mouth = holder.getView(R.id.android_chan_mouth);// 期限
		TextView chanpinlei = holder.getView(R.id.ad_ch_qixie);
		TextView title = holder.getView(R.id.ad_chan_title);// 产品标题
		// This field keeps the unit view of the most recently bound row. It is separate from
		// the local danwei label declared above.
		this.danwei = holder.getView(R.id.danwei);
		Bean info = mbeans.get(position);
		// The constant is the receiver of equals, so a null category falls through to the
		// expected-annual-yield branch.
		if ("私募".equals(info.field_dproduct_category)) {
			danwei.setText("最新净值");
			qixian.setText("封闭期");
			baifeng.setText(info.field_new_net_worth);
			mouth.setText(info.field_close_period);
			this.danwei.setText("元");
		} else {
			if ("信托".equals(info.field_dproduct_category)) {
				this.danwei.setText("%");
				danwei.setText("预期收益");
				qixian.setText("期限");
				baifeng.setText(info.field_zcgl_expected_earnin);
				mouth.setText(info.field_deadline);
			} else {
				this.danwei.setText("%");
				danwei.setText("预期年化收益");
				qixian.setText("期限");
				baifeng.setText(info.field_expected_annual);
				mouth.setText(info.field_deadline);
			}}
		chanpinlei.setText(info.field_issue_expenses);
		title.setText(info.commerce_product_title);
		RoundProgressView mRoundProgressBar3 = (RoundProgressView) holder.getView(R.id.ad_category_progress);
		// field_proce may be an integer or decimal string: "75" gives 75 and "75.5" gives 75,
		// while null or unparsable text gives 0.
		int pro = ADCollectAdpter.parseProgress(info.field_proce);
		mRoundProgressBar3.setValue(pro, mContext.getResources().getColor(R.color.hongse));
		return holder.getConverView();
	}
}

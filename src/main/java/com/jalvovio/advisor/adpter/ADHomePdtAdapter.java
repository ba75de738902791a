/*
 * Shows a list of Bean products as rows of activity_ad_collect_item, reusing recycled rows via the
 * holder in each view's tag. The product category picks the fields and labels a row shows: 私募 rows
 * show the latest net worth in 元 and the closing period, 信托 rows the expected earnings in percent
 * and the term, and all others the expected annual return in percent and the term. Every row also
 * gets its issue fee, title and a progress ring in the hongse color.
 */
package com.jalvovio.advisor.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.util.RoundProgressView;
import com.jalvovio.finance.R;

import java.util.List;

public class ADHomePdtAdapter extends BaseAdapter {

	public Context mContext;
	private Activity mActivity;
	public TextView danwei;
	public List<Bean> mbeans;
	public ViewHolder holder;
	public ADHomePdtAdapter(Activity activity, Context context, List<Bean> beans) {
		this.mActivity = activity;
		this.mContext = context;
		this.mbeans = beans;
	}

	@Override
	public int getCount() {
		return mbeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mbeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position,View converVew, ViewGroup paren) {
		ViewHolder holder;
		if(converVew == null){
			converVew = LayoutInflater.from(mContext).inflate(R.layout.activity_ad_collect_item, null);
			holder =new ViewHolder();
			holder.node_title = (TextView) converVew.findViewById(R.id.ad_collect_title);
			holder.node_rate = (TextView) converVew.findViewById(R.id.ad_collect_rate);
			holder.node_unit = (TextView) converVew.findViewById(R.id.ad_collect_unit);
			holder.node_ratetext = (TextView) converVew.findViewById(R.id.ad_collect_ratetext);
			holder.node_deadline = (TextView) converVew.findViewById(R.id.ad_collect_deadline);
			holder.node_dedeadline_text = (TextView) converVew.findViewById(R.id.ad_collect_dedeadline_text);
			holder.node_poundage = (TextView) converVew.findViewById(R.id.ad_collect_poundage);	
			holder.product_gress = (RoundProgressView) converVew.findViewById(R.id.ad_category_progress);
			converVew.setTag(holder);
			
			
		}else{
			holder = (ViewHolder) converVew.getTag();
		}
		Bean bean = mbeans.get(position);
		// Comparing from the literal means a null category matches neither test and falls to the
		// last branch.
		if("私募".equals(bean.field_dproduct_category)){ //最新净值
			holder.node_ratetext.setText("最新净值");
			holder.node_dedeadline_text.setText("封闭期");
			holder.node_unit.setText("元");
			holder.node_rate.setText(bean.field_new_net_worth);
			holder.node_deadline.setText(bean.field_close_period);
		}else if("信托".equals(bean.field_dproduct_category)){
			holder.node_ratetext.setText("预期收益");
			holder.node_dedeadline_text.setText("期限");
			holder.node_unit.setText("%");
			holder.node_rate.setText(bean.field_zcgl_expected_earnin);
			holder.node_deadline.setText(bean.field_deadline);
		}else{
			holder.node_ratetext.setText("预期年化收益");
			holder.node_dedeadline_text.setText("期限");
			holder.node_unit.setText("%");
			holder.node_rate.setText(bean.field_expected_annual);
			holder.node_deadline.setText(bean.field_deadline);
		}
		// Fee and title are set for all categories, after the branch.
		holder.node_poundage.setText(bean.field_issue_expenses);
		holder.node_title.setText(bean.commerce_product_title);
        // field_proce may be null, empty, decimal or end in "%"; values that cannot be read show as 0.
        holder.product_gress.setValue(ADCollectAdpter.parseProgress(bean.field_proce), mContext.getResources().getColor(R.color.hongse));
		return converVew;
	}

	/**
	 * Holds a row's seven TextViews and its progress ring; one is made per inflated row.
	 */
	static class ViewHolder{

		public TextView node_title,node_rate,node_unit,node_ratetext,node_poundage,node_deadline,node_dedeadline_text;
		private RoundProgressView product_gress;
		public RoundProgressView getView(int id) {
			return null;
		}
	};
}

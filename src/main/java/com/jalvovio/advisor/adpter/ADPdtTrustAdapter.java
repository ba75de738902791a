/*
 * Binds a list of Bean products to rows of the trust-style layout, reusing recycled rows through a
 * ViewHolder kept as the view's tag. Each bind sets the sign, video mark, category icon, title and
 * progress, then fills up to four label/value pairs from the product description through
 * ADCollectAdpter.descPair. Because rows are reused, any view a bind does not overwrite keeps what
 * the previous item put there.
 */
package com.jalvovio.advisor.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.util.RoundProgressView;
import com.jalvovio.finance.R;

import java.util.ArrayList;
import java.util.List;

//产品_信托
public class ADPdtTrustAdapter extends BaseAdapter {
	public Context mContext;
	private String mVideoUrl;
	public List<Bean> mbeans;
	public TextView danwei;
	public ViewHolder holder;
	private Activity mActivity;
	
	/**
	 * Keeps the list reference as passed; getCount, getItem and getView read it on every call.
	 */
	public ADPdtTrustAdapter(Activity activity,Context mContext,List<Bean> mbeans){
		this.mActivity=activity;
		this.mContext=mContext;
		this.mbeans=mbeans;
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
		// The position serves as the id, so an item's id shifts when the list changes before it.
		return position;
	}

	static class ViewHolder {
		// 顶部产品标识
		private TextView node_product_sign;
		// 视频标识
		private ImageView node_video_sign;
		// 简图
		private TextView node_ad_img_xintuo;
		// 要投的标
		public TextView node_title;
		// 最低投资（文字）
		private TextView node_ad_trust_text;
		// 最低投资（数值）
		private TextView node_ad_trust_text2;
		// 标的期限
		private TextView node_ad_trust_text3;
		// 标的期限（数值）
		private TextView node_ad_trust_text4;
		// 累计收益
		private TextView node_ad_trust_text5;
		// 累计收益（数值）
		private TextView node_ad_trust_text6;
		// 投资币种
		private TextView node_ad_trust_text7;
		// 投资币种（数值）
		private TextView node_ad_trust_text8;
		// 进度条
		private RoundProgressView product_gress;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once. Otherwise the holder tagged on the recycled row is reused
		// and no lookups are done.
		if (convertView == null) {
			// 填充布局
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_trust_item, null);
			holder = new ViewHolder();
			
			holder.node_product_sign = (TextView) convertView.findViewById(R.id.ad_product_sign);
			holder.node_video_sign = (ImageView) convertView.findViewById(R.id.ad_video_sign);
			// In this layout the category icon is the view with id ad_img_ziguan, held in the
			// xintuo field.
			holder.node_ad_img_xintuo = (TextView) convertView.findViewById(R.id.ad_img_ziguan);
			holder.node_title = (TextView) convertView.findViewById(R.id.ad_product_title);
			holder.node_ad_trust_text = (TextView) convertView.findViewById(R.id.ad_trust_text);
			holder.node_ad_trust_text2 = (TextView) convertView.findViewById(R.id.ad_trust_text2);
			holder.node_ad_trust_text3 = (TextView) convertView.findViewById(R.id.ad_trust_text3);
			holder.node_ad_trust_text4 = (TextView) convertView.findViewById(R.id.ad_trust_text4);
			holder.node_ad_trust_text5 = (TextView) convertView.findViewById(R.id.ad_trust_text5);
			holder.node_ad_trust_text6 = (TextView) convertView.findViewById(R.id.ad_trust_text6);
			holder.node_ad_trust_text7 = (TextView) convertView.findViewById(R.id.ad_trust_text7);
			holder.node_ad_trust_text8 = (TextView) convertView.findViewById(R.id.ad_trust_text8);
			holder.product_gress = (RoundProgressView) convertView.findViewById(R.id.ad_category_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bean info = mbeans.get(position);

		// 设置预热、在售等标识符
		if (info.getField_display_status().equals("预热")) {
			holder.node_product_sign.setVisibility(View.VISIBLE);
			holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img);
		} else if (info.getField_display_status().equals("在售")) {
			holder.node_product_sign.setVisibility(View.VISIBLE);
			holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img2);
		} else if (info.getField_display_status().equals("售罄")) {
			holder.node_product_sign.setVisibility(View.VISIBLE);
			holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img3);
		} else {
			holder.node_product_sign.setVisibility(View.GONE);
		}
		// 设置视频标识符
		if (info.getField_video_url().equals("")) {
			holder.node_video_sign.setVisibility(View.GONE);
		} else {
			holder.node_video_sign.setVisibility(View.VISIBLE);
		}
		// 子分类图标，每个分类不一样
		if ("信托".equals(info.field_dproduct_category)) {
			holder.node_ad_img_xintuo.setBackgroundResource(R.drawable.ad_home_xintuo);
		} else if ("资管".equals(info.field_dproduct_category)) {
			holder.node_ad_img_xintuo.setBackgroundResource(R.drawable.ad_home_ziguan);
		} else if ("海外".equals(info.field_dproduct_category)) {
			holder.node_ad_img_xintuo.setBackgroundResource(R.drawable.ad_home_haiwai);
		} else if ("私募".equals(info.field_dproduct_category)) {
			holder.node_ad_img_xintuo.setBackgroundResource(R.drawable.ad_home_simu);
		}
		// 要投的标
		holder.node_title.setText(info.commerce_product_title);
		// field_proce is read by ADCollectAdpter.parseProgress, so unreadable text shows as 0.
		holder.product_gress.setValue(
				ADCollectAdpter.parseProgress(info.field_proce), 
				mContext.getResources().getColor(R.color.hongse));

		// Reads four description entries in "label|||value" form. For example, "最低投资|||100万"
		// fills text with "最低投资" and text2 with "100万"; a missing entry keeps the layout's text.
		ArrayList<String> mText = new ArrayList<String>();
		// A null description list leaves mText empty. On a recycled row, a missing entry leaves
		// the previous item's text in place rather than the layout's.
		for (int m = 0; info.getField_product_desc() != null && m < info.getField_product_desc().size(); m++) {
			mText.add(info.getField_product_desc().get(m));
		}
		// 最低投资
		String[] split = ADCollectAdpter.descPair(mText, 0);
		// The body runs only for a non-empty array and reads elements 0 and 1; appending "" turns
		// a null element into the text "null".
		for (int a = 0; a < split.length; a++) {
			holder.node_ad_trust_text.setText(split[0] + "" + "");
			holder.node_ad_trust_text2.setText(split[1] + "" + "");
		}
		// 标的期限
		String[] split1 = ADCollectAdpter.descPair(mText, 1);
		for (int b = 0; b < split1.length; b++) {
			holder.node_ad_trust_text3.setText(split1[0] + "" + "");
			holder.node_ad_trust_text4.setText(split1[1] + "" + "");
		}
		// 累计收益
		String[] split2 = ADCollectAdpter.descPair(mText, 2);
		for (int c = 0; c < split2.length; c++) {
			holder.node_ad_trust_text5.setText(split2[0] + "" + "");
			holder.node_ad_trust_text6.setText(split2[1] + "" + "");
		}
		// 投资币种
		String[] split3 = ADCollectAdpter.descPair(mText, 3);
		for (int d = 0; d < split3.length; d++) {
			holder.node_ad_trust_text7.setText(split3[0] + "" + "");
			holder.node_ad_trust_text8.setText(split3[1] + "" + "");
		}
		
		return convertView;
	}
}

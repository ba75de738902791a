/*
 * Binds a list of Bean products to list rows and picks one of two row layouts per item from its
 * second-level category. 阳光私募 gets the fund-style layout with manager, type and three value pairs;
 * 私募基金 gets the trust-style layout with four label/value pairs and a round progress view; any
 * other value gets a bare View. getView inflates a new row on every call and fills it in a fixed
 * order: category icon, then logo (fund layout only), sign, video mark and title, then the
 * description pairs from ADCollectAdpter.descPair. getCount and getItem read the caller's list
 * directly, so later changes to it are what the adapter reports.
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

import com.bumptech.glide.Glide;
import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.util.RoundProgressView;
import com.jalvovio.finance.R;

import java.util.ArrayList;
import java.util.List;

//产品_私募
public class ADPdtPrivateAdapter extends BaseAdapter {
	public Context mContext;
	/**
	 * Icon URL of the most recent row that had one; each bind that finds a URL overwrites it.
	 */
	private String mImageUrl;
	/**
	 * Bean of the row most recently bound by getView, shared across calls, so it only ever holds
	 * one item at a time.
	 */
	private Bean info;
	public List<Bean> mbeans;
	public TextView danwei;
	public ViewHolder holder;
	private Activity mActivity;
	
	/**
	 * Keeps the list reference as passed, without copying it; getCount, getItem and getView all
	 * read it, so it must be non-null before the list asks for rows.
	 */
	public ADPdtPrivateAdapter(Activity activity,Context mContext,List<Bean> mbeans){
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
		// The row id is just the position, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	/**
	 * Looked-up child views for one row; each layout fills only its own subset, and fields with no
	 * matching view in the current layout stay null.
	 */
	static class ViewHolder {
		// 顶部产品标识
		private TextView node_product_sign;
		// 视频标识
		private ImageView node_video_sign;
		// 要投的标
		public TextView node_title;
		// 产品logo
		private ImageView private_node_logo;
		// 简图
		public TextView node_ad_img_simu;
		// 简图（私募基金）
		public TextView node_ad_img_ziguan;
		// 产品标题
		public TextView product_title;
		//基金经理(文字)
		public TextView private_item_manager_text;
		//基金经理
		public TextView private_item_manager;
		//基金类型(文字)
		public TextView private_item_type_text;
		//基金类型
		public TextView private_item_type;
		// 最新净值(文字)
		public TextView node_new_net_worth_text;
		// 最新净值
		public TextView node_new_net_worth;
		// 累计收益(文字)
		public TextView node_cumulative_yields_text;
		// 累计收益
		public TextView node_cumulative_yields;
		// 预期年化(文字)
		public TextView node_expected_annual_text;
		// 预期年化
		public TextView node_expected_annual;
		// 私募基金的描述文字与数值
		private TextView node_ad_trust_text;
		private TextView node_ad_trust_text2;
		private TextView node_ad_trust_text3;
		private TextView node_ad_trust_text4;
		private TextView node_ad_trust_text5;
		private TextView node_ad_trust_text6;
		private TextView node_ad_trust_text7;
		private TextView node_ad_trust_text8;
		// 进度条
		private RoundProgressView product_gress;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
			// The item is read first because its category decides the layout. convertView is never
			// reused here, so every row starts from its layout's defaults, which is why a missing
			// description entry falls back to layout text.
			info = mbeans.get(i);
			// 判断是阳光私募（二级板块）
			if ("阳光私募".equals(info.getDproduct_category_children())) {
				// Inflating with a null parent means the inflater does not apply the root's layout
				// params from the XML.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_private_item, null);
				ViewHolder holder=new ViewHolder();
				holder.node_product_sign=(TextView)convertView.findViewById(R.id.ad_product_sign);
				holder.node_video_sign=(ImageView)convertView.findViewById(R.id.ad_video_sign);
				holder.private_node_logo=(ImageView)convertView.findViewById(R.id.private_node_logo);
				holder.node_ad_img_simu=(TextView) convertView.findViewById(R.id.ad_img_simu);
				holder.product_title=(TextView)convertView.findViewById(R.id.ad_product_title);
				holder.private_item_manager_text=(TextView)convertView.findViewById(R.id.ad_private_item_manager_text);
				holder.private_item_manager=(TextView)convertView.findViewById(R.id.ad_private_item_manager);
				holder.private_item_type_text=(TextView)convertView.findViewById(R.id.ad_private_item_type_text);
				holder.private_item_type=(TextView)convertView.findViewById(R.id.ad_private_item_type);
				holder.node_new_net_worth_text=(TextView)convertView.findViewById(R.id.ad_new_net_worth_text);
				holder.node_new_net_worth=(TextView)convertView.findViewById(R.id.ad_new_net_worth);
				holder.node_cumulative_yields_text=(TextView)convertView.findViewById(R.id.ad_cumulative_yields_text);
				holder.node_cumulative_yields=(TextView)convertView.findViewById(R.id.ad_cumulative_yields);
				holder.node_expected_annual_text=(TextView)convertView.findViewById(R.id.ad_expected_annual_text);
				holder.node_expected_annual=(TextView)convertView.findViewById(R.id.ad_expected_annual);
				// The holder is tagged on the view, but this method fills the views straight
				// through the local holder and never reads the tag back.
				convertView.setTag(holder);
				// equals is called on the category field, so it must be non-null here; 私募 and any
				// unmatched value both end on the simu icon.
				if (info.field_dproduct_category.equals("信托")) {
					holder.node_ad_img_simu
							.setBackgroundResource(R.drawable.ad_home_xintuo);
				} else if (info.field_dproduct_category.equals("资管")) {
					holder.node_ad_img_simu
							.setBackgroundResource(R.drawable.ad_home_ziguan);
				} else if (info.field_dproduct_category.equals("海外")) {
					holder.node_ad_img_simu
							.setBackgroundResource(R.drawable.ad_home_haiwai);
				} else if (info.field_dproduct_category.equals("私募")) {
					holder.node_ad_img_simu
							.setBackgroundResource(R.drawable.ad_home_simu);
				} else {
					holder.node_ad_img_simu
							.setBackgroundResource(R.drawable.ad_home_simu);
				}
				// 产品logo
				if (info.getField_icon_url() != null) {
					mImageUrl = info.getField_icon_url();
					Glide.with(mContext).load(mImageUrl)
							.placeholder(R.drawable.ad_pro_head)
							.error(R.drawable.ad_pro_head)
							.into(holder.private_node_logo);
				} else {
					holder.private_node_logo
							.setImageResource(R.drawable.ad_pro_head);
				}
				// 设置预热、在售等标识符
				if ("预热".equals(info.getField_display_status())) {
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign
							.setBackgroundResource(R.drawable.ad_home_img);
				} else if ("在售".equals(info.getField_display_status())) {
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign
							.setBackgroundResource(R.drawable.ad_home_img2);
				} else if ("售罄".equals(info.getField_display_status())) {
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign
							.setBackgroundResource(R.drawable.ad_home_img3);
				} else {//其他状态不显示标识
					holder.node_product_sign.setVisibility(View.GONE);
				}
				// 设置视频标识符
				if (info.getField_video_url().equals("")) {
					holder.node_video_sign.setVisibility(View.GONE);
				} else {
					holder.node_video_sign.setVisibility(View.VISIBLE);
				}
				// 要投的标
				holder.product_title.setText(info.commerce_product_title);
				// This layout reads five description entries; a missing entry, or a null list,
				// leaves its two texts as the layout defines them.
				ArrayList<String> mText = new ArrayList<String>();
				// The null test sits in the loop condition and is rechecked before each entry;
				// entries are copied in order, so index m of mText is the index later passed to
				// descPair.
				for (int m = 0; info.getField_product_desc() != null && m < info.getField_product_desc().size(); m++) {
					mText.add(info.getField_product_desc().get(m));
				}
				
				//基金经理
				String[] split = ADCollectAdpter.descPair(mText, 0);
				// The loop body runs only when descPair returns a non-empty array, and then it
				// reads elements 0 and 1 as label and value. Only the first two pairs get a colon
				// appended to the label, and appending "" turns a null element into the text
				// "null".
				for (int a = 0; a < split.length; a++) {
					holder.private_item_manager_text.setText(split[0] + ":");
					holder.private_item_manager.setText(split[1] + "");
				}
				//顶部基金类型
				String[] split1 = ADCollectAdpter.descPair(mText, 1);
				// For example, the pair {"基金类型", "股票型"} shows "基金类型:" in the label view and "股票型"
				// in the value view.
				for (int b = 0; b < split1.length; b++) {
					holder.private_item_type_text.setText(split1[0] + ":");
					holder.private_item_type.setText(split1[1] + "");
				}
				//最新净值
				String[] split2 = ADCollectAdpter.descPair(mText, 2);
				// From this pair on, the label is shown exactly as descPair returns it, with no
				// colon added.
				for (int c = 0; c < split2.length; c++) {
					holder.node_new_net_worth_text.setText(split2[0] + "");
					holder.node_new_net_worth.setText(split2[1] + "");
				}
				//累计收益
				String[] split3 = ADCollectAdpter.descPair(mText, 3);
				for (int d = 0; d < split3.length; d++) {
					holder.node_cumulative_yields_text.setText(split3[0] + "");
					holder.node_cumulative_yields.setText(split3[1] + "");
				}
				//预期年化
				String[] split4 = ADCollectAdpter.descPair(mText, 4);
				for (int e = 0; e < split4.length; e++) {
					holder.node_expected_annual_text.setText(split4[0] + "");
					holder.node_expected_annual.setText(split4[1] + "");
				}
				
				
				//判断是私募基金（二级板块）
			}else if("私募基金".equals(info.getDproduct_category_children())) {
					// 填充布局
					convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_trust_item, null);
					ViewHolder holder=new ViewHolder();
					holder.node_product_sign=(TextView)convertView.findViewById(R.id.ad_product_sign);
					holder.node_video_sign=(ImageView)convertView.findViewById(R.id.ad_video_sign);
					//简图
					holder.node_ad_img_ziguan=(TextView) convertView.findViewById(R.id.ad_img_ziguan);
					//产品标题
					holder.product_title=(TextView)convertView.findViewById(R.id.ad_product_title);
					//最低投资
					holder.node_ad_trust_text=(TextView)convertView.findViewById(R.id.ad_trust_text);
					//最低投资(数值)
					holder.node_ad_trust_text2=(TextView)convertView.findViewById(R.id.ad_trust_text2);
					//标的期限
					holder.node_ad_trust_text3=(TextView)convertView.findViewById(R.id.ad_trust_text3);
					//标的期限(数值)
					holder.node_ad_trust_text4=(TextView)convertView.findViewById(R.id.ad_trust_text4);
					//累计收益
					holder.node_ad_trust_text5=(TextView)convertView.findViewById(R.id.ad_trust_text5);
					//累计收益(数值)
					holder.node_ad_trust_text6=(TextView)convertView.findViewById(R.id.ad_trust_text6);
					//投资币种
					holder.node_ad_trust_text7=(TextView)convertView.findViewById(R.id.ad_trust_text7);
					//投资币种(数值)
					holder.node_ad_trust_text8=(TextView)convertView.findViewById(R.id.ad_trust_text8);
					//进度条
					holder.product_gress=(RoundProgressView)convertView.findViewById(R.id.ad_category_progress);
					convertView.setTag(holder);
					// Same icon choice as the 阳光私募 branch, applied to this layout's ziguan view;
					// the category must again be non-null.
					if (info.field_dproduct_category.equals("信托")) {
						holder.node_ad_img_ziguan
								.setBackgroundResource(R.drawable.ad_home_xintuo);
					} else if (info.field_dproduct_category.equals("资管")) {
						holder.node_ad_img_ziguan
								.setBackgroundResource(R.drawable.ad_home_ziguan);
					} else if (info.field_dproduct_category.equals("海外")) {
						holder.node_ad_img_ziguan
								.setBackgroundResource(R.drawable.ad_home_haiwai);
					} else if (info.field_dproduct_category.equals("私募")) {
						holder.node_ad_img_ziguan
								.setBackgroundResource(R.drawable.ad_home_simu);
					} else {
						holder.node_ad_img_ziguan
								.setBackgroundResource(R.drawable.ad_home_simu);
					}
					//产品标题
					holder.product_title.setText(info.commerce_product_title);
					// field_proce is read by ADCollectAdpter.parseProgress, so unreadable text shows
					// as 0. It is drawn in the hongse colour.
					holder.product_gress
							.setValue(
									ADCollectAdpter.parseProgress(info.field_proce),
									mContext.getResources().getColor(
											R.color.hongse));
					
					// Only entries 0 to 3 are shown by this layout; any further entries are copied
					// but never passed to descPair.
					ArrayList<String> mText = new ArrayList<String>();
					for (int m = 0; info.getField_product_desc() != null && m < info.getField_product_desc().size(); m++) {
						mText.add(info.getField_product_desc().get(m));
					}

					
					
					// 最低投资
					String[] split = ADCollectAdpter.descPair(mText, 0);
					for (int a = 0; a < split.length; a++) {
						// Appending "" + "" leaves a non-null string unchanged and turns a null
						// element into "null".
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
					
					// Sign and video mark are set after the pairs here, the reverse of the other
					// branch; each step writes different views, so the order does not change the
					// result.
					if ("预热".equals(info.getField_display_status())) {
						holder.node_product_sign.setVisibility(View.VISIBLE);
						holder.node_product_sign
								.setBackgroundResource(R.drawable.ad_home_img);
					} else if ("在售".equals(info.getField_display_status())) {
						holder.node_product_sign.setVisibility(View.VISIBLE);
						holder.node_product_sign
								.setBackgroundResource(R.drawable.ad_home_img2);
					} else if ("售罄".equals(info.getField_display_status())) {
						holder.node_product_sign.setVisibility(View.VISIBLE);
						holder.node_product_sign
								.setBackgroundResource(R.drawable.ad_home_img3);
					} else {
						holder.node_product_sign.setVisibility(View.GONE);
					}
					// 设置视频标识符
					if (info.getField_video_url().equals("")) {
						holder.node_video_sign.setVisibility(View.GONE);
					} else {
						holder.node_video_sign.setVisibility(View.VISIBLE);
					}
				} else {
					// No holder is created or tagged for this view.
					convertView = new View(mContext);
				}
			// Only the two second-level categories above inflate a layout; for any other value
			// an empty view is returned.
			return convertView;
		}
}

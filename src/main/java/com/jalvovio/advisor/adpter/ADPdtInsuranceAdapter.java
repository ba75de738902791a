/*
 * Binds a list of Bean products to rows of the ad_insurance_item layout, reusing recycled rows
 * through a ViewHolder kept in the view's tag. For each row it picks a category badge, loads the
 * icon with Glide or shows a default image, shows a sale-state sign and a video marker when they
 * apply, and fills the title plus up to three description lines. Each bind sets most row views
 * again, so a recycled row keeps old content only where a branch leaves a view untouched.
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
import com.jalvovio.finance.R;

import java.util.ArrayList;
import java.util.List;

public class ADPdtInsuranceAdapter extends BaseAdapter {

	private Activity mActivity;
	public Context mContext;

	public ViewHolder holder;
	public List<Bean> mbeans;

	public TextView danwei;

	/**
	 * URL of the icon loaded most recently; it is reassigned on each bind that has a non-null icon
	 * URL and read only right afterwards.
	 */
	private String mImageUrl;

	public ADPdtInsuranceAdapter(Activity mActivity, Context mContext,List<Bean> mbeans) {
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
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_insurance_item, null);
			mHolder = new ViewHolder();
			mHolder.node_logo = (ImageView) convertView.findViewById(R.id.news_item_logo);
			mHolder.node_product_sign = (TextView) convertView.findViewById(R.id.ad_product_sign);
			mHolder.node_video_sign = (ImageView) convertView.findViewById(R.id.ad_video_sign);
			mHolder.node_ad_img_haiwai = (TextView) convertView.findViewById(R.id.ad_img_haiwai);

			mHolder.node_title = (TextView) convertView.findViewById(R.id.ad_product_title);
			mHolder.node_text1 = (TextView) convertView.findViewById(R.id.ad_product_text1);
			mHolder.node_text2 = (TextView) convertView.findViewById(R.id.ad_product_text2);
			mHolder.node_text3 = (TextView) convertView.findViewById(R.id.ad_product_text3);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Bean info = mbeans.get(position);
		// 按产品类别（海外、资管、信托、私募）设置标识背景
		if("海外".equals(info.field_dproduct_category)){
			mHolder.node_ad_img_haiwai.setBackgroundResource(R.drawable.ad_home_haiwai);
		}else if("资管".equals(info.field_dproduct_category)){
			mHolder.node_ad_img_haiwai.setBackgroundResource(R.drawable.ad_home_ziguan);
		}else if("信托".equals(info.field_dproduct_category)){
			mHolder.node_ad_img_haiwai.setBackgroundResource(R.drawable.ad_home_xintuo);
		}else if("私募".equals(info.field_dproduct_category)){
			mHolder.node_ad_img_haiwai.setBackgroundResource(R.drawable.ad_home_simu);
		}else{
			// Any category other than the four named ones, null included, falls back to the 私募
			// badge.
			mHolder.node_ad_img_haiwai.setBackgroundResource(R.drawable.ad_home_simu);
		}
		// Glide shows the ad_insurance drawable while loading and when loading fails; with no URL
		// the same drawable is set directly, so each bind replaces the row's logo.
		if (info.getField_icon_url() != null) {
			mImageUrl = info.getField_icon_url();
			Glide.with(mContext).load(mImageUrl)  
			.placeholder(R.drawable.ad_insurance)//占位符
			.error(R.drawable.ad_insurance)
			.into(mHolder.node_logo);
		} else {
			mHolder.node_logo.setImageResource(R.drawable.ad_insurance);
		}
		// getField_display_status() must be non-null; 预热, 在售 and 售罄 each show the sign with their
		// own background, and any other value hides it.
		if (info.getField_display_status().equals("预热")) {
			mHolder.node_product_sign.setVisibility(View.VISIBLE);
			mHolder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img);
		} else if (info.getField_display_status().equals("在售")) {
			mHolder.node_product_sign.setVisibility(View.VISIBLE);
			mHolder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img2);
		} else if (info.getField_display_status().equals("售罄")) {
			mHolder.node_product_sign.setVisibility(View.VISIBLE);
			mHolder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img3);
		} else {
			mHolder.node_product_sign.setVisibility(View.GONE);
		}
		// An empty video URL hides the video marker and any other string shows it; the URL must
		// not be null, since equals is called on it.
		if(info.getField_video_url().equals("")){
			mHolder.node_video_sign.setVisibility(View.GONE);
		}else{
			mHolder.node_video_sign.setVisibility(View.VISIBLE);//显示
		}
		
		mHolder.node_title.setText(info.commerce_product_title);
		// Copies the description entries into a local list that serves only the size checks below.
		ArrayList<String> mText = new ArrayList<String>();
		if (info.getField_product_desc() != null) {
			for (int i = 0; i < info.getField_product_desc().size(); i++) {
				mText.add(info.getField_product_desc().get(i));
			}
			// The first three entries are shown; extra entries are ignored and a missing one leaves
			// its line empty. When the description is null, a recycled view keeps the previous
			// row's texts.
			mHolder.node_text1.setText(mText.size() > 0 ? mText.get(0) : "");
			mHolder.node_text2.setText(mText.size() > 1 ? mText.get(1) : "");
			mHolder.node_text3.setText(mText.size() > 2 ? mText.get(2) : "");
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView node_logo;
		private TextView node_product_sign;
		public ImageView node_video_sign;
		
		
		private TextView node_ad_img_haiwai;
		public TextView node_title;
		public TextView node_text1;
		public TextView node_text2;
		public TextView node_text3;
	}
}

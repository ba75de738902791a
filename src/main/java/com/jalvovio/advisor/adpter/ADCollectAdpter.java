/*
 * Supplies the rows of an Android list adapter from a list of product Beans. getCount and getItem
 * read that list directly. getView picks a row layout from the product's category, and for one
 * category also its subcategory, then inflates a fresh view, fills a ViewHolder with its views and
 * binds the product. Each branch sets a status badge from the display status and a video mark for
 * any non-empty video URL, and most show label and value pairs that descPair parses from
 * product_desc. Trust-style rows also show a whole-number progress from parseProgress.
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

/**
 * Row views are never reused: getView builds each one new, so the ViewHolder only gathers the
 * views found in one freshly inflated layout.
 */
public class ADCollectAdpter extends BaseAdapter{
	/**
	 * Backing list for every count, item and row; it must be non-null because getCount calls size
	 * on it directly.
	 */
	private List<Bean> mInfos;
	private Context mContext;
	private Activity mActivity;
	private String mVideoUrl;
	/**
	 * Holds the icon URL most recently handed to Glide; each branch that loads an icon writes it
	 * just before the load.
	 */
	private String mImageUrl;
	/**
	 * Set at the start of each getView call to the product at that position and read by the rest
	 * of that call; afterwards it keeps the last product bound until the next call.
	 */
	private Bean info;
	public ViewHolder holder;

	

	/**
	 * Stores the given list by reference, so adding or removing products in it changes what
	 * getCount and getView see. The context is the one used to inflate layouts, load icons and
	 * read the progress color.
	 */
	public ADCollectAdpter(Activity mActivity,Context mContext, List<Bean> list) {
		super();
		this.mActivity= mActivity;
		this.mContext = mContext;
		this.mInfos = list;
		this.mActivity=mActivity;
	}

	/**
	 * The row count is the list size, so an empty list gives zero rows.
	 */
	public int getCount() {
		return mInfos.size();
	}

	/**
	 * Returns the Bean itself; a position outside 0 to size minus 1 makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	public Object getItem(int positon) {
		return mInfos.get(positon);
	}

	/**
	 * Every position reports id 0, so the id does not tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Which fields get set depends on the layout. All three layouts fill the status badge and
	 * video mark. The private layout adds the logo, title, manager, type, net worth, yield and
	 * annual views. The trust layout adds the title, eight trust texts and progress view, and the
	 * insurance layout adds the logo, title and three text lines. The rest stay null for that row.
	 */
	static class ViewHolder {
		 public TextView private_item_manager_text;		 // 基金经理文本
		 public TextView private_item_manager;	 		// 基金经理
		 public TextView private_item_type_text;
		 public TextView private_item_type;
		 public TextView node_new_net_worth_text;		 // 最新净值文本
		 public TextView node_new_net_worth;
		 public TextView node_cumulative_yields_text;
		 public TextView node_cumulative_yields;
		 public TextView node_expected_annual_text;
		 public TextView node_expected_annual;
		 public TextView node_text1;
		 public TextView node_text2;
		 public TextView node_text3;
		 public TextView node_title;
		 public TextView product_title;
		 public TextView node_ad_img_simu;
		 public TextView node_ad_img_ziguan;
		 public TextView node_ad_img_haiwai;
		 /**
		  * These fields are private to the holder but still reachable from getView, since a nested
		  * class's private members are visible to its enclosing class.
		  */
		 private RoundProgressView product_gress;
		 private ImageView node_video_sign;
		 private ImageView node_logo;
		 private ImageView private_node_logo;
		 private TextView node_product_sign;
		 private TextView node_ad_trust_text;
		 private TextView node_ad_trust_text2;
		 private TextView node_ad_trust_text3;
		 private TextView node_ad_trust_text4;
		 private TextView node_ad_trust_text5;
		 private TextView node_ad_trust_text6;
		 private TextView node_ad_trust_text7;
		 private TextView node_ad_trust_text8;
	}

	/**
	 * Builds the row for a position from scratch on every call: the convertView passed in is
	 * replaced by a new inflation rather than reused. The category string picks the layout, and
	 * the method returns the view it just inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		 // Writing the shared field first lets every branch below read the same product; the field
		 // still holds it after the call returns.
		 info = mInfos.get(position);
		 // The comparisons put the literal first, so a null category or subcategory fails every
		 // test instead of throwing, and a null category falls through to the final else.
		 if ("私募".equals(info.field_dproduct_category)) {
			// Within the 私募 category the subcategory chooses between the private layout with the
			// ad_pro_head icon, the trust layout for 私募基金, and the private layout with the
			// ad_insurance icon for any other subcategory.
			if ("阳光私募".equals(info.getDproduct_category_children())) {
				// Inflated with no parent, so each call produces a detached view that the adapter
				// view then attaches itself.
				convertView=LayoutInflater.from(mContext).inflate(R.layout.ad_private_item, null);
				 // A new holder per call, local to this branch, filled only with the views the
				 // private layout provides.
				 ViewHolder holder = new ViewHolder();
				 holder.node_product_sign=(TextView) convertView.findViewById(R.id.ad_product_sign);
				 holder.node_video_sign=(ImageView) convertView.findViewById(R.id.ad_video_sign);
				 holder.private_node_logo=(ImageView) convertView.findViewById(R.id.private_node_logo);
				 holder.node_ad_img_simu=(TextView) convertView.findViewById(R.id.ad_img_simu);
				 holder.product_title=(TextView) convertView.findViewById(R.id.ad_product_title);
				 holder.private_item_manager_text=(TextView) convertView.findViewById(R.id.ad_private_item_manager_text);
				 holder.private_item_manager=(TextView) convertView.findViewById(R.id.ad_private_item_manager);
				 holder.private_item_type_text=(TextView) convertView.findViewById(R.id.ad_private_item_type_text);
				 holder.private_item_type=(TextView) convertView.findViewById(R.id.ad_private_item_type);
				 holder.node_new_net_worth_text=(TextView) convertView.findViewById(R.id.ad_new_net_worth_text);
				 holder.node_new_net_worth=(TextView) convertView.findViewById(R.id.ad_new_net_worth);
				 holder.node_cumulative_yields_text=(TextView) convertView.findViewById(R.id.ad_cumulative_yields_text);
				 holder.node_cumulative_yields=(TextView) convertView.findViewById(R.id.ad_cumulative_yields);
				 holder.node_expected_annual_text=(TextView) convertView.findViewById(R.id.ad_expected_annual_text);
				 holder.node_expected_annual=(TextView) convertView.findViewById(R.id.ad_expected_annual);
				 convertView.setTag(holder);
				// Only a null icon URL skips Glide and sets ad_pro_head directly; any other value,
				// an empty one included, goes to Glide, which uses ad_pro_head both while loading
				// and if the load fails.
				if (info.getField_icon_url() != null) {
					mImageUrl = info.getField_icon_url();
					Glide.with(mContext).load(mImageUrl)
							.placeholder(R.drawable.ad_pro_head).error(R.drawable.ad_pro_head)
							.into(holder.private_node_logo);
				} else {
					holder.private_node_logo.setImageResource(R.drawable.ad_pro_head);
				}
				// The category mark is the ad_home_simu drawable set as a background, so the
				// TextView's own text stays as the layout has it.
				holder.node_ad_img_simu.setBackgroundResource(R.drawable.ad_home_simu);
				// Maps the display status to the badge: 预热 to ad_home_img, 在售 to ad_home_img2, 售罄
				// to ad_home_img3. Any other value, null included, hides the badge with GONE so it
				// takes no space in the row.
				if ("预热".equals(info.getField_display_status())) {
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img);
				}else if ("在售".equals(info.getField_display_status())) {
					
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img2);
				}else if ("售罄".equals(info.getField_display_status())) {
					
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img3);
				}
				else{holder.node_product_sign.setVisibility(View.GONE);}
				// Only an exactly empty video URL hides the video mark; any other text, even
				// whitespace, shows it. The URL is read by calling equals on it, so it must be
				// non-null here.
				if (info.getField_video_url().equals("")) {
					holder.node_video_sign.setVisibility(View.GONE);
				} else {
					holder.node_video_sign.setVisibility(View.VISIBLE);
				}
				holder.product_title.setText(info.commerce_product_title);
				ArrayList<String> mText = new ArrayList<String>();
				// This branch reads entries 0 to 4; a missing entry, or a null list, leaves its
				// two texts as the layout defines them.
				for (int i = 0; info.getField_product_desc() != null && i < info.getField_product_desc().size(); i++) {
					// The null check sits in the loop condition, so a null product_desc gives an
					// empty copy and every descPair call below returns an empty array.
					mText.add(info.getField_product_desc().get(i));
				}
				// Each product_desc entry is a label and a value joined by three pipe characters,
				// split by descPair; "经理|||张三" gives ["经理", "张三"]. An entry
				// without the separator gets an empty value.
				String[] split = descPair(mText, 0);
				for (int j = 0; j < split.length; j++) {
					// The first two pairs show their labels with a colon appended: an entry
					// 类型|||股票型 gives 类型: and 股票型. An empty array from descPair skips the loop and
					// leaves both texts untouched.
					holder.private_item_manager_text.setText(split[0]+":");
					holder.private_item_manager.setText(""+split[1]);
				}
				String[] split1 = descPair(mText, 1);
				for (int j = 0; j < split1.length; j++) {
					holder.private_item_type_text.setText(split1[0]+":");
					holder.private_item_type.setText(""+split1[1]);
				}
				String[] split3 = descPair(mText, 2);
				for (int j = 0; j < split3.length; j++) {
					// From the third pair on, labels are shown as they come, with no colon added.
					holder.node_new_net_worth_text.setText(""+split3[0]);
					holder.node_new_net_worth.setText(""+split3[1]);
				}
				String[] split4 = descPair(mText, 3);
				for (int j = 0; j < split4.length; j++) {
					holder.node_cumulative_yields_text.setText(""+split4[0]);
					holder.node_cumulative_yields.setText(""+split4[1]);
				}
				String[] split5 = descPair(mText, 4);
				for (int j = 0; j < split5.length; j++) {
					holder.node_expected_annual_text.setText(""+split5[0]);
					holder.node_expected_annual.setText(""+split5[1]);
				}
				
				
				
			} else if ("私募基金".equals(info.getDproduct_category_children())) {
				// The 私募基金 subcategory uses the trust layout, with eight text slots and the
				// RoundProgressView, instead of the manager and yield rows.
				convertView=LayoutInflater.from(mContext).inflate(R.layout.ad_trust_item, null);
				 ViewHolder holder = new ViewHolder();
				 holder.node_product_sign=(TextView) convertView.findViewById(R.id.ad_product_sign);
				 holder.node_video_sign=(ImageView) convertView.findViewById(R.id.ad_video_sign);
				 holder.node_ad_img_ziguan=(TextView) convertView.findViewById(R.id.ad_img_ziguan);
				 holder.node_title=(TextView) convertView.findViewById(R.id.ad_product_title);
				 holder.node_ad_trust_text=(TextView) convertView.findViewById(R.id.ad_trust_text);
				 holder.node_ad_trust_text2=(TextView) convertView.findViewById(R.id.ad_trust_text2);
				 holder.node_ad_trust_text3=(TextView) convertView.findViewById(R.id.ad_trust_text3);
				 holder.node_ad_trust_text4=(TextView) convertView.findViewById(R.id.ad_trust_text4);
				 holder.node_ad_trust_text5=(TextView) convertView.findViewById(R.id.ad_trust_text5);
				 holder.node_ad_trust_text6=(TextView) convertView.findViewById(R.id.ad_trust_text6);
				 holder.node_ad_trust_text7=(TextView) convertView.findViewById(R.id.ad_trust_text7);
				 holder.node_ad_trust_text8=(TextView) convertView.findViewById(R.id.ad_trust_text8);
				 holder.product_gress=(RoundProgressView) convertView.findViewById(R.id.ad_category_progress);
				 convertView.setTag(holder);
				 // This row's category mark reuses ad_home_simu, the drawable of the private rows,
				 // placed in the trust layout's ad_img_ziguan slot.
				 holder.node_ad_img_ziguan.setBackgroundResource(R.drawable.ad_home_simu);
				 // Trust rows set the title on node_title rather than product_title, since
				 // node_title is the field bound to ad_product_title in this layout.
				 holder.node_title.setText(info.commerce_product_title);
				 // field_proce is read as a number and truncated; null, blank or unreadable text
				 // gives 0.
				 holder.product_gress.setValue(parseProgress(info.field_proce),mContext.getResources().getColor(R.color.hongse));
				 // The trust layout reads entries 0 to 3; a missing entry leaves its two texts as
				 // the layout defines them.
				 ArrayList<String> mText1 = new ArrayList<String>();
					for (int i = 0; info.getField_product_desc() != null && i < info.getField_product_desc().size(); i++) {
						mText1.add(info.getField_product_desc().get(i));
					}
					// The four pairs fill the trust texts in order: entry 0 gives text and text2,
					// entry 1 text3 and text4, entry 2 text5 and text6, entry 3 text7 and text8.
					// No label gets a colon.
					String[] split2 = descPair(mText1, 0);
					for (int j = 0; j < split2.length; j++) {
						holder.node_ad_trust_text.setText(""+split2[0]);
						holder.node_ad_trust_text2.setText(""+split2[1]);
					}
					String[] split3 = descPair(mText1, 1);
					for (int j = 0; j < split3.length; j++) {
						holder.node_ad_trust_text3.setText(""+split3[0]);
						holder.node_ad_trust_text4.setText(""+split3[1]);
					}
					String[] split4 = descPair(mText1, 2);
					for (int j = 0; j < split4.length; j++) {
						holder.node_ad_trust_text5.setText(""+split4[0]);
						holder.node_ad_trust_text6.setText(""+split4[1]);
					}
					String[] split5 = descPair(mText1, 3);
					for (int j = 0; j < split5.length; j++) {
						holder.node_ad_trust_text7.setText(""+split5[0]);
						holder.node_ad_trust_text8.setText(""+split5[1]);
					}
					// The badge and video mark follow the same rules as in the private rows; here
					// they are applied after the texts rather than before.
					if ("预热".equals(info.getField_display_status())) {
						holder.node_product_sign.setVisibility(View.VISIBLE);
						holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img);
					}else if ("在售".equals(info.getField_display_status())) {
						
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img2);
				}else if ("售罄".equals(info.getField_display_status())) {
					
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img3);
				}
					else{holder.node_product_sign.setVisibility(View.GONE);}
					if (info.getField_video_url().equals("")) {
						holder.node_video_sign.setVisibility(View.GONE);
					} else {
						holder.node_video_sign.setVisibility(View.VISIBLE);
					}
				
			}else{
				// Any 私募 subcategory other than the two named ones, null included, takes the
				// private layout. It differs from the 阳光私募 row only in using ad_insurance as the
				// icon placeholder, error and fallback.
				convertView=LayoutInflater.from(mContext).inflate(R.layout.ad_private_item, null);
				 ViewHolder holder = new ViewHolder();
				 holder.node_product_sign=(TextView) convertView.findViewById(R.id.ad_product_sign);
				 holder.node_video_sign=(ImageView) convertView.findViewById(R.id.ad_video_sign);
				 holder.private_node_logo=(ImageView) convertView.findViewById(R.id.private_node_logo);
				 holder.node_ad_img_simu=(TextView) convertView.findViewById(R.id.ad_img_simu);
				 holder.product_title=(TextView) convertView.findViewById(R.id.ad_product_title);
				 holder.private_item_manager_text=(TextView) convertView.findViewById(R.id.ad_private_item_manager_text);
				 holder.private_item_manager=(TextView) convertView.findViewById(R.id.ad_private_item_manager);
				 holder.private_item_type_text=(TextView) convertView.findViewById(R.id.ad_private_item_type_text);
				 holder.private_item_type=(TextView) convertView.findViewById(R.id.ad_private_item_type);
				 holder.node_new_net_worth_text=(TextView) convertView.findViewById(R.id.ad_new_net_worth_text);
				 holder.node_new_net_worth=(TextView) convertView.findViewById(R.id.ad_new_net_worth);
				 holder.node_cumulative_yields_text=(TextView) convertView.findViewById(R.id.ad_cumulative_yields_text);
				 holder.node_cumulative_yields=(TextView) convertView.findViewById(R.id.ad_cumulative_yields);
				 holder.node_expected_annual_text=(TextView) convertView.findViewById(R.id.ad_expected_annual_text);
				 holder.node_expected_annual=(TextView) convertView.findViewById(R.id.ad_expected_annual);
				 convertView.setTag(holder);
				if (info.getField_icon_url() != null) {
					mImageUrl = info.getField_icon_url();
					Glide.with(mContext).load(mImageUrl)
							.placeholder(R.drawable.ad_insurance).error(R.drawable.ad_insurance)
							.into(holder.private_node_logo);
				} else {
					holder.private_node_logo.setImageResource(R.drawable.ad_insurance);
				}
				holder.node_ad_img_simu.setBackgroundResource(R.drawable.ad_home_simu);
				if ("预热".equals(info.getField_display_status())) {
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img);
				}else if ("在售".equals(info.getField_display_status())) {
					
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img2);
				}else if ("售罄".equals(info.getField_display_status())) {
					
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img3);
				}
				else{holder.node_product_sign.setVisibility(View.GONE);}
				if (info.getField_video_url().equals("")) {
					holder.node_video_sign.setVisibility(View.GONE);
				} else {
					holder.node_video_sign.setVisibility(View.VISIBLE);
				}
				holder.product_title.setText(info.commerce_product_title);
				ArrayList<String> mText = new ArrayList<String>();
				for (int i = 0; info.getField_product_desc() != null && i < info.getField_product_desc().size(); i++) {
					mText.add(info.getField_product_desc().get(i));
				}
				// The same five pairs as the 阳光私募 row: entries 0 and 1 with colon-suffixed labels,
				// entries 2 to 4 without.
				String[] split = descPair(mText, 0);
				for (int j = 0; j < split.length; j++) {
					holder.private_item_manager_text.setText(split[0]+":");
					holder.private_item_manager.setText(""+split[1]);
				}
				String[] split1 = descPair(mText, 1);
				for (int j = 0; j < split1.length; j++) {
					holder.private_item_type_text.setText(split1[0]+":");
					holder.private_item_type.setText(""+split1[1]);
				}
				String[] split3 = descPair(mText, 2);
				for (int j = 0; j < split3.length; j++) {
					holder.node_new_net_worth_text.setText(""+split3[0]);
					holder.node_new_net_worth.setText(""+split3[1]);
				}
				String[] split4 = descPair(mText, 3);
				for (int j = 0; j < split4.length; j++) {
					holder.node_cumulative_yields_text.setText(""+split4[0]);
					holder.node_cumulative_yields.setText(""+split4[1]);
				}
				String[] split5 = descPair(mText, 4);
				for (int j = 0; j < split5.length; j++) {
					holder.node_expected_annual_text.setText(""+split5[0]);
					holder.node_expected_annual.setText(""+split5[1]);
				}
			}
		} else if ("信托".equals(info.field_dproduct_category)) {
			// The 信托 category uses the trust layout directly, with no subcategory check, and marks
			// the row with ad_home_xintuo.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.ad_trust_item, null);
			 ViewHolder holder = new ViewHolder();
			 holder.node_product_sign=(TextView) convertView.findViewById(R.id.ad_product_sign);
			 holder.node_video_sign=(ImageView) convertView.findViewById(R.id.ad_video_sign);
			 holder.node_ad_img_ziguan=(TextView) convertView.findViewById(R.id.ad_img_ziguan);
			 holder.node_ad_trust_text=(TextView) convertView.findViewById(R.id.ad_trust_text);
			 holder.node_ad_trust_text2=(TextView) convertView.findViewById(R.id.ad_trust_text2);
			 holder.node_ad_trust_text3=(TextView) convertView.findViewById(R.id.ad_trust_text3);
			 holder.node_ad_trust_text4=(TextView) convertView.findViewById(R.id.ad_trust_text4);
			 holder.node_ad_trust_text5=(TextView) convertView.findViewById(R.id.ad_trust_text5);
			 holder.node_ad_trust_text6=(TextView) convertView.findViewById(R.id.ad_trust_text6);
			 holder.node_ad_trust_text7=(TextView) convertView.findViewById(R.id.ad_trust_text7);
			 holder.node_ad_trust_text8=(TextView) convertView.findViewById(R.id.ad_trust_text8);
			 holder.node_title=(TextView) convertView.findViewById(R.id.ad_product_title);
			 holder.product_gress=(RoundProgressView) convertView.findViewById(R.id.ad_category_progress);
			 convertView.setTag(holder);
			 holder.node_ad_img_ziguan.setBackgroundResource(R.drawable.ad_home_xintuo);
				if ("预热".equals(info.getField_display_status())) {
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img);
				}else if ("在售".equals(info.getField_display_status())) {
					
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img2);
				}else if ("售罄".equals(info.getField_display_status())) {
					
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img3);
				}
				else{holder.node_product_sign.setVisibility(View.GONE);}
				if (info.getField_video_url().equals("")) {
					holder.node_video_sign.setVisibility(View.GONE);
				} else {
					holder.node_video_sign.setVisibility(View.VISIBLE);
				}
			 holder.node_title.setText(info.commerce_product_title);
			 // The progress comes from field_proce through parseProgress, so "45.8%" gives 45, and
			 // it is drawn with the hongse color resource read through the context.
			 holder.product_gress.setValue(parseProgress(info.field_proce),mContext.getResources().getColor(R.color.hongse));
			 ArrayList<String> mText1 = new ArrayList<String>();
				for (int i = 0; info.getField_product_desc() != null && i < info.getField_product_desc().size(); i++) {
					mText1.add(info.getField_product_desc().get(i));
				}
				String[] split2 = descPair(mText1, 0);
				for (int j = 0; j < split2.length; j++) {
					holder.node_ad_trust_text.setText(""+split2[0]);
					holder.node_ad_trust_text2.setText(""+split2[1]);
				}
				String[] split3 = descPair(mText1, 1);
				for (int j = 0; j < split3.length; j++) {
					holder.node_ad_trust_text3.setText(""+split3[0]);
					holder.node_ad_trust_text4.setText(""+split3[1]);
				}
				String[] split4 = descPair(mText1, 2);
				for (int j = 0; j < split4.length; j++) {
					holder.node_ad_trust_text5.setText(""+split4[0]);
					holder.node_ad_trust_text6.setText(""+split4[1]);
				}
				String[] split5 = descPair(mText1, 3);
				for (int j = 0; j < split5.length; j++) {
					holder.node_ad_trust_text7.setText(""+split5[0]);
					holder.node_ad_trust_text8.setText(""+split5[1]);
				}
			
		} else if ("资管".equals(info.field_dproduct_category)) {
			// The 资管 category binds exactly as 信托 does and differs only in the ad_home_ziguan
			// category mark.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.ad_trust_item, null);
			 ViewHolder holder = new ViewHolder();
			 holder.node_product_sign=(TextView) convertView.findViewById(R.id.ad_product_sign);
			 holder.node_video_sign=(ImageView) convertView.findViewById(R.id.ad_video_sign);
			 holder.node_ad_img_ziguan=(TextView) convertView.findViewById(R.id.ad_img_ziguan);
			 holder.node_ad_trust_text=(TextView) convertView.findViewById(R.id.ad_trust_text);
			 holder.node_ad_trust_text2=(TextView) convertView.findViewById(R.id.ad_trust_text2);
			 holder.node_ad_trust_text3=(TextView) convertView.findViewById(R.id.ad_trust_text3);
			 holder.node_ad_trust_text4=(TextView) convertView.findViewById(R.id.ad_trust_text4);
			 holder.node_ad_trust_text5=(TextView) convertView.findViewById(R.id.ad_trust_text5);
			 holder.node_ad_trust_text6=(TextView) convertView.findViewById(R.id.ad_trust_text6);
			 holder.node_ad_trust_text7=(TextView) convertView.findViewById(R.id.ad_trust_text7);
			 holder.node_ad_trust_text8=(TextView) convertView.findViewById(R.id.ad_trust_text8);
			 holder.node_title=(TextView) convertView.findViewById(R.id.ad_product_title);
			 holder.product_gress=(RoundProgressView) convertView.findViewById(R.id.ad_category_progress);
			 convertView.setTag(holder);
			 holder.node_ad_img_ziguan.setBackgroundResource(R.drawable.ad_home_ziguan);
				if ("预热".equals(info.getField_display_status())) {
					holder.node_product_sign.setVisibility(View.VISIBLE);
					holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img);
				}else if ("在售".equals(info.getField_display_status())) {
					
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img2);
				}else if ("售罄".equals(info.getField_display_status())) {
					
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img3);
				}
				else{holder.node_product_sign.setVisibility(View.GONE);}
				if (info.getField_video_url().equals("")) {
					holder.node_video_sign.setVisibility(View.GONE);
				} else {
					holder.node_video_sign.setVisibility(View.VISIBLE);
				}
			 holder.node_title.setText(info.commerce_product_title);
			 holder.product_gress.setValue(parseProgress(info.field_proce),mContext.getResources().getColor(R.color.hongse));
			 ArrayList<String> mText1 = new ArrayList<String>();
				for (int i = 0; info.getField_product_desc() != null && i < info.getField_product_desc().size(); i++) {
					mText1.add(info.getField_product_desc().get(i));
				}
				String[] split2 = descPair(mText1, 0);
				for (int j = 0; j < split2.length; j++) {
					holder.node_ad_trust_text.setText(""+split2[0]);
					holder.node_ad_trust_text2.setText(""+split2[1]);
				}
				String[] split3 = descPair(mText1, 1);
				for (int j = 0; j < split3.length; j++) {
					holder.node_ad_trust_text3.setText(""+split3[0]);
					holder.node_ad_trust_text4.setText(""+split3[1]);
				}
				String[] split4 = descPair(mText1, 2);
				for (int j = 0; j < split4.length; j++) {
					holder.node_ad_trust_text5.setText(""+split4[0]);
					holder.node_ad_trust_text6.setText(""+split4[1]);
				}
				String[] split5 = descPair(mText1, 3);
				for (int j = 0; j < split5.length; j++) {
					holder.node_ad_trust_text7.setText(""+split5[0]);
					holder.node_ad_trust_text8.setText(""+split5[1]);
				}
			
		} else if ("海外".equals(info.field_dproduct_category)) {
			
			// The 海外 category uses the insurance layout: a logo, a title and up to three
			// product_desc lines shown whole, without splitting on the separator.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_insurance_item, null);
			ViewHolder holder = new ViewHolder();
			holder.node_product_sign=(TextView) convertView.findViewById(R.id.ad_product_sign);
			holder.node_video_sign=(ImageView) convertView.findViewById(R.id.ad_video_sign);
			holder.node_logo=(ImageView) convertView.findViewById(R.id.news_item_logo);
			holder.node_ad_img_haiwai=(TextView) convertView.findViewById(R.id.ad_img_haiwai);
			holder.node_title=(TextView) convertView.findViewById(R.id.ad_product_title);
			holder.node_text1=(TextView) convertView.findViewById(R.id.ad_product_text1);
			holder.node_text2=(TextView) convertView.findViewById(R.id.ad_product_text2);
			holder.node_text3=(TextView) convertView.findViewById(R.id.ad_product_text3);
			
			convertView.setTag(holder);
			holder.node_ad_img_haiwai.setBackgroundResource(R.drawable.ad_home_haiwai);
			// As in the private rows, only a null icon URL bypasses Glide. The image goes into
			// node_logo, found under news_item_logo, with ad_insurance as placeholder, error and
			// fallback.
			if (info.getField_icon_url() != null) {
				mImageUrl = info.getField_icon_url();
				Glide.with(mContext).load(mImageUrl)
						.placeholder(R.drawable.ad_insurance).error(R.drawable.ad_insurance)
						.into(holder.node_logo);
			} else {
				holder.node_logo.setImageResource(R.drawable.ad_insurance);
			}
			if ("预热".equals(info.getField_display_status())) {
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img);
			}else if ("在售".equals(info.getField_display_status())) {
				
			holder.node_product_sign.setVisibility(View.VISIBLE);
			holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img2);
			}else if ("售罄".equals(info.getField_display_status())) {
				
				holder.node_product_sign.setVisibility(View.VISIBLE);
				holder.node_product_sign.setBackgroundResource(R.drawable.ad_home_img3);
			}
			
			else{holder.node_product_sign.setVisibility(View.GONE);}
			if (info.getField_video_url().equals("")) {
				holder.node_video_sign.setVisibility(View.GONE);
			} else {
				holder.node_video_sign.setVisibility(View.VISIBLE);
			}
			holder.node_title.setText(info.commerce_product_title);
			ArrayList<String> mText = new ArrayList<String>();
			// A null product_desc list leaves the three lines as the layout defines them. In a
			// non-null list a missing entry leaves its line empty.
			if (info.getField_product_desc() != null) {
				for (int i = 0; i < info.getField_product_desc().size(); i++) {
					mText.add(info.getField_product_desc().get(i));
				}
			
			// With a list of two entries, text1 and text2 get them and text3 is set to the empty
			// string; entries past the third are not shown.
			holder.node_text1.setText(mText.size() > 0 ? ""+mText.get(0) : "");
			holder.node_text2.setText(mText.size() > 1 ? ""+mText.get(1) : "");
			holder.node_text3.setText(mText.size() > 2 ? ""+mText.get(2) : "");
			}
			}else{
				// Any other category, null included, gets the insurance layout as inflated, with
				// no ViewHolder and no product data, so the row shows only the layout's own
				// defaults.
				convertView=LayoutInflater.from(mContext).inflate(R.layout.ad_insurance_item, null);
			}
		// Each branch assigns convertView, so the method returns the newly inflated view in every
		// case.
		return convertView;

	}

	/**
	 * Returns the label and value of one product_desc entry, split on three pipe characters
	 * (escaped because split takes a regex). An entry without the separator gets an empty value,
	 * and an index past the end of the list gives an empty array.
	 */
	static String[] descPair(List<String> list, int index) {
		// An index at or past the end returns an empty array, so the callers' loops run zero times
		// and leave that pair's texts untouched. For a list of three entries, indexes 3 and 4 both
		// give the empty array.
		if (index >= list.size()) {
			return new String[0];
		}
		// String.split drops trailing empty pieces, so 收益||| splits to just the label, while |||8%
		// gives an empty label and the value 8%. More separators give more pieces, and callers
		// read only the first two.
		String[] split = list.get(index).split("\\|\\|\\|");
		// An empty entry splits to a single empty string, so it becomes an empty label and an
		// empty value.
		return split.length > 1 ? split : new String[] {split[0], ""};
	}

	/**
	 * Reads a product's field_proce as a whole percentage: a decimal is truncated and a trailing
	 * "%" is ignored, while null or unreadable text gives 0.
	 */
	static int parseProgress(String value) {
		// A null field gives 0 before any parsing is tried.
		if (value == null) {
			return 0;
		}
		try {
			// Every % sign is removed, not only a trailing one, and Double.parseDouble ignores
			// surrounding whitespace. The cast truncates toward zero, so "45.8%" gives 45 and
			// "-3.9" gives -3. Values beyond the int range clamp to Integer.MAX_VALUE or
			// MIN_VALUE, and NaN gives 0.
			return (int) Double.parseDouble(value.replace("%", ""));
		} catch (NumberFormatException e) {
			// Blank or non-numeric text such as "abc" ends up here and gives 0, the same as null,
			// so such a row shows a progress value of 0.
			return 0;
		}
	}
}

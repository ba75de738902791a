/*
 * Shows news items as rows with a title, date, summary and thumbnail, and opens the article screen
 * with the item's node_url when a row is tapped. parseUrl cuts the thumbnail address out of an
 * HTML img tag. When it finds none, a local drawable is shown instead of a loaded image. Row views
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.jalvovio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalvovio.bean.NewsInfo;
import com.jalvovio.custom.CsNewDetailActivity;
import com.jalvovio.finance.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private List<NewsInfo> infos;
		private DisplayImageOptions options;
		private String mImageUrl;
		public ImageAdapter(Context mContext, List<NewsInfo> infos) {
			this.mContext=mContext;
			this.infos=infos;

			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/*根据返回的数据返回一个Item*/
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.cs_news_item, null);
				holder = new ViewHolder();
				holder.node_title = (TextView) convertView.findViewById(R.id.news_item_title);
				holder.node_time = (TextView) convertView.findViewById(R.id.news_item_time);
				holder.node_description = (TextView) convertView.findViewById(R.id.news_item_capital);
				holder.node_logo = (ImageView) convertView.findViewById(R.id.news_item_logo);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.node_title.setText(infos.get(position).getNode_title());
			holder.node_time.setText(infos.get(position).getField_date());
			holder.node_description.setText(infos.get(position).getField_summary());
			
			// parseUrl returns null when the field has no "src", which selects the local drawable
			// branch.
			if(parseUrl(infos.get(position).getField_image())!=null){
				 mImageUrl = parseUrl(infos.get(position).getField_image());
				// The same drawable serves as the placeholder while loading and as the image if
				// loading fails.
				Glide.with(mContext).load(mImageUrl)
						.placeholder(R.drawable.new_loading)
						.error(R.drawable.new_loading)
						.into(holder.node_logo);
			}else {
				// Setting the drawable here replaces whatever image a recycled row last showed.
				holder.node_logo.setImageResource(R.drawable.new_loading);
			}

			/*为该项设置单击事件*/
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					/*根据item的position，获取对应位置的url*/
					Intent intent = new Intent(mContext, CsNewDetailActivity.class);
					intent.putExtra("node_url", infos.get(position).getNode_url());
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}
		static class ViewHolder{
			public TextView node_title;
			public TextView node_time;
			public TextView node_description;
			public ImageView node_logo;
		}
		/**
		 * The string is read as epoch milliseconds; non-numeric input throws
		 * NumberFormatException.
		 */
		public String parseTime(String time) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long lcc = Long.parseLong(time);
			String times = formatter.format(lcc);
			return times;
		}

	/*从img标签中取出第四个引号分段，即src的地址*/
	public String parseUrl(String url){
         // The tag is split on double quotes and the fourth piece is returned. For <img alt="a"
         // src="b.jpg" /> the pieces are "<img alt=", "a", " src=", "b.jpg" and " />", so index 3
         // is b.jpg. Input without "src" returns null.
         if (url.contains("src")){
			String[] arr = url.split("\"");
			 return arr[3];
		 }else {
			 return null;
		 }
	}
}

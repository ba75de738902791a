/*
 * Adapts a list of forum posts to ListView rows. ad_subject_item is inflated only when no row is
 * offered for reuse, and its five child views are looked up once and kept in a holder stored as
 * the row's tag. Each bind reads the post at the given position and fills every view, so a reused
 * row keeps nothing from the post it showed before.
 */
package com.jalvovio.advisor.adpter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvovio.advisor.entity.ADSubjectlistEntity;
import com.jalvovio.finance.R;

import java.util.List;

/**
 * Shows the posts of one forum thread (ADSubjectActivity): avatar, author, floor number, time and
 * the message, whose forum HTML is rendered as styled text. Built like ADForumAdapter; the
 * listView argument is not kept.
 */
public class ADSubjectAdapter extends BaseAdapter {

	/**
	 * getCount and getItem read this caller-supplied list directly, so it must not be null, and
	 * positions must stay within its size.
	 */
	private List<ADSubjectlistEntity.VariablesEntity.PostlistEntity> mPostList;
	private Context context;

	public ADSubjectAdapter(Context context,
			List<ADSubjectlistEntity.VariablesEntity.PostlistEntity> data,
			ListView listView) {
		this.context = context;
		this.mPostList = data;
	}

	public int getCount() {
		return mPostList.size();
	}

	public Object getItem(int position) {
		return mPostList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No row to reuse means inflating and running findViewById once; a reused row gets its
		// views back from the tag instead.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ad_subject_item, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.ad_subject_item_avatar);
			holder.author = (TextView) convertView.findViewById(R.id.ad_subject_item_author);
			holder.floor = (TextView) convertView.findViewById(R.id.ad_subject_item_floor);
			holder.time = (TextView) convertView.findViewById(R.id.ad_subject_item_time);
			holder.message = (TextView) convertView.findViewById(R.id.ad_subject_item_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ADSubjectlistEntity.VariablesEntity.PostlistEntity post = mPostList.get(position);
		// Null fields are set to an empty string rather than skipped, so a reused row never keeps
		// the previous post's author, time or message.
		holder.author.setText(post.getAuthor() == null ? "" : post.getAuthor());
		// A number of "3" shows as "#3"; a null or empty number shows nothing, with no lone "#".
		holder.floor.setText(TextUtils.isEmpty(post.getNumber()) ? "" : "#" + post.getNumber());
		// Dateline and message pass through Html.fromHtml, so markup and entities in the server
		// text show as styled text, not raw tags.
		holder.time.setText(post.getDateline() == null ? "" : Html.fromHtml(post.getDateline()));
		holder.message.setText(post.getMessage() == null ? "" : Html.fromHtml(post.getMessage()));
		// An empty avatar address sets the bundled drawable without calling Glide. Otherwise that
		// same drawable is the placeholder and error image, so a slow or failed load never leaves
		// the previous row's picture in place.
		if (TextUtils.isEmpty(post.getAvatar())) {
			holder.avatar.setImageResource(R.drawable.ad3_avatar);
		} else {
			Glide.with(context).load(post.getAvatar())
					.placeholder(R.drawable.ad3_avatar)
					.error(R.drawable.ad3_avatar)
					.into(holder.avatar);
		}
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView avatar;
		TextView author, floor, time, message;
	}

}

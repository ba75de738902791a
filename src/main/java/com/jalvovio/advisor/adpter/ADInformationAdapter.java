/*
 * Shows forum threads as rows of ad_fragment_listitem, one per list element. A row is inflated
 * only when none is recycled; its views are found once and kept in a holder stored as the view's
 * tag. Each call then fills subject, abstract, author and dateline from the thread at that
 * position.
 */
package com.jalvovio.advisor.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalvovio.advisor.entity.ADInformationlistEntity;
import com.jalvovio.finance.R;

import java.util.List;

public class ADInformationAdapter extends BaseAdapter {

	private List<ADInformationlistEntity.VariablesEntity.ForumThreadlistEntity> mForumThreadList;
	private LayoutInflater mInflater;
	private Context context;
	BitmapUtils bitmapUtils ;

	public ADInformationAdapter(Context context,
			List<ADInformationlistEntity.VariablesEntity.ForumThreadlistEntity> data,
			ListView listView) {
		this.context = context;
		// The caller's list is kept, not copied, so later changes to it show once the adapter is
		// told the data changed.
		mForumThreadList=data;
	}

	public int getCount() {
		return mForumThreadList.size();
	}

	public Object getItem(int position) {
		return mForumThreadList.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items are inserted above it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflates with the parent's context rather than the stored one, and with a null root,
			// so the layout root's own layout parameters are not applied.
			convertView = View.inflate(parent.getContext(),R.layout.ad_fragment_listitem, null);
			viewHolder.title1 = (TextView) convertView.findViewById(R.id.fl_tv1);
			viewHolder.title2 = (TextView) convertView.findViewById(R.id.fl_tv2);       
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.fl_im);
			viewHolder.title3 = (TextView) convertView.findViewById(R.id.fl_tv3);  
			viewHolder.title4=(TextView) convertView.findViewById(R.id.fl_tv4);
			viewHolder.title6=(TextView) convertView.findViewById(R.id.fl_tv6);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ADInformationlistEntity.VariablesEntity.ForumThreadlistEntity forumThread = mForumThreadList.get(position);
		viewHolder.title1.setText(forumThread.getSubject());
		viewHolder.title2.setText(forumThread.getMessage_abstract());
		
		viewHolder.title4.setText(forumThread.getAuthor());
		// The dateline text is shown exactly as the entity returns it.
		viewHolder.title6.setText(forumThread.getDateline());
		return convertView;
	}



	class ViewHolder {
		

		public TextView title1;
		public TextView title2;
		public ImageView icon;
		public TextView title3;
		public TextView title4;
		public TextView title5;
		public TextView title6;
	    
	    
	}
}

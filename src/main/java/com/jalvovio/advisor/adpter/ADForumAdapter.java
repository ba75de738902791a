/*
 * Shows forum entries as rows of ad_forum_listitem, labelling today's posts, threads and total
 * posts. The inner ViewHolder owns its row: building one inflates the layout, finds the four
 * TextViews and stores the holder as the view's tag. getView makes a holder only when no view is
 * recycled and otherwise takes it back from the tag, then binds the entry at that position and
 * returns the holder's own view.
 */
package com.jalvovio.advisor.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovio.advisor.entity.ADForumlistEntity;
import com.jalvovio.finance.R;

import java.util.List;

public class ADForumAdapter extends BaseAdapter {
	
	private List<ADForumlistEntity.VariablesEntity.ForumsEntity> mForumEntityList;
    Context context;
    
    public static String [] URLS;
    private int mStart, mEnd;
    private boolean mFirstIn;
    
    public ADForumAdapter(Context context,
    		List<ADForumlistEntity.VariablesEntity.ForumsEntity> data,
            ListView listView) {
        this.mForumEntityList = data;
        this.context = context;
      
    }
 
    public int getCount() {
        return mForumEntityList.size();
    }
 
    public Object getItem(int position) {
        return mForumEntityList.get(position);
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
        } else {
            holder = (ViewHolder) convertView.getTag();// 已经被初始化
        }
       
        holder.setData(mForumEntityList.get(position));
 
        return holder.convertView;
    }

    /**
     * Must stay an inner class, because its field initializer uses the adapter's context, which
     * has to be set before the first getView.
     */
    class ViewHolder {
    	
    /**
     * Field initializers run before the constructor body, so this view exists when the constructor
     * looks up its children.
     */
    private View convertView = View.inflate(context,
                    R.layout.ad_forum_listitem, null);
    
    private TextView title1;
    private TextView ad_tv_zhuti;
    private TextView ad_tv_tiezishu;
    private TextView ad_tv_jinri;

        public ViewHolder() {
        	title1=(TextView) convertView.findViewById(R.id.item_tv);
        	ad_tv_zhuti=(TextView) convertView.findViewById(R.id.ad_tv_zhuti);
        	ad_tv_tiezishu=(TextView) convertView.findViewById(R.id.ad_tv_tiezishu);
        	ad_tv_jinri=(TextView) convertView.findViewById(R.id.ad_tv_jinri);
            convertView.setTag(this);
        }
 
        private void setData(ADForumlistEntity.VariablesEntity.ForumsEntity data1) {
        	// Concatenating with "" turns a null name into the text "null" instead of throwing.
        	title1.setText(""+data1.getName());
        	
        	ad_tv_jinri.setText("今日："+data1.getTodayposts());
        	ad_tv_zhuti.setText("主题："+data1.getThreads());
        	ad_tv_tiezishu.setText("帖子数："+data1.getPosts());
        	
        }
    }

}

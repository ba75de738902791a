/*
 * Shows a list of CsTradeInfo records as rows of the ad_apply_item layout, one row per list
 * element. getView inflates a row only when the ListView has none to recycle, keeps its four
 * TextViews in a nested holder stored as the view's tag, and on every call fills them with the
 * product name, time, name and order number of the item at that position.
 */
package com.jalvovio.advisor.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.bean.CsTradeInfo;
import com.jalvovio.finance.R;

import java.util.List;

public class ADApplyRecordAdapter extends BaseAdapter{
	
    private Context mContext;
    private Activity mActivity;
    private CsTradeInfo info;
    private List<CsTradeInfo> mInfos;
    public ADApplyRecordAdapter(Activity activity, Context context,List<CsTradeInfo> info){
        mContext = context;
        // The caller's list is kept, not copied, so changes to it show once the adapter is told
        // the data changed.
        mInfos = info;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int positon) {
        return mInfos.get(positon);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_apply_item,null);
            holder = new ViewHolder();
            holder.node_title = (TextView) convertView.findViewById(R.id.ad_apply_title);
            holder.node_num = (TextView) convertView.findViewById(R.id.ad_apply_num);
            holder.node_time = (TextView) convertView.findViewById(R.id.ad_apply_time);
            holder.node_name = (TextView) convertView.findViewById(R.id.ad_apply_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // info is rewritten on every call and ends up holding the item bound last.
        info = mInfos.get(position);
        holder.node_title.setText(info.getProName());
        holder.node_time.setText(info.getTime());
        holder.node_name.setText(info.getName());
        holder.node_num.setText(info.getOrderNo());
        // 点击条目暂无操作
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
        return convertView;
    }

    //缓存布局视图类
    static class ViewHolder {
    	public TextView node_title, node_name, node_time,node_num;

    }
}

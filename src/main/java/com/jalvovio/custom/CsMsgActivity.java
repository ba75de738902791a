/*
 * Shows a list of messages fetched by a GET to Contants.GET_MSG_PRODUCT, loaded once when the view
 * is created rather than on every resume. onCreateView runs init to wire pull-to-refresh and
 * retry, then calls setData, which hides the list behind the loading view and starts NewDataTask.
 * Refresh and retry start the same task directly. NewDataTask.getData refills msgInfos, the list
 * MsgAdapter reads, or reports a failed connection with a toast. onClick finishes the host
 * activity for the cs_left_layout view.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.MsgInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 *
 */
public class CsMsgActivity extends Fragment implements View.OnClickListener {
    private Context mContext;
    private static String TAG = "CsMsgActivity";
    private Activity mActivity;
    private RefreshListView mMsg_infos;
    private List<MsgInfo> msgInfos;
    private MsgAdapter mMsgAdapter;
    private LoadingPreView loadingPreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cs_news, null);
        mContext = getActivity();
        mActivity = getActivity();
        init(view);
        // setData has to run after init, which creates msgInfos and finds the list and loading
        // views that setData and NewDataTask use.
        setData();
        return view;
    }

    /**
     * 初始化
     */
    private void init(View view) {
        msgInfos = new ArrayList<MsgInfo>();
        mMsg_infos = (RefreshListView) view.findViewById(R.id.news_list);
        loadingPreView = (LoadingPreView) view
                .findViewById(R.id.loading_preview_project);
        mMsg_infos.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

            @Override
            public void onRefresh() {
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    new NewDataTask().execute();
                } else {
                    // Offline, the refresh header is closed at once instead of spinning.
                    mMsg_infos.onRefreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {

            @Override
            public void onRetryClickListener(View v) {
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    new NewDataTask().execute();
                } else {
                    // Offline, the retry only shows a toast and the loading view stays as it is.
                    Utils.showToast(mContext, "网络不给力");
                }
            }
        });
    }

    /**
     * 访问数据
     */
    private void setData() {
        if (HttpUtils_2.netWorkStatus(mContext)) {
            // The list stays hidden until the first successful response, and getData reveals it.
            mMsg_infos.setVisibility(View.GONE);
            loadingPreView.setVisibility(View.VISIBLE);
            new NewDataTask().execute();
        } else {
            Utils.showToast(mContext, "网络未连接,请链接网络");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cs_left_layout) {
            mActivity.finish();
        }
    }

    private void setAdapter() {
        if (mMsgAdapter == null) {
            mMsgAdapter = new MsgAdapter(mContext, msgInfos);
            mMsg_infos.setAdapter(mMsgAdapter);
        } else {
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 消息适配器
     */
    public class MsgAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * This is the fragment's msgInfos list, not a copy, so refilling it and calling
         * notifyDataSetChanged updates the rows.
         */
        private List<MsgInfo> infos;

        public MsgAdapter(Context mContext, List<MsgInfo> infos) {
            this.mContext = mContext;
            this.infos = infos;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once and its two text views are cached in a ViewHolder tag,
            // which recycled rows reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.cs_msg_item, null);
                holder = new ViewHolder();
                holder.node_date = (TextView) convertView
                        .findViewById(R.id.msg_item_time);
                holder.node_description = (TextView) convertView
                        .findViewById(R.id.msg_item_capital);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.node_date.setText(infos.get(position).getNode_date());
            // The description view is filled with the message title.
            holder.node_description.setText(infos.get(position).getNode_title());
            return convertView;
        }

        class ViewHolder {
            public TextView node_date;
            public TextView node_description;
        }
    }

    /**
     * 更新数据
     */
    class NewDataTask extends BaseTask {

        public NewDataTask() {
            // The request is a GET with no params; unlike the other tasks, it passes no leading
            // boolean to BaseTask.
            super(mContext, Contants.GET_MSG_PRODUCT, null, "GET");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                mMsg_infos.onRefreshComplete();
                // Only the first success swaps the loading view for the list; on later refreshes
                // the list is already visible.
                if (mMsg_infos.getVisibility() != View.VISIBLE) {
                    mMsg_infos.setVisibility(View.VISIBLE);
                    loadingPreView.setVisibility(View.GONE);
                }
                List<MsgInfo> lists = JsonTools.getMsgFromJSon(result);
                msgInfos.clear();
                // On a null result, the cleared list is displayed.
                if (lists != null) {
                    msgInfos.addAll(lists);
                }
                // setAdapter runs even when the list is empty, so an empty response still
                // refreshes or attaches the adapter.
                setAdapter();
            } else {
                // The failure toast is skipped while the activity is finishing, so a late response
                // does not toast over a closing screen. The refresh header is completed on this
                // path as well.
                mMsg_infos.onRefreshComplete();
                if (!mActivity.isFinishing())
                    Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
            }
        }
    }

}

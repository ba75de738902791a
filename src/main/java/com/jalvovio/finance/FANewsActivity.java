/*
 * Shows a news list fetched from Contants.GET_NEWS_PRODUCT by NewDataTask, a BaseTask doing a GET.
 * On start, if a network is present, the list is hidden behind a loading view until the first
 * answer arrives. Pull-to-refresh and the retry button start the same task. Each successful answer
 * replaces the contents of newInfos, and one ImageAdapter, created on first use, is notified.
 * Failures end the refresh and show a toast.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.adapter.ImageAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.NewsInfo;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FANewsActivity extends BaseActivity implements View.OnClickListener{
    private static String TAG = "FANewsActivity";
    
    private RelativeLayout backLayout;
    private TextView mtv;
    private Context mContext;
    private RefreshListView mNews_infos;
    
    /**
     * The adapter is built on this same list, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private List<NewsInfo> newInfos;
    private ImageAdapter mNewsAdapter;
    private LoadingPreView loadingPreView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        mContext = this;
        init();
        setData();
        setListener();
    }

    private void setData() {
        // Without a network, no task starts and only a toast is shown; the retry button and
        // pull-to-refresh can start loading later.
        if(HttpUtils_2.netWorkStatus(mContext)){
            mNews_infos.setVisibility(View.GONE);
            loadingPreView.setVisibility(View.VISIBLE);
            new NewDataTask().execute();
        }else{
            Utils.showToast(mContext, "网络未连接,请链接网络");
        }
        
    }

    private void setListener() {
        backLayout.setOnClickListener(this);
    }

    private void init() {
        newInfos = new ArrayList<NewsInfo>();
        mNews_infos = (RefreshListView) findViewById(R.id.news_list);
        loadingPreView = (LoadingPreView) findViewById(R.id.loading_preview_project);
        mtv = (TextView) findViewById(R.id.title_bar_text);
        mtv.setText("消息中心");
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
        
        mNews_infos.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
            @Override
            public void onRefresh() {
                if(HttpUtils_2.netWorkStatus(mContext)){
                    new NewDataTask().execute();
                }else{
                    // Ends the refresh state at once when offline, so the list does not stay in
                    // its refreshing state.
                    mNews_infos.onRefreshComplete();
                }
            }
            @Override
            public void onLoadMore() {
            }
        });
        loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
            @Override
            public void onRetryClickListener(View v) {
                if(HttpUtils_2.netWorkStatus(mContext)){
                    new NewDataTask().execute();
                }else{
                    Utils.showToast(mContext, "网络不给力");
                }
                
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_bar_back){
            this.finish();
        }
    }
    class NewDataTask extends BaseTask{
        public NewDataTask() {
            // Passes null parameters and the GET method; the answer reaches getData below.
            super(FANewsActivity.this.mContext, Contants.GET_NEWS_PRODUCT, null, "GET");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Only a resultOk of 2 is treated as success; any other value takes the failure
            // branch.
            if (resultOk == 2) {//true
                Utils.closeDialog();
                mNews_infos.onRefreshComplete();
                // Only the first success swaps the loading view for the list; later refreshes find
                // the list already visible and leave both views alone.
                if (mNews_infos.getVisibility() != View.VISIBLE) {
                    mNews_infos.setVisibility(View.VISIBLE);
                    loadingPreView.setVisibility(View.GONE);
                }
                List<NewsInfo> list = JsonTools.getNewsFromJSon(result);
                newInfos.clear();
                // A null parse result leaves the list empty after the clear, so no stale items
                // stay on screen.
                if (list != null) {
                    newInfos.addAll(list);
                }
                setAdapter();
            } else {
                mNews_infos.onRefreshComplete();
                // The dialog close and the toast are skipped once the activity is finishing.
                if (!isFinishing()) {
                    Utils.closeDialog();
                    Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
                }
            }
        }
    }
    /**
     * The adapter is created once and only notified afterwards, so it stays bound to newInfos.
     */
    private void setAdapter() {
        if (mNewsAdapter == null) {
            mNewsAdapter = new ImageAdapter(mContext,newInfos);
            mNews_infos.setAdapter(mNewsAdapter);
        } else {
            mNewsAdapter.notifyDataSetChanged();
        }
    }
}

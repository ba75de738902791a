/*
 * Activity that shows a pull-to-refresh list of news fetched with a GET to
 * Contants.GET_NEWS_PRODUCT, under a title bar with a back layout. onCreate sets the layout, then
 * init looks up the views and registers the refresh and retry listeners, setData starts the first
 * request when online, and setListener wires the back layout. Each request is a NewDataTask, whose
 * getData ends the refresh, reveals the list once after a success, refills the shared newInfos
 * list and then creates the adapter or notifies it.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvovio.adapter.ImageAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.NewsInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的activity
 */
public class CsNewsActivity extends BaseActivity implements View.OnClickListener {
    private RefreshListView mNews_infos;
    /**
     * This same list object is handed to ImageAdapter and is only ever cleared and refilled in
     * place.
     */
    private List<NewsInfo> newInfos;
    private ImageAdapter mNewsAdapter;
    private LoadingPreView loadingPreView;// 加载中
    private Context mContext ;
    private Activity mActivity;
    private static String TAG = "CsNewsActivity";
    private RelativeLayout mLayout_left;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_news);
        mContext = this;
        mActivity = this;
        init();
        // setData needs the views and the list that init creates, so init must run first.
        setData();
        setListener();
    }
    private void init() {
        newInfos = new ArrayList<NewsInfo>();
        mNews_infos = (RefreshListView) findViewById(R.id.news_list);
        loadingPreView = (LoadingPreView) findViewById(R.id.loading_preview_project);
        mLayout_left = (RelativeLayout) findViewById(R.id.cs_left_layout);
        // The title-bar helper receives this activity, so it must run after setContentView has set
        // the layout.
        BarUtils.setBar(mActivity, "消息中心", R.drawable.cs_top_back, 0, true, false);
        mNews_infos.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

            @Override
            public void onRefresh() {
                if (HttpUtils_2.netWorkStatus(mContext)){
                    new NewDataTask().execute();
                }else{
                    // When offline the refresh header is closed immediately so it does not keep
                    // spinning.
                    mNews_infos.onRefreshComplete();//这句是用来关闭刷新

                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {

            @Override
            public void onRetryClickListener(View v) {
                // Retry reissues the same request; when offline only a toast appears and the
                // loading view stays.
                if (HttpUtils_2.netWorkStatus(mContext)){
                    new NewDataTask().execute();
                }else{
                    Utils.showToast(mContext,"网络不给力");
                }
            }
        });
    }
    private void setData() {
        if (HttpUtils_2.netWorkStatus(mContext)){
            // The list stays hidden until a response succeeds. When offline neither view changes,
            // so nothing reveals the list until a later retry or refresh succeeds.
            mNews_infos.setVisibility(View.GONE);
            loadingPreView.setVisibility(View.VISIBLE);
            new NewDataTask().execute();
        }else{
            Utils.showToast(mContext,"网络未连接,请链接网络");
        }
    }
    private void setListener() {
        mLayout_left.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cs_left_layout:
                finish();
                break;
        }
    }

    /*
     *适配器
     */
    private void setAdapter() {
        // The adapter is created on the first success only; after that a notify is enough, because
        // it still holds newInfos.
        if (mNewsAdapter == null) {
            mNewsAdapter = new ImageAdapter(mContext, newInfos);
            mNews_infos.setAdapter(mNewsAdapter);
        } else {
            mNewsAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 访问网络获取数据（BaseTask）
     **/
    class NewDataTask extends BaseTask {
        public NewDataTask() {
            super(mContext, Contants.GET_NEWS_PRODUCT, null, "GET");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Result code 2 is the only one treated as success; every other code ends the refresh
            // and shows a failure toast.
            if (resultOk == 2) {
                mNews_infos.onRefreshComplete();//这句是用来关闭刷新
                // This check makes the swap from loading view to list happen only once; later
                // refreshes skip it.
                if (mNews_infos.getVisibility() != View.VISIBLE) {//刷新完成显示list和隐藏加载中
                    mNews_infos.setVisibility(View.VISIBLE);
                    loadingPreView.setVisibility(View.GONE);
                }
                List<NewsInfo> lists = JsonTools.getNewsFromJSon(result);
                // The list is cleared before the null check, so an unparseable response empties
                // the display, for example from 5 items to 0.
                newInfos.clear();
                if (lists != null){
                    newInfos.addAll(lists);
                    // The stored count is the size after the refill, for example 8 items stores 8,
                    // and it is left unchanged when parsing yields null.
                    ShareHelper.setCheckNews(mContext,newInfos.size());
                }
                setAdapter();
            } else {
                mNews_infos.onRefreshComplete();//这句是用来关闭刷新
                // The failure toast is not shown while this activity is finishing.
                if (!isFinishing()) {
                    Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
                }
            }
        }

    }
}

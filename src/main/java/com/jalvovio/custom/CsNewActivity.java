/*
 * Fragment that shows a pull-to-refresh list of news fetched with a GET to
 * Contants.GET_NEWS_PRODUCT. onCreateView inflates the layout, init wires up the refresh and retry
 * listeners, and setData starts the first request when the network is up, hiding the list behind
 * the loading view. Every request goes through NewDataTask, whose getData ends the refresh,
 * reveals the list after a success, refills newInfos and then creates the adapter or notifies it.
 * newInfos is the one list shared by the task and the adapter, so it is changed in place and never
 * replaced.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvovio.adapter.ImageAdapter;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.NewsInfo;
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
 * 消息的activity
 */
public class CsNewActivity extends Fragment implements View.OnClickListener {
    private RefreshListView mNews_infos;
    /**
     * This same list object is handed to ImageAdapter; getData clears and refills it and then
     * calls notifyDataSetChanged instead of building a new list.
     */
    private List<NewsInfo> newInfos;
    private ImageAdapter mNewsAdapter;
    private LoadingPreView loadingPreView;// 加载中
    private Context mContext ;
    private Activity mActivity;
    private static String TAG = "CsNewsActivity";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflating with a null parent means the root layout params of cs_news are not resolved
         // against the container.
         View view = inflater.inflate(R.layout.cs_news, null);
        // Both fields hold the host activity as returned here, and the later callbacks use these
        // fields rather than calling getActivity again.
        mContext = getActivity();
        mActivity = getActivity();
        init(view);
        setData();
        return view;
    }
    private void init(View view) {
        newInfos = new ArrayList<NewsInfo>();
        mNews_infos = (RefreshListView) view.findViewById(R.id.news_list);
        loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);
        mNews_infos.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

            @Override
            public void onRefresh() {
                // When offline the refresh header is closed at once, so the list does not stay
                // stuck in the refreshing state.
                if (HttpUtils_2.netWorkStatus(mContext)){
                    new NewDataTask().execute();
                }else{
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
                // Retry starts the same request; when offline it only shows a toast and leaves the
                // loading view on screen.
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
            // The list stays hidden behind the loading view until the first successful response.
            // When offline neither view's visibility is changed.
            mNews_infos.setVisibility(View.GONE);
            loadingPreView.setVisibility(View.VISIBLE);
            new NewDataTask().execute();
        }else{
            Utils.showToast(mContext,"网络未连接,请链接网络");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cs_left_layout:
                mActivity.finish();
                break;
        }
    }

    /*
     *适配器
     */
    private void setAdapter() {
        // The first successful load creates and attaches the adapter; later loads only notify it,
        // because newInfos is still the same list.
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
            // Only result code 2 counts as success here; any other code ends the refresh and shows
            // a failure toast.
            if (resultOk == 2) {
                mNews_infos.onRefreshComplete();//这句是用来关闭刷新
                // This check makes the swap from loading view to list happen once. Later pull
                // refreshes find the list already visible and skip it.
                if (mNews_infos.getVisibility() != View.VISIBLE) {//刷新完成显示list和隐藏加载中
                    mNews_infos.setVisibility(View.VISIBLE);
                    loadingPreView.setVisibility(View.GONE);
                }
                List<NewsInfo> lists = JsonTools.getNewsFromJSon(result);
                // The list is cleared before the null check, so if the response cannot be parsed
                // into a list the displayed news empties, for example from 5 items to 0.
                newInfos.clear();
                if (lists != null){
                    newInfos.addAll(lists);
                    // The stored count is the size after the refill, so 8 parsed items store 8. It
                    // is not updated when parsing yields null.
                    ShareHelper.setCheckNews(mContext,newInfos.size());
                }
                setAdapter();
            } else {
                mNews_infos.onRefreshComplete();//这句是用来关闭刷新
                // The toast is skipped while the host activity is finishing.
                if (!mActivity.isFinishing()) {
                    Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
                }
            }
        }

    }
}

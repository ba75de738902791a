/*
 * Loads a product list from the server and shows it in a pull-to-refresh list, with a
 * loading/retry view and a "no content" layout as the alternatives. onActivityCreated starts the
 * first load through setData; pull-to-refresh and the retry button start HomePdtTask again, but
 * only when the network is available. HomePdtTask's getData parses the JSON array into mBeans and
 * switches the three views. On the first success, setAdapter creates the adapter and the row click
 * handler that opens ADdetail for the chosen Bean.
 */
package com.jalvovio.advisor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.advisor.ADdetail;
import com.jalvovio.advisor.adpter.ADPdtTrustAdapter;
import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ADHomeHighFragment extends Fragment {
    private static String TAG = "CsNewsActivity";
    private Context mContext;
    private Activity mActivity;
    private RefreshListView mPdtList;
    private ADPdtTrustAdapter mPdtAdapter;
    List<Bean> mBeans;
    private TextView mNoContentLabel;
    private RelativeLayout mNoLayout;
    private LoadingPreView loadingPreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent passed, the layout's root layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.ad_category_listivew, null);
        mContext = this.getActivity();
        mActivity = this.getActivity();
        init(view);
        setListener();
        return view;
    }
    private void setListener() {
        // Offline, the refresh header is reset at once and no request is sent.
        mPdtList.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

            @Override
            public void onRefresh() {
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    new HomePdtTask().execute();
                } else {
                    mPdtList.onRefreshComplete();// 刷新完成，恢复headerview的状态
                }
            }

            // Left empty, so the list never loads further pages.
            @Override
            public void onLoadMore() {

            }
        });

        loadingPreView
                .setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {

                    @Override
                    public void onRetryClickListener(View v) {
                        if (HttpUtils_2.netWorkStatus(mContext)) {
                            new HomePdtTask().execute();

                        } else {
                            Utils.showToast(mContext, "网络不给力");
                        }
                    }
                });
    }
    /**
     * First load: the list is hidden behind the loading view, and the success path's visibility
     * check then swaps them back.
     */
    private void setData() {
        if (mContext == null) {
            mContext = this.getActivity();
        }
        if (HttpUtils_2.netWorkStatus(mContext)) {
            mPdtList.setVisibility(View.GONE);
            loadingPreView.setVisibility(View.VISIBLE);
            new HomePdtTask().execute();
        } else {
            loadingPreView.showLoadFailedStatus();

        }

    }
    private void init(View view) {
        // This single list instance is handed to the adapter, so refreshes change its contents in
        // place rather than replacing it.
        mBeans=new ArrayList<>();
        mPdtList=(RefreshListView)view.findViewById(R.id.ad_category_pdts);
        loadingPreView=(LoadingPreView)view.findViewById(R.id.loading_preview_project);
        mNoLayout = (RelativeLayout)view. findViewById(R.id.ad_nocontent);
    }
    /**
     * Runs after onCreateView, so every view setData touches is already bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();
    }
    class HomePdtTask extends BaseTask {
        public HomePdtTask() {
            // A GET request to Contants2.AD_GET_PRODUCT_FD whose response is handed to getData.
            super(true, mContext, Contants2.AD_GET_PRODUCT_FD, null, "GET");
        }

        @Override
        protected void getData(String result, int resultOk) {

            // A resultOk of 2 is treated as success; anything else completes the refresh, shows the
            // retry state if the list is hidden, and keeps the old rows.
            if (resultOk == 2) {
                mPdtList.onRefreshComplete();// 刷新完成，恢复headerview的状态
                // The views are swapped only when the list was hidden, which happens on the first
                // load or after an empty result.
                if (mPdtList.getVisibility() != View.VISIBLE) {
                    mPdtList.setVisibility(View.VISIBLE);
                    loadingPreView.setVisibility(View.GONE);
                    mNoLayout.setVisibility(View.GONE);
                }

                List<Bean> lists = JsonTools.jsonArray(result, Bean.class);
                // Cleared before adding, so a refresh replaces rows instead of appending. An empty
                // or unparsable reply leaves mBeans empty and shows the no-content layout.
                mBeans.clear();
                if (lists != null && lists.size() > 0) {
                    mBeans.addAll(lists);
                    setAdapter();
                } else {
                    mPdtList.setVisibility(View.GONE);
                    loadingPreView.setVisibility(View.GONE);
                    mNoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mPdtList.isLoading = false;
                mPdtList.onRefreshComplete();// 刷新完成，恢复headerview的状态
                // A failed refresh keeps the rows already shown; the retry state appears only
                // while the list is hidden.
                if (mPdtList.getVisibility() != View.VISIBLE) {
                    loadingPreView.showLoadFailedStatus();
                }
            }
        }

        /**
         * The adapter and click listener are created on the first non-empty result; later results
         * only notify, since the adapter already holds mBeans.
         */
        private void setAdapter() {
            if (mPdtAdapter == null) {
                mPdtAdapter = new ADPdtTrustAdapter(mActivity,mContext, mBeans);
                mPdtList.setAdapter(mPdtAdapter);
                mPdtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // The list has a header row, so the first product arrives at position 1 and
                    // maps to mBeans index 0.
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                        // 列表带有头部视图，位置需减一
                        Bean bean = mBeans.get(postion - 1);
                        Intent intent = new Intent(mActivity,ADdetail.class);
                        Bundle bundle = new Bundle();
                        // The whole Bean goes to ADdetail as a Serializable extra under the key
                        // "bean".
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });

            } else {
                mPdtAdapter.notifyDataSetChanged();
            }
        }
    }
}

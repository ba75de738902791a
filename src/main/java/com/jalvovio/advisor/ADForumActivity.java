/*
 * Shows the forum board list and opens a board's information screen when a row is tapped. setData
 * shows the loading view and calls getData when the network is up. getData sends an xUtils GET
 * that shares the cookie store from CookieUtils. Its callback parses Variables.formhash and the
 * nested "forums" array of the first Variables.forums entry into entities with Gson. It then binds
 * them to ADForumAdapter and installs the row click listener. Pull-to-refresh and the retry button
 * both call getData again, and each click passes the board's fid along with the latest formhash.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvovio.advisor.adpter.ADForumAdapter;
import com.jalvovio.advisor.entity.ADForumlistEntity;
import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADForumActivity extends BaseActivityAd {
    public static final boolean needLogin = true;
    private RefreshListView mListView;
    private LoadingPreView loadingPreView;
    private HttpUtils httpUtils;
    private Context mContext;
    private TextView mTextView;
    /**
     * Form hash from the latest successful load; each refresh overwrites it, and rows pass it to
     * the next screen.
     */
    private String formhash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_forum);
        initActionBarWithTitle("论坛");
        init();
        setListener();
        setData();
        // setData runs before this assignment, which is why setData sets mContext itself while it
        // is still null.
        mContext = this;
    }

    /**
     * 通过网络获取论坛列表
     */
    private void getData() {
        // Each request builds a new HttpUtils but attaches the same store from
        // CookieUtils.getCookieStore(), so cookies are shared across requests.
        httpUtils = new HttpUtils();
        httpUtils.configCookieStore(CookieUtils.getCookieStore());
        String url = "http://demo.forum.example/discuz/api/mobile/iyz_index.php?version=4&android=1&iyzversion=4&iyzmobile=1&module=forumnav";
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            private List<ADForumlistEntity.VariablesEntity.ForumsEntity> mForumEntityList;

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                mListView.onRefreshComplete();
                // Only the first load swaps the loading view for the list, because setData hid the
                // list; on a refresh the list is already visible.
                if (mListView.getVisibility() != View.VISIBLE) {
                    mListView.setVisibility(View.VISIBLE);
                    loadingPreView.setVisibility(View.GONE);
                }
                String result = responseInfo.result;

                //开始解析: Variables.formhash 以及 Variables.forums[0].forums
                mForumEntityList = new  ArrayList<ADForumlistEntity.VariablesEntity.ForumsEntity>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    formhash = jsonObject.getJSONObject("Variables").getString("formhash");
                    String tempStr = jsonObject.getJSONObject("Variables").getJSONArray("forums").get(0).toString();
                    JSONObject jsonObject1 = new JSONObject(tempStr);
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                    // typed ArrayList of ForumsEntity.
                    mForumEntityList = gson.fromJson(jsonObject1.getString("forums"), new TypeToken<ArrayList<ADForumlistEntity.VariablesEntity.ForumsEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final ADForumAdapter adapter = new ADForumAdapter(ADForumActivity.this, mForumEntityList, mListView);
                mListView.setAdapter(adapter);

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ADForumActivity.this, ADInformationActivity.class);
                        Bundle bundle1 = new Bundle();
                        // The tapped position is lowered by one before indexing, so position 1
                        // maps to the first entity in the list.
                        bundle1.putString("fid", mForumEntityList.get(position - 1).getFid());
                        intent.putExtras(bundle1);
                        // putExtras merges each bundle into the intent, so the screen receives
                        // both "fid" and "formhash" as extras.
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("formhash", formhash);
                        intent.putExtras(bundle2);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mListView.onRefreshComplete();
                // A failed refresh keeps the visible list and only shows a toast; a failed first
                // load also puts the loading view into its failed state with retry.
                if (mListView.getVisibility() != View.VISIBLE) {
                    loadingPreView.showLoadFailedStatus();
                }
                Utils.showToast(mContext, "加载失败");
            }
        });
    }

    private void init() {
        mListView = (RefreshListView) findViewById(R.id.ad_forum_list);
        loadingPreView = (LoadingPreView) findViewById(R.id.ad_forum_loadingpreview);
    }

    private void setListener() {
        mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

            @Override
            public void onRefresh() {
                // When offline, a pull-to-refresh just ends the refresh state silently, while the
                // retry button below shows a toast instead.
                if (HttpUtil.netWorkStatus(ADForumActivity.this)) {
                    getData();
                } else {
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
            @Override
            public void onRetryClickListener(View v) {
                if (HttpUtil.netWorkStatus(mContext)) {
                    getData();
                } else {
                    Utils.showToast(mContext, "网络不给力");
                }
            }
        });
    }

    private void setData() {
        if (mContext == null){
            mContext =this;
        }
        // With no network the list is never loaded, and only the retry button on the loading view
        // can start the first request.
        if (HttpUtil.netWorkStatus(mContext)) {
            mListView.setVisibility(View.GONE);
            loadingPreView.setVisibility(View.VISIBLE);
            getData();
        } else {
            loadingPreView.showLoadFailedStatus();
        }
    }

}

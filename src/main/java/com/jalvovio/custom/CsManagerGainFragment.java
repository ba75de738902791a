/*
 * Lists the current user's gain records and opens a record's detail when a row is tapped. Loading
 * goes through GainTask, which is started from onResume via setDate, from pull-to-refresh and from
 * the loader's retry button, each time posting the user id taken from ShareHelper. GainTask's
 * getData switches between the list view, the empty-state scroll view and the loading view. It
 * also refills the infos list that GainAdapter holds by reference, so clearing that list, adding
 * to it and notifying is enough to redraw. The shared Contants.manager_flag gates reloading:
 * onResume loads only while it is true, and tapping a row sets it to false before the detail
 * screen opens.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsGainInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CsManagerGainFragment extends Fragment {
    private RefreshListView mOwnListview;
    private LoadingPreView loadingPreView;

    /**
     * Created once in init and handed to GainAdapter by reference; GainTask clears and refills
     * this same instance rather than replacing it.
     */
    private List<CsGainInfo> infos;

    private Context mContext;
    private GainAdapter mAdapter;

    private ScrollView mNoLayout;
    private TextView mNoBuyLabel;

    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cs_manager_own, null);
        mContext = getActivity();
        init(view);
        return view;
    }

    private void setDate() {
        if (HttpUtils_2.netWorkStatus(mContext)) {
            // Hides both content views and shows the loader, so a load starts from the loading
            // state; GainTask's first-load branch relies on the list not being visible.
            mOwnListview.setVisibility(View.GONE);
            mNoLayout.setVisibility(View.GONE);
            loadingPreView.setVisibility(View.VISIBLE);
            new GainTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
        } else {
            // When offline nothing is hidden or shown; only a toast appears.
            Utils.showToast(mContext, "网络未连接,请链接网络");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the shared flag is true; a row tap sets it to false, so returning
        // from the detail screen keeps the current list for as long as the flag stays false.
        if (Contants.manager_flag) {
            setDate();
        }

    }

    private void init(View view) {
        infos = new ArrayList<CsGainInfo>();
        mOwnListview = (RefreshListView) view.findViewById(R.id.cs_own_list);

        loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);

        mNoLayout = (ScrollView) view.findViewById(R.id.cs_manager_nocontent);
        mNoBuyLabel = (TextView) view.findViewById(R.id.cs_no_manager_buy);

        mNoBuyLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, CsHomePdtActivity.class);
                intent.putExtra("home_click", "1");
                startActivity(intent);
            }
        });

        // Pull-to-refresh reloads without touching the loader; when offline it must still end the
        // refresh so the header does not keep spinning.
        mOwnListview.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

            @Override
            public void onRefresh() {
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    new GainTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
                } else {
                    mOwnListview.onRefreshComplete();
                }
            }

            // Load-more does nothing; every load replaces the full contents of infos.
            @Override
            public void onLoadMore() {

            }
        });


        // The retry button restarts the same request; when offline it only shows a toast.
        loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {

            @Override
            public void onRetryClickListener(View v) {
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    new GainTask(HttpPostDate.setOwnData(ShareHelper.getUserId(mContext))).execute();
                } else {
                    Utils.showToast(mContext, "网络不给力");
                }
            }
        });

    }


    private void setAdapter() {
        // The first non-empty result creates the adapter over the shared infos list; later calls
        // just redraw, which works because the adapter reads that same instance.
        if (mAdapter == null) {
            mAdapter = new GainAdapter(mContext, infos);
            mOwnListview.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    class GainTask extends BaseTask {

        public GainTask(List<NameValuePair> lists) {
            // Posts the user-id parameters to CS_SH; in getData only a result code of 2 counts as
            // success.
            super(true, mContext, Contants.CS_SH, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Any other result code ends the refresh spinner and, on the first load, shows the
            // loader's failed state with its retry.
            if (resultOk == 2) {

                mOwnListview.onRefreshComplete();
                if (result != null) {
                    // The list is hidden only before the first successful load, so this branch
                    // reveals the content area and dismisses the loader once.
                    if (mOwnListview.getVisibility() != View.VISIBLE) {
                        mOwnListview.setVisibility(View.VISIBLE);
                        mNoLayout.setVisibility(View.GONE);
                        loadingPreView.setVisibility(View.GONE);
                    }
                    List<CsGainInfo> lists = JsonTools.jsonArray(result, CsGainInfo.class);
                    // Cleared before the check so that a null or empty parse result leaves no
                    // stale rows: three rows followed by an empty array give zero rows and the
                    // empty-state view.
                    infos.clear();
                    if (lists != null && lists.size() > 0) {
                        mOwnListview.setVisibility(View.VISIBLE);
                        mNoLayout.setVisibility(View.GONE);
                        infos.addAll(lists);
                        setAdapter();
                    } else {
                        // With nothing to show, the empty-state view and its link to the product
                        // screen replace the list.
                        mOwnListview.setVisibility(View.GONE);
                        mNoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mOwnListview.onRefreshComplete();
                if (mOwnListview.getVisibility() != View.VISIBLE) {
                    loadingPreView.showLoadFailedStatus();
                }
            }
        }

    }

    /**
     * Reads the fragment's infos list directly, so its count and rows follow whatever GainTask
     * last put there; each row id is just its position.
     */
    class GainAdapter extends BaseAdapter {
        private Context mContext;
        private List<CsGainInfo> infos;

        public GainAdapter(Context context, List<CsGainInfo> infos) {
            super();
            this.mContext = context;
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return infos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            Holder holder = null;
            // Rows are recycled: a new row is inflated and its four text views are cached in a
            // Holder tag, while a reused row takes its Holder back from the tag.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.cs_manager_gain_item, null);
                holder = new Holder();
                holder.title = (TextView) view.findViewById(R.id.cs_manager_gain_title);
                holder.money = (TextView) view.findViewById(R.id.cs_manager_gain_earnings);
                holder.export = (TextView) view.findViewById(R.id.cs_manager_gain_rate);
                holder.date = (TextView) view.findViewById(R.id.cs_manager_gain_date);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();

            }
            CsGainInfo info = infos.get(position);
            holder.title.setText(info.getTitle());
            // For the one product type compared here, the total goes through getParseMoney1 and
            // gets a 万元 suffix; every other type shows the raw total followed by 元.
            if (info.getField_products_type().equals("私募类产品")) {
                holder.money.setText(Utils.setText_small(Utils.getParseMoney1(info.getCommerce_total()) + "万元", true));
            } else {
                holder.money.setText(Utils.setText_small(info.getCommerce_total() + "元", true));
            }
            holder.export.setText(Utils.setText_small(info.getField_zcgl_expected_earnings() + "元", true));
            holder.date.setText(info.getField_expe_date());
            // The listener is set again on every bind, so a recycled row opens the item at its
            // current position.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext, CsManagerDetailActivity.class);
                    // Cleared before the detail screen starts so that the fragment's onResume
                    // skips the reload on return.
                    Contants.manager_flag = false;
                    Bundle bundle = new Bundle();
                    // The whole CsGainInfo is passed under the "gain" key, and this cast requires
                    // it to be Serializable at runtime.
                    bundle.putSerializable("gain", (Serializable) infos.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return view;
        }

        class Holder {
            public TextView title;
            public TextView money;
            public TextView export;
            public TextView date;
        }

    }

}

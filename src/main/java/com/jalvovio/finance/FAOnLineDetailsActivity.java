/*
 * Shows the first online product fetched from the server in a list sized to fit its rows, and
 * wires the title-bar and help controls. onCreate binds the views and attaches click listeners,
 * then fires a GET whose reply arrives on mhandle. A parsed, non-empty list has only its first
 * entry wrapped in PdtAdapter, after which the ListView height is recomputed from that row. The
 * "more" control opens FAProductActivity, back finishes the activity, and the system-help control
 * opens a non-cancelable dialog.
 */
package com.jalvovio.finance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.ProductInfo;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonParse;
import com.jalvovio.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FAOnLineDetailsActivity 
 * @Description: 在线产品详情页面
 */
public class FAOnLineDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private Context mContext;
    private TextView mMore, mtv;
    /**
     * Full product list parsed from the last successful reply; only its first element is ever
     * displayed.
     */
    private List<ProductInfo> infos;
    private ListView mListview;
    private ImageView mHelp_man, mHelp_system;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_buy_details);
        this.mContext = this;
        init();
        setListener();
        // The request is sent after init and setListener, so every view the handler touches is
        // already bound when a reply arrives.
        HttpUtils_2.requestGet(this, mhandle, Contants.GET_PRODUCT);
    }

    private void setListener() {
        backLayout.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mHelp_man.setOnClickListener(this);
        mHelp_system.setOnClickListener(this);
    }

    private void init() {
        mtv = (TextView) findViewById(R.id.title_bar_text);
        mtv.setText("在线产品");
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
        mMore = (TextView) findViewById(R.id.online_details_more);
        mListview = (ListView) findViewById(R.id.online_details_listview);
        mHelp_man = (ImageView) findViewById(R.id.online_details_help_man);
        mHelp_system = (ImageView) findViewById(R.id.online_details_help_system);
    }

    /**
     * @Fields mhandle : 网络请求处理handle
     */
    private Handler mhandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 25:
                    Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                    break;

                case 24:
                    // Code 24 carries the response body as a String in msg.obj.
                    String result = (String) msg.obj;
                    infos = JsonParse.getJsonList(result);
                    // A null or empty parse leaves the ListView without an adapter, so nothing is
                    // shown and no message appears.
                    if (infos == null || infos.isEmpty()) {
                        break;
                    }
                    // Wrapping a single element keeps the adapter count at 1; for example, a reply
                    // with five products still shows one row.
                    List<ProductInfo> info = new ArrayList<ProductInfo>();
                    info.add(infos.get(0));
                    mListview.setAdapter(new PdtAdapter(mContext, info));
                    // Must follow setAdapter, because the sizing method reads the adapter it finds
                    // on the ListView.
                    setListViewHeightBasedOnChildren(mListview);
                    break;
                case 6:
                    Utils.showToast(mContext, "网络未连接");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Sums the measured height of every row, adds one divider between each pair, and writes the
     * total into the layout params so the list shows at full height. Example: three rows of 100 px
     * with a 2 px divider give 300 + 2 * 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1; the single row shown here adds no
        // divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
    }

    /**
     * 在线产品适配器
     * @ClassName: PdtAdapter 
     *
     */
    class PdtAdapter extends BaseAdapter {
        /**
         * Rows come from this list, which is separate from the activity's field of the same name.
         */
        List<ProductInfo> infos = null;
        Context context;

        public PdtAdapter(Context c, List<ProductInfo> lists) {
            this.infos = lists;
            this.context = c;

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

            // Each inflated row stores its ChildHolder as the view tag, so a recycled view skips
            // findViewById; any recycled convertView is expected to carry such a tag.
            ChildHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.merge_content, null);
                childHolder = new ChildHolder();
                childHolder.node_title = (TextView) convertView.findViewById(R.id.product_title);
                childHolder.field_invest_cycle = (TextView) convertView.findViewById(R.id.product_cycle);
                childHolder.field_year_margin = (TextView) convertView.findViewById(R.id.product_tvSellMoney);
                childHolder.field_amount = (TextView) convertView.findViewById(R.id.product_amount);
                ImageView imag = (ImageView) convertView.findViewById(R.id.content_btn1);
                convertView.setTag(childHolder);
            }
            else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // All four texts are set on every call, which overwrites whatever a recycled view
            // showed before.
            ProductInfo info = infos.get(position);
            childHolder.node_title.setText(info.getCommerce_product_title());
            childHolder.field_amount.setText(info.getField_amount());
            childHolder.field_invest_cycle.setText(info.getField_invest_cycle());
            childHolder.field_year_margin.setText(info.getField_year_margin());
            return convertView;
        }

        class ChildHolder {
            public TextView node_title;
            public TextView field_amount;
            public TextView field_year_margin;
            public TextView field_invest_cycle;
            public TextView field_invest_safety;
            public TextView mbtn;
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so each of the four registered views is routed to its own branch.
        if (v.getId() == R.id.online_details_more) {
            Intent itent = new Intent(mContext, FAProductActivity.class);
            startActivity(itent);
        }
        else if (v.getId() == R.id.title_bar_back) {
            finish();
        }
        else if (v.getId() == R.id.online_details_help_system) {
            dialogshow();
        }
        else if (v.getId() == R.id.online_details_help_man) {
            
        }
    }

    /**
     * Builds a dialog that only its OK view can close, because setCancelable(false) disables the
     * back key and outside taps.
     */
    private void dialogshow() {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.setCancelable(false);
        dlg.show();
        // The window content is replaced after show(); set before showing, it would be overwritten
        // by the layout AlertDialog installs while showing.
        Window window = dlg.getWindow();
        window.setContentView(R.layout.system_dailog);
        TextView ok = (TextView) window.findViewById(R.id.help_system_sure);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });;
    }
}

/*
 * Shows one purchased order's details. onCreate inflates the layout, init binds the views and the
 * top bar, setDate copies fields from the CsManagerInfo1 passed as the "detail" extra into strings
 * and labels, and setListener wires the clicks. The amount and rate get their unit suffixes here,
 * and the amount, trade time and order number are forwarded from these fields to the record
 * screen. Two inner tasks form a chain: ChooseTask reads a product id from its response into num
 * and then starts GetPdtTask, whose URL is built from num; that task's product list fills the list
 * view through setAdapter.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.adapter.CsHomePdtAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsManagerInfo1;
import com.jalvovio.bean.CsProductInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CsManagerGainDetailActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private RelativeLayout mBackLayout;

    private TextView mTitleLabel;

    private ListView mListView;

    private RelativeLayout mRecordLayout;

    private TextView mMarketLabel;

    private TextView mValuelabel;

    private TextView mStateLabel;

    private TextView mExport_ValueLabel;//收益

    private TextView mGainLabel;

    private LinearLayout mBottomLayout;

    private LinearLayout mRecommendLayout;


    /**
     * Display strings built once in setDate from the "detail" extra; they stay null when that
     * extra is absent.
     */
    private String mTitle;

    private String mMarket;

    private String mValue;

    private String mState;

    private String mExportValue;

    private TextView mStartTimeLabel;
    private TextView mEndTimeLabel;
    private String mStart_time;
    private String mEnd_time;
    private TextView mValueTypeLabel;
    private String mValueType;

    /**
     * Read from the extra but not shown on this screen; onClick passes them on to the record
     * activity.
     */
    private String mTime;

    private String mTradeNum;

    private TextView mCommLabel;


    private Intent intent;

    private CsHomePdtAdapter mAdapter;

    private String nid;

    /**
     * Product id taken from ChooseTask's response; GetPdtTask appends it to its URL, so it must be
     * set before that task is constructed.
     */
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_own_item_datail);
        mContext = this;
        // init must run before setDate and setListener, since both use the view fields it fills.
        init();
        setDate();
        setListener();
    }

    private void setDate() {
        // Without a "detail" extra every string stays null and the labels below are set from those
        // nulls.
        if (getIntent().getSerializableExtra("detail") != null) {
            CsManagerInfo1 info = (CsManagerInfo1) getIntent().getSerializableExtra("detail");
            nid = info.getProduct_id();
            mTitle = info.getTitle();
            // A commerce_total of 5000 becomes "5000元"; the rate below gets "%" appended the same
            // way, so 6.5 gives "6.5%".
            mMarket = info.getCommerce_total() + "元";
            mValue = info.getField_expected_annual() + "%";
            mState = info.getOrder_status();
            mExportValue = info.getField_zcgl_expected_earnings() + "元";
            mTime = info.getField_txn_time();
            mTradeNum = info.getField_order_number();
            mStart_time = info.getField_institutions_time();
            mEnd_time = info.getField_expe_date();
            mValueType = info.getField_payment_method();

        }
        mTitleLabel.setText(mTitle);
        mMarketLabel.setText(mMarket);
        mValuelabel.setText(mValue);
        mStateLabel.setText(mState);
        mExport_ValueLabel.setText(mExportValue);
        mStartTimeLabel.setText(mStart_time);
        mEndTimeLabel.setText(mEnd_time);
        mValueTypeLabel.setText(mValueType);
    }

    private void setAdapter(List<CsProductInfo> infos) {
        // The first call builds the adapter around the given list; later calls only ask the
        // existing adapter to redraw and do not hand it the new list.
        if (mAdapter == null) {
            mAdapter = new CsHomePdtAdapter(mContext, infos);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        mBackLayout.setOnClickListener(this);
        mRecordLayout.setOnClickListener(this);
        mGainLabel.setOnClickListener(this);

    }

    private void init() {

        mBackLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
        BarUtils.setBar(this, "订单详情", R.drawable.cs_top_back, 0, true, false);
        mRecordLayout = (RelativeLayout) findViewById(R.id.cs_own_item_record);
        mTitleLabel = (TextView) findViewById(R.id.cs_own_item_title);
        mMarketLabel = (TextView) findViewById(R.id.cs_own_item_earning);
        mValuelabel = (TextView) findViewById(R.id.cs_own_item_value);
        mStateLabel = (TextView) findViewById(R.id.cs_own_item_state);
        mListView = (ListView) findViewById(R.id.cs_own_datail_listview);
        mRecommendLayout = (LinearLayout) findViewById(R.id.cs_layout);
        mBottomLayout = (LinearLayout) findViewById(R.id.cs_bottom_layout);
        mGainLabel = (TextView) findViewById(R.id.cs_own_item_gain);
        mExport_ValueLabel = (TextView) findViewById(R.id.cs_own_item_export_value);
        mStartTimeLabel = (TextView) findViewById(R.id.cs_own_item_start_date);
        mEndTimeLabel = (TextView) findViewById(R.id.cs_own_item_end_date);
        mValueTypeLabel = (TextView) findViewById(R.id.cs_own_item_value_type);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cs_left_layout:
                finish();
                break;
            // Hands the record screen the already formatted amount, with its 元 suffix, plus the
            // trade time and order number under the detail_* keys.
            case R.id.cs_own_item_record:
                Intent intent = new Intent(this, CsManagerDetailRecordActivity.class);
                intent.putExtra("detail_market", mMarket);
                intent.putExtra("detail_trade_time", mTime);
                intent.putExtra("detail_order_num", mTradeNum);
                startActivity(intent);
                break;
            // Clicks on the gain label are registered in setListener but take no action.
            case R.id.cs_own_item_gain:
                break;
            default:
                break;
        }
    }

    class ChooseTask extends BaseTask1 {

        public ChooseTask(JSONObject lists) {
            // Posts the given JSON to CHOOSE_PDT1 through BaseTask1; getData then receives the
            // body and a result code, and only 2 is handled as success.
            super(true, mContext, Contants.CHOOSE_PDT1, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {

            if (resultOk == 2) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // org.json's getString throws JSONException for a missing key instead of
                    // returning null, so a response without productId goes to the catch below,
                    // which closes the dialog and hides the recommendation area.
                    if (jsonObject.getString("productId") != null) {
                        mRecommendLayout.setVisibility(View.VISIBLE);
                        mCommLabel.setVisibility(View.VISIBLE);
                        num = jsonObject.getString("productId");
                        // Connectivity is checked before the follow-up request; when offline only
                        // a toast is shown and the recommendation area stays visible.
                        if (HttpUtils_2.netWorkStatus(mContext)) {
                            new GetPdtTask(HttpPostDate.setDetailData(num)).execute();
                        } else
                            Utils.showToast(mContext, "网络未连接,请链接网络");
                    }
                } catch (JSONException e) {
                    Utils.closeDialog();
                    mRecommendLayout.setVisibility(View.GONE);
                    mCommLabel.setVisibility(View.GONE);
                }
            } else {
                // Any result code other than 2 closes the dialog and reports a server failure.
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");

            }
        }

    }

    class GetPdtTask extends BaseTask {

        public GetPdtTask(List<NameValuePair> lists) {
            // The list argument is not used: the request is a GET to PRODUCT_ALL with num
            // appended, so an id of 12 gives PRODUCT_ALL + "12".
            super(mContext, Contants.PRODUCT_ALL + num, null, "GET");
        }

        @Override
        protected void getData(String result, int resultOk) {

            if (resultOk == 2) {
                Utils.closeDialog();
                // The body is parsed as a JSON array of CsProductInfo and shown through
                // setAdapter; the dialog is closed only on this success path.
                List<CsProductInfo> infos = JsonTools.jsonArray(result, CsProductInfo.class);
                setAdapter(infos);
            } else {
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }

        }

    }

}

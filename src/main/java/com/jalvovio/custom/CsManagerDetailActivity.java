/*
 * Shows one order's details, taken from either a "detail" extra (CsManagerInfo1) or a "gain" extra
 * (CsGainInfo). onCreate runs init, then setDate, then setListener. setDate writes into the views
 * that init looks up, so init must come first. For a non-private order from "detail", setDate
 * starts ChooseTask. ChooseTask reads a "productId" from the POST response into num, and then
 * GetPdtTask fetches a product list into the ListView through setAdapter. Tapping the record row
 * forwards display strings to CsManagerDetailRecordActivity.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvovio.adapter.CsHomePdtAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsGainInfo;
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

/**
 * 订单详情
 */
public class CsManagerDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Display strings built in setDate; several are forwarded as extras to the record screen in
	 * onClick.
	 */
	private String mTitle;
	private String mMarket;
	private String mValue;
	private String mState;
	private TextView mTitleLabel;
	private TextView mMarketLabel;
	private TextView mValuelabel;
	private TextView mStateLabel;
	private RelativeLayout mValueLayout;
	private RelativeLayout mRecordLayout;
	private RelativeLayout mBackLayout;
	private LinearLayout mBottomLayout;
	private TextView mGainLabel;
	private TextView mExport_ValueLabel;
	private TextView mStartTimeLabel;
	private TextView mEndTimeLabel;
	private TextView mValueTypeLabel;
	private TextView mValueTextlabel;
	private TextView mExportValueTextLabel;
	private TextView mStartTimeTextLabel;
	private TextView mValueTypeTextLabel;
	private String mExportValue;
	private String mStart_time;
	private String mEnd_time;
	private String mValueType;
	private String mTime;
	private String mTradeNum;
	private ImageView mImageView;
	/**
	 * Redemption amount with a unit suffix; a null amount becomes the text "null元" or "null万元"
	 * through string concatenation, which the record screen checks for.
	 */
	private String mMarketGain;
	/**
	 * Filled only on the "gain" path; on the "detail" path both trade states stay null and are
	 * forwarded as null extras.
	 */
	private String mTradeState;
	private String mTradeStateGain;
    private Context mContext;
    private LinearLayout mRecommendLayout;
    private ListView mListView;
    private CsHomePdtAdapter mAdapter;
    private boolean flag;
    /**
     * Product id returned by ChooseTask; GetPdtTask appends it to the PRODUCT_ALL URL, so it must
     * be set before that task is built.
     */
    private String num;
    /**
     * Product id of this order, sent to HttpPostDate.setChoose to ask for a recommendation.
     */
    private String nid;
    private String mStation;
    private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init resolves every view from it.
		setContentView(R.layout.cs_own_item_datail);
        mContext = this;
		// 初始化
		init();
		// 设置接口信息
		setDate();
		// 设置监听器
		setListener();
	}

	/**
	 * 设置接口信息
	 */
	private void setDate() {
		// "detail" is checked first, so "gain" is ignored when both extras are present; with
		// neither, every field stays null and the labels below get null text.
		if (getIntent().getSerializableExtra("detail") != null) {
			CsManagerInfo1 info = (CsManagerInfo1) getIntent()
					.getSerializableExtra("detail");
			// The product type is dereferenced, so the bean must carry one. Private products show
			// the amount through Utils.getParseMoney1 with "万元", show the expected annual value
			// without "%", hide the value row, and relabel the date and payment rows.
			if (info.getField_products_type().equals("私募类产品")) {
				mTitle = info.getTitle();
				mMarket = Utils.getParseMoney1(info.getCommerce_total()) + "万元";
				mMarketGain =info.getRedemption_amount()+"万元";
				mValue = info.getField_expected_annual();
				mStart_time=info.getField_institutions_time();
				mEnd_time=info.getField_expe_date();
				mTime=info.getField_txn_time();
				mTradeNum=info.getField_order_number();
				mValueType=info.getField_payment_method();
				mState = info.getOrder_status();
				mExportValue=info.getField_zcgl_expected_earnings();
				mValueLayout.setVisibility(View.GONE);
				mStartTimeTextLabel.setText("成立日");
				mValueTypeTextLabel.setText("分红方式");
				// Only orders in state "持有中" load the trend image with Glide; other states make
				// the transaction-record row visible instead.
				if (mState.equals("持有中")) {
					Glide.with(mContext).load(info.getTrend_path())
							.into(mImageView);
				}else {
					mRecordLayout.setVisibility(View.VISIBLE);
				}
			} else {
				nid=info.getProduct_id();
				mTitle = info.getTitle();
				// Non-private amounts keep the raw value with a "元" suffix, and the annual rate
				// gets a "%" suffix.
				mMarket = info.getCommerce_total() + "元";
				mMarketGain=info.getRedemption_amount()+"元";
				mValue = info.getField_expected_annual() + "%";
				mState = info.getOrder_status();
				mExportValue=info.getField_zcgl_expected_earnings() + "元";
				mTime = info.getField_txn_time();
				mTradeNum = info.getField_order_number();
				mStart_time = info.getField_institutions_time();
				mEnd_time = info.getField_expe_date();
				mValueType = info.getField_payment_method();
				mRecommendLayout.setVisibility(View.VISIBLE);
				// Starts the recommendation chain: ChooseTask, then on success GetPdtTask, which
				// fills mListView.
				new ChooseTask(HttpPostDate.setChoose(nid)).execute();
				flag=true;
			}
		} else if (getIntent().getSerializableExtra("gain") != null) {
			CsGainInfo info = (CsGainInfo) getIntent().getSerializableExtra(
					"gain");
			mExportValueTextLabel.setText("收益");
			if (info.getField_products_type().equals("私募类产品")) {
				mTitle = info.getTitle();
				mMarket = Utils.getParseMoney1(info.getCommerce_total()) + "万元";
				// The redemption amount uses "元" here while the market amount uses "万元".
				mMarketGain =  info.getRedemption_amount() + "元";
				mValue = info.getField_expected_annual();
				mStart_time=info.getField_institutions_time();
				mEnd_time=info.getField_expe_date();
				mTime=info.getField_txn_time();
				mTradeNum=info.getField_order_number();
				mValueType=info.getField_payment_method();
				mState = info.getOrder_status();
				// These two statuses become detail_trade_state and detail_trade_stategain on the
				// record screen.
				mTradeState = info.getTransaction_status_2();
				mTradeStateGain = info.getTransaction_status_1();
				mExportValue=info.getField_zcgl_expected_earnings() + "元";
				mValueLayout.setVisibility(View.GONE);
				mStartTimeTextLabel.setText("成立日");
				mValueTypeTextLabel.setText("分红方式");
			} else {
				nid=info.getProduct_id();
				mTitle = info.getTitle();
				mMarket = info.getCommerce_total() + "元";
				mValue = info.getField_expected_annual() + "%";
				mMarketGain=info.getRedemption_amount()+"元";
				mState = info.getOrder_status();
				mExportValue=info.getField_zcgl_expected_earnings() + "元";
				mTime = info.getField_txn_time();
				mTradeNum = info.getField_order_number();
				mStart_time = info.getField_institutions_time();
				mEnd_time = info.getField_expe_date();
				mValueType = info.getField_payment_method();
				mTradeState = info.getTransaction_status_2();
				mTradeStateGain = info.getTransaction_status_1();
				mValueTextlabel.setText("年化收益率");
				// Non-private gain orders hide the recommendation block, which the detail path
				// shows.
				mRecommendLayout.setVisibility(View.GONE);
				flag=false;
			}
		}
		// Runs after either branch, so the labels always get whatever the branches left, including
		// null.
		mTitleLabel.setText(mTitle);
		mMarketLabel.setText(mMarket);
		mValuelabel.setText(mValue);
		mStateLabel.setText(mState);
		mExport_ValueLabel.setText(mExportValue);
		mStartTimeLabel.setText(mStart_time);
		mEndTimeLabel.setText(mEnd_time);
		mValueTypeLabel.setText(mValueType);
	}

	/**
	 * 初始化
	 */
	private void init() {
		mBackLayout=(RelativeLayout)findViewById(R.id.cs_left_layout);
		// Sets up the title bar with the back icon; the cs_left_layout found above is the back
		// button wired in setListener.
		BarUtils.setBar(this, "订单详情", R.drawable.cs_top_back,0, true, false);
		mRecordLayout=(RelativeLayout)findViewById(R.id.cs_own_item_record);
		mTitleLabel=(TextView)findViewById(R.id.cs_own_item_title);
		mMarketLabel=(TextView)findViewById(R.id.cs_own_item_earning);
		mValuelabel=(TextView)findViewById(R.id.cs_own_item_value);
		mValueLayout=(RelativeLayout)findViewById(R.id.cs_own_item_value_layout);
		mStateLabel=(TextView)findViewById(R.id.cs_own_item_state);
		mListView=(ListView)findViewById(R.id.cs_own_datail_listview);
		mRecommendLayout=(LinearLayout)findViewById(R.id.cs_layout);
		mBottomLayout=(LinearLayout)findViewById(R.id.cs_bottom_layout);
		mGainLabel=(TextView)findViewById(R.id.cs_own_item_gain);
		mExport_ValueLabel=(TextView)findViewById(R.id.cs_own_item_export_value);
		mStartTimeLabel=(TextView)findViewById(R.id.cs_own_item_start_date);
		mEndTimeLabel=(TextView)findViewById(R.id.cs_own_item_end_date);
		mValueTypeLabel=(TextView)findViewById(R.id.cs_own_item_value_type);
		mValueTextlabel=(TextView)findViewById(R.id.cs_own_item_value_text);
		mExportValueTextLabel=(TextView)findViewById(R.id.cs_own_item_export_value_text);
		mStartTimeTextLabel=(TextView)findViewById(R.id.cs_own_item_start_date_text);
		mValueTypeTextLabel=(TextView)findViewById(R.id.cs_own_item_value_type_text);
		mImageView=(ImageView)findViewById(R.id.cs_own_datail_im);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		mBackLayout.setOnClickListener(this);
		mRecordLayout.setOnClickListener(this);
		// Gain label clicks reach onClick but do nothing there.
		mGainLabel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			break;
		case R.id.cs_own_item_record:
            Intent intent = new Intent(this,
                    CsManagerDetailRecordActivity.class);
            // These keys must match the ones read in CsManagerDetailRecordActivity.setDate;
            // detail_trade_timegain carries the end date, not a separate time.
            intent.putExtra("detail_trade_time", mTime);
            intent.putExtra("detail_trade_timegain", mEnd_time);
            intent.putExtra("detail_market", mMarket);
            intent.putExtra("detail_marketgain", mMarketGain);
            intent.putExtra("detail_order_num", mTradeNum);
            intent.putExtra("detail_trade_state", mTradeState);
            intent.putExtra("detail_trade_stategain", mTradeStateGain);
            intent.putExtra("detail_state", mState);
            startActivity(intent);
			break;
		// No action is bound to the gain label.
		case R.id.cs_own_item_gain:
			break;

		default:
			break;
		}
	}

    // 产品的适配器
    private void setAdapter(final List<CsProductInfo> infos) {
        // The first call binds a new adapter to the given list; later calls do not pass the new
        // list and only call notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new CsHomePdtAdapter(mContext, infos);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }



    /**
     * GETs the product list at Contants.PRODUCT_ALL + num; the lists argument is not passed on,
     * and null goes to super instead.
     */
    class GetPdtTask extends BaseTask {
        public GetPdtTask(List<NameValuePair> lists) {
            super(mContext, Contants.PRODUCT_ALL + num, null, "GET");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // A resultOk of 2 counts as success: the dialog closes and the JSON array is parsed
            // into CsProductInfo items for the list.
            if (resultOk == 2) {
                Utils.closeDialog();
                List<CsProductInfo> infos = JsonTools.jsonArray(result,
                        CsProductInfo.class);
                setAdapter(infos);
            } else {
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }
        }
    }

    /**
     * POSTs the JSON from HttpPostDate.setChoose to Contants.CHOOSE_PDT1 and reads a recommended
     * product id from the reply.
     */
    class ChooseTask extends BaseTask1 {
        public ChooseTask(JSONObject lists) {
            super(true, mContext, Contants.CHOOSE_PDT1, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.getString throws JSONException when "productId" is missing, so
                    // that case lands in the catch, which hides the recommendation block.
                    if (jsonObject.getString("productId") != null) {
                        mRecommendLayout.setVisibility(View.VISIBLE);
                        num = jsonObject.getString("productId");
                        // The second request runs only when HttpUtils_2 reports a network;
                        // otherwise a toast asks the user to connect.
                        if (HttpUtils_2.netWorkStatus(mContext)) {
                            new GetPdtTask(HttpPostDate.setDetailData(num))
                                    .execute();
                        } else {
                            Utils.showToast(mContext, "网络未连接,请链接网络");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply closes the dialog and hides the recommendation block.
                    Utils.closeDialog();
                    mRecommendLayout.setVisibility(View.GONE);
                }
            } else {
                // Any result other than 2 closes the dialog and shows a connection-failure toast.
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }

        }
    }
}

/*
 * Lets an advisor book a product for a customer: it takes the product bean and any picked contacts
 * from the application's value store, shows the product and its agreement titles, and collects a
 * name and an amount. Pressing the order button starts a chain of three server tasks: CartTask
 * gets an order id, PDTCARTask adds the product with a computed quantity, and OrderTask sends the
 * checkout state with a PUT to a URL ending in that id. The tasks share state through fields,
 * chiefly order_id, so each later task is started only from the previous task's success branch. On
 * final success a summary dialog is shown.
 */
package com.jalvovio.advisor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Bean;
import com.jalvovio.advisor.clean.SortModel;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderPdtInfo;
import com.jalvovio.finance.R;
import com.jalvovio.ui.WebActivity;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写客户信息界面
 *
 */
public class ADCustomerInfoActivity extends BaseActivityAd implements
        View.OnClickListener {
    private TextView mTitle1, mTitle2;
    private Context mContext;
    private EditText mUserName, mAmount;
    private TextView mUnit;
    private CheckBox mCheckBox;
    private TextView mOrder, mOrderService, mOrderService1;
    private TextView mProtocolLabel, mProtocolLabel1, mProtocolLabel2,
            mProtocolLabel3, mProtocolLabel4;
    /**
     * Product being booked; null means setData found nothing, and the screen then closes at once.
     */
    private Bean mBean;
    /**
     * Price string from the bean, parsed in CartTask as the divisor of the quantity.
     */
    private String mPrice;
    /**
     * Compared with "海外" to choose 万美元 over 万元 as the amount unit.
     */
    private String mCategory;
    private String mPid;
    /**
     * Id read from the CartTask response; PDTCARTask parses it as an int and OrderTask appends it
     * to its URL, so it must be set before either task is created.
     */
    private String order_id;
    // 协议文本按 "|||" 拆分：[0] 标题，[1] 协议内容
    private String[] protocolParts0;
    private String[] protocolParts1;
    private String[] protocolParts2;
    private String[] protocolParts3;
    private String[] protocolParts4;
    /**
     * Name and contact id of the last entry in the picked-contact list; PDTCARTask sends the id
     * only while the name field still holds this name.
     */
    private String username;
    /**
     * Picked contacts taken from the value store under "sortmodel"; null when none were passed in.
     */
    private List<SortModel> mTt;
    private ImageView mAddCustomer;
    private String userid;

    private String mPidfield_order_oli;

    /**
     * Order fields sent with the checkout request; PDTCARTask sets them to fixed zero values each
     * time it succeeds.
     */
    private String field_order_oli;
    private String field_oli_money;
    private String field_preferential_type;
    private String field_preferential_code;
    private Intent intent;

    /**
     * Booking time, set once in init from the current clock in "yyyy-MM-dd HH:mm" form.
     */
    private String field_appointmentdate;

    /**
     * Contact sent with the checkout; PDTCARTask chooses between the picked contact and a typed
     * name.
     */
    private String field_contact_name;
    private String field_contact_id;

    public final static boolean needLogin = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setData, because its findViewById calls would return null
        // without it.
        setContentView(R.layout.activity_ad_customerinfo);
        initActionBarWithTitle("产品预约");
        mContext = this;
        // setData runs first so that a missing bean ends the screen before init reads any of the
        // bean's fields.
        setData();
        if (mBean == null) {
            finish();
            return;
        }
        init();
        setListener();
    }

    private void setData() {
        //产品预约(取值，赋值)
        mBean = (Bean) ((MyApplication) getApplication()).removeValues("bean");
        if (mBean != null) {
            initTextView(R.id.android_av_tile, mBean.getCommerce_product_title());//产品名称
            initTextView(R.id.android_baifeng, mBean.getField_zcgl_expected_earnin());//预期收益
            initTextView(R.id.android_qixie_mouth, mBean.getField_deadline());//期限
            initTextView(R.id.android_qixie, mBean.getField_issue_expenses());
        }
    }

    /**
     * Finds the view by id and sets its text; the id must name a view of this layout that has the
     * cast type.
     */
    private void initEditText(int id, String content) {
        EditText editText = (EditText) findViewById(id);
        editText.setText(content);
    }

    private void initTextView(int id, String content) {
        TextView editText = (TextView) findViewById(id);
        editText.setText(content);
    }

    /**
     * Depends on setData having found a bean; onCreate finishes the screen instead of calling this
     * when no bean was found.
     */
    private void init() {
        mCheckBox = (CheckBox) findViewById(R.id.ad_buy_cbProtocol);//多议协议
        mProtocolLabel = (TextView) findViewById(R.id.ad_buy_service);

        mProtocolLabel1 = (TextView) findViewById(R.id.ad_buy_service1);
        mProtocolLabel2 = (TextView) findViewById(R.id.ad_buy_service2);
        mProtocolLabel3 = (TextView) findViewById(R.id.ad_buy_service3);
        mProtocolLabel4 = (TextView) findViewById(R.id.ad_buy_service4);

        mAddCustomer = (ImageView) findViewById(R.id.ad_add_customerinfo);

        mUserName = (EditText) findViewById(R.id.ad_customerinfo_username);

        mOrder = (TextView) findViewById(R.id.ad_customerinfo_order);
        mAmount = (EditText) findViewById(R.id.ad_customerinfo_amount);
        mUnit = (TextView) findViewById(R.id.ad_customerinfo_unit);
        // Copies the bean's agreement strings so they can be read by index below.
        final ArrayList<String> mText = new ArrayList<String>();

        if (mBean.getField_agreement().size() > 0) {
            for (int i = 0; i < mBean.getField_agreement().size(); i++) {
                mText.add(mBean.getField_agreement().get(i));
            }
        }

        // One block per list size from one to five; each shows the checkbox, splits every
        // agreement on "|||", keeps the parts for the click handler and puts part 0 on the
        // matching label. For "Terms|||X" the label reads "Terms" and a click later passes "X".
        // With zero or more than five agreements no block runs, so no label text is set and the
        // checkbox keeps its layout visibility.
        if (mBean.getField_agreement().size() == 1) {
            mCheckBox.setVisibility(View.VISIBLE);
            protocolParts0 = mText.get(0).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts0.length; i++) {
                mProtocolLabel.setText("" + protocolParts0[0]);
            }
        }
        if (mBean.getField_agreement().size() == 2) {
            mCheckBox.setVisibility(View.VISIBLE);
            protocolParts0 = mText.get(0).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts0.length; i++) {
                mProtocolLabel.setText("" + protocolParts0[0]);
            }
            protocolParts1 = mText.get(1).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts1.length; i++) {
                mProtocolLabel1.setText("" + protocolParts1[0]);
            }
        }
        if (mBean.getField_agreement().size() == 3) {
            mCheckBox.setVisibility(View.VISIBLE);
            protocolParts0 = mText.get(0).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts0.length; i++) {
                mProtocolLabel.setText("" + protocolParts0[0]);
            }
            protocolParts1 = mText.get(1).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts1.length; i++) {
                mProtocolLabel1.setText("" + protocolParts1[0]);
            }
            protocolParts2 = mText.get(2).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts2.length; i++) {
                mProtocolLabel2.setText("" + protocolParts2[0]);
            }
        }
        if (mBean.getField_agreement().size() == 4) {
            mCheckBox.setVisibility(View.VISIBLE);
            protocolParts0 = mText.get(0).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts0.length; i++) {
                mProtocolLabel.setText("" + protocolParts0[0]);
            }
            protocolParts1 = mText.get(1).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts1.length; i++) {
                mProtocolLabel1.setText("" + protocolParts1[0]);
            }
            protocolParts2 = mText.get(2).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts2.length; i++) {
                mProtocolLabel2.setText("" + protocolParts2[0]);
            }
            protocolParts3 = mText.get(3).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts3.length; i++) {
                mProtocolLabel3.setText("" + protocolParts3[0]);
            }
        }
        if (mBean.getField_agreement().size() == 5) {
            mCheckBox.setVisibility(View.VISIBLE);
            protocolParts0 = mText.get(0).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts0.length; i++) {
                mProtocolLabel.setText("" + protocolParts0[0]);
            }
            protocolParts1 = mText.get(1).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts1.length; i++) {
                mProtocolLabel1.setText("" + protocolParts1[0]);
            }
            protocolParts2 = mText.get(2).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts2.length; i++) {
                mProtocolLabel2.setText("" + protocolParts2[0]);
            }
            protocolParts3 = mText.get(3).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts3.length; i++) {
                mProtocolLabel3.setText("" + protocolParts3[0]);
            }
            protocolParts4 = mText.get(4).split("\\|\\|\\|");
            for (int i = 0; i < protocolParts4.length; i++) {
                mProtocolLabel4.setText("" + protocolParts4[0]);
            }
        }


        mPrice = mBean.getCommerce_price();//价格
        mPid = mBean.getProduct_id();//产品id
        mCategory = mBean.getField_dproduct_category();//海外还是国内
        if (mCategory.equals("海外")) {
            mUnit.setText("万美元");
        } else {
            mUnit.setText("万元");
        }

        // If the start amount is missing or not a number, the exception is printed and
        // start_amount keeps its default of 0.
        try {
            start_amount = Float.parseFloat(mBean.getField_start_amount());//最小金额
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With several contacts the loop overwrites on each pass, so the name field, username and
        // userid end up holding the last entry; an empty list leaves username and userid null.
        mTt = (List<SortModel>) ((MyApplication) getApplication()).removeValues("sortmodel");
        if (mTt != null) {
            for (int i = 0; i < mTt.size(); i++) {
                initEditText(R.id.ad_customerinfo_username, mTt.get(i).getName());
                username = mTt.get(i).getName();
                userid = mTt.get(i).getContact_id();
            }
        } else {
            Log.e("username", "" + username);
        }

        //日期信息
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        field_appointmentdate = formatter.format(curDate);

    }

    private void setListener() {
        mProtocolLabel.setOnClickListener(this);
        mProtocolLabel1.setOnClickListener(this);
        mProtocolLabel2.setOnClickListener(this);
        mProtocolLabel3.setOnClickListener(this);
        mProtocolLabel4.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mAddCustomer.setOnClickListener(this);

        // The order button follows the checkbox: enabled with the red background when ticked,
        // disabled with the gray background when cleared.
        mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            mOrder.setEnabled(true);
                            mOrder.setBackgroundResource(R.drawable.ad_red_bg);
                        } else {
                            mOrder.setEnabled(false);
                            mOrder.setBackgroundResource(R.drawable.cs_gray_btn_bg);
                        }
                    }
                });
    }


    //获取购物车，修改结算状态，查看订单信息
    double totalAmount;
    /**
     * Set in CartTask from mPrice and the amount field while the quantity is computed.
     */
    float price;

    @Override
    public void onClick(View v) {
        // Only an empty amount is rejected here; text that is not a number is refused later in
        // CartTask.
        if (v.getId() == R.id.ad_customerinfo_order) {
            if (TextUtils.isEmpty(mAmount.getText().toString())) {//判断金额不能为空
                Utils.showToast(this, "预约金额不能为空");
            } else {
                // When netWorkStatus returns false, this method does nothing more.
                if (HttpUtils_2.netWorkStatus(mContext)) {//联网状态
                    //加载中
                    Utils.dialogLoad(mContext, "正在加载中");
                    // Starts the chain with a cart request that setCartData builds from
                    // "processing".
                    new CartTask(HttpPostDate.setCartData("processing"))
                            .execute();
                }
            }
        }

        //各种协议
        else if (v.getId() == R.id.ad_buy_service) {
            // Each protocol label opens WebActivity with part 1 of its split agreement as the
            // "deal" extra.
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", protocolParts0[1]);
            startActivity(intent);

        } else if (v.getId() == R.id.ad_buy_service1) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", protocolParts1[1]);
            startActivity(intent);
        } else if (v.getId() == R.id.ad_buy_service2) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", protocolParts2[1]);
            startActivity(intent);
        } else if (v.getId() == R.id.ad_buy_service3) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", protocolParts3[1]);
            startActivity(intent);
        } else if (v.getId() == R.id.ad_buy_service4) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("deal", protocolParts4[1]);
            startActivity(intent);

        }

        // 添加联系人
        else if (v.getId() == R.id.ad_add_customerinfo) {
            // Puts the bean back under "bean", the key setData reads, before opening the contact
            // list and closing this screen.
            Intent intent = new Intent(this, ADtuiOrderListview.class);
            ((MyApplication) getApplication()).putValues("bean", mBean);//将mBean发往ADtuiOrderListview
            startActivity(intent);
            finish();
        }


    }

    float start_amount;

    AlertDialog myDialog;

    /**
     * Shows the success dialog: content1 the customer, content2 the amount in the product's unit.
     */
    private void setOrderDialog(String content1, String content2) {
        // The custom layout is put on the window after show(), because an AlertDialog installs its
        // own content when first shown and would replace a layout set earlier.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setContentView(R.layout.ad_dialog_order);
        mTitle1 = (TextView) myDialog.getWindow().findViewById(
                R.id.ad_order_title1);
        mTitle1.setText(content1);
        mTitle2 = (TextView) myDialog.getWindow().findViewById(
                R.id.ad_order_title2);
        // Example: amount "50" with unit 万元 shows "50万元".
        mTitle2.setText(content2 + mUnit.getText());
        // The home button sends the local broadcast "com.jump.my" and closes both the dialog and
        // this screen; the report button opens ADOrder and closes only the dialog.
        myDialog.getWindow().findViewById(R.id.ad_order_dialog_home)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalBroadcastManager
                                .getInstance(mContext)
                                .sendBroadcast(
                                        new Intent(
                                                "com.jump.my"));
                        myDialog.dismiss();
                        finish();
                    }
                });
        myDialog.getWindow().findViewById(R.id.ad_order_dialog_report)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ADOrder.class);
                        startActivity(intent);
                        myDialog.dismiss();
                    }
                });
    }

    /**
     * 获取购物车id
     */
    class CartTask extends BaseTask1 {
        public CartTask(JSONObject lists) {
            // Posts to Contants2.GET_CAET; getData then gets the body and a status, where 2 is the
            // only value that continues the booking.
            super(true, mContext, Contants2.GET_CAET, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            if (resultOk == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response's order_id is kept in the field for PDTCARTask and OrderTask.
                    order_id = jsonObject.getString("order_id");
                    OrderPdtInfo orderPdtInfo = new OrderPdtInfo();
                    orderPdtInfo.setOrder_id(order_id);
                    orderPdtInfo.setPdt_id(mPid);
                    orderPdtInfo.setType("product");
                    // Example: amount "1" and price "3" give 1 × 1,000,000 / 3 = 333333.33…, which
                    // the ".##" pattern rounds half-even to "333333.33". A result below one is
                    // printed without its leading zero, so 0.5 becomes ".5".
                    totalAmount = Double.parseDouble(mAmount.getText()
                            .toString()) * 1E06;
                    // 分为单位
                    price = Float.parseFloat(mPrice);//取出价格
                    //转换
                    DecimalFormat df = new DecimalFormat(".##");
                    final String t = df.format(totalAmount / price);//结果
                    orderPdtInfo.setQuantity(t);
                    new PDTCARTask(HttpPostDate.setPdtCart1(orderPdtInfo))
                            .execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.closeDialog();
                    Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Utils.closeDialog();
                    Utils.showToast(mContext, "预约金额格式不正确");
                }
            } else {
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }

        }

    }

    class PDTCARTask extends BaseTask1 {
        public PDTCARTask(JSONObject lists) {
            super(true, mContext, Contants2.GET_PDTCAET, lists, "POST");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Continues only when the status is 2 and a body came back; the checkout then carries
            // order_id parsed as an int and the status "checkout_checkout".
            if (resultOk == 2) {
                if (result != null) {
                    OrderCheck mOrderCheck = new OrderCheck();
                    mOrderCheck.setStatus("checkout_checkout");
                    mOrderCheck.setOrder_id(Integer.parseInt(order_id));

                    field_order_oli = "0";
                    field_oli_money = "0.00";
                    field_preferential_type = "0";
                    field_preferential_code = "0";

                    // The stored contact id is sent only when a contact list was passed and the
                    // name field still equals its name; an edited or typed name is sent with a
                    // null id.
                    if (mTt != null) {
                        if (mUserName.getText().toString().equals(username)) {
                            field_contact_name = username;
                            field_contact_id = userid;
                        } else {
                            field_contact_name = mUserName.getText().toString();
                            field_contact_id = null;
                        }
                    } else {
                        field_contact_name = mUserName.getText().toString();
                        field_contact_id = null;
                    }
                    // OrderTask is built here, after order_id is set, because its constructor
                    // appends order_id to the URL.
                    new OrderTask(HttpPostDate.setCartData3(mOrderCheck, field_order_oli, field_oli_money, field_appointmentdate, field_preferential_type, field_preferential_code, field_contact_id, field_contact_name)).execute();
                }

            } else {
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }
        }
    }

    /**
     * 修改订单状态
     */
    class OrderTask extends BaseTask1 {
        public OrderTask(JSONObject lists) {
            // Uses PUT rather than POST, to the checkout URL with the current order_id appended.
            super(true, mContext, Contants2.GET_ORDER_CHECK + order_id, lists, "PUT");
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Every branch closes the loading dialog; on success the summary shows the name field
            // and the amount field as entered.
            if (resultOk == 2) {
                Utils.closeDialog();
                if (result != null) {
                    Utils.closeDialog();
                    Utils.showToast(mContext, "预约成功");
                    setOrderDialog(mUserName.getText().toString(), mAmount.getText().toString());

                } else {
                    Utils.closeDialog();
                    Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
                }
            } else {
                Utils.closeDialog();
                Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
            }
        }
    }

}

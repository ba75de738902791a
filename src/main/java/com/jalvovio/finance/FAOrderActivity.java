/*
 * Collects an amount and a payment channel for a product passed in by Intent, asks the server for
 * a charge, and hands that charge to a payment activity. init reads the product id, name and order
 * number from the Intent and the user id from ShareHelper. A channel button click validates these,
 * builds an OrderInfo and posts it on a background thread, whose reply comes back to handle. A
 * charge starts WXPayEntryActivity for a result. A successful payment is then reported to the
 * server, and later handler codes chain a completed confirmation before the page closes.
 */
package com.jalvovio.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderInfo;
import com.jalvovio.util.CustomEditText;
import com.jalvovio.util.HttpFactory;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

/**
 * @ClassName: FAOrderActivity 
 * @Description: 支付页面
 *
 */
public class FAOrderActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private Context mContext;
    private Button mAlipayBtn, mWechatBtn, mUpmpBtn, mBfbBtn;
    private TextView mtitle;
    private CustomEditText mamount;
    /**
     * Request code matched in onActivityResult to recognise the payment activity's return.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private String currentAmount = "";
    private int nid;
    private String nPdt_name;
    private String order_no;
    private int uid;
    /**
     * Codes posted by getOrder's thread; ORDER_FAILED has no case in handle, so a failure ends in
     * default without a toast.
     */
    private static final int ORDER_SUCESSFUL = 1;
    private static final int ORDER_FAILED = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        this.mContext = this;
        init();
        setListener();
    }

    private void setListener() {
        mAlipayBtn.setOnClickListener(this);
        mWechatBtn.setOnClickListener(this);
        mUpmpBtn.setOnClickListener(this);
        mBfbBtn.setOnClickListener(this);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void init() {
        // A missing extra yields -1, which onClick rejects as bad product information.
        nid = getIntent().getIntExtra("nid", -1);
        // A negative id is treated by onClick as not logged in.
        uid = ShareHelper.getUserId(mContext);
        nPdt_name = getIntent().getStringExtra("nname");
        // Must hold a decimal integer, because the payment-result paths parse it with
        // Integer.parseInt.
        order_no = getIntent().getStringExtra("order_no");
        mAlipayBtn = (Button) findViewById(R.id.order_alipayButton);
        mWechatBtn = (Button) findViewById(R.id.order_wechatButton);
        mUpmpBtn = (Button) findViewById(R.id.order_upmpButton);
        mBfbBtn = (Button) findViewById(R.id.order_bfbButton);
        mamount = (CustomEditText) findViewById(R.id.order_amount);
        mtitle = (TextView) findViewById(R.id.title_bar_text);
        mtitle.setText("支付");
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
    }

    @Override
    public void onClick(View view) {
        // 支付通道 (alipay, wx, upmp, bfb)
        if (uid < 0) {
            Utils.showToast(this, "你需登录，才能执行此操作");
            return;
        }
        if (TextUtils.isEmpty(mamount.getText().toString())) {
            Utils.showToast(this, "请输入金额");
            return;
        }
        else if (nid < 0 || nPdt_name == null) {
            Utils.showToast(this, "商品信息有误");
        }
        else {
            // Any view other than the first three buttons maps to bfb; only the four channel
            // buttons register this listener, so that case is the bfb button.
            String channel = view == mAlipayBtn ? "alipay" : view == mWechatBtn ? "wx" : view == mUpmpBtn ? "upmp" : "bfb";
            // The amount goes in as the raw typed text, without parsing.
            getOrder(new OrderInfo(uid, mamount.getText().toString(), nPdt_name, "2", channel, order_no, null, null, null, null, null));
        }
    }

    // 点击获取 charge
    private void getOrder(OrderInfo info) {
        Utils.showToast(this, "正在发送");
        // Network I/O runs off the main thread, and the outcome is posted to handle so the UI work
        // happens on the main thread.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    String result = HttpUtils_2.sendUrlPost(Contants.GET_ORDER, HttpPostDate.setOrderData(info));
                    // A null body counts as failure, the same as an exception.
                    if (result != null) {
                        msg.obj = result;
                        msg.what = ORDER_SUCESSFUL;
                    }
                    else {
                        msg.what = ORDER_FAILED;
                    }
                    Utils.closeDialog();
                    handle.sendMessage(msg);
                } catch (Exception e) {
                    Log.i("Login", "Login failed!");
                    msg.what = ORDER_FAILED;
                    handle.sendMessage(msg);
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Receives getOrder results and also the codes from HttpFactory calls that are given this
     * handler, so its cases mix local constants with numeric codes.
     */
    private Handler handle = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ORDER_SUCESSFUL:
                    String result = (String) msg.obj;
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // Targets the entry activity by class name under this app's package; for
                    // example, a package of com.jalvovio.finance gives
                    // com.jalvovio.finance.wxapi.WXPayEntryActivity.
                    ComponentName componentName = new ComponentName(packageName, packageName
                            + ".wxapi.WXPayEntryActivity");

                    intent.setComponent(componentName);
                    // The charge text travels under this extra key, and the outcome returns
                    // through onActivityResult with REQUEST_CODE_PAYMENT.
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    break;

                case 47:
                    Utils.showToast(FAOrderActivity.this, "交易失败");
                    break;

                case 46:
                    String content = (String) msg.obj;
                    // Only a non-null body counts as completion; otherwise the page stays open
                    // with no message.
                    if (content != null) {
                        Utils.showToast(FAOrderActivity.this, "交易完成");
                        finish();
                    }
                    break;

                case 6:
                    Utils.showToast(FAOrderActivity.this, "网络未连接");
                    break;
                case 43:
                    String content1 = (String) msg.obj;
                    // A non-null reply sends the completed confirmation through HttpFactory with
                    // this same handler, so its reply re-enters this switch.
                    if (content1 != null) {
                        OrderCheck orderCheck = new OrderCheck();
                        orderCheck.setStatus("completed");
                        orderCheck.setOrder_id(Integer.parseInt(order_no));
                        HttpFactory.getCart_sure(orderCheck, handle);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // setOnClickListener replaces any previous listener, so reattaching here leaves exactly
        // one listener per button.
        mWechatBtn.setOnClickListener(this);
        mAlipayBtn.setOnClickListener(this);
        mUpmpBtn.setOnClickListener(this);
        mBfbBtn.setOnClickListener(this);
        /** 支付页面返回处理 */
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The payment activity reports its outcome in the pay_result, error_msg and
                // extra_msg extras.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                // Only the exact string "success" notifies the server with status
                // checkout_payment; any other result is shown in a dialog with its messages.
                if ("success".equals(result)) {
                    /** 通知服务器交易结束*/
                    OrderCheck orderCheck = new OrderCheck();
                    orderCheck.setStatus("checkout_payment");
                    orderCheck.setOrder_id(Integer.parseInt(order_no));
                    HttpFactory.getCart_pay(orderCheck, handle);

                }
                else {
                    showMsg(result, errorMsg, extraMsg);
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                // Empty messages keep the dialog to the title line alone.
                showMsg("User canceled", "", "");
            }
        }
    }

    /**
     * Joins the title with each non-empty message on its own line; for example, ("fail",
     * "timeout", "") gives "fail\ntimeout". Both messages must be non-null, since length() is
     * called on them.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }
}

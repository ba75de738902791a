/*
 * Runs the real-name verification and bank-card binding screen for the "我的" personal section. On
 * start it shows the verified summary from values cached in ShareHelper; if any of those are
 * missing it shows a loading dialog and runs IsAccountRealTask, which reports to the handler.
 * Submitting the form checks the fields locally, then BankTask looks up the card, and its reply
 * opens a confirmation dialog whose OK button runs AccountTask. A successful bind caches the
 * details and runs IsCheckPassTask, which also reports to the handler. mLayout1 (entry form) and
 * mLayout2 (verified summary) are switched as a pair: one visible, the other gone.
 */
package com.jalvovio.advisor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.bean.CsBankCardInfo;
import com.jalvovio.bean.RealInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.htpp.IsCheckPassTask;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import org.json.JSONObject;

/**
 * 
 * 我的页面 --> 个人--->实名认证实现类
 */
public class AsMyRealNameActivity extends BaseActivityAd implements View.OnClickListener {
    
    /**
     * Set to this activity in onCreate before init runs. setDate, the handler and the inner tasks
     * all read it, so it must be assigned first.
     */
    private Context mContext;
    private RelativeLayout mLeftLayout;
    
    private EditText mNameLabel;                // 姓名
    private EditText mCardlabel;                // 实名认证身份证号
    private EditText mBankLabel;                // 银行号
    private EditText mPhoneLabel;               // 手机号
    private TextView mNameLabel1;               // 姓名
    private TextView mLimitLabel;               // 支付限制
    private TextView mCardlabel1;               // 实名认证身份证号
    private TextView mSureLabel;                // 实名认证确认按钮
    private TextView mBankCardLabel;            // 实名认证 指定银行卡
    private TextView mChangeLabel;              // 绑定银行卡更换按钮
    
    AlertDialog myDialog;                       // 提示dialog
    private TextView mTitle1;                   // title1
    private TextView mTitle2;                   // title2
    private TextView mTitle3;                   // title3   
    
    private LinearLayout mLayout1;              // 显示未认证界面 layout
    private LinearLayout mLayout2;              // 显示认证成功界面 layout
    
    private String mBank;
    private String mPhone;
    /**
     * mName, mCard, mBank and mPhone are written when the confirm button passes validation. The
     * bank dialog's OK button and AccountTask read them later, so they always hold the last
     * submitted form.
     */
    private String mName;
    private String mCard;
    
    private String mBank_name;
    private String mBank_once;
    private String mText;
    
    /**
     * Set to true by the change-card button. On the next submit, name and ID come from
     * ShareHelper, because the disabled edit fields then hold the Utils.setName/setCard forms
     * rather than the raw values.
     */
    private boolean sFlag = false;              // 更换银行卡时使用已保存的姓名和身份证号
    /**
     * Set in init only when the launching intent has extra "bank" equal to "1". Only then does
     * handler case 5 broadcast and close this screen.
     */
    private boolean flag = false;               // 账户充值用标志location
  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_my_real);
         
        mContext = this;
        // init must run before setDate: setDate may start a task whose handler messages touch the
        // views found in init.
        init();
        setDate();      
        setListener();
        // Every fresh screen starts in first-time entry mode, not change-card mode.
        sFlag = false;
        
    }
        
    /**
     * 初始化
     */
    private void init() {    
        
        BarUtils.setBar(AsMyRealNameActivity.this, "账户认证", R.drawable.nav_back_btn_black_nor, 0, true, false);
        mLeftLayout = (RelativeLayout) findViewById(R.id.ad_left_layout);
        mNameLabel = (EditText) findViewById(R.id.cs_real_name);
        mCardlabel = (EditText) findViewById(R.id.cs_real_card);
        mBankLabel = (EditText) findViewById(R.id.cs_real_bank_card);
        mPhoneLabel = (EditText) findViewById(R.id.cs_real_phone);
        mNameLabel1 = (TextView) findViewById(R.id.cs_real_name1);
        mLimitLabel = (TextView) findViewById(R.id.cs_real_limit);
        mCardlabel1 = (TextView) findViewById(R.id.cs_real_card1);
        mSureLabel = (TextView) findViewById(R.id.cs_real_sure);
        mBankCardLabel = (TextView) findViewById(R.id.cs_real_bank_num);
        mChangeLabel = (TextView) findViewById(R.id.cs_real_sure1);
        
        mLayout1 = (LinearLayout) findViewById(R.id.cs_layout1);
        mLayout2 = (LinearLayout) findViewById(R.id.cs_layout2);   
        
        // The null check guards the equals call. A missing extra or any value other than "1"
        // leaves flag false.
        if (getIntent().getStringExtra("bank") != null && getIntent().getStringExtra("bank").equals("1")) {  // 账户充值跳转过来进行判断 资金密码设置
            flag = true;
        }    
    }
    
    /**
     * 赋值
     */
    private void setDate() {
        // Uses the cache only when name, ID and card are present, the verified flag is true, and
        // the card is not the literal string "null". The handler stores "null" when the server
        // reports no card, so that case falls through to a fresh server check.
        if ((ShareHelper.getRealuser(mContext) != null) && (ShareHelper.getRealCard(mContext) != null) && (ShareHelper.getUserRealName(mContext)) && (ShareHelper.getUserBankCard(mContext) != null)
                && (!ShareHelper.getUserBankCard(mContext).equals("null"))) {                                                                                                          // 成功认证,且有绑定银行卡 

            mNameLabel.setEnabled(false);
            mCardlabel.setEnabled(false);
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
            mNameLabel1.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
            mCardlabel1.setText(Utils.setCard(ShareHelper.getRealCard(mContext)));
            // Shows ten asterisks followed by the result of Utils.getCardLast4Num. For example, a
            // card ending 6789 would display as "**********6789".
            mBankCardLabel.setText("**********" + Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
        } else {                                                                                                                                                                                // 进行即时判定
            
            Utils.dialogLoad(mContext, "正在加载中");
            // The loading dialog opened above is closed in handleMessage, which runs for every
            // message this task sends.
            new IsAccountRealTask(AsMyRealNameActivity.this, handler).execute();
        }
    }
    
    /**
     * 设置监听
     */
    private void setListener() {
        mLeftLayout.setOnClickListener(this);
        mSureLabel.setOnClickListener(this);
        mChangeLabel.setOnClickListener(this);
        mLimitLabel.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideSoftKey(mContext);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.ad_left_layout) {
            finish();      
        } else if (id == R.id.cs_real_sure) {                   // 确认实名认证按钮监听
            if (sFlag) {
                mName = ShareHelper.getRealuser(mContext);      // 使用已保存的认证信息
                mCard = ShareHelper.getRealCard(mContext);
            } else {
                mName = mNameLabel.getText().toString();
                mCard = mCardlabel.getText().toString();
            }
            mBank = mBankLabel.getText().toString();
            mPhone = mPhoneLabel.getText().toString();
            // Checks run in order and only the first failure shows a toast. For example, an
            // 18-character ID with an empty bank field stops at "请输入银行账号". Only lengths are
            // checked: ID exactly 18 characters, bank number at least 10, phone exactly 11.
            // Content is not checked.
            if (TextUtils.isEmpty(mName)) {
                Utils.showToast(mContext, "请输入真实的姓名");
            } else if (TextUtils.isEmpty(mCard)) {
                Utils.showToast(mContext, "请输入身份证号");
            } else if (mCard.length() != 18) {
                Utils.showToast(mContext, "请输入正确的身份证号");
            } else if (TextUtils.isEmpty(mBank)) {
                Utils.showToast(mContext, "请输入银行账号");
            } else if (mBank.length() < 10) {
                Utils.showToast(mContext, "请输入正确的银行账号");
            } else if (TextUtils.isEmpty(mPhone)) {
                Utils.showToast(mContext, "请输入该银行预留的手机号");
            } else if (mPhone.length() != 11) {
                Utils.showToast(mContext, "请输入正确的手机号");
            } else {
                // Only the bank number goes to BankTask. The name, ID and phone are sent later, by
                // AccountTask from the confirmation dialog.
                if (HttpUtils_2.netWorkStatus(mContext)) {
                    
                    Utils.dialogLoad(mContext, "正在加载中");
                    new BankTask(HttpPostDate.setBank(mBank)).execute();                        
                } else {
                    Utils.showToast(mContext, "网络未连接,请链接网络");
                }
            }
            
        } else if (id == R.id.cs_real_sure1) {                  // 更换绑定银行卡按钮
            // Puts the cached name and ID into the locked edit fields, clears bank and phone, and
            // switches back to the form. sFlag makes the next submit read the unformatted cached
            // values instead of these fields.
            mNameLabel.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
            mCardlabel.setText(Utils.setCard(ShareHelper.getRealCard(mContext)));
            mNameLabel.setEnabled(false);
            mCardlabel.setEnabled(false);
            sFlag = true;
            mBankLabel.setText("");
            mPhoneLabel.setText("");
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);      
            
        } else if (id == R.id.cs_real_limit) {                 // 支付限制
            Intent intent = new Intent(mContext, AdPayLimitActivity.class);
            startActivity(intent);
            
        }
    }
    
    /**
     * 
     * 
     * 实名认证handler
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // Closes whatever loading dialog is open for every message, including those from
            // IsCheckPassTask (cases 4 and 5).
            Utils.closeDialog();
            switch (msg.what) {
                case 1 :                                   // 表示有认证数据
                    // msg.obj is read as "name;ID;card;bankType". The first three parts are always
                    // read, and the fourth only when the card is not "null". For example,
                    // "A;B;null" caches A and B, stores "null" as the card, and clears the form.
                    String mInfo = (String) msg.obj;
                    ShareHelper.setRealuser(mContext, mInfo.split(";")[0]);
                    ShareHelper.setRealCard(mContext, mInfo.split(";")[1]);
                    ShareHelper.setUserBankCard(mContext, mInfo.split(";")[2]);
                    // The verified flag is not set in this branch, so the next onCreate still
                    // takes the server path in setDate.
                    if (mInfo.split(";")[2].equals("null")) {                                   // 无银行卡
                        mNameLabel.setEnabled(true);
                        mCardlabel.setEnabled(true);
                        mNameLabel.setText("");
                        mCardlabel.setText("");
                        mBankLabel.setText("");
                        mPhoneLabel.setText("");
                        mLayout1.setVisibility(View.VISIBLE);
                        mLayout2.setVisibility(View.GONE);
                    } else {                                                                    // 有银行卡                                        
                        ShareHelper.setUserBankCard(mContext, mInfo.split(";")[2]);
                        ShareHelper.setUserBankType(mContext, mInfo.split(";")[3]);
                        mLayout1.setVisibility(View.GONE);
                        mLayout2.setVisibility(View.VISIBLE);
                        mNameLabel1.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
                        mCardlabel1.setText(Utils.setCard(ShareHelper.getRealCard(mContext)));
                        // With this flag and the cached card set, the next visit shows the summary
                        // from cache without a request.
                        ShareHelper.setUserRealName(mContext, true);
                        mBankCardLabel.setText("**********" + Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
                    }
                    break;
                // Not verified: unlocks the name and ID fields so the user can fill them in.
                case 2 :                                        // 表示该用户未认证      
                    mNameLabel.setEnabled(true);
                    mCardlabel.setEnabled(true);
                    mLayout1.setVisibility(View.VISIBLE);
                    mLayout2.setVisibility(View.GONE);
                    break;
                    
                // On a request error, shows the form but leaves the edit fields' enabled state as
                // it was.
                case 3 :                                        // 请求网络异常
                    mLayout1.setVisibility(View.VISIBLE);
                    mLayout2.setVisibility(View.GONE);
                    break;
               // Sent by IsCheckPassTask after a successful bind when no trade password is set.
               case 4 :                                        // 是否设置交易密码
                   setPassDialog();
                   break;
                case 5 :                                        // 如果是账户充值登录页面跳转过来
                    // Waits 500 ms, then sends the local broadcast "com.buy.real" and closes this
                    // screen. When flag is false this case does nothing.
                    if (flag) {
                        // This Handler is created inside handleMessage, which runs on the looper
                        // of the field handler. That looper is the main one, so the delayed
                        // Runnable runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {                                                  
                            @Override
                            public void run() {                                
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.buy.real"));
                                finish(); 
                            }
                        }, 500);
                    }
                    
                default :
                    break;
            }
        
        }
    };
    // 实名认证task
    public class AccountTask extends BaseTask1 {
        
        public AccountTask (JSONObject lists){
            
            // Posts the JSON from HttpPostDate.setAccountReal to the Contants2.CS_ACCOUNT_IDENTY
            // address.
            super(true, mContext, Contants2.CS_ACCOUNT_IDENTY, lists,"POST");
        }

        @Override
        protected void getData(String result,int resultOk) {
             // Only resultOk == 2 is handled, and a null result is ignored after the dialog
             // closes.
             if (resultOk == 2) {
                 Utils.closeDialog();
                 if (result != null) {
                     CsSuccessInfo suInfo = JsonTools.jsonObj(result, CsSuccessInfo.class);
                     // success codes: "1" bound, "2" failed, "3" bind limit reached, "4" name or
                     // ID differs from the earlier verification. Any other code gives no toast and
                     // no layout change.
                     if (suInfo.success.equals("1")) {
                         // Caches the submitted values only after the server accepts them. That
                         // makes setDate take the cached path on the next visit.
                         ShareHelper.setRealCard(mContext, mCard);
                         ShareHelper.setRealuser(mContext, mName);
                         ShareHelper.setUserBankPhone(mContext, mPhone);
                         ShareHelper.setUserBankCard(mContext, mBank);
                         ShareHelper.setUserRealName(mContext, true);
                         mLayout1.setVisibility(View.GONE);
                         mLayout2.setVisibility(View.VISIBLE);
                         mNameLabel1.setText(Utils.setName(ShareHelper.getRealuser(mContext)));
                         mCardlabel1.setText(Utils.setCard(ShareHelper.getRealCard(mContext)));
                         mBankCardLabel.setText("**********" + Utils.getCardLast4Num(ShareHelper.getUserBankCard(mContext)));
                        
                         // Its reply reaches the same handler. Case 4 opens the trade-password
                         // dialog, and case 5 may broadcast and finish.
                         new IsCheckPassTask(mContext, handler).execute();           //是否设置交易密码
                     } else if (suInfo.success.equals("2")) {
                         Utils.showToast(mContext, "认证失败,请重新尝试");
                         mLayout1.setVisibility(View.VISIBLE);
                         mLayout2.setVisibility(View.GONE);
                     } else if (suInfo.success.equals("3")) {
                         Utils.showToast(mContext, "银行卡绑定次数已达上限，请三日后再试或联系客服！");
                         mLayout1.setVisibility(View.VISIBLE);
                         mLayout2.setVisibility(View.GONE);
                     } else if (suInfo.success.equals("4")) {
                         Utils.showToast(mContext, "姓名或身份证号与之前认证时不一致，请更改后重新绑卡");
                         mLayout1.setVisibility(View.VISIBLE);
                         mLayout2.setVisibility(View.GONE);
                     }
                 }
             }        
        }
        
    }
    
    // 获取银行卡认证状态
    public class BankTask extends BaseTask1 {

        public BankTask (JSONObject list) {
            
            // Sends the body built by HttpPostDate.setBank to Contants2.CS_ACCOUNT_BANK.
            super(true, mContext, Contants2.CS_ACCOUNT_BANK, list,"POST");
        }

        @Override
        protected void getData(String result,int resultOk) {
            if (resultOk == 2){
                Utils.closeDialog();
                if (result != null) {
                    CsBankCardInfo bankcardInfo = JsonTools.jsonObj(result, CsBankCardInfo.class);
                    // quirk "1" only shows a toast. Quirks "0" and "2" show the same
                    // counter-activation text, while "3" and "4" each have their own text. Other
                    // quirk values, and success codes other than "1" or "2", show nothing.
                    if (bankcardInfo.success.equals("1")) {
                        if (bankcardInfo.getQuirk().equals("0")) {
                            mBank_name = bankcardInfo.getBank_name().toString();
                            // The per-payment quota is formatted by Utils.getParseMoney, and
                            // setBankCardDialog appends "元" to it.
                            mBank_once = Utils.getParseMoney(bankcardInfo.getQuota_once().toString());
                            mText = "手机支付需要柜台开通网银无卡支付";
                            setBankCardDialog(mBank_name, mBank_once, mText);
                            
                        } else if (bankcardInfo.getQuirk().equals("1")) {           // 1 不支持
                            Utils.showToast(mContext, "您的银行卡不支持");  
                                
                        } else if (bankcardInfo.getQuirk().equals("2")) {
                            mBank_name = bankcardInfo.getBank_name().toString();
                            mBank_once = Utils.getParseMoney(bankcardInfo.getQuota_once().toString());
                            mText = "手机支付需要柜台开通网银无卡支付";
                            setBankCardDialog(mBank_name, mBank_once, mText);
                            
                        } else if (bankcardInfo.getQuirk().equals("3")) {           // 3 需开通移动证书版网银
                            mBank_name = bankcardInfo.getBank_name().toString();
                            mBank_once = Utils.getParseMoney(bankcardInfo.getQuota_once().toString());
                            mText = "手机支付需要开通移动证书版网银";
                            setBankCardDialog(mBank_name, mBank_once, mText);
                            
                        } else if (bankcardInfo.getQuirk().equals("4")) {           // 4 不支持网银
                            mBank_name = bankcardInfo.getBank_name().toString();
                            mBank_once = Utils.getParseMoney(bankcardInfo.getQuota_once().toString());
                            mText = "不支持网银";
                            setBankCardDialog(mBank_name, mBank_once, mText);
                        }
                       
                    } else if (bankcardInfo.success.equals("2")) {                    // 失败
                        Utils.showToast(mContext, "银行卡验证失败,请重新尝试");
                        
                    }
                } 
            }           
        }
    }
    
    /**
     * 显示银行卡信息确认dialog
     * @param title1
     * @param title2
     * @param title3
     */
    private void setBankCardDialog(String title1, String title2, String title3) {
        
        // Stored in the myDialog field so both button listeners can dismiss it. The custom layout
        // is set after show(), once the dialog's window exists.
        myDialog = new AlertDialog.Builder(mContext).create();   
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setContentView(R.layout.ad_dialog_bankcard);
    
        mTitle1 = (TextView) myDialog.getWindow().findViewById(R.id.cs_bankcard_title1);
        mTitle1.setText(title1);
        
        mTitle2 = (TextView) myDialog.getWindow().findViewById(R.id.cs_bankcard_title2);
        mTitle2.setText(title2 + "元");
        
        mTitle3 = (TextView) myDialog.getWindow().findViewById(R.id.cs_bankcard_title3);
        mTitle3.setText(title3);
 
        // Runs AccountTask with the user id (turned into a String by the + ""), the ID, name,
        // phone and bank from the last submit, and ShareHelper.getUserNumShared.
        myDialog.getWindow().findViewById(R.id.cs_bankcard_dialog_sure).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                
                Utils.dialogLoad(mContext, "正在提交，请稍等");
                new AccountTask(HttpPostDate.setAccountReal(ShareHelper.getUserId(mContext) + "", mCard, mName, mPhone, mBank, ShareHelper.getUserNumShared(mContext))).execute(); 
            }
        });
        
        // Cancel only closes the dialog. The form keeps its values, so the user can edit and
        // submit again.
        myDialog.getWindow().findViewById(R.id.cs_bankcard_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });     
    }
    /**
     * 设置交易密码dialog
     */
    public void setPassDialog() {
        // This local final shadows the myDialog field, so the click listener below dismisses this
        // dialog and leaves the bank dialog field alone.
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        
        // Inflated with a null parent, then installed as the whole window content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_real_dialog, null);
        TextView ad_real_title = (TextView) view.findViewById(R.id.ad_real_title);
        ad_real_title.setText("您还未设置“交易密码”，请先进行设置");
      
        myDialog.getWindow().setContentView(view);
        myDialog.getWindow().findViewById(R.id.ad_real_dialog_know).setOnClickListener(new View.OnClickListener() {      
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Opens AdMyAccountTradeActivity with extras "pass"="1" and "jump"="com.buy.pass",
                // then finishes this screen.
                Intent intent = new Intent(mContext, AdMyAccountTradeActivity.class);
                intent.putExtra("pass", "1");
                intent.putExtra("jump", "com.buy.pass");
                startActivity(intent);
                AsMyRealNameActivity.this.finish();
            }
        });
        
    }
    
    //  实名认证请求
    class IsRealTask extends BaseTask1 {
        
        public IsRealTask() {
            
            // Sends no body and a null method, unlike the POST tasks above.
            super(true, mContext, Contants2.NAME_REAL, null, null);
        }

        @Override
        protected void getData(String result,int resultOk) {
            // Unlike the other tasks, it closes the loading dialog for every resultOk, not only
            // for 2.
            Utils.closeDialog();
            if (resultOk == 2) {
                if (result != null) {
                    // A reply shorter than 20 characters counts as not verified. A longer one is
                    // parsed as RealInfo, and only the name and ID are cached. The bank card and
                    // the edit fields are left untouched.
                    if (result.length() <20) {
                        mLayout1.setVisibility(View.VISIBLE);
                        mLayout2.setVisibility(View.GONE);
                    } else {
                        RealInfo info = JsonTools.jsonObj(result, RealInfo.class);
                        ShareHelper.setRealuser(mContext, info.getField_userrealname());
                        ShareHelper.setRealCard(mContext, info.getField_usercreditial());
                        ShareHelper.setUserRealName(mContext, true);
                        mLayout1.setVisibility(View.GONE);
                        mLayout2.setVisibility(View.VISIBLE);
                        mNameLabel1.setText(Utils.setName(info.getField_userrealname()));
                        mCardlabel1.setText(Utils.setCard(info.getField_usercreditial()));
                    } 
                }
            }
        }
    }    
}

/*
 * Shows the user's bound bank card, or an empty-state layout when there is none, and gates the
 * screen on real-name verification. Each onResume runs setData: a local unverified flag starts
 * IsRealTask; otherwise a cached card name and number are shown at once, and a missing one starts
 * IsBankTask. IsRealTask caches the verified identity and then goes on to the bank check, or opens
 * the verification dialog. Card name and number cached in ShareHelper let later visits skip the
 * network.
 */
package com.jalvovio.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.BankInfo;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.RealInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

public class CsMyBoundBankActivity extends BaseActivity implements View.OnClickListener{
    public static final int REQUEST_CODE = 1;
    private Context mContext;
    //返回按钮
    private RelativeLayout mBackLayout, mAddLayout;
    //添加文字
    private TextView mAddLabel;
    
    private LinearLayout mNocontentLayout, mLayout;
    private TextView mCardTypeLabel, mCardNumLabel;
    private Dialog dialog;
    /**
     * Neither array is read anywhere in this class.
     */
    private int images[] = new int[]{R.drawable.zhaoshang, R.drawable.zhongxin};
    private String titles[] = new String[]{"招商银行", "中信银行"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views from this layout, so it must run after setContentView.
        setContentView(R.layout.cs_bound_bankcard);
        mContext = this;
        init();
        setListener();
    }
    
    //初始化
    private void init() {
        mAddLabel = (TextView) findViewById(R.id.cs_bound_add);
        //返回布局和右侧布局
        mBackLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
        mAddLayout = (RelativeLayout) findViewById(R.id.cs_right_layout);
        mLayout = (LinearLayout) findViewById(R.id.cs_bound_layout);
        mNocontentLayout = (LinearLayout) findViewById(R.id.cs_bankcard_no_layout);
        //设置标题栏title和左右布局
        BarUtils.setBar(this, "绑定银行卡", R.drawable.cs_top_back, 0, true, false);
        mCardTypeLabel = (TextView) findViewById(R.id.cs_bound_item_title);
        mCardNumLabel = (TextView) findViewById(R.id.cs_bound_item_content);
    }
    
    //设置数据
    private void setData() {
        // The loading dialog opened here is closed by whichever branch ends the chain: the cached
        // branch below, IsBankTask, or IsRealTask when it shows the verification dialog.
        Utils.dialogLoad(mContext, "正在加载中");
        if (!ShareHelper.getUserRealName(mContext)) {
            //本地未记录实名认证，先查询实名认证
            new IsRealTask().execute();
        } else {
            // Both values must be cached before the local display is used; if either is null, the
            // server is asked again.
            if (ShareHelper.getBoundCard(mContext) == null || ShareHelper.getBoundNum(mContext) == null) {
                //查询是否绑定银行卡
                new IsBankTask().execute();
            } else {
                Utils.closeDialog();
                //有数据直接显示
                mNocontentLayout.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                mCardTypeLabel.setText(ShareHelper.getBoundCard(mContext));
                mCardNumLabel.setText(setCard(ShareHelper.getBoundNum(mContext)));
            }
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Because the check runs on every resume and not only in onCreate, returning from the
        // real-name screen refreshes the state.
        setData();
    }
    
    //设置监听
    private void setListener() {
        mAddLabel.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window; dialog
        // stays null until setDialog has run.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is also closed when another screen covers this one, such as the real-name
        // screen; the next onResume then runs setData again and may build a fresh dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    //银行卡号只显示后四位
    private String setCard(String card) {
        // Sixteen asterisks are placed before whatever Utils.getCardLast4Num returns for the
        // stored number.
        return "****************" + Utils.getCardLast4Num(card);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cs_left_layout) {
            finish();
        } else if (v.getId() == R.id.cs_right_layout) {
            
        } else if (v.getId() == R.id.cs_bound_add) {
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check compares the result code, not the request code, against REQUEST_CODE (1); the
        // card layout is refreshed from the cached ShareHelper values only.
        if (resultCode == REQUEST_CODE) {
            //有数据直接显示
            if (ShareHelper.getBoundCard(mContext) == null || ShareHelper.getBoundNum(mContext) == null) {
                mNocontentLayout.setVisibility(View.VISIBLE);
                mLayout.setVisibility(View.GONE);
            } else {
                mNocontentLayout.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                mCardTypeLabel.setText(ShareHelper.getBoundCard(mContext));
                mCardNumLabel.setText(setCard(ShareHelper.getBoundNum(mContext)));
            }
        }
        
    }
    
    //app没实名认证弹窗
    private void setDialog() {
        dialog = new Dialog(this, R.style.dialog_fullscreen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(this).inflate(R.layout.cs_dailog_add_cart,
                null);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = dialog.getWindow();
        // The top padding pushes the content down by 35% of the screen height, e.g. 2000 px gives
        // a top padding of 700 px; the sides get 30 px each.
        win.getDecorView().setPadding(30, (int) (Utils.getHeightPx(mContext) * 0.35), 30, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen, so with touch-outside cancel off, the cancel image, the
        // verify button or the back key are the ways out.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        ImageView mCancelImage = (ImageView) layout.findViewById(R.id.cs_add_cart_cancel);
        TextView mGo = (TextView) layout.findViewById(R.id.cs_add_cart_real);
        mCancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling verification leaves the whole screen, since a card cannot be shown
                // without it.
                finish();
            }
        });
        mGo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CsMyBoundBankActivity.this, 
                        CsMyRealNameActivity.class);
                // The extra "bank" set to "1" is passed to CsMyRealNameActivity; the dialog is not
                // dismissed here but closes in onPause.
                intent.putExtra("bank", "1");
                startActivity(intent);
            }
        });
        dialog.show();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back dismisses the dialog and finishes the activity; returning true consumes
                    // the key so the default back handling does not run too.
                    dialog.dismiss();
                    finish();
                    return true;
                    
                }
                // Other keys are not consumed and keep their normal handling.
                return false;
            }
        });
    }
    
    //判断是否绑定银行卡
    class IsBankTask extends BaseTask1 {
        public IsBankTask() {
            super(true, mContext, Contants.BOUND_CHECK, null, null);
        }

        @Override
        protected void getData(String result, int resultOk) {
            // Closed before any branch, so the loading dialog ends whether or not a card is found.
            Utils.closeDialog();
            // Only a resultOk of 2 leads to parsing; any other value shows the empty layout.
            if (resultOk == 2) {
                if (result != null) {
                    // A response shorter than 20 characters is taken as no bound card. When result
                    // is null with resultOk 2, neither layout is changed.
                    if (result.length() < 20) {
                        mNocontentLayout.setVisibility(View.VISIBLE);
                        mLayout.setVisibility(View.GONE);
                    } else {
                        mNocontentLayout.setVisibility(View.GONE);
                        mLayout.setVisibility(View.VISIBLE);
                        BankInfo info = JsonTools.jsonObj(result, BankInfo.class);
                        // Caching both values here means the next setData shows the card without
                        // calling IsBankTask.
                        ShareHelper.setBoundCard(mContext, info.getField_bank());
                        ShareHelper.setBoundNum(mContext, info.getField_bank_card_number());
                        mCardTypeLabel.setText(info.getField_bank());
                        mCardNumLabel.setText(setCard(info.getField_bank_card_number()));
                    }
                }
            } else {
                mNocontentLayout.setVisibility(View.VISIBLE);
                mLayout.setVisibility(View.GONE);
                }
        }
    }
        
    //判断app是否实名认证
    class IsRealTask extends BaseTask1 {
        public IsRealTask() {
            super(true, mContext, Contants.NAME_REAL, null, null);
        }
        
        @Override
        protected void getData(String result, int resultOk) {
            // Any resultOk other than 2, like a short response, is treated as unverified and opens
            // the dialog.
            if (resultOk == 2) {
            
                if (result != null) {
                    if (result.length() < 20) {
                        //没认证弹窗
                        Utils.closeDialog();
                        // The loading dialog is closed before the full-screen verification dialog
                        // opens over it.
                        setDialog();
                    } else {
                        // {"field_userrealname":"wa","field_usercreditial":"12312","field_sex":"1"}
                        RealInfo info = JsonTools.jsonObj(result, RealInfo.class);
                        ShareHelper.setRealuser(mContext, info.getField_userrealname());
                        ShareHelper.setRealCard(mContext, info.getField_usercreditial());
                        // The flag is set only after name and credential are stored, so setData
                        // skips this task on later visits.
                        ShareHelper.setUserRealName(mContext, true);
                        if (ShareHelper.getBoundCard(mContext) == null || ShareHelper.getBoundNum(mContext) == null) {
                            // The loading dialog stays open here; IsBankTask closes it when its
                            // response arrives.
                            new IsBankTask().execute();
                        } else {
                            // Cached card data ends the chain here, so this branch closes the
                            // loading dialog itself.
                            Utils.closeDialog();
                            //有数据直接显示
                            mNocontentLayout.setVisibility(View.GONE);
                            mLayout.setVisibility(View.VISIBLE);
                            mCardTypeLabel.setText(ShareHelper.getBoundCard(mContext));
                            mCardNumLabel.setText(setCard(ShareHelper.getBoundNum(mContext)));
                        }
                        
                        
                    }
                }
            } else {
                Utils.closeDialog();
                setDialog();
            }
            
        }
                
    }
    
    
}

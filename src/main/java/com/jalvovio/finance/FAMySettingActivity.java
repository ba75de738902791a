/*
 * Settings screen that shows the app's version name and offers an introduction page, an about page
 * in WebViewActivity and an update check. The update check calls HttpUtils_2.requestUpdate with
 * Contants.CS_GET_UPDATE_VERSION and the handler of a HandleState bound to this activity, which is
 * given the answer.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.handle.HandleState;
import com.jalvovio.net.UpdateHelper;
import com.jalvovio.ui.WebViewActivity;
import com.jalvovio.util.HttpUtils_2;

public class FAMySettingActivity extends BaseActivity implements View.OnClickListener{
    
    private Context mContext;
    private RelativeLayout mIntroduction,mLayout_update,mLayout_about;
    private RelativeLayout backLayout;
    private TextView mtv_user_update,mtv;
    
    
    /**
     * findViews must come before setListener, which attaches clicks to the views that findViews
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        findViews();
        setListener();
    }
    
    private void setListener() {
        backLayout.setOnClickListener(this); 
        mIntroduction.setOnClickListener(this);
        mLayout_update.setOnClickListener(this);
        mLayout_about.setOnClickListener(this);
    }

    private void findViews() {
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
        mtv = (TextView) findViewById(R.id.title_bar_text);
        mtv.setText("设置");
        mIntroduction = (RelativeLayout) findViewById(R.id.my_introduction);
        mtv_user_update = (TextView) findViewById(R.id.my_update_text);
        mLayout_update = (RelativeLayout) findViewById(R.id.my_update);
        mLayout_about = (RelativeLayout) findViewById(R.id.my_about);
        // When the version name is null, the update text keeps its layout value.
        if (UpdateHelper.getVersionName(mContext) != null) {
            mtv_user_update.setText(UpdateHelper.getVersionName(mContext));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_bar_back){
            this.finish();
        }else if(v.getId() == R.id.my_introduction){
            Intent intent = new Intent(mContext,FAIntroductionActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.my_update){
            // A new HandleState is created on each tap, so each update request gets its own
            // handler.
            HttpUtils_2.requestUpdate(mContext, new HandleState(FAMySettingActivity.this).mHandler, Contants.CS_GET_UPDATE_VERSION);
        }else if(v.getId() == R.id.my_about){
            Intent intent = new Intent(mContext,WebViewActivity.class);
            startActivity(intent);
        }
    }

}

/*
 * Shows an invite-friends screen and lets the user share an invitation. The background is a bitmap
 * decoded at full size from a resource. init finds the views, sets the title bar and decodes that
 * bitmap through setDrawabletoBitmap, which keeps it in bmp so onDestroy can recycle it. Tapping
 * the invite button starts ShareUils.initImagePath after a 200 ms delay and at once builds and
 * shows a share whose link carries the user's number. Tapping the back layout finishes the screen.
 */
package com.jalvovio.custom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.verify.ShareUils;

/**
 * 类描述：    我的推荐的activity
 */

public class CsMyRecommendActivity extends BaseActivity implements View.OnClickListener{
    private Button mInvateBtn;
    private Drawable drawblw;
    private Resources res;
    /**
     * Decoded background bitmap, kept in a field so onDestroy can free it once the screen is gone.
     */
    private Bitmap bmp;
    private RelativeLayout mRecomendLayout;
    private RelativeLayout mBackLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_my_invate);
        // init must run before setListener, because setListener uses the views that init looks up.
        init();
        setListener();
    }

    private void setListener() {
        mInvateBtn.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
    }

    private void init() {
        mInvateBtn = (Button) findViewById(R.id.cs_invate_btn);
        mBackLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
        BarUtils.setBar(this, "邀请好友", R.drawable.cs_top_back, 0, true, false);
        mRecomendLayout = (RelativeLayout) findViewById(R.id.cs_recommend_layout);
        // The background is built from a bitmap this activity decodes itself rather than set
        // straight from the resource, so the activity owns that bitmap and can recycle it.
        mRecomendLayout.setBackground(setDrawabletoBitmap());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling releases the bitmap's pixel memory, and the isRecycled check keeps it from
        // being recycled a second time.
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
    }
    private Drawable setDrawabletoBitmap(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution; 2 would halve each side and use about a
        // quarter of the memory.
        options.inSampleSize = 1;
        bmp = BitmapFactory.decodeResource
                (getResources(), R.drawable.cs_my_invate,options);
        drawblw = new BitmapDrawable(bmp);
        return drawblw;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cs_invate_btn:
                // The Runnable runs on the UI thread 200 ms after the click, so it executes after
                // share() on the lines below has already been called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareUils.initImagePath(CsMyRecommendActivity.this);// 分享图片
                    }
                }, 200);
                // The shared link is Contants.RECOMMENG_PEOPLE followed by the user number that
                // ShareHelper returns; "recommend" is passed on as it is.
                ShareUils shareUils = new ShareUils(CsMyRecommendActivity.this, "我在优财岛发现一个不错的投资机会，快来看看吧！", "recommend", Contants.RECOMMENG_PEOPLE + ShareHelper.getUserNumShared(CsMyRecommendActivity.this));
                shareUils.share();
                break;
            case R.id.cs_left_layout:
                finish();
                break;
        }

    }
}

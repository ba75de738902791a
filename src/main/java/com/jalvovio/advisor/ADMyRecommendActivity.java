/*
 * Invitation screen for sharing a referral. It shows a full-size background image decoded from a
 * drawable. When the invite button is tapped, it shares a fixed message whose link ends with the
 * user number from ShareHelper. The decoded bitmap is kept in a field so that onDestroy can
 * recycle it.
 */
package com.jalvovio.advisor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.verify.ShareUils;

/**
 * 我的推荐
 */
public class ADMyRecommendActivity extends BaseActivityAd implements View.OnClickListener {

	private RelativeLayout mBackLayout;
	private Button mInvateBtn;
	private RelativeLayout mRecomendLayout;
	private Resources res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_my_invate);
		
		initActionBarWithTitle("邀请好友");
		init();
		setListener();
	}
	private void setListener() {
		mInvateBtn.setOnClickListener(this);
	}
	private void init() {
		mInvateBtn = (Button) findViewById(R.id.ad_invate_btn);
		mRecomendLayout = (RelativeLayout) findViewById(R.id.ad_recommend_layout);
	    // View.setBackground exists only from API 16, so older devices get no background and bmp
	    // stays null.
	    if (Build.VERSION.SDK_INT >= 16) {
	    	mRecomendLayout.setBackground(setDrawabletoBitmap());
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		 opt.inSampleSize = 4;  
		
	}
	 @Override
     protected void onDestroy() {
             super.onDestroy();
             // 低于 API 16 时背景图未加载
             if (bmp != null && !bmp.isRecycled()) {
                     bmp.recycle();
             }
    }
	 private Drawable drawblw;
	 private Bitmap bmp;
	
	 private Drawable setDrawabletoBitmap() {
	       
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // A sample size of 1 decodes the image at full resolution, with no downscaling.
	        options.inSampleSize = 1;
	        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ad_my_invate,options);
	        drawblw = new BitmapDrawable(bmp);
	        	return drawblw;
	        }
	 
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_invate_btn) {//分享
			// The Handler posts to the thread that created it, here the UI thread, so
			// initImagePath runs 200 ms after share() below has already been called.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ShareUils.initImagePath(ADMyRecommendActivity.this);
				}
			}, 200);
			
			ShareUils shareUils = new ShareUils(this,"我在优财岛发现一个不错的投资机会，快来看看吧！", "recommend", Contants.RECOMMENG_PEOPLE+ShareHelper.getUserNumShared(this));
			shareUils.share();
		}
		
	}

}

/*
 * Shows a product's detail page in a zoomable WebView, loading PRODUCT_MORE_DETAIL plus the
 * product_id extra. A progress bar shows while a page loads and hides at 100, and the back key
 * walks back through the page history before it leaves the screen.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.verify.ShareUils;

public class CsPdtDetailMoreActivity extends BaseActivity implements View.OnClickListener{
	private ProgressBar mprogressBar;//进度条
	private WebView     mWebView;//WebView
	private WebSettings mSettings;
	private ImageView mTopLeft;
	private ImageView mTopRight;
	private Context mContext;
	private Activity mActivity;
	private String product_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_webview);
		mContext = this;
		mActivity = this;
		init();
		setListener();
	}

	private void init() {
		mprogressBar   = (ProgressBar)findViewById(R.id.cs_progressBar);
		mprogressBar.setVisibility(View.GONE);
		mWebView       =(WebView)findViewById(R.id.cs_webView);
		setWebView();
		// Without a product_id extra no page loads and the WebView stays blank.
		if(getIntent().getStringExtra("product_id") != null) {
			product_id = getIntent().getStringExtra("product_id");
			mWebView.loadUrl(Contants.PRODUCT_MORE_DETAIL + product_id);
		}
		// The Handler belongs to the UI thread, so initImagePath runs there about 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ShareUils.initImagePath(mContext);
			}
		}, 200);
	}

	private void setListener() {
	}
	private void setWebView() {
		mSettings = mWebView.getSettings();// 得到它的setting属性
		 mSettings.setDefaultTextEncodingName("UTF-8"); // 设置编码
		 mSettings.setJavaScriptEnabled(true); //支持js
		 // Zoom controls, a wide viewport and overview mode let a desktop-width page open fully
		 // zoomed out to fit the screen.
		 mSettings.setSupportZoom(true);
		 mSettings.setBuiltInZoomControls(true);
		 mSettings.setUseWideViewPort(true);
		 mSettings.setLoadWithOverviewMode(true);
		 // Links stay inside this WebView, which gives canGoBack a history for onKeyDown to step
		 // through.
		 mWebView.setWebViewClient(new WebViewClient(){
			 @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);//调用加载URL
				 return true;
			   }  
			 @Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});
	 mWebView.setWebChromeClient (new WebChromeClient(){
	    @Override
	   public void onProgressChanged(WebView view, int newProgress) {
		// The bar is made visible on every callback and hidden again at 100, so it shows for each
		// new page, including links followed inside the view.
		mprogressBar.setVisibility(View.VISIBLE);
		mprogressBar.setProgress(newProgress);
		if(newProgress == 100 ) {
			mprogressBar.setVisibility(View.GONE);
		}
		}
	 });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // Back steps through the WebView history and consumes the key while history exists.
		    if (keyCode == KeyEvent.KEYCODE_BACK&&mWebView.canGoBack()) {
		    	mWebView.goBack(); 
		    	return true;
		    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Shows the fixed page Contants.DEAL_REG in a WebView, with a title bar reading 关于我们 on an orange
 * background. init finds the views and configures the WebView before loading, then setListener
 * attaches the back click, which needs backLayout assigned first. Zoom and overview-width layout
 * are enabled, and links open in the same view. The back key walks the page history before closing
 * the activity.
 */
package com.jalvovio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class WebViewActivity extends BaseActivity implements View.OnClickListener{

	private WebView webview;
	private RelativeLayout mLayout;
	private RelativeLayout backLayout;
	private TextView mtv;
	private Context mContext;
	private ProgressBar progressBar;
	private WebSettings settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		init();
		setListener();
	}
	
	private void setListener(){
		backLayout.setOnClickListener(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);
		mLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
		mtv = (TextView) findViewById(R.id.title_bar_text);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		webview = (WebView) findViewById(R.id.webView);
		setWebView();
		// Loaded only after setWebView so the clients and zoom settings apply from the first page.
		webview.loadUrl(Contants.DEAL_REG);
		mtv.setText("关于我们");
		mLayout.setBackgroundColor(getResources().getColor(R.color.orange));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed while history remains: after following two links, two presses return to
		// the first page and a third reaches super.onKeyDown.
		if(keyCode==KeyEvent.KEYCODE_BACK&&webview.canGoBack()){
			webview.goBack();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}

	private void setWebView(){
		settings = webview.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		//将图片调整到适合webview的大小
		settings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		settings.setLoadWithOverviewMode(true);
		
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				// Progress runs from 0 to 100; the bar is shown on every update and hidden only at
				// 100.
				if(newProgress==100){
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back area is registered with this listener, so this is the sole case.
		case R.id.title_bar_back:
			finish();
			break;
		}
	}
	
}

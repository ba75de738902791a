/*
 * Shows the page whose URL arrives in the "deal" intent extra inside a WebView, under the shared
 * title bar titled 协议. onCreate inflates the layout, then init sets up the bar, the views and the
 * WebView before loading. setListener then wires the back area, which needs backLayout already
 * found. The back key steps through the WebView's history first and only leaves the activity when
 * there is nothing to go back to, while a progress bar tracks loading.
 */
package com.jalvovio.ui;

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
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

public class WebActivity extends BaseActivity implements View.OnClickListener{

	private WebView webview;
	private RelativeLayout mLayout;
	private RelativeLayout backLayout;
	private TextView mtv;
	private Context mContext;
	private ProgressBar progressBar;
	private WebSettings settings;
	private String url;
	private String title;
	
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			break;
		}
	}
	
	private void init() {
		// Without a "deal" extra, url keeps its null default.
		if(getIntent().getStringExtra("deal")!=null){
			url = getIntent().getStringExtra("deal");
		}
		// Image id 0 is never resolved because rightshow is false; this must run after
		// setContentView since setBar looks its views up in the activity.
		BarUtils.setBar(this, "协议", R.drawable.cs_top_back, 0, true, false);
		backLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		mtv = (TextView) findViewById(R.id.title_bar_text);
		progressBar = (ProgressBar) findViewById(R.id.cs_web_progressBar);
		progressBar.setVisibility(View.GONE);
		webview = (WebView) findViewById(R.id.cs_web_webView);
		setWebView();
		// Runs after setWebView so the first load already uses these clients and settings.
		webview.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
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
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the URL in the same view keeps followed links
				// inside this WebView.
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
				if(newProgress==100){
					progressBar.setVisibility(View.GONE);
					webview.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
}

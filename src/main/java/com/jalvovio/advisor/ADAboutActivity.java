/*
 * Shows the about page from a fixed URL in a WebView with JavaScript enabled. Links clicked in the
 * page open in the same WebView, and the Back key steps through its history. A progress bar
 * follows the page load and is hidden at 100 percent. onCreate calls init before setData, so the
 * clients are installed before loading starts.
 */
package com.jalvovio.advisor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

/**
 * 关于页面
 */
public class ADAboutActivity extends BaseActivityAd {

	private WebView mWebView;
	private WebSettings mSettings;
	private ProgressBar mProgress2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_about);
		initActionBarWithTitle("关于我们");
		// init must run first because setData uses mWebView and the clients set up in setWebView.
		init();
		setData();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mWebView = (WebView) findViewById(R.id.cs_about_webView);
		setWebView();
		// The progress callback reads mProgress2, and it is assigned here before setData starts
		// the first load.
		mProgress2 = (ProgressBar) findViewById(R.id.cs_about_progress2);
	}
	
	/**
	 * 设置显示内容
	 */
	private void setData() {
		mWebView.loadUrl("http://finance-app.example/wap_about.html?showWelcome=1");	
		}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; only when there is no history does the key
		// press reach the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void setWebView() {
		mSettings = mWebView.getSettings();
		// 设置编码
		mSettings.setDefaultTextEncodingName("UTF-8");
		// 设置支持JavaScript
		mSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在应用程序中获取页面，不需要去访问手机浏览器
				view.loadUrl(url);
				// Loading the URL in the same view and returning true keeps navigation inside the
				// app instead of handing the link to a browser.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgress2.setProgress(newProgress);
				// Only a full 100 hides the bar and shows the WebView; lower values just advance
				// the bar.
				if (newProgress == 100) {
					mProgress2.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}

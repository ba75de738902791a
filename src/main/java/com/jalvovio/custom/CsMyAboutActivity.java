/*
 * Shows an "about" page inside a WebView, with a progress bar that tracks loading and is hidden
 * once the page reaches 100 percent. onCreate finds the views, configures the WebView, attaches
 * the back handler and then starts the load. Links tapped in the page open inside the same
 * WebView. The title-bar back area closes the screen, while the hardware back key first steps back
 * through the WebView's history.
 */
package com.jalvovio.custom;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;

public class CsMyAboutActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mLeftLayout;
	private WebView mWebView;
	private ProgressBar mProgress2;
	private WebSettings mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_about);
		// init must run first, because setListener and setData use the views it finds.
		init();
		setListener();
		setData();
	}

	private void setListener() {
		mLeftLayout.setOnClickListener(this);

	}

	private void init() {
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "关于我们", R.drawable.cs_top_back, 0, true, false);
		mWebView = (WebView) findViewById(R.id.cs_about_webView);
		setWebView();
		// mProgress2 is assigned after setWebView installs the chrome client that uses it; this
		// works because progress callbacks only arrive once setData starts the load.
		mProgress2 = (ProgressBar) findViewById(R.id.cs_about_progress2);

	}

	private void setData() {
		mWebView.loadUrl("https://company.example/wap_about.html?showWelcome=1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_left_layout:
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks back through pages visited in the WebView; only when there is
		// no earlier page does the default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			// Returning true consumes the key event, so the activity stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	private void setWebView() {
		mSettings = mWebView.getSettings();
		mSettings.setDefaultTextEncodingName("UTF-8");
		mSettings.setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is reloaded in this WebView instead of being handed to another app;
				// returning true tells the WebView the load was handled here.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgress2.setProgress(newProgress);
				// Progress runs from 0 to 100; at 100 the bar is set to GONE, so it also gives up
				// its layout space, and the WebView is made visible.
				if (newProgress == 100) {
					mProgress2.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}

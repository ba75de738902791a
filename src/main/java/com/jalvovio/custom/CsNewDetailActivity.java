/*
 * Shows one message's web page, taken from the "node_url" intent extra, inside a WebView under a
 * title bar whose back layout finishes the screen. init reads the extra, finds the views,
 * configures the WebView in setWebView and then loads the url in setData. Because of that order
 * the clients are attached before loading starts. Links open in the same WebView, and the progress
 * bar follows loading until it reaches 100.
 */
package com.jalvovio.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 类描述：消息详情的界面
 */

public class CsNewDetailActivity extends BaseActivity {
    private WebSettings mSettings;
    private WebView mWebView;
    private ProgressBar mProgress2;
    private RelativeLayout mLeftLayout;
    private String url;
    private Context mContext;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_new_detail);
        mContext = this;
        init();
    }
    private void init() {
        // url is assigned only when the extra exists; otherwise it keeps its default of null.
        if (getIntent().getStringExtra("node_url") != null){
            url = getIntent().getStringExtra("node_url");
        }
        mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
        BarUtils.setBar(this, "消息中心", R.drawable.cs_top_back, 0, true, false);
        mWebView = (WebView) findViewById(R.id.cs_new_webView);
        mProgress2 = (ProgressBar) findViewById(R.id.cs_new_progress2);
        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setWebView runs before setData so that the page load already reports to the progress
        // client.
        setWebView();
        setData();
    }

    private void setData() {
        mWebView.loadUrl(url);
    }

    private void setWebView() {
        mSettings = mWebView.getSettings();
        // UTF-8 is used to decode pages that do not declare an encoding of their own.
        mSettings.setDefaultTextEncodingName("UTF-8");
        // Overview mode zooms out so that the page content fits the screen width when it first
        // loads.
        mSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every navigation inside this
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress2.setProgress(newProgress);
                // Progress runs from 0 to 100; only at 100 is the bar hidden and the WebView made
                // visible.
                if (newProgress == 100){
                    mProgress2.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}

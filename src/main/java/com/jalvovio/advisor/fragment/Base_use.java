package com.jalvovio.advisor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvovio.finance.R;

/**
 * The second page of the product detail (ADdetail's "更多" tab): loads the product's detail_more
 * page in a WebView with a loading bar, as Base_more does for the first tab.
 */
@SuppressLint("ValidFragment")
public class Base_use extends Fragment {
	private String url;
	Context mContext;
	private WebView webview;
	private ProgressBar progressBar;

	public Base_use(Context context, String url) {
		super();
		mContext = context;
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ad_framet_more, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.ad_progressBar);
		progressBar.setVisibility(View.GONE);
		webview = (WebView) view.findViewById(R.id.ad_webView);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WebSettings settings = webview.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		});
		webview.loadUrl(url);
	}

}

/*
 * Shows a web page in a fragment, with a progress bar that follows the page load. The two-argument
 * constructor stores the url in the fragment's arguments. onCreateView finds the views, and
 * onActivityCreated then reads the url back, configures the WebView and loads it.
 */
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
 * 类描述: 用WebView加载指定url并显示加载进度的页面<br>
 */
@SuppressLint("ValidFragment")
public class Base_more extends Fragment {
	private String url;
	/**
	 * Set only by the two-argument constructor, so it stays null when the framework uses the
	 * no-argument one.
	 */
	Context mContext;
	private WebView webview;
	private ProgressBar progressBar;
	private WebSettings settings;

	/** The framework recreates the page with this constructor; the url comes back from its arguments. */
	public Base_more() {
		super();
	}

	public Base_more(Context context, String str) {
		super();
		mContext = context;
		url = str;
		// The url is stored in arguments so that it survives when the framework recreates the
		// fragment.
		Bundle args = new Bundle();
		args.putString("url", str);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.ad_framet_more, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.ad_progressBar);
		// Kept hidden until the first progress callback arrives.
		progressBar.setVisibility(View.GONE);
		webview = (WebView) view.findViewById(R.id.ad_webView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read from arguments rather than the field, so both constructors lead to the same url.
		url = getArguments().getString("url");
		// Clients and JavaScript must be configured before loadUrl so that they apply to this
		// first load.
		setWebView();
		webview.loadUrl(url);
	}

	private void setWebView() {
		settings = webview.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Shown on every update and hidden again at 100; for example, 40 shows the bar at
				// 40.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

}

/*
 * A Fragment whose whole view is a WebView created in code, which loads LosContants.GROUP_URL.
 */
package com.jalvovio.lostta;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvovio.bean.LosContants;

/**
 * 首页: the group page of the data source.
 */
public class LsHomeActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(LosContants.GROUP_URL);
		return webView;
	}
}

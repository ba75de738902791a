/*
 * Shows a web page in a WebView with a title bar, a progress bar and back-key navigation through
 * the page history. Callers pass the URL and title through the MyApplication value store via the
 * static startActivity methods, and onCreate reads them back with removeValues. Before the page
 * loads, onCreate copies each cookie from the CookieUtils store whose domain matches the URL's
 * host into the WebView's CookieManager. Every link tapped inside the page opens in the same
 * WebView.
 */
package com.jalvovio.advisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovio.advisor.util.CookieUtils;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.MyApplication;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.tools.LogUtils;

import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

public class ADWebViewActivity extends BaseActivityAd {

	private WebView webview;
	private TextView mtv;
	private ProgressBar progressBar;
	private ImageView mImageView;
	private String WebView_title = "WebView_title";
	private WebSettings settings;
	/**
	 * The forum's web page; onCreate replaces it with the "weburl" value when one was stored.
	 */
	String url = Contants2.FORUM_WEB;

	/**
	 * Stores the URL and title under fixed keys that onCreate reads back; the one-argument form
	 * below stores only the URL.
	 */
	public static void startActivity(Activity activity, String weburl,
			String webtitle) {
		MyApplication application = (MyApplication) activity.getApplication();
		application.putValues("weburl", weburl);
		application.putValues("webtitle", webtitle);
		activity.startActivity(new Intent(activity, ADWebViewActivity.class));
	}

	public static void startActivity(Activity activity, String weburl) {
		MyApplication application = (MyApplication) activity.getApplication();
		application.putValues("weburl", weburl);
		activity.startActivity(new Intent(activity, ADWebViewActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_webview);
		MyApplication application = (MyApplication) this.getApplication();
		String weburl = application.removeValues("weburl");
		// A null value keeps the default forum URL in the url field.
		if (weburl != null) {
			url = weburl;
		}
		WebView_title = (String) (application.removeValues("webtitle"));
		// Cookies are copied before init calls loadUrl, so the first request for the page already
		// carries them.
		List<Cookie> cookiess = CookieUtils.getCookieStore().getCookies();
		for (Cookie c : cookiess) {
			synCookies(this, url, c);
		}
		// With a null title the concatenation yields the text "null", but init then hides the
		// include view, so that text is not shown.
		initActionBarWithTitle("" + WebView_title);
		init();
		setListener();
	}

	private void setListener() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {

		mImageView = (ImageView) findViewById(R.id.ad_bar_right);

		mImageView.setVisibility(View.INVISIBLE);

		mtv = (TextView) findViewById(R.id.ad_actionbar_bar_text);
		if (WebView_title == null) {
			findViewById(R.id.include).setVisibility(View.GONE);
		} else {
			mtv.setText(WebView_title);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Stays hidden until the WebChromeClient reports loading progress.
		progressBar.setVisibility(View.GONE);
		webview = (WebView) findViewById(R.id.webView);
		setWebView();
		webview.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key first steps back through the WebView's history; only when there is no
		// earlier page does it reach the activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
	                    webview.goBack();
	                    return true;
	                   }

		return super.onKeyDown(keyCode, event);

	}

	private void setWebView() {
		settings = webview.getSettings();
		// 设置默认编码
		settings.setDefaultTextEncodingName("UTF-8");
		// javascript支持
		settings.setJavaScriptEnabled(true);
		// 设置可以缩放
		settings.setSupportZoom(true);
		// 设置显示缩放按钮
		settings.setBuiltInZoomControls(true);
		// Wide viewport and overview mode together lay the page out at its full width and zoom out
		// to fit the screen.
		settings.setUseWideViewPort(true);
		// 设置webview推荐使用的窗口
		settings.setLoadWithOverviewMode(true);
		webview.setWebViewClient(new WebViewClient() {
			// 页面交互，点击一个链接跳到另一个链接，不需要点击后台服务器的请求
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps every link inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				LogUtils.LogD("url", url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar is shown on each update and hidden when progress reaches 100, so it is
				// visible only while a page loads.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	public class JavaScriptInterface {
		JavaScriptInterface() {
		}

		/**
		 * Steps the WebView back and then finishes the activity.
		 */
		public void back() {
			LogUtils.LogD("back", "back");
			webview.goBack();
			finish();
		}

		public void go(int i) {
			LogUtils.LogD("gogo", i + "g");
		}
	}

	// 根据url 添加指定域名的cookie
	public static void synCookies(Context context, String url, Cookie cookie) {
		// Returns without doing anything when the URL or cookie is null or the cookie's domain
		// does not cover the URL's host.
		if (url == null || cookie == null
				|| !domainMatches(Uri.parse(url).getHost(), cookie.getDomain())) {
			return;
		}
		// createInstance has to run before CookieSyncManager.getInstance, and sync pushes the new
		// cookie to the WebView's store.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Only the name=value pair is set, so the cookie's path, expiry and other attributes are
		// not passed to the WebView.
		cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Both sides are lowercased with Locale.US so the comparison does not depend on the device
	 * language; for example host "m.site.com" with domain ".site.com" gives d = "site.com" and
	 * matches through the dot suffix.
	 */
	private static boolean domainMatches(String host, String domain) {
		if (host == null || domain == null) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		String d = domain.toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		// The dot in the suffix test keeps host "mysite.com" from matching domain "site.com", and
		// an empty domain or a lone "." leaves d empty and returns false.
		return d.length() > 0 && (h.equals(d) || h.endsWith("." + d));
	}

}

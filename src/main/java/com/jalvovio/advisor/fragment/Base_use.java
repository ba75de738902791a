package com.jalvovio.advisor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The second page of the product detail (ADdetail's "更多" tab): the same WebView page as
 * Base_more, for the product's detail_more address.
 */
@SuppressLint("ValidFragment")
public class Base_use extends Base_more {

	public Base_use() {
		super();
	}

	public Base_use(Context context, String url) {
		super(context, url);
	}
}

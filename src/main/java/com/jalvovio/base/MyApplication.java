/*
 * Application subclass that wires up shared services once per process and stores the instance for
 * static access. onCreate reads the base URL from a string resource, then initializes ShareSDK,
 * the image loader and Requestmanager. It also holds a one-shot key–value store and a lazily
 * created User.
 */
package com.jalvovio.base;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jalvovio.advisor.bean.User;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.Requestmanager;

import java.util.HashMap;

public class MyApplication extends Application {

	private HashMap<Object, Object> mValues = new HashMap<Object, Object>();


	private User mUser;

	public static String url;
	private static MyApplication instance;


	/**
	 * Removes the value as it returns it, so each stored value can be read once. The cast is
	 * unchecked, and a wrong type fails only where the caller uses the result.
	 */
	public <T> T removeValues(String name) { // 取值方法
		return (T) mValues.remove(name);
	}


	/**
	 * Null objects are ignored, so a later removeValues for that name returns the older value or
	 * null.
	 */
	public void putValues(String name, Object object) { // 存值方法
		if (object != null)
			mValues.put(name, object);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		url = getString(R.string.url);
		ShareSDK.initSDK(this);
		initImageLoader(getApplicationContext());
		Requestmanager.init(this);

	}

	public static void initImageLoader(Context context) {
		// Threads run at NORM_PRIORITY - 2, which is 3. Disk cache file names are MD5 hashes, and
		// LIFO ordering loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}


	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public User getUser_2() {
		// Created on first call and reused after that, until setUser replaces it.
		if (mUser == null) {
			mUser = new User(this);
		}
		return mUser;
	}

	public void setUser(User user) {
		this.mUser = user;
	}
	

}

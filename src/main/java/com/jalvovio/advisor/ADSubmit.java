/*
 * Lists the user's products in a pull-to-refresh list filled by setData with two blank Submit
 * objects, so nothing is fetched. setData must run before the adapter is created, because the
 * adapter receives mList. Tapping any row opens ADDetatimeOther, and the order text opens
 * ADDetailSubmit.
 */
package com.jalvovio.advisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvovio.advisor.adpter.ADSubmitApter;
import com.jalvovio.advisor.bean.Submit;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtil;
import com.jalvovio.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @des : 提交页面
 */
public class ADSubmit extends BaseActivityAd implements View.OnClickListener {
	private List<Submit> mList;
	private RefreshListView mListView;
	private ADSubmitApter mApter;
	private TextView mDingdan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_submit);
		initActionBarWithTitle("我的产品");
		init();
	}

	private void init() {
		mDingdan = (TextView) findViewById(R.id.ad_tianjiachanping_dingdan);
		mDingdan.setOnClickListener(this);
		mListView = (RefreshListView) findViewById(R.id.ad_submit_itme);
		// Must precede the adapter construction; otherwise the adapter would receive a null list.
		setData();
		mApter = new ADSubmitApter(mList, ADSubmit.this);
		mListView.setAdapter(mApter);
		mListView
				.setonRefreshListener(new RefreshListView.OnUpdateListListener() {

					// Both branches only end the refresh animation; the list is never reloaded.
					@Override
					public void onRefresh() {
						if (HttpUtil.netWorkStatus(ADSubmit.this)) {
							mListView.onRefreshComplete();
						} else {
							mListView.onRefreshComplete();
						}

					}

					@Override
					public void onLoadMore() {

					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(ADSubmit.this, ADDetatimeOther.class);
				startActivity(mIntent);

			}
		});

	}

	/**
	 * 
	 * @Tilte: setData
	 * @Description: 设置数据
	 */
	private void setData() {
		// Each call replaces mList with a new list of exactly two empty entries.
		mList = new ArrayList<Submit>();
		Submit mSubmit = new Submit();
		Submit mSubmit2 = new Submit();
		mList.add(mSubmit);
		mList.add(mSubmit2);
	}

	@Override
	public void onClick(View v) {
		// Compared by identity, since mDingdan is the only view that was given this listener.
		if (v == mDingdan) {
			Intent mintent = new Intent(ADSubmit.this, ADDetailSubmit.class);
			startActivity(mintent);
		}
	}
}

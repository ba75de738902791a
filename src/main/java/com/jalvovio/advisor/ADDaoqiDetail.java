/*
 * Shows the "即将到期产品" list: setData fills mList with two default-constructed Daoqi items, and
 * ADDaoqiAdpter binds them to the list view. Tapping a row does nothing.
 */
package com.jalvovio.advisor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvovio.advisor.adpter.ADDaoqiAdpter;
import com.jalvovio.advisor.bean.Daoqi;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

import java.util.ArrayList;
import java.util.List;

public class ADDaoqiDetail extends BaseActivityAd{
	
	ListView  mListView;
	ADDaoqiAdpter mAdpter;
	List<Daoqi> mList;

    public final static boolean needLogin = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouye_chanpindaoqi);
		initActionBarWithTitle("即将到期产品");
		init();
	}

	private void init() {
		mListView =(ListView) findViewById(R.id.android_shouye_daoqichanpin);
		// setData must run before the adapter is created, because the adapter is handed mList,
		// which is null until then.
		setData();
		mAdpter = new ADDaoqiAdpter(this, mList);
		mListView.setAdapter(mAdpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void setData() {
		mList= new ArrayList<Daoqi>();
		Daoqi order = new Daoqi();
		Daoqi order2 = new Daoqi();
		mList.add(order);
		mList.add(order2);
	}

}

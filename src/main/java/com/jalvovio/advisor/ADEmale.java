/*
 * Shows the "信息列表" list: setData fills mList with one default-constructed Emaill item, which
 * ADEmailAdpter binds to the list view. Tapping a row does nothing.
 */
package com.jalvovio.advisor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvovio.advisor.adpter.ADEmailAdpter;
import com.jalvovio.advisor.bean.Emaill;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.finance.R;

import java.util.ArrayList;
import java.util.List;

public class ADEmale extends BaseActivityAd{
	ListView mListView;
	ADEmailAdpter mAdpter;
	List<Emaill> mList;

	public final static boolean needLogin = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouye_xingxi);
		initActionBarWithTitle("信息列表");
		init();
	}

	private void init() {
		mListView = (ListView) findViewById(R.id.ad_shouye_xinxi);
		// setData runs before the adapter is built, because ADEmailAdpter receives mList, which is
		// null until then.
		setData();
		mAdpter = new ADEmailAdpter(this, mList);
		mListView.setAdapter(mAdpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
	}

	private void setData() {
		mList=new ArrayList<Emaill>();
		Emaill order = new Emaill();
		mList.add(order);
	}

}

package com.jalvovio.advisor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvovio.advisor.adpter.ADInviteMyAdpter;
import com.jalvovio.advisor.bean.Clite;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.bean.Contants;
import com.jalvovio.finance.R;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.verify.ShareUils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户邀请: invites customers to the app. Like the other home entries (ADDaoqiDetail, ADEmale) it
 * lists rows through its adapter, ADInviteMyAdpter, whose Clite rows carry no data (one invitation
 * card); tapping a row or the 邀请 button shares the advisor's invitation link
 * (Contants.RECOMMENG_PEOPLE + the advisor's phone, as ADMyRecommendActivity does).
 */
public class ADInviteClite extends BaseActivityAd {

	public final static boolean needLogin = true;

	ListView mListView;
	ADInviteMyAdpter mAdpter;
	List<Clite> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_invite_clite);
		initActionBarWithTitle("客户邀请");
		init();
	}

	private void init() {
		mListView = (ListView) findViewById(R.id.ad_invite_clite_list);
		mList = new ArrayList<Clite>();
		// One placeholder Clite, so the list shows exactly one invitation card.
		mList.add(new Clite());
		mAdpter = new ADInviteMyAdpter(this, mList);
		mListView.setAdapter(mAdpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any row tap shares; the position is not used.
				invite();
			}
		});
		findViewById(R.id.ad_invite_clite_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invite();
			}
		});
	}

	private void invite() {
		// Prepared again before every share, ahead of building the ShareUils.
		ShareUils.initImagePath(this);
		// The row and the button both end up here, so every share uses the same text and a link
		// ending in the advisor's number from ShareHelper.
		new ShareUils(this, "我在优财岛发现一个不错的投资机会，快来看看吧！", "recommend",
				Contants.RECOMMENG_PEOPLE + ShareHelper.getUserNumShared(this)).share();
	}
}

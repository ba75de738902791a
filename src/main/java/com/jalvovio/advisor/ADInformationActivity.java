package com.jalvovio.advisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvovio.advisor.fragment.AllFragment;
import com.jalvovio.base.BaseFragmentActivityAd;
import com.jalvovio.finance.R;

/**
 * One forum board, opened from ADForumActivity with the extras "fid" (board id) and "formhash".
 * It hosts fragment.AllFragment, which reads {@link #fid} to load the board's threads and fills
 * the header fields mInfoTv1..mInfoTv4 (board name, threads, posts, today's posts). "发帖" opens
 * ADSendPostActivity for this board with fid and formhash.
 */
public class ADInformationActivity extends BaseFragmentActivityAd {

	public String fid;
	private String formhash;
	public TextView mInfoTv1, mInfoTv2, mInfoTv3, mInfoTv4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_information);
		// fid and formhash are passed unchanged to AllFragment and to 发帖. A missing extra is
		// passed on as null.
		fid = getIntent().getStringExtra("fid");
		formhash = getIntent().getStringExtra("formhash");
		initActionBar("论坛", true, "发帖", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ADInformationActivity.this, ADSendPostActivity.class);
				intent.putExtra("fid", fid);
				intent.putExtra("formhash", formhash);
				startActivity(intent);
			}
		});
		mInfoTv1 = (TextView) findViewById(R.id.ad_information_name);
		mInfoTv2 = (TextView) findViewById(R.id.ad_information_threads);
		mInfoTv3 = (TextView) findViewById(R.id.ad_information_posts);
		mInfoTv4 = (TextView) findViewById(R.id.ad_information_todayposts);
		// Only on a fresh start: after recreation, the fragment manager restores AllFragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.ad_information_content, AllFragment.newInstance(fid)).commit();
		}
	}
}

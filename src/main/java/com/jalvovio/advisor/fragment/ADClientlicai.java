/*
 * Shows one product summary, taken from the first Porie in the list passed to the constructor, in
 * a plain framework Fragment. onCreateView inflates the layout and copies the title, expected
 * annual figure, total, and both time fields into their text views.
 */
package com.jalvovio.advisor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Porie;
import com.jalvovio.finance.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class ADClientlicai extends Fragment {
	public Context mContext;
	private List<Porie> mList;

	public ADClientlicai() {
	}

	/**
	 * Context and list are kept from the constructor; a fragment the system re-creates has neither
	 * and shows the layout's default texts.
	 */
	public ADClientlicai(Context context, List<Porie> list
	) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a constructor context, the host activity supplies the inflater.
		if (mContext == null) {
			mContext = getActivity();
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_licai_ad, container, false);
		// A null or empty list skips filling, leaving the layout's own texts, so an empty response
		// cannot throw here.
		if (mList != null && mList.size() >= 1) {
			TextView aTitle = (TextView) view.findViewById(R.id.ad_personalTitle);
			aTitle.setText(mList.get(0).getCommerce_product_title());
			TextView personjinzhi = (TextView) view.findViewById(R.id.ad_personjinzhi);
			personjinzhi.setText(mList.get(0).getField_expected_annual());
			TextView ad_personmony = (TextView) view.findViewById(R.id.ad_personmony);
			ad_personmony.setText(mList.get(0).getCommerce_total());
			TextView ad_persontime = (TextView) view.findViewById(R.id.ad_persontime);
			ad_persontime.setText(mList.get(0).getField_product_time_1());
			// t2 shows getField_product_time, while ad_persontime above shows the _1 variant.
			TextView t2 = (TextView) view.findViewById(R.id.t2);
			t2.setText(mList.get(0).getField_product_time());

		}


		return view;


	}
}

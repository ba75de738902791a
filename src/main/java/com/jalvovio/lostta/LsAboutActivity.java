/*
 * A Fragment whose whole view is one centred TextView built in code, showing the app name
 * resource, then "  V" and the installed version name.
 */
package com.jalvovio.lostta;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovio.finance.R;
import com.jalvovio.net.UpdateHelper;

/**
 * 关于: the app's name and version.
 */
public class LsAboutActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView about = new TextView(getActivity());
		about.setGravity(Gravity.CENTER);
		// A null version name from UpdateHelper is concatenated as the text null.
		about.setText(getString(R.string.app_name) + "  V" + UpdateHelper.getVersionName(getActivity()));
		return about;
	}
}

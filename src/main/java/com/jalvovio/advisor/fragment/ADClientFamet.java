/*
 * Shows the first follow-up record of a client list in a plain framework Fragment, and opens the
 * screens for adding a record or seeing all of them. The context and list arrive through the
 * two-argument constructor. onCreateView inflates the layout, wires both click targets and fills
 * the three text fields through setData. A click either starts ADaddGENJIN with the host
 * activity's extras or hands the whole list to ADmoreGenjin.
 */
package com.jalvovio.advisor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovio.advisor.ADaddGENJIN;
import com.jalvovio.advisor.ADmoreGenjin;
import com.jalvovio.advisor.bean.GenJin;
import com.jalvovio.finance.R;

import java.util.List;

@SuppressLint({"ValidFragment", "NewApi"})
public class ADClientFamet extends Fragment implements View.OnClickListener {
	public Context mContext;
	public View view ;
	public TextView ad_data,ad_field_notes,ad_field_sign,ad_addgenjin;
	 List<GenJin> mList;

	public ADClientFamet() {
	}

	public  ADClientFamet(Context context,List<GenJin> list
	){

		this.mContext=context;

		this.mList=list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment re-created through the empty constructor has no context, so the host activity
		// is used for inflating and for the click handlers.
		if (mContext == null) {
			mContext = getActivity();
		}
		view=LayoutInflater.from(mContext).inflate(R.layout.activity_ad_logpwd, container,false);
		ad_data=(TextView)view.findViewById(R.id.ad_data);
		ad_field_sign=(TextView)view.findViewById(R.id.ad_field_sign);
		ad_field_notes=(TextView)view.findViewById(R.id.ad_field_notes);
		ad_addgenjin=(TextView)view.findViewById(R.id.ad_addgenjin);
		ad_addgenjin.setOnClickListener(this);
		view.findViewById(R.id.ad_moregenjin).setOnClickListener(this);

		// setData throws on a null or empty list; the exception is only printed, so the view is
		// still returned with the layout's default texts.
		try {
			setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	// Only element 0 is read, and a missing list or element throws to the caller.
	public	void setData() {
		ad_data.setText(mList.get(0).getField_activity_date());
		ad_field_sign.setText(mList.get(0).getField_sign());
		ad_field_notes.setText(mList.get(0).getField_activity_notes());


	}

	@Override
	public void onClick(View view) {
		// The add button is matched by reference to the stored view, and the "more" button by its
		// id.
		if(view==ad_addgenjin){

			// The host activity's launching extras are copied, so ADaddGENJIN receives the same
			// extras; mContext must be an Activity for this cast.
			Intent intent=new Intent(mContext, ADaddGENJIN.class).putExtras(((Activity) mContext).getIntent());
			mContext.startActivity(intent);}
		else if (view.getId()==R.id.ad_moregenjin){
			ADmoreGenjin.startActivty((Activity) mContext, mList);

		}

	}
}

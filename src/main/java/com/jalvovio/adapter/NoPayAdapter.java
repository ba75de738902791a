/*
 * Lists unpaid orders with title, status, creation time and amount, formatting the amount by
 * product type. Rows of the private-product type show the amount through Utils.getParseMoney1 in
 * ten-thousand-yuan units, plus an apply button. That button opens setApplyDialog with the user
 * number from ShareHelper. The dialog checks its two fields in order, and when both are filled it
 * only opens a loading dialog. mTitle1, the two EditText fields and myDialog are overwritten each
 * time the dialog opens.
 */
package com.jalvovio.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovio.bean.CsNoPayInfo;
import com.jalvovio.finance.R;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.List;

public class NoPayAdapter extends BaseAdapter{
	private Context mContext;
	private List<CsNoPayInfo> mInfos;
	private CsNoPayInfo info;
	private TextView mTitle1;
	private EditText mApplyContent1Label;
	private EditText mApplyContent2Label;
	AlertDialog myDialog ;
	private String content1, content2;
	private Activity mActivity;
	public NoPayAdapter(Activity context,Context mContext,List<CsNoPayInfo> mInfos) {
		this.mActivity=context;
		this.mContext = mContext;
		this.mInfos = mInfos;
		this.mActivity=context;
	}
	@Override
	public int getCount() {
		return mInfos.size();
	}
	@Override
	public Object getItem(int positon) {
		return mInfos.get(positon);
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cs_nopay_item, null);
			holder = new ViewHolder();
			holder.node_title = (TextView) convertView.findViewById(R.id.cs_nopay_title);
			holder.node_apply = (TextView) convertView.findViewById(R.id.cs_nopay_apply);
			holder.node_time = (TextView) convertView.findViewById(R.id.cs_nopay_time);
			holder.node_description = (TextView) convertView.findViewById(R.id.cs_nopay_state);
			holder.node_money = (TextView) convertView.findViewById(R.id.cs_nopay_money);
			holder.node_type = (TextView) convertView.findViewById(R.id.cs_nopay_type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// info is a field, reassigned on each bind to the row being drawn.
		info=mInfos.get(position);
		holder.node_title.setText(info.getTitle());
		holder.node_description.setText(info.getStatus());
		holder.node_time.setText(info.getCreated());
		// A null product type throws NullPointerException here.
		if(info.getField_products_type().equals("私募类产品")){
			holder.node_money.setText(Utils.getParseMoney1(info.getCommerce_total())+"万元");
			holder.node_type.setText("预约金额");
			// The apply button is shown and given its listener on every bind because views are
			// recycled. The other branch hides it, so a reused row from a private product does not
			// keep the button.
			holder.node_apply.setVisibility(View.VISIBLE);
			holder.node_apply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setApplyDialog(ShareHelper.getUserNumShared(mContext));
				}
			});
		}else{
			// Other types show the raw total with a yuan suffix and no formatting.
			holder.node_money.setText(info.getCommerce_total()+"元");
			holder.node_type.setText("购买金额");
			holder.node_apply.setVisibility(View.GONE);
		}
		return convertView;
	}
	static class ViewHolder{
		public TextView node_title;
		public TextView node_apply;
		public TextView node_description;
		public TextView node_time;
		public TextView node_money;
		public TextView node_type;
	}

	/**
	 * 申请对话框
	 */
	private void setApplyDialog(String content) {
		// Giving the dialog an EditText before show() makes AlertDialog allow the soft keyboard,
		// which the fields of cs_dialog_apply rely on.
		myDialog = new AlertDialog.Builder(mContext).create();
		EditText editText_ = new EditText(mContext);
		myDialog.setView(editText_);
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		// This call replaces the dialog's content with the layout, so it has to come after show(),
		// and each findViewById has to come after it.
		myDialog.getWindow().setContentView(R.layout.cs_dialog_apply);
		mTitle1 = (TextView) myDialog.getWindow().findViewById(R.id.cs_apply_title1);
		mTitle1.setText(content);
		mApplyContent1Label = (EditText) myDialog.getWindow().findViewById(R.id.cs_apply_content1);
		mApplyContent2Label = (EditText) myDialog.getWindow().findViewById(R.id.cs_apply_content2);
		myDialog.getWindow().findViewById(R.id.cs_apply_dialog_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						content1 = mApplyContent1Label.getText().toString();
						content2 = mApplyContent2Label.getText().toString();

						// The address field is checked before the postcode, so only the first
						// empty field gets a toast; this dialog stays open in every branch.
						if (TextUtils.isEmpty(content1)){
							Utils.showToast(mContext,"地址不能为空");
						}else if (TextUtils.isEmpty(content2)){
							Utils.showToast(mContext,"邮编不能为空");
						}else {
							Utils.dialogLoad(mContext,"正在提交,功能暂未开放");
						}

					}
				});
		myDialog.getWindow().findViewById(R.id.cs_apply_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});

	}

}

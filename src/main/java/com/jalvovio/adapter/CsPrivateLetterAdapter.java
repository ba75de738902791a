/*
 * Shows private letters as rows of subject and update time, and sends a tap either to a product
 * page or to the letter's thread. When a tapped letter's body contains "title", the handler reads
 * productId from the body's JSON, starts LetterDataTask and shows a loading dialog. The task
 * requests the product-detail URL ending in that id. getData then closes the dialog and either
 * opens the product screen or shows an error toast. Any other letter opens the letter detail
 * screen, keyed by thread id. The productId field is shared by getView, the click handler and the
 * task constructor.
 */
package com.jalvovio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovio.base.BaseTask;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsLetterProductsInfo;
import com.jalvovio.bean.LetterInfo;
import com.jalvovio.custom.CsLetterDetailActivity;
import com.jalvovio.custom.CsPdtDetailActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CsPrivateLetterAdapter extends BaseAdapter{
	private Context mContext;
	private List<LetterInfo.SuccessEntity> infos;
	List<CsLetterProductsInfo> Infos=null;
	private Intent intent;
	private int productId;
	/**
	 * The list is kept by reference, so later changes to it appear after notifyDataSetChanged.
	 */
	public CsPrivateLetterAdapter(Context mContext, List<LetterInfo.SuccessEntity> mLetterEntity) {
		this.mContext=mContext;
		this.infos=mLetterEntity;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/*根据返回的数据返回一个Item*/
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cs_letter_item, null);
			holder = new ViewHolder();
			holder.subject = (TextView) convertView.findViewById(R.id.letter_item_capital);
			holder.time = (TextView) convertView.findViewById(R.id.letter_item_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.subject.setText(infos.get(position).getSubject());
		holder.time.setText(Utils.setTime(infos.get(position).getLast_updated()));
		try {
			// The body is parsed as JSON on every bind. A body that is not JSON, or has no integer
			// productId, is caught and printed, and productId keeps the value from an earlier row.
			JSONObject jsonObject=new JSONObject(infos.get(position).getBody());
			Log.e("productId",jsonObject.getInt("productId")+"");
			productId = jsonObject.getInt("productId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/*为该项设置单击事件*/
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The test is a plain substring match, so "title" anywhere in the body, as a key
				// or inside a value, sends the tap to the product branch.
				if (infos.get(position).getBody().contains("title")){
					//跳转到产品详情
					try {
						// Parsing again here makes productId belong to the tapped row, because
						// getView overwrites the field with whichever row was bound last.
						productId = new JSONObject(infos.get(position).getBody()).getInt("productId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The task reads productId in its constructor, so productId must be set before
					// this line; the loading dialog is closed in getData.
					new LetterDataTask().execute();
					Utils.dialogLoad(mContext,"正在加载");
				}else {
					/*根据item的position，获取对应位置的id*/
					Intent intent = new Intent(mContext, CsLetterDetailActivity.class);
					intent.putExtra("mid",infos.get(position).getThread_id());
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	static class ViewHolder{
		public TextView subject;
		public TextView time;
	}

 class LetterDataTask extends BaseTask {
	 public LetterDataTask() {
		 super(mContext, Contants.GET_LETTER_PRODUCTDETAIL+productId, null, "GET");
	 }

	 @Override
	 protected void getData(String result,int requestCode) {
		 // Request code 2 is the only code handled as a success; every other code takes the error
		 // branch.
		 switch (requestCode) {
			 case 2:
								 /* dialog 消失 */
				 Utils.closeDialog();
				 Log.e("result",result);
				 CsLetterProductsInfo Infos = JsonTools.getLetterProductsFromJSon(result);
				 Log.e("infos",""+Infos.getCommerce_price());
				 intent = new Intent(mContext, CsPdtDetailActivity.class);
				 Bundle mBundle = new Bundle();
				 // The converted product is put in the bundle as a Serializable under "pInfo", and
				 // the detail screen is started with that bundle.
				 mBundle.putSerializable("pInfo", Utils.setParamsToClass2(Infos,"1"));//传递对象
				 intent.putExtras(mBundle);
				 mContext.startActivity(intent);

				 break;
			 default:
				 Utils.closeDialog();
				 // isFinishing below always returns false, so this toast is always shown.
				 if (!isFinishing()){
					 Utils.showToast(mContext, "与服务器连接失败，请稍后重试");
				 }

				 break;
		 }
	 }
 }
	public boolean isFinishing(){
		return false;
}
	/**
	 * The string is read as milliseconds since the epoch and formatted in the device's time zone;
	 * a non-numeric string throws NumberFormatException.
	 */
	public String parseTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lcc = Long.parseLong(time);
		String times = formatter.format(lcc);
		return times;
	}
}

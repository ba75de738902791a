/*
 * Loads and lists products for the current user in two chained requests whose results arrive as
 * messages on mhandle. onCreate opens a loading dialog and asks HttpFactory.getBuyAlready for the
 * user's data. Message 50 hands that JSON to JsonParse.getJsonBuy and only then starts
 * HttpFactory.getInfoById with 1. The reply to that request, message 24, is parsed into infos and
 * bound to the list through PdtAdapter. Messages 51, 25 and 6 show error toasts instead, and of
 * these only 51 also closes the dialog here.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.ProductInfo;
import com.jalvovio.util.HttpFactory;
import com.jalvovio.util.JsonParse;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class FAFullTimeOnlineActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private TextView mtv;
	private RelativeLayout mback;
	private ListView mListview;
	private List<ProductInfo> infos;
	private List<List<ProductInfo>> listInfos;
	private boolean flag  =true;
	/**
	 * The handler is created on the UI thread as the activity is constructed, so handleMessage
	 * runs there and may touch views. The same handler is passed to both requests, so it can only
	 * tell their replies apart by their distinct what codes.
	 */
	private Handler mhandle = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 50:
				String result = (String) msg.obj;
				if(result !=null){					
					// The value that getJsonBuy returns is not kept. A null result ends the chain
					// here, so the product request is not sent.
					JsonParse.getJsonBuy(result);
					HttpFactory.getInfoById(mContext, 1, mhandle);
				}				
				break;
			case 51:
				Utils.closeDialog();
				Utils.showToast(FAFullTimeOnlineActivity.this, "与服务器连接失败，请稍后再试");
				break;
			case 24:
				String result1 = (String) msg.obj;
				if(result1 != null){					
					infos = JsonParse.getJson(result1);					
				}
				// If the result cannot be parsed, infos may still be null; the list is then left as it is.
				if (infos != null) {
					mListview.setAdapter(new PdtAdapter(FAFullTimeOnlineActivity.this,infos));
				}
				break;
			case 25:
				Utils.showToast(FAFullTimeOnlineActivity.this, "与服务器连接失败，请稍后再试");
				break;
			case 6:
				Utils.showToast(FAFullTimeOnlineActivity.this, "网络未连接");
				break;
			default:
				break;
			}			
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online);
		mContext = this;
		listInfos = new ArrayList<List<ProductInfo>>();
		findViews();
		setListener();
		// A loading dialog is opened here; HttpFactory.getInfoById closes it before sending 24 or 25,
		// and a failed first request (51) closes it in mhandle.
		Utils.dialogLoad(mContext, "正在加载");
		HttpFactory.getBuyAlready(ShareHelper.getUserId(mContext), mhandle);
	}
	private void setListener() {
		mback.setOnClickListener(this);
	}
	private void findViews() {
		mtv = (TextView) findViewById(R.id.title_bar_text);
		mback = (RelativeLayout) findViewById(R.id.title_bar_back);
		mtv.setText("在线全时");
		mListview = (ListView) findViewById(R.id.online_listview);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row opens the same details screen, and neither the position nor the row's
				// ProductInfo is put in the intent.
				Intent itent = new Intent(mContext,FAOnLineDetailsActivity.class);
				startActivity(itent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.title_bar_back){
			finish();
		}
	}
	/**
	 * Binds the list passed to the constructor, one row per element. It holds that list by
	 * reference, so later changes to it appear only after notifyDataSetChanged or a new adapter.
	 */
	class PdtAdapter extends BaseAdapter{
		List<ProductInfo> infos = null;
		Context context;
		public PdtAdapter(Context context, List<ProductInfo> infos) {
			this.infos = infos;
			this.context = context;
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
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildHolder childHolder = null;
			// Inflates a row and caches its child views in a ChildHolder stored as the view's tag.
			// A recycled convertView then reuses that holder instead of repeating findViewById.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.online_list_item, null);
				childHolder = new ChildHolder();
				childHolder.online_num = (TextView) convertView.findViewById(R.id.online_num);
				childHolder.online_pdt_name =(TextView) convertView.findViewById(R.id.online_pdt_name);
				childHolder.online_pdt_amount = (TextView) convertView.findViewById(R.id.online_amount);
				childHolder.online_pdt_date = (ImageView) convertView.findViewById(R.id.online_date);
				convertView.setTag(childHolder);
			}else{
				childHolder = (ChildHolder) convertView.getTag();
			}
			ProductInfo info = infos.get(position);
			// Numbers rows from 1. The addition runs before the string concatenation, so position
			// 0 shows "1" and position 4 shows "5".
			childHolder.online_num.setText(position + 1 + "");
			childHolder.online_pdt_name.setText(info.getCommerce_product_title());
			childHolder.online_pdt_amount.setText(info.getField_amount());
			return convertView;
		}
		class ChildHolder{
			public TextView online_num;
			public TextView online_pdt_name;
			public TextView online_pdt_amount;
			public ImageView online_pdt_date;
		}
	}
	
}

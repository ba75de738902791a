/*
 * Shows the fixed product categories as an expandable list with a pinned header, loads the
 * products from a server request, and turns a product's button tap into an order. onCreate builds
 * the three groups, starts the product request, and mhandle receives the reply, which initData
 * shares across all groups before setAdapter binds the list. A product button tap stores that
 * product's id and title in nid and nname and starts a chain of requests; each reply reaches
 * mhandle, which starts the next request. The last reply opens FAOrderActivity with the stored id,
 * title and order_id.
 */
package com.jalvovio.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.adapter.ImageAdapter;
import com.jalvovio.base.BaseActivity;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.Group;
import com.jalvovio.bean.OrderCheck;
import com.jalvovio.bean.OrderPdtInfo;
import com.jalvovio.bean.ProductInfo;
import com.jalvovio.util.HttpFactory;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonParse;
import com.jalvovio.util.Utils;
import com.jalvovio.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FAProductActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
																ExpandableListView.OnGroupClickListener,PinnedHeaderExpandableListView.OnHeaderUpdateListener, View.OnClickListener {
	private static final String TAG = "FAProductActivity";
	private PinnedHeaderExpandableListView expandableListView;
	private MyexpandableListAdapter adapter;

	private ImageAdapter imageAdapter;
	private ArrayList<Group> groupList;
	private ArrayList<List<ProductInfo>> childList;
	/**
	 * Product list parsed from the reply that mhandle handles as 24; the child button listener
	 * indexes into it by child position.
	 */
	private List<ProductInfo> infos;
	private RelativeLayout backLayout;
	/**
	 * nname and nid are set when a product button is tapped and read again only when the final
	 * reply builds the FAOrderActivity intent.
	 */
	private String nname;
	private int nid;
	private TextView mtv;

	/**
	 * These three arrays are read together by index in initDataGroup, so they must keep the same
	 * length of at least three.
	 */
	private String titletv[] = { "长盈稳赚", "长盈全时", "长盈配置" };
	private int titleImage[] = {R.color.color0,  R.color.color1, R.color.color2};
	private String titlepertv[] = { "(年化5.5%-7.5%)","专人服务", "专人服务" };

	private static int flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_property);

		init();

		// The groups must exist before the request below, because its reply handler calls
		// initData, which loops over groupList.
		initDataGroup();
		
		setListener();

	HttpUtils_2.requestGet(this,mhandle, Contants.GET_PRODUCT);

	}

	private void setListener() {
		backLayout.setOnClickListener(this);
		
	}

	public void init() {
		expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.elv);
		mtv = (TextView) findViewById(R.id.title_bar_text);
		mtv.setText("全部产品");

		backLayout = (RelativeLayout) findViewById(R.id.title_bar_back);

	}

	public void setAdapter() {
		adapter = new MyexpandableListAdapter(this);
		expandableListView.setAdapter(adapter);
		expandableListView.setGroupIndicator(null);

		// 展开所有group
		int groupCount = expandableListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}

		// 自定义的PinnedHeaderExpandableListView，组标题悬浮效果
		expandableListView.setOnHeaderUpdateListener(this);
		// 注册childview点击事件
		expandableListView.setOnChildClickListener(this);
		// 注册groupview点击事件
		expandableListView.setOnGroupClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_bar_back:

			finish();

			break;

		default:
			break;
		}

	}



	private void initDataGroup() {
		groupList = new ArrayList<Group>();
		for (int i = 0; i < 3; i++) {
			Group group = new Group();
			group.setImgId(titleImage[i]);
			group.setTitle(titletv[i]);
			group.setExplain(titlepertv[i]);
			group.setBtn(getString(R.string.pdt_subtitle_btn_open));
			groupList.add(group);
		}

	}

	/**
	 * Every group gets the same list object, so each of the three groups shows the full product
	 * list, and a child position means the same product in any group.
	 */
	void initData(List<ProductInfo> infos) {
		childList = new ArrayList<List<ProductInfo>>();

		for (int i = 0; i < groupList.size(); i++) {
			childList.add(infos);

		}

		setAdapter();

	}

	// 子group点击 事件
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		return false;
	}

	// 子项点击
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		return false;

	}

	@Override
	public View getPinnedHeader() {
		// Inflates the same layout as the group rows, so updatePinnedHeader can find the same view
		// ids in it.
		View headerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.merge_product_title1, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	// 悬浮效果
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// Reads the button text that getGroupView last stored on the Group, so the header shows
		// that group's open or close label.
		Group firstVisibleGroup = (Group) adapter
				.getGroup(firstVisibleGroupPos);
		
		TextView textView = (TextView) headerView.findViewById(R.id.title_tv);
		textView.setText(firstVisibleGroup.getTitle());
		 TextView textView1 = (TextView) headerView
		 .findViewById(R.id.title_explain);
		textView1.setText(firstVisibleGroup.getExplain());
		 TextView textView2 = (TextView) headerView
		 .findViewById(R.id.product_open1);
		 textView2.setText(firstVisibleGroup.getBtn());
		ImageView image = (ImageView) headerView.findViewById(R.id.title_image1);
		image.setImageResource(firstVisibleGroup.getImgId());

	}

	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		private Context context;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {

			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Throws if the adapter is asked before initData has filled childList; the adapter is
			// only created by initData, which keeps that from happening.
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();

				convertView = inflater.inflate(
						R.layout.merge_product_title1, null);

				holder.image = (ImageView) convertView
						.findViewById(R.id.title_image1);
				holder.textView = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.title_explain);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.product_open1);

				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}

			holder.image.setImageResource(((Group) getGroup(groupPosition))
					.getImgId());
			holder.textView
					.setText(((Group) getGroup(groupPosition)).getTitle());
			holder.textView.setText(((Group) getGroup(groupPosition))
					.getTitle());
			holder.textView1.setText(((Group) getGroup(groupPosition))
					.getExplain());

			String str;
			if (isExpanded) {
				str = getString(R.string.pdt_subtitle_btn_close);
				holder.textView2.setText(str);
			} else {
				str = getString(R.string.pdt_subtitle_btn_open);
				holder.textView2.setText(str);
			}
			// Stores the label on the shared Group so the pinned header, which binds its own view,
			// can show the same open or close text.
			groupList.get(groupPosition).setBtn(str);

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			ChildHolder childHolder;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.merge_pdt_content1, null);
				childHolder = new ChildHolder();
				childHolder.node_title = (TextView) convertView
						.findViewById(R.id.product_title);
				childHolder.field_invest_cycle = (TextView) convertView
						.findViewById(R.id.product_cycle);
				childHolder.field_year_margin = (TextView) convertView
						.findViewById(R.id.product_tvSellMoney);
				childHolder.field_amount = (TextView) convertView
						.findViewById(R.id.product_amount);
			childHolder.mbtn = (Button) convertView
						.findViewById(R.id.content_btn1);

				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			// 复用的view也要绑定当前位置
			childHolder.mbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Reads from infos rather than childList; since every group holds that same
					// list, the index still picks the product shown in this row.
					nid = infos.get(childPosition).getProduct_id();
					nname = infos.get(childPosition).getCommerce_product_title();
					
				
					// Starts the order chain; the reply comes back to mhandle as 36 and the chain
					// ends at 41 or at one of the failure codes.
					HttpFactory.getCart(FAProductActivity.this,"processing", mhandle);
				}
			});
			ProductInfo tmpInfo = childList.get(groupPosition)
					.get(childPosition);
			childHolder.node_title.setText(tmpInfo.getCommerce_product_title());
			childHolder.field_amount.setText(tmpInfo.getField_amount());

			childHolder.field_invest_cycle.setText(tmpInfo.getField_invest_cycle());
			childHolder.field_year_margin.setText(tmpInfo.getField_year_margin());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	static class GroupHolder {

		ImageView image;

		TextView textView;

		TextView textView1;

		TextView textView2;

	}

	class ChildHolder {
		public TextView node_title;
		public TextView field_invest_cycle;
		public TextView field_year_margin;
		public TextView field_amount;
		public TextView field_invest_safety;
		public TextView mbtn;
	}
	/**
	 * Order id taken from the reply handled as 36; the replies handled as 39 and 41 both rely on
	 * it being set first.
	 */
	private String order_id;
	

	/**
	 * Created on the activity's thread, so every reply handled here and every change to the list
	 * happens on that thread.
	 */
	private Handler mhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// The product list reply: parsing it and calling initData creates the adapter, so the
			// list stays empty until this arrives.
			case 24:
				String content = (String) msg.obj;

				infos = JsonParse.getJsonList(content);

				initData(infos);

				break;
			case 36:
				String cart_id = (String) msg.obj;
				
				if(cart_id != null){
					 try {
						// The reply must be a JSON object with an order_id string; if parsing
						// fails the stack trace is printed and the chain stops.
						JSONObject jsonObject = new JSONObject(cart_id);
					order_id = jsonObject.getString("order_id");
					
					OrderPdtInfo orderPdtInfo = new OrderPdtInfo();
					orderPdtInfo.setOrder_id(order_id);
					// nid is sent as its decimal string, e.g. product id 15 becomes "15".
					orderPdtInfo.setPdt_id(nid+"");
					orderPdtInfo.setType("product");
					Log.i(TAG, "OrderPdtInfo ====="+orderPdtInfo.getOrder_id()+"  "+orderPdtInfo.getPdt_id()+"   "+orderPdtInfo.getType());
					HttpFactory.getPDTCart(orderPdtInfo, mhandle);
					
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
				break;
				
			case 39:
				String checkContent = (String) msg.obj;
				if (checkContent != null) {
					OrderCheck check = new OrderCheck();
					check.setStatus("checkout_complete");
					// If no reply handled as 36 has set order_id, parseInt gets null and throws
					// NumberFormatException, so this depends on that earlier step.
					check.setOrder_id(Integer.parseInt(order_id));
					HttpFactory.getCart_check(check, mhandle);
				}
				break;

			case 41:
				String content1 = (String) msg.obj;
				
				if(content1 != null){
					// Passes the stored order id under the key order_no, together with the product
					// id and title from the tapped row.
					Intent itent = new Intent(FAProductActivity.this,FAOrderActivity.class);
					
					itent.putExtra("nid", nid);
					itent.putExtra("order_no", order_id);
					itent.putExtra("nname", nname);
					startActivity(itent);
				}
				break;
			
			// Failure codes for each request above share one toast and end that request chain
			// without retrying.
			case 25:
			case 37:
			case 40:
			case 42:
				Utils.showToast(FAProductActivity.this, "与服务器连接失败，请稍后再试");
				break;
			// The toast here says the network is not connected.
			case 6:
				Utils.showToast(FAProductActivity.this, "网络未连接");
				break;
			}
		}

	};

}

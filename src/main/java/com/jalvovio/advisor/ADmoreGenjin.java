/*
 * Lists the follow-up records for a client in a swipeable list, where a row can be edited or
 * removed. A caller uses startActivty to park the records in the application object and pass on
 * its own Intent extras. onCreate takes the records back and falls back to an empty list. The
 * adapter and the swipe menu both index into the shared mList, so removing an entry and calling
 * notifyDataSetChanged keeps the rows in step. The add button and the edit action both open
 * ADaddGENJIN with the extras this screen received.
 */
package com.jalvovio.advisor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalvovio.advisor.bean.GenJin;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.MyApplication;
import com.jalvovio.finance.R;

import java.util.ArrayList;
import java.util.List;

public class ADmoreGenjin extends BaseActivityAd {

	private List<GenJin> mList;
	public static final boolean needLogin=true;
	/**
	 * The list goes through the application object under "genjinlist". The caller's extras are
	 * copied so that later screens receive the same Intent data.
	 */
	public static void startActivty(Activity activity,List<GenJin> genjinlist) {
		((MyApplication)activity.getApplication()).putValues("genjinlist", genjinlist);
		activity.startActivity(new Intent(activity,ADmoreGenjin.class).putExtras(activity.getIntent()));
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_moregenjin);
		// A missing list becomes an empty one, so the title and the adapter can call size() and
		// get without a null check.
		mList=(List<GenJin>) ((MyApplication)getApplication()).removeValues("genjinlist");
		if(mList==null){
			mList=new ArrayList<GenJin>();
		}
		initView();
		// The count is read once here and is not refreshed when rows are deleted.
		initActionBarWithTitle("客户跟进("+mList.size()+")");
		initLIstView();
	
	}

	private void initView() {
		findViewById(R.id.ad_addgenjin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwards this screen's extras. Edit on a row reuses the same call.
				startActivity(new Intent(ADmoreGenjin.this, ADaddGENJIN.class).putExtras(getIntent()));
			}
		});
	}

	private void initLIstView() {
		SwipeMenuListView listView=(SwipeMenuListView) findViewById(R.id.lv_content);
		final BaseSwipListAdapter adapter = new BaseSwipListAdapter() {

			public View getView(int position, View convertView, ViewGroup parent) {
				// Row views are inflated only when the list has none to recycle, and every field
				// is rewritten each time.
				if(convertView==null){
					convertView=getLayoutInflater().inflate(R.layout.activity_ad_moregenjin_item, parent,false);
				}
				GenJin item=mList.get(position);
				((TextView)convertView.findViewById(R.id.ad_data)).setText(wrapString(item.getField_activity_date()));
				((TextView)convertView.findViewById(R.id.ad_field_sign)).setText(wrapString(item.getField_sign()));
				((TextView)convertView.findViewById(R.id.ad_field_next_contact)).setText(wrapString(item.getField_next_contact()));
				((TextView)convertView.findViewById(R.id.ad_field_gjsign)).setText(wrapString(item.getField_gjsign()));
				((TextView)convertView.findViewById(R.id.ad_field_notes)).setText(wrapString(item.getField_activity_notes()));
				return convertView;
			}
			
			// Shows an empty string for a missing field, so a recycled row never keeps text from a
			// previous record.
			private String wrapString(String str)
			{
				if(str==null)
				{
					str = "";
				}
				return str;
			}

			// The position serves as the id, so ids shift after a deletion.
			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return mList.get(position);
			}

			public int getCount() {
				return mList.size();
			}

			// Every row can be swiped open.
			public boolean getSwipEnableByPosition(int position) {
				return true;
			}
		};
		listView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Adds two items, and their order defines the index in onMenuItemClick: 0 is the grey
			// edit item and 1 is the red delete item. Both are 90dp wide.
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("修改");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The position refers to mList, the same list the adapter reads.
				GenJin item=mList.get(position);
				switch (index) {
				case 0:
					// open
					startActivity(new Intent(ADmoreGenjin.this, ADaddGENJIN.class).putExtras(getIntent()));
					break;
				case 1:
					// delete
					mList.remove(position);
					adapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});
		
	}
	
	
    /**
     * Converts density-independent pixels to pixels for this screen, truncating the fraction. For
     * example, 90dp at a density of 2.0 gives 180 pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}

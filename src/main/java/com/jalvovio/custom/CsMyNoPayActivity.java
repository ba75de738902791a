/*
 * A fragment that lists the user's unpaid orders and sends a tapped order to the matching
 * follow-up screen. onResume calls setDate when Contants.manager_isNoPay is set, and the
 * pull-to-refresh and retry listeners run the same query. TradeTask posts that query to CS_NO_PAY,
 * refills tradeInfos, switches between the list, the no-record layout and the loading view, and
 * broadcasts show or hide. A row tap copies the order into fields and then branches on product
 * type and amount. For an ordinary order it then runs either IsAvailable or IsAccountRealTask,
 * whose handler reads those same fields, so the tap must come first.
 */
package com.jalvovio.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvovio.adapter.NoPayAdapter;
import com.jalvovio.base.BaseTask;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsCouponIsVoidsInfo;
import com.jalvovio.bean.CsNoPayInfo;
import com.jalvovio.finance.R;
import com.jalvovio.htpp.IsAccountRealTask;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.LoginDialog;
import com.jalvovio.util.Utils;
import com.jalvovio.verify.ShareHelper;
import com.jalvovio.widget.LoadingPreView;
import com.jalvovio.widget.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class CsMyNoPayActivity extends Fragment implements View.OnClickListener {
	private RefreshListView mListView;
	private LoadingPreView loadingPreView;
	private TextView mBuyLabel;
	private String mCode;
	/**
	 * money is the order total truncated to an int, and money1 is money times 100; for example
	 * "1500.75" gives 1500 and 150000.
	 */
	private int money,money1;
	private ScrollView mNorecordLayout;
	/**
	 * These are copied from the tapped row in onItemClick and read later when IsAvailable or the
	 * handler starts the purchase screen.
	 */
	private String order_id,subject,status,voucher_img,status2,field_preferential_code,field_preferential_type;
	private String field_deadlines;
	/**
	 * Coupon amount truncated to an int; it is subtracted from money1 when the coupon type is "2".
	 */
	private int field_oli_money;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<CsNoPayInfo> tradeInfos;
	private NoPayAdapter mAdapter;
	private CsNoPayInfo info;
	/**
	 * position is the tapped row index minus one, and id_2 is the id of the last view passed to
	 * onClick.
	 */
	int position,id_2;
	private final String mMode = "00";
	private SimpleDateFormat sdf;
	private Dialog dialog;
	private Activity mActivity;
	
	private Context mContext;
	AlertDialog myDialog;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	private static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * Amount handed to CsPdtBuy2Activity by IsAvailable; any code or type not matched there leaves
	 * its previous value, 0 at first.
	 */
	private int money2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_no_pay, null);
		// mContext and mActivity both point to the host activity, which the tasks, dialogs and
		// intents use.
		mContext = getActivity();
		mActivity = getActivity();
		init(view);
		setListener();
		return view;
	}
	public void init(View view){
		mListView = (RefreshListView) view.findViewById(R.id.cs_no_pay_listview);
		loadingPreView = (LoadingPreView) view.findViewById(R.id.loading_preview_project);
		mBuyLabel = (TextView) view.findViewById(R.id.cs_no_manager_buy);
		mNorecordLayout = (ScrollView) view.findViewById(R.id.cs_no_pay_layout);
		
		tradeInfos = new ArrayList<CsNoPayInfo>();
		mListView.setonRefreshListener(new RefreshListView.OnUpdateListListener() {
		
			@Override
			public void onRefresh() {
					// Without a network the refresh indicator is closed at once instead of waiting
					// for a task that never starts.
					if (HttpUtils_2.netWorkStatus(mContext)) {
						new TradeTask(HttpPostDate.selectNopay("" + ShareHelper.getUserId(mContext))).execute();
					}else{
						mListView.onRefreshComplete();
					}
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		loadingPreView.setOnRetryClickListener(new LoadingPreView.OnRetryClickListener() {
			
			@Override
			public void onRetryClickListener(View v) {
				if (HttpUtils_2.netWorkStatus(mContext)) {
					new TradeTask(HttpPostDate.selectNopay("" + ShareHelper.getUserId(mContext))).execute();
				}else{
					Utils.showToast(mContext, "网络不给力");
				}
			}
		});
	}
	
	public void onResume() {
		super.onResume();
		// The list reloads on resume only while this shared flag is set; this fragment never sets
		// it.
		if (Contants.manager_isNoPay) {
			setDate();
		}
		
	};
	private void setDate() {
		if (HttpUtils_2.netWorkStatus(mContext)) {
			// The list and the no-record layout are hidden so that only the loading view shows
			// until TradeTask.getData picks the view.
			mListView.setVisibility(View.GONE);
			mNorecordLayout.setVisibility(View.GONE);
			loadingPreView.setVisibility(View.VISIBLE);
			new TradeTask(HttpPostDate.selectNopay("" + ShareHelper.getUserId(mContext))).execute();
		}else{
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}
	
	private void setListener() {
		mBuyLabel.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The offset of one makes list row 1 map to tradeInfos index 0.
				position = arg2 - 1;
				info = tradeInfos.get(position);
				money = (int) Float.parseFloat(info.getCommerce_total());
				order_id = info.getOrder_id();
				subject = info.getTitle();
				status = info.getStatus();
				voucher_img = info.getField_voucher_img();
				field_preferential_code =info.getField_preferential_code();
				field_preferential_type = info.getField_preferential_type();
				field_deadlines = info.getField_deadlines();
				field_oli_money = (int) Float.parseFloat(info.getField_oli_money());
				status2 = info.getStatus2();
				
				money1 = money*100;
				// Private products open the detail screen with the formatted total and the voucher
				// data, and skip the coupon and real-name checks.
				if (info.getField_products_type().equals("私募类产品")) {
					Intent intent = new Intent(mContext, CsBookDetailActivity.class);
					intent.putExtra("mTitle", subject);
					intent.putExtra("money", Utils.getParseMoney1(info.getCommerce_total()));
					intent.putExtra("status", status);
					intent.putExtra("status2", status2);
					intent.putExtra("voucher_img", voucher_img);
					intent.putExtra("order_id", order_id);
					intent.putExtra("intenttype", "5");
					startActivity(intent);
				} else {
					// The limit is checked on the truncated value, so a total of 20000.9 becomes
					// 20000 and does not count as above it.
					if (money > 20000) {
						Intent intent = new Intent(mContext, CsBuyAboveActivity.class);
						startActivity(intent);
					} else {
						if (HttpUtils_2.netWorkStatus(mContext)) {
							// This loading dialog is closed by Utils.closeDialog in
							// IsAvailable.getData or in the handler.
							Utils.dialogLoad(mContext, "正在加载中");
							setAccountDate();
						}else {
							Utils.showToast(mContext, "网络未连接，请连接网络");
						}	
					}
				}
				
			}
		});
	}
	/*
	 * 判断有没有实名
	 */		
	private void setAccountDate() {
			// When the real name, card, real-name flag and bank card are all stored locally, the
			// coupon is checked at once; otherwise IsAccountRealTask fetches the account and
			// reports back through handler.
			if(ShareHelper.getRealuser(mContext) != null && ShareHelper.getRealCard(mContext) != null &&
					ShareHelper.getUserRealName(mContext) && ShareHelper.getUserBankCard(mContext) != null){
				new IsAvailable(HttpPostDate.setAvailable(ShareHelper.getUserId(mContext), field_preferential_code)).execute();
			}else{
					new IsAccountRealTask(mContext, handler).execute();
			} 
	}

	private void setCardDialog(){
		// setCancelable(false) blocks the back key, so the dialog closes only through the label,
		// which also opens bank binding.
		final AlertDialog	myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCancelable(false);
		myDialog.setTitle("提示");
		myDialog.getWindow().setContentView(R.layout.login_dialog);
		TextView titleLabel = (TextView) myDialog.getWindow().findViewById(R.id.cs_login_dialog_title);
		titleLabel.setText("您还没有绑定银行卡，请进行绑定");
		TextView kownLabel  = (TextView) myDialog.getWindow().findViewById(R.id.cs_login_dialog_know);
		kownLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent(mContext, CsMyBoundBankActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
	
	public void setAdapter() {
		// The first call creates the adapter over tradeInfos, and later calls only notify, because
		// the list was changed in place.
		if (mAdapter == null) {
			mAdapter = new NoPayAdapter(mActivity, mContext, tradeInfos);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public class TradeTask extends BaseTask {

		public TradeTask(List<NameValuePair> lists) {
			super(true, mContext, Contants.CS_NO_PAY, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// 2 means success and 16 sends the same query again; any other value counts as
			// failure.
			if (resultOk == 2) {
				mListView.onRefreshComplete();
				// A null result on success ends the refresh but leaves the visible views as they
				// were.
				if (result != null) {
					if (mListView.getVisibility() != View.VISIBLE) {
						mListView.setVisibility(View.VISIBLE);
						mNorecordLayout.setVisibility(View.GONE);
						loadingPreView.setVisibility(View.GONE);
					}
					List<CsNoPayInfo> lists = JsonTools.jsonArray(result, CsNoPayInfo.class);
					// A non-empty result shows the list and broadcasts "com.no.pay.show"; an empty
					// or unparsable one shows the no-record layout and broadcasts
					// "com.no.pay.hide".
					if (lists != null && lists.size() > 0) {
						mNorecordLayout.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.no.pay.show"));
						tradeInfos.clear();
						tradeInfos.addAll(lists);
						setAdapter();
					}else {
							mNorecordLayout.setVisibility(View.VISIBLE);
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.no.pay.hide"));
							mListView.setVisibility(View.GONE);
					}
				}
			} else if (resultOk == 16) {
				// A new task is started for each 16 received, with no count kept.
				new TradeTask(HttpPostDate.selectNopay("" + ShareHelper.getUserId(mContext))).execute();
			} else {
				mListView.onRefreshComplete();
				// The failure toast is skipped while the host activity is finishing. While the list
				// is hidden, the loading view's failed state offers the retry.
				if (!mActivity.isFinishing()) {
					mNorecordLayout.setVisibility(View.GONE);
					loadingPreView.setVisibility(View.GONE);
					if (mListView.getVisibility() != View.VISIBLE) {
						loadingPreView.showLoadFailedStatus();
					}
					Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
				}
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		// cs_no_manager_buy is the only view given this listener here; the other ids are checked
		// in case they are passed in.
		id_2 = v.getId();
		if (id_2 == R.id.cs_left_layout) {
			mActivity.finish();
		}else if (id_2 == R.id.cs_trade_buy) {
			Intent intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "1");
			startActivity(intent);
		}else if (id_2  == R.id.cs_no_manager_buy) {
			Intent intent = new Intent(mContext, CsHomePdtActivity.class);
			intent.putExtra("home_click", "1");
			startActivity(intent);
		}
	}

	private String getPayTime() {
		// The pattern has no year, so a time of 15 March 14:25:30 gives "0315142530".
		sdf = new SimpleDateFormat("MMddHHmmss");
		String time = sdf.format(new Date());
		return time;
	}
	
	class PayTask extends BaseTask1 {
		public PayTask(JSONObject lists) {
			// The order id from the last row tap is appended to the URL, so that tap must come
			// before this task.
			super(true, mContext, Contants.GET_ORDER_pay + order_id, lists, "PUT");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {
				if (result != null) {
					// On success the unpaid list is loaded again; a null result does nothing.
					new TradeTask(HttpPostDate.selectNopay("" + ShareHelper.getUserId(mContext))).execute();
					
				} 
			} else {
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}
	
	public class IsAvailable extends BaseTask1{

		public IsAvailable(JSONObject jsonObject) {
			super(true, mContext, Contants.CS_COUPONISVOIDS, jsonObject, "POST");
		}
		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			if (resultOk == 2) {
				if (result != null) {
					CsCouponIsVoidsInfo info = JsonTools.jsonObj(result, CsCouponIsVoidsInfo.class);
					// Code "1" means the coupon can be used and code "2" means the purchase goes
					// on at the full amount.
					mCode = info.getSuccess().getCode();
					//判断优惠券是否可以用,也可以不用不影响购买金额
					if (mCode.equals("1")) {
						// Type "1" keeps the full amount, and type "2" subtracts the coupon from
						// the value times 100; for example money 1500, money1 150000 and coupon
						// 5000 give (150000 - 5000) / 100 = 1450.
						if (field_preferential_type.equals("1")) {
							money2  = money;
						}else if (field_preferential_type.equals("2")) {
							money2 = (money1 - field_oli_money)/100;
						}
					}else if (mCode.equals("2")) {
						money2 = money;
					}
					
					// A non-success result or a null body starts nothing; otherwise the computed
					// amount is sent along with the coupon code, type and amount.
					Intent intent = new Intent(mContext, CsPdtBuy2Activity.class);
					intent.putExtra("amount", money2 + "");
					intent.putExtra("title", subject);
					intent.putExtra("order_id",order_id);
					intent.putExtra("couponcode", field_preferential_code);
					intent.putExtra("coupontype", field_preferential_type);
					intent.putExtra("couponamount",field_oli_money + "");
					intent.putExtra("mDates", field_deadlines);
					intent.putExtra("flag", "1");
					intent.putExtra("intenttype", "5");
					startActivity(intent);
				}
			}
		}
	}
	private void setRealDialog(){
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		// Only touches outside are blocked; setCancelable is not called, so the back key can still
		// close this dialog.
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.real_dialog);
		View kown_label = myDialog.getWindow().findViewById(R.id.cs_real_dialog_know);
		kown_label.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent(mContext, CsMyRealNameActivity.class);
				intent.putExtra("bank", "1");
				startActivity(intent);
			}
		});
	}
	
	private Handler handler = new Handler(){
		// Messages come from IsAccountRealTask: 1 carries the account data, 2 opens the real-name
		// prompt and 3 opens the login dialog.
		public void handleMessage(Message msg) {
			Utils.closeDialog();
			if (msg.what == 1) {
				// The split expects at least four ";"-separated parts, and fewer parts throw
				// ArrayIndexOutOfBoundsException.
				String info = (String) msg.obj;//"realName";"card";"bankcard";"banktype"
				ShareHelper.setRealuser(mContext,info.split(";")[0]);
				ShareHelper.setRealCard(mContext,info.split(";")[1]);
				ShareHelper.setUserBankCard(mContext, info.split(";")[2]);
				ShareHelper.setUserBankType(mContext, info.split(";")[3]);
				// The details are saved first, so the next tap passes the check in setAccountDate
				// and goes to IsAvailable.
				ShareHelper.setUserRealName(mContext, true);
				Intent intent = new Intent(mContext, CsPdtBuy2Activity.class);
				// This path sends the full truncated total and no coupon extras, because the
				// coupon check in IsAvailable is skipped.
				intent.putExtra("amount", money + "");
				intent.putExtra("title", subject);
				intent.putExtra("order_id",order_id);
				intent.putExtra("flag", "1");
				intent.putExtra("intenttype", "5");
				startActivity(intent);
			}else if (msg.what == 2) {
				setRealDialog();
			} else if (msg.what == 3) {
				new LoginDialog(mContext).setLoginDialog();
		}
		};
	};
}

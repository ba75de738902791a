/*
 * Starts an order payment as soon as it is constructed. Channel "bal" posts the order to
 * Contants.BALANCE_PAY and "upacp" posts it to Contants.APP_PAY, each through the inner PayTask;
 * any other channel does nothing. PayTask reads the returned "tn". A value of "0" completes the
 * purchase through CsPdtBuy2Activity.callActivityResult. Any other value launches the UnionPay
 * plugin via doStartUnionPayPlugin, which offers to install the plugin when startPay reports it
 * missing or outdated.
 */
package com.jalvovio.htpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.OrderInfo;
import com.jalvovio.custom.CsPdtBuy2Activity;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付及银联支付控件调用
 */
public class PayServerTask {

	/**
	 * Holds the last "tn" returned by the server; PayTask writes it and passes it to the plugin.
	 */
	private String order_num;

	// 银联支付相关参数
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Mode string passed to startPay on every launch.
	 */
	private final String mMode = "00";

	/* 参数 */
	private Context mContext;

	private Activity mActivity;

	private OrderInfo info;

	public PayServerTask(Context mContext, Activity mActivity, OrderInfo info) {
		this.mContext = mContext;
		this.mActivity = mActivity;
		this.info = info;

		Contants.Bound_card_show = false;
		if ("bal".equals(info.getChannel())) {
			// 余额支付
			new PayTask(Contants.BALANCE_PAY, HttpPostDate.setOrderData(info))
					.execute();
		} else if ("upacp".equals(info.getChannel())) {
			// 支付应用平台
			new PayTask(Contants.APP_PAY, HttpPostDate.setOrderData(info))
					.execute();
		}
	}

	/*
	 * 余额支付、银联支付任务
	 */
	class PayTask extends BaseTask1 {
		public PayTask(String url, JSONObject lists) {
			super(true, mContext, url, lists, "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();

			if (resultOk == 2) {

				if (result != null) {
					try {
						JSONObject jobj = new JSONObject(result);
						order_num = jobj.getString("tn");
						if ("0".equals(order_num)) {
							// The activity's own launch Intent is reused to carry pay_result.
							// mActivity must be a CsPdtBuy2Activity, or the cast below throws
							// ClassCastException.
							Intent data = mActivity.getIntent();
							data.putExtra("pay_result", "success");
							((CsPdtBuy2Activity) mActivity)
									.callActivityResult(0, 0, data);
						} else {
							doStartUnionPayPlugin(mActivity, order_num, mMode);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Utils.closeDialog();
				}

			} else {
				Utils.closeDialog();
				Utils.showToast(mContext, "网络异常，请重新尝试");// 网络异常
			}
		}
	}

	/**
	 * 启动银联支付控件，未安装或需升级时提示安装
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn,
			String mMode) {
		int ret = UPPayAssistEx.startPay(activity, null, null, tn, mMode);
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// Here the negative button carries the install action, and the positive button only
			// dismisses the dialog.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(mContext);
							dialog.dismiss();
						}
					});
			
			builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

}

/*
 * Loads one number from the server and shows it. onCreate checks the network, opens a loading
 * dialog and starts IntegralTask. The task's getData first closes that dialog, then either writes
 * the total into mTotal or shows an error toast.
 */
package com.jalvovio.advisor;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvovio.advisor.bean.Integral;
import com.jalvovio.advisor.util.HttpPostDateAd;
import com.jalvovio.base.BaseActivityAd;
import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants2;
import com.jalvovio.finance.R;
import com.jalvovio.util.HttpUtils_2;
import com.jalvovio.util.JsonTools;
import com.jalvovio.util.Utils;

/**
 * 我的积分: shows the advisor's total points. It asks Contants2.UserData with the session cookie and
 * the body HttpPostDateAd.setUserData(context, 3) ({"uid":"<id>","flag":3}; flag 1 reads the
 * profile, 2 saves it, 4 sends a certificate) and reads the reply as bean.Integral {"n":"<total>"}.
 */
public class ADIntegral extends BaseActivityAd {

	public static final boolean needLogin = true;

	private Context mContext;
	private TextView mTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_integral);
		initActionBarWithTitle("我的积分");
		mContext = this;
		mTotal = (TextView) findViewById(R.id.ad_integral_total);
		// With no network no request is made, and the total field keeps whatever text the layout
		// gives it.
		if (HttpUtils_2.netWorkStatus(mContext)) {
			Utils.dialogLoad(mContext, "正在加载...");
			new IntegralTask().execute();
		} else {
			Utils.showToast(mContext, "网络未连接,请链接网络");
		}
	}

	class IntegralTask extends BaseTask1 {

		public IntegralTask() {
			super(true, mContext, Contants2.UserData, HttpPostDateAd.setUserData(mContext, 3), "POST");
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// resultOk 2 is the only code handled as success. A null object or a missing n shows
			// the parse error toast and leaves the field unchanged.
			if (resultOk == 2) {
				Integral integral = JsonTools.jsonObj(result, Integral.class);
				if (integral != null && integral.n != null) {
					mTotal.setText(integral.n);
				} else {
					Utils.showToast(mContext, "数据解析出错");
				}
			} else if (!isFinishing()) {
				Utils.showToast(mContext, "与服务器连接失败，请稍后再试");
			}
		}
	}
}

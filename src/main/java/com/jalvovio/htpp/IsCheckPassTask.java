/*
 * Asks Contants.CS_TRADE_PASS whether a trade password exists, posting the body built by
 * HttpPostDate.tradePass_check("3"). It answers the handler with what 4 when there is none and
 * what 5 when one is present. Only resultOk 2 with a non-null body sends anything.
 */
package com.jalvovio.htpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.util.HttpPostDate;
import com.jalvovio.util.JsonTools;

/**
 * 交易密码存不存在
 */
public class IsCheckPassTask extends BaseTask1 {

	private Context mContext;

	private Handler handler;

	public IsCheckPassTask(Context mContext, Handler handler) {
		super(true, mContext, Contants.CS_TRADE_PASS, HttpPostDate.tradePass_check("3"), "POST");
		this.mContext = mContext;
		this.handler = handler;
	}

	@Override
	protected void getData(String result, int resultOk) {
		if (resultOk == 2 && result != null) {
			Message msg = new Message();
			CsSuccessInfo resultInfo = JsonTools.jsonObj(result, CsSuccessInfo.class);
			String success = resultInfo.success;
			if (success.equals("2")) {
				// 没有交易密码
				msg.what = 4;
			} else if(success.length() > 2){//有交易密码
				// Presence is judged by length alone: any success value over two characters, such
				// as "abc", counts as having a password.
				msg.what = 5;
			}
			handler.sendMessage(msg);
		}
	}

}

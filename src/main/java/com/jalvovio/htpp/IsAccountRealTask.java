/*
 * Fetches the account's real-name record from Contants.CS_IS_ACCOUNT, passing no body and no
 * method, and tells the handler which state applies. A parsed CsAccountInfo yields what 1, with
 * name, ID card, bank card and bank joined by semicolons. Otherwise the body is read as a bare
 * success code.
 */
package com.jalvovio.htpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.CsAccountInfo;
import com.jalvovio.bean.CsSuccessInfo;
import com.jalvovio.util.JsonTools;

/**
 * 实名认证 传用户名和身份证情况是否存在
 */
public class IsAccountRealTask extends BaseTask1 {
	private Context mContext;

	private Handler handler;

	public IsAccountRealTask(Context mContext, Handler handler) {
		super(true, mContext, Contants.CS_IS_ACCOUNT, null, null);
		this.mContext = mContext;
		this.handler = handler;
	}

	@Override
	protected void getData(String result, int resultOk) {
		if (resultOk == 2 && result != null) {
			Message msg = new Message();

			CsAccountInfo accountInfo = JsonTools.jsonObj(result,
					CsAccountInfo.class);
			// When the account parse yields null, the same body is parsed a second time as
			// CsSuccessInfo to read its success value.
			if (null != accountInfo) {
				msg.what = 1;
				// Fields name N, id I, card C and bank B give obj "N;I;C;B".
				msg.obj = accountInfo.success.name + ";"
						+ accountInfo.success.id_card + ";"
						+ accountInfo.success.bank_card + ";"
						+ accountInfo.success.bank;
			} else {
				CsSuccessInfo resultInfo = JsonTools.jsonObj(result,
						CsSuccessInfo.class);
				String success = resultInfo.success;
				// Success "2" maps to what 2 and "401" to what 3; any other value sends nothing, as
				// what 0 is IsLoginTask's message, whose obj the shared handlers read.
				if (success.equals("2")) {
					msg.what = 2;
				} else if (success.equals("401")) {
					msg.what = 3;
				} else {
					return;
				}
			}
			handler.sendMessage(msg);
		}
	}

}

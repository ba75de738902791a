/*
 * Turns update-check results posted to mHandler into UI feedback: what 19 opens the update dialog
 * for the attached UpdateInfo, 20 shows a toast and 21 only logs. The handler is created with the
 * instance, so it is bound to the looper of the thread that constructs HandleState.
 */
package com.jalvovio.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvovio.bean.UpdateInfo;
import com.jalvovio.util.UpdateState;
import com.jalvovio.util.Utils;

//得到状态
public class HandleState {
	private Context mContext;
	private static String UPDATE = "update";
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19:// 有新版本
				UpdateInfo updateInfo = (UpdateInfo) msg.obj;

				if (updateInfo != null) {
					
					new UpdateState(mContext,mHandler).showUpdataDialog(updateInfo);
					
				} 
				break;
			case 20:// 已是最新版本
				Utils.showToast(mContext, "该版本已为最新版本");
				break;
			case 21:// 检查更新出错
				Log.d(UPDATE, "check update file error.");
				break;
			default:
				break;
			}
		}
	};
	
	public HandleState(Context mContext){
		this.mContext = mContext;
	}
	
}

package com.jalvovio.util;

import android.content.Context;

import com.jalvovio.base.BaseTask1;
import com.jalvovio.bean.Contants;
import com.jalvovio.bean.RealInfo;
import com.jalvovio.verify.ShareHelper;

/**
 * Fetches the user's real-name record and caches it through ShareHelper.
 */
public class RealUtils {
	private Context mContext;
	
	public RealUtils(Context context){
		this.mContext=context;
	}

	/**
	 * Opens a loading dialog that getData closes when the task finishes.
	 */
	public void isReal() {
		Utils.dialogLoad(mContext, "正在加载中");
		new IsRealTask().execute();
	};

	class IsRealTask extends BaseTask1 {

		public IsRealTask() {
			super(true, mContext, Contants.NAME_REAL, null, null);
		}

		@Override
		protected void getData(String result, int resultOk) {
			Utils.closeDialog();
			// Only resultOk 2 with a body of at least 20 characters is treated as a record. If
			// parsing still fails, info is null and nothing is cached.
			if (resultOk == 2) {
				if (result != null && result.length() >= 20) {
					RealInfo info = JsonTools.jsonObj(result,
							RealInfo.class);
					if (info != null) {
						ShareHelper.setRealuser(mContext,
								info.getField_userrealname());
						ShareHelper.setRealCard(mContext,
								info.getField_usercreditial());
						ShareHelper.setUserRealName(mContext, true);
					}
				}
			}
		}
	}
}

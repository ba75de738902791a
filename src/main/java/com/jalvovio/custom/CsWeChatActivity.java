package com.jalvovio.custom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovio.base.BaseActivity;
import com.jalvovio.finance.R;
import com.jalvovio.util.BarUtils;
import com.jalvovio.util.Utils;

/**
 * 微信公众号: opened from the "我的" page. It names the official WeChat account and copies that name
 * to the clipboard, so it can be pasted into WeChat's search to follow the account.
 */
public class CsWeChatActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mLeftLayout;
	private TextView mCopyLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_wechat);
		mLeftLayout = (RelativeLayout) findViewById(R.id.cs_left_layout);
		BarUtils.setBar(this, "微信公众号", R.drawable.cs_top_back, 0, true, false);
		mCopyLabel = (TextView) findViewById(R.id.cs_wechat_copy);
		mLeftLayout.setOnClickListener(this);
		mCopyLabel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cs_left_layout) {
			finish();
		} else if (v.getId() == R.id.cs_wechat_copy) {
			String name = getString(R.string.cs2_wechat_name);
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// This replaces whatever the clipboard held; the label "wechat" is not part of the
			// pasted text.
			clipboard.setPrimaryClip(ClipData.newPlainText("wechat", name));
			// The toast says the name was copied and tells the user to search for it in WeChat.
			Utils.showToast(this, "已复制公众号名称，请在微信中搜索关注");
		}
	}
}

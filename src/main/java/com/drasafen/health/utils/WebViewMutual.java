/*
 * General web screen that shows the loading spinner after BaseWebViewActivity's init and hides it
 * when its handler receives message 0. Any code that holds the handler can send that message.
 */
package com.drasafen.health.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drasafen.health.R;

/**
 * 通用网页（服务说明、积分、商城、健康日报等）
 */
public class WebViewMutual extends BaseWebViewActivity {
	/** 0：加载完成，收起加载圈 */
	final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Other message codes are ignored but are still reported as handled.
			if (msg.what == 0) {
				findViewById(R.id.pb_loading).setVisibility(View.GONE);
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(new WebViewMutualChromeClient(this), new WebViewMutualBackListener(this));
		findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
	}
}

package com.drasafen.health.utils;

import android.os.Bundle;

/**
 * 通用网页（服务说明、积分、商城、健康日报等）
 */
public class WebViewMutual extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(new WebViewMutualChromeClient(this), new WebViewMutualBackListener(this));
	}
}

/*
 * Detail web screen that runs BaseWebViewActivity's init with its own Chrome client and back
 * listener, both bound to this activity.
 */
package com.drasafen.health.utils;

import android.os.Bundle;

/**
 * 物品、推荐医生等详情网页
 */
public class WebViewADDetail extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(new WebViewADDetailChromeClient(this), new WebViewADDetailBackListener(this));
	}
}

/*
 * Web page screen that reuses BaseWebViewActivity's setup and adds a Chrome client that copies
 * each page title the WebView reports into tvTitle.
 */
package com.drasafen.health.utils;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 我的关注网页
 */
public class WebViewAD extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				tvTitle.setText(title);
			}
		}, new WebViewADBackListener(this));
	}
}

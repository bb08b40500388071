/*
 * Web page screen for subclasses: init, called by the subclass, sets the layout, configures the
 * WebView, wires the given listeners and loads the "url" extra. Back navigation walks the page's
 * history before closing. pickFile opens a system chooser, and onActivityResult hands the chosen
 * file, or null, to mUploadMessage once.
 */
package com.drasafen.health.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.parents.BaseFragmentActivity;

/**
 * 网页页面：加载 extra "url"；标题、返回和网页里的选文件由子类的监听器处理。
 */
public class BaseWebViewActivity extends BaseFragmentActivity {
	static final int REQUEST_PICK_FILE = 1;

	WebView webView;
	TextView tvTitle;
	ValueCallback<Uri> mUploadMessage;

	void init(WebChromeClient chromeClient, View.OnClickListener backListener) {
		setContentView(R.layout.activity_webview);
		// This class declares its own tvTitle, which hides the base field; copying the base view
		// in makes both names refer to the same title.
		tvTitle = super.tvTitle;
		webView = (WebView) findViewById(R.id.wv_content);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setUseWideViewPort(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 页面里的链接在本页打开，后退时才有网页历史
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(chromeClient);
		ibLeft.setOnClickListener(backListener);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/** 网页能后退就后退，否则关闭页面 */
	void goback() {
		// On the first page there is no history, so the screen closes through
		// BaseUtils.animFinish.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			BaseUtils.animFinish(this);
		}
	}

	/** 网页要选文件：打开系统的文件选择 */
	void pickFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		// The choice comes back in onActivityResult under REQUEST_PICK_FILE.
		startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_PICK_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_FILE && mUploadMessage != null) {
			// A cancelled pick or missing data sends null so the page learns no file was chosen;
			// the callback is cleared afterwards so it is answered only once.
			mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
			mUploadMessage = null;
		}
	}

	@Override
	public void onBackPressed() {
		// System back goes through goback instead of closing at once.
		goback();
	}
}

/*
 * Chrome client for a WebViewADDetail screen: it copies each received page title into the
 * activity's tvTitle and turns file-upload requests into a pick on the activity.
 */
package com.drasafen.health.utils;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewADDetailChromeClient extends WebChromeClient
{
    final WebViewADDetail activity;

    WebViewADDetailChromeClient(WebViewADDetail activity)
    {
        super();
        this.activity = activity;
    }

    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
        this.activity.tvTitle.setText(title);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
        this.openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
    {
        this.openFileChooser(uploadMsg);
    }

    /**
     * All three overloads end here, ignoring accept type and capture; the callback is stored in
     * mUploadMessage before pickFile runs, so the activity can return the chosen Uri through it.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg)
    {
        this.activity.mUploadMessage = uploadMsg;
        this.activity.pickFile();
    }
}

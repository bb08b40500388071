/*
 * Chrome client for a WebViewMutual screen: it sends empty message 0 to the activity's handler
 * when progress reaches 100, shortens page titles for tvTitle, and routes file-upload requests to
 * the activity's pickFile.
 */
package com.drasafen.health.utils;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewMutualChromeClient extends WebChromeClient
{
    final WebViewMutual activity;

    WebViewMutualChromeClient(WebViewMutual activity)
    {
        super();
        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int newProgress)
    {
        if (100 == newProgress)
        {
            this.activity.handler.sendEmptyMessage(0);
        }

        super.onProgressChanged(view, newProgress);
    }

    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);

        // A title containing ".html" is replaced by a fixed name; any other title over ten
        // characters keeps its first ten plus "...", so a 14-character title is shown as 13
        // characters.
        if (title.contains(".html"))
        {
            this.activity.tvTitle.setText("小谷健康");
        }
        else if (title.length() > 10)
        {
            this.activity.tvTitle.setText(title.substring(0, 10) + "...");
        }
        else
        {
            this.activity.tvTitle.setText(title);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
        this.openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
    {
        this.openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg)
    {
        // The callback is stored before pickFile runs, so the activity already holds it when the
        // pick returns.
        this.activity.mUploadMessage = uploadMsg;
        this.activity.pickFile();
    }
}

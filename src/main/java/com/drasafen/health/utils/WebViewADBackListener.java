/*
 * Click listener that calls the owning WebViewAD's goback on each click, wrapped between
 * NBSEventTraceEngine enter and exit calls so the click is traced.
 */
package com.drasafen.health.utils;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WebViewADBackListener implements View.OnClickListener
{
    final WebViewAD activity;
    
    WebViewADBackListener(WebViewAD activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.goback();
        NBSEventTraceEngine.onClickEventExit();
    }
}

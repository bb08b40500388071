/*
 * Click handler that logs an analytics event and builds a doctor home page address from the web
 * prefix, the chat partner's kfid and the shared mandatory parameters. It then opens that address
 * in the web view activity with the shared start animation.
 */
package com.drasafen.health.message;

import android.content.Intent;
import android.view.View;

import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.WebViewMutual;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the doctor home page of the current chat partner in a web view.
 */
class DoctorHomeClickListener implements View.OnClickListener {
    
    private final ChatNewActivity activity;
    
    DoctorHomeClickListener(final ChatNewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(activity, "homepage_btn_icon");
        Intent intent = new Intent(activity,
                WebViewMutual.class);
        // The query carries isnewversion=yes, then kf_account, then the mandatory parameters. kfid
        // is concatenated as it stands, with no encoding.
        String url = Constant.ComValue.WEB_URL_PRE
                + "DoctorHome.html?"
                + "isnewversion=yes&" + "kf_account="
                + activity.kfid + "&"
                + PublicClass.mustParams();
        // The web view activity is given the address under the "url" extra key.
        intent.putExtra("url", url);
        BaseUtils.animStartActivity(activity, intent);
        NBSEventTraceEngine.onClickEventExit();
    }
    
}

/*
 * Stores the id of the tapped view in the activity's ivSel field, then opens the picture dialog
 * through DialogUtil. The event-trace engine's enter and exit calls wrap both steps.
 */
package com.drasafen.health.description;

import android.view.View;

import com.drasafen.health.dialogs.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SymptomPictureClickListener implements View.OnClickListener
{
    final SymptomActivity activity;

    SymptomPictureClickListener(final SymptomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // remember which picture slot was tapped before opening the picker
        this.activity.ivSel = view.getId();
        // One listener instance can serve several picture slots, because only the view id recorded
        // above tells them apart.
        DialogUtil.startPictureNewDialog(activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}

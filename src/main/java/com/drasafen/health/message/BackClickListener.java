/*
 * Click handler for the chat screen's back control: it sets result code 16, finishes the activity
 * and plays a slide transition, bracketed by the trace engine's enter and exit calls.
 */
package com.drasafen.health.message;

import android.view.View;

import com.drasafen.health.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Closes {@link ChatNewActivity} with result code 16 and a slide animation.
 */
class BackClickListener implements View.OnClickListener {
    
    private final ChatNewActivity activity;
    
    BackClickListener(final ChatNewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The result is set before finish() so that the calling activity receives code 16.
        activity.setResult(16);
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_from_left);
        NBSEventTraceEngine.onClickEventExit();
    }
    
}

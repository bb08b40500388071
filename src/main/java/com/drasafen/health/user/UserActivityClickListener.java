/*
 * Click handler that closes the given UserActivity with result code 12 and plays a slide
 * transition, inside the tracing engine's enter and exit calls.
 */
package com.drasafen.health.user;

import android.view.View;

import com.drasafen.health.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class UserActivityClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	UserActivityClickListener(UserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.setResult(12);
		activity.finish();
		// This runs after finish so the animation applies to this exit.
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		NBSEventTraceEngine.onClickEventExit();
		
	}
	
}

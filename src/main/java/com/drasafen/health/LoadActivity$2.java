package com.drasafen.health;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LoadActivity$2 implements View.OnClickListener {
	final LoadActivity this$0;

	LoadActivity$2(LoadActivity loadActivity) {
		this.this$0 = loadActivity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		this.this$0
				.animStartActivity(new Intent(this.this$0.getApplicationContext(), LeadActivity.class));
		this.this$0.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}

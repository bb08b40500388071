package com.drasafen.health;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LoadActivity$3 implements ViewPager.OnPageChangeListener {
	final LoadActivity this$0;

	LoadActivity$3(LoadActivity loadActivity) {
		this.this$0 = loadActivity;
	}

	public void onPageScrollStateChanged(int paramInt) {
	}

	public void onPageScrolled(int paramInt1, float paramFloat,
			int paramInt2) {
	}

	public void onPageSelected(int paramInt) {
		NBSEventTraceEngine.onPageSelectedEnter(paramInt, this);
		switch (paramInt) {
		case 1:
			this.this$0.ivCurrentPoint.setSelected(false);
			this.this$0.ivPoint1.setSelected(true);
			this.this$0.ivCurrentPoint = this.this$0.ivPoint1;
			break;
		case 2:
			this.this$0.ivCurrentPoint.setSelected(false);
			this.this$0.ivPoint2.setSelected(true);
			this.this$0.ivCurrentPoint = this.this$0.ivPoint2;
			break;
		default:
			this.this$0.ivCurrentPoint.setSelected(false);
			this.this$0.ivPoint0.setSelected(true);
			this.this$0.ivCurrentPoint = this.this$0.ivPoint0;
			break;
		case 3:
			this.this$0.ivCurrentPoint.setSelected(false);
			this.this$0.ivPoint3.setSelected(true);
			this.this$0.ivCurrentPoint = this.this$0.ivPoint3;
			this.this$0.currentItem = 3;
			break;
		}
		NBSEventTraceEngine.onPageSelectedExit();
	}
}

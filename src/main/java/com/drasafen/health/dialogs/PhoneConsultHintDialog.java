/*
 * Shows a full-screen hint overlay whose only explicit action is tapping its icon. That tap hands
 * dismissal to DialogUtil.stopPhoneConsultHintDialog and logs the tapped view's width next to the
 * screen width. The window is made edge-to-edge before the content view is set, and each call
 * replaces the static instance.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drasafen.health.R;
import com.drasafen.health.utils.ScreenUtils;
import com.drasafen.health.utils.TestLogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PhoneConsultHintDialog extends Dialog {
	private static PhoneConsultHintDialog phoneConsultHintDialog = null;
	public PhoneConsultHintDialog(Context context) {
		super(context);
	}

	public PhoneConsultHintDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PhoneConsultHintDialog createDialog(final Context context) {
		phoneConsultHintDialog = new PhoneConsultHintDialog(context,
				R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_phone_consult_hint, null);
		Window window = phoneConsultHintDialog.getWindow();
		// Zeroing the decor view padding and setting MATCH_PARENT on both axes lets the layout
		// cover the whole screen, not just the area inside the decor padding.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		phoneConsultHintDialog.setContentView(view);
		phoneConsultHintDialog.setCanceledOnTouchOutside(true);
		
		// An outside touch also cancels the dialog, but only this icon tap goes through
		// DialogUtil, because no cancel listener is set.
		view.findViewById(R.id.iv_phone_consult_icon).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						DialogUtil.stopPhoneConsultHintDialog();
						TestLogUtils.i("页面宽度是：" + v.getWidth());
						TestLogUtils.i("页面宽度是1：" + ScreenUtils.getScreenWidth(context));
						NBSEventTraceEngine.onClickEventExit();
					}
				});
		return phoneConsultHintDialog;
	}

}

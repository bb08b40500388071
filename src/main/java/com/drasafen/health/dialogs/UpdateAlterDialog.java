/*
 * Builds a centered update alert dialog from a layout. It keeps the newest instance and two of its
 * views in static fields, so other code can fill in the text and wire up the commit button.
 * createDialog must run before those statics are read, and a tap on the cancel area is passed to
 * DialogUtil.stopUpdateDialog.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drasafen.health.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class UpdateAlterDialog extends Dialog {

	/**
	 * Holds only the dialog from the latest createDialog call; each call replaces it.
	 */
	private static UpdateAlterDialog updateAlterDialog = null;
	/**
	 * Static and reassigned by every createDialog call, so it points at the newest dialog's views
	 * only and is null before the first call.
	 */
	public static TextView tvAlterContent;
	public static Button btnCommit;

	public UpdateAlterDialog(Context context) {
		super(context);
	}

	public UpdateAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	public static UpdateAlterDialog createDialog(Context context) {
		updateAlterDialog = new UpdateAlterDialog(context,
				R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.new_update_alert, null);
		updateAlterDialog.setContentView(view);
		Window win = updateAlterDialog.getWindow();
		win.getAttributes().gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		updateAlterDialog.setCanceledOnTouchOutside(true);

		// findViewById finds these views only because setContentView above has already attached
		// the inflated layout.
		tvAlterContent = (TextView) updateAlterDialog
				.findViewById(R.id.tv_update_content);
		btnCommit = (Button) updateAlterDialog
				.findViewById(R.id.btn_update_commit);
		updateAlterDialog.findViewById(R.id.rl_update_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The enter and exit calls wrap the click handling so the tracing library
						// records it; the dialog work sits between them.
						NBSEventTraceEngine.onClickEventEnter(v, this);
						DialogUtil.stopUpdateDialog();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
		return updateAlterDialog;
	}

}

/*
 * Builds a centred single-button alert whose title, content and commit button are published
 * through static fields. The caller fills in the text and the button action after createDialog
 * returns. No cancel listener or outside-touch setting is applied, so those keep the Dialog
 * defaults.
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

/**
 *  只有一个按钮的提示框
 */
public class OneBtnAlterDialog extends Dialog {
	private static OneBtnAlterDialog customAlterDialog = null;
	public static TextView  tvAlterContent,tvAlterTitle;
	public static Button btnCommit;

	public OneBtnAlterDialog(Context context) {
		super(context);
	}

	public OneBtnAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	public static OneBtnAlterDialog createDialog(final Context context) {
		customAlterDialog = new OneBtnAlterDialog(context,R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_one,null);
		customAlterDialog.setContentView(view);

		Window win = customAlterDialog.getWindow();
		win.getAttributes().gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);

		tvAlterContent = (TextView) customAlterDialog.findViewById(R.id.tv_alter_content);
		tvAlterTitle = (TextView) customAlterDialog.findViewById(R.id.tv_onebtn_title);


		// No listener is set on btnCommit here, so the caller must add one to act on or close the
		// dialog.
		btnCommit = (Button) customAlterDialog.findViewById(R.id.btn_commit);


		return customAlterDialog;
	}
}

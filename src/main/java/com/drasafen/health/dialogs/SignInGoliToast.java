/*
 * Creates a centered text dialog from alter_dialog_toast and keeps its TextView in a static field.
 * setContent can then change the message without a reference to the dialog, so the order is
 * createDialog, setContent, then show.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drasafen.health.R;

/**
 * Centered text-only dialog.
 */
public class SignInGoliToast extends Dialog {
	private static int typeKey;
	private static SignInGoliToast toastDialog = null;
	private static TextView tvContent;

	public SignInGoliToast(Context context, int theme) {
		super(context, theme);
	}

	public static SignInGoliToast createDialog(Context context) {
		toastDialog = new SignInGoliToast(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_toast, null);
		toastDialog.setContentView(view);
		Window win = toastDialog.getWindow();
		win.getAttributes().gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);

		// Replaced on every createDialog call, so once a newer dialog exists an older one's text
		// can no longer be set.
		tvContent = (TextView) toastDialog.findViewById(R.id.tv_dialog_content);

		return toastDialog;
	}

	/**
	 * Throws until createDialog has run once, and always writes to the most recently created
	 * dialog.
	 */
	public static void setContent(String content) {
		tvContent.setText(content);
	}

}

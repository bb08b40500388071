/*
 * Builds a centred message dialog with a single text view. setContent fills in the text
 * afterwards, so createDialog must run first; otherwise tvContent is still null.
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

public class ToastDialog extends Dialog {
	private static ToastDialog toastDialog = null;
	private static TextView tvContent;

	public ToastDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ToastDialog createDialog(Context context) {
		toastDialog = new ToastDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_toast, null);
		toastDialog.setContentView(view);
		Window win = toastDialog.getWindow();
		win.getAttributes().gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);

		tvContent = (TextView) toastDialog.findViewById(R.id.tv_dialog_content);

		return toastDialog;
	}

	/**
	 * content is a string resource id, because TextView.setText(int) looks the text up in
	 * resources. It always writes to the view of the most recently created dialog.
	 */
	public static void setContent(int content) {
		tvContent.setText(content);
	}

}

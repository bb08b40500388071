/*
 * Builds a centered two-button dialog with the top window animation. It exposes the message view
 * and the left and right buttons as static fields, and callers set their text and listeners after
 * createDialog returns.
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
 * 两个按钮的提示框
 */
public class TwoBtnAlterDialog extends Dialog {
	private static TwoBtnAlterDialog twoBtnAlterDialog = null;
	/**
	 * Overwritten by every createDialog call, so text or listeners set after a second dialog is
	 * created reach only that newer dialog.
	 */
	public static TextView tvAlterContent;
	public static Button btnLeft, btnRight;

	public TwoBtnAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	public static TwoBtnAlterDialog createDialog(Context context) {
		twoBtnAlterDialog = new TwoBtnAlterDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_two, null);
		twoBtnAlterDialog.setContentView(view);

		Window win = twoBtnAlterDialog.getWindow();
		win.getAttributes().gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);

		tvAlterContent = (TextView) twoBtnAlterDialog.findViewById(R.id.tv_two_content);
		btnLeft = (Button) twoBtnAlterDialog.findViewById(R.id.btn_two_left);
		btnRight = (Button) twoBtnAlterDialog.findViewById(R.id.btn_two_right);
		return twoBtnAlterDialog;
	}
}

/*
 * Builds a centred two-button alert from alter_dialog_pic and exposes its content text and its
 * left and right buttons as static fields. The caller fills in those views and wires them up. Each
 * createDialog call replaces the static instance and those references, so only the newest dialog's
 * views are reachable. No cancel listener is set, so closing is left to the caller's button
 * handlers or to the Dialog defaults.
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
 * 照片权限弹框
 */
public class PicPermissionAlterDialog extends Dialog {
	private static PicPermissionAlterDialog picPermissionAlterDialog = null;
	public static TextView  tvAlterContent;
	public static Button btnLeft,btnRight;

	public PicPermissionAlterDialog(Context context) {
		super(context);
	}

	public PicPermissionAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PicPermissionAlterDialog createDialog(Context context) {
		picPermissionAlterDialog = new PicPermissionAlterDialog(context,R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_pic,null);
		picPermissionAlterDialog.setContentView(view);

		Window win = picPermissionAlterDialog.getWindow();
		win.getAttributes().gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);

		tvAlterContent = (TextView) picPermissionAlterDialog.findViewById(R.id.tv_alter_content);
		btnLeft = (Button) picPermissionAlterDialog.findViewById(R.id.btn_pic_two_left);
		btnRight = (Button) picPermissionAlterDialog.findViewById(R.id.btn_pic_two_right);

		return picPermissionAlterDialog;
	}
}

/*
 * Creates the picture-source dialog, centered and using the top window animation. It publishes the
 * take-photo, album and container views through static fields so callers can attach listeners
 * after createDialog.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.drasafen.health.R;

/**
 * 选择图片来源（拍照 / 相册）的提示框
 */
public class PictureAlterDialog extends Dialog {
	private static PictureAlterDialog pictureAlterDialog = null;
	/**
	 * Overwritten on every createDialog call, so these fields always point at the views of the
	 * most recently created dialog.
	 */
	public static View ivTakePhoto, ivFilePhoto, llDialog;

	public PictureAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PictureAlterDialog createDialog(Context context) {
		pictureAlterDialog = new PictureAlterDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_picture, null);
		pictureAlterDialog.setContentView(view);

		Window win = pictureAlterDialog.getWindow();
		win.getAttributes().gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);

		ivTakePhoto = pictureAlterDialog.findViewById(R.id.iv_take_photo);
		ivFilePhoto = pictureAlterDialog.findViewById(R.id.iv_file_photo);
		llDialog = pictureAlterDialog.findViewById(R.id.ll_dialog);
		return pictureAlterDialog;
	}
}

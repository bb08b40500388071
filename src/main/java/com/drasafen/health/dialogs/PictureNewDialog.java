/*
 * Builds a full-width bottom sheet with three text choices exposed as static fields: take a photo,
 * pick from files, and cancel. The caller attaches listeners to those views after createDialog,
 * because no behaviour is attached here. Each call replaces the static instance and the view
 * references.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.drasafen.health.R;

/**
 * 图片选择提示框
 */
public class PictureNewDialog extends Dialog {
	private static PictureNewDialog customAlterDialog = null;
	public static TextView ivTakePhoto,ivFilePhoto,id_tv_cancel;

	public PictureNewDialog(Context context) {
		super(context);
	}

	public PictureNewDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PictureNewDialog createDialog(Context context) {
		customAlterDialog = new PictureNewDialog(context,R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.takephoto_pop,null);
		customAlterDialog.setContentView(view);

		Window win = customAlterDialog.getWindow();
		win.getAttributes().gravity = Gravity.BOTTOM;
		win.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		win.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setWindowAnimations(R.style.dialogWindowAnim);  //添加动画

		// Despite the iv prefix, these fields hold TextViews found by id_tv_take_pic and
		// id_tv_take_file.
		ivTakePhoto = (TextView) customAlterDialog.findViewById(R.id.id_tv_take_pic);
		ivFilePhoto = (TextView) customAlterDialog.findViewById(R.id.id_tv_take_file);
		id_tv_cancel = (TextView) customAlterDialog.findViewById(R.id.id_tv_cancel);

		return customAlterDialog;
	}
}

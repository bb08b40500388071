/*
 * Builds a centered loading dialog from dialog_loading in the CustomAlterDialog style. Touching
 * outside does not cancel it, but the back key still can.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.drasafen.health.R;

/**
 * 加载中提示框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call creates a new dialog, and the caller keeps the returned instance in order to show
	 * and dismiss it.
	 */
	public static LoadingDialog createDialog(Context context) {
		LoadingDialog loadingDialog = new LoadingDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		loadingDialog.setContentView(view);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}
}

/*
 * Builds a notice dialog from a layout and keeps the latest instance and its close ImageView in
 * static fields. Cancelling and the back key both go to DialogUtil.stopUserNeedKnowDialog. The
 * close view gets no listener here, so callers must attach its click handling after createDialog.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.drasafen.health.R;

public class UserNeedKnowDialog extends Dialog {

	private static UserNeedKnowDialog userNeedKnowDialog = null;
	/**
	 * Holds the close ImageView found by id, not a Button; each createDialog call replaces it.
	 */
	public static ImageView btnCommit;

	public UserNeedKnowDialog(Context context, int theme) {
		super(context, theme);
	}

	public static UserNeedKnowDialog createDialog(Context context) {
		userNeedKnowDialog = new UserNeedKnowDialog(context,
				R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_user_need_know, null);
		userNeedKnowDialog.setContentView(view);
		Window win = userNeedKnowDialog.getWindow();
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		userNeedKnowDialog.setCanceledOnTouchOutside(true);

		btnCommit = (ImageView) userNeedKnowDialog
				.findViewById(R.id.iv_user_need_know_close);

		userNeedKnowDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// 监听对话框取消，直接退出对话框
					@Override
					public void onCancel(DialogInterface dialog) {
						DialogUtil.stopUserNeedKnowDialog();
					}
				});
		return userNeedKnowDialog;
	}

	/**
	 * The stop call runs before the superclass handler, and super's result is still returned, so
	 * the default back-key handling also runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtil.stopUserNeedKnowDialog();
		} // 监听点击手机返回键让对话框消失
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Builds a menu-like dialog pinned to the top-right corner with one or two text rows. Their
 * TextViews are published through static fields so the caller can wire up the actions. The iden
 * argument decides whether the row icons show, and an empty bottom label shrinks the container.
 * Cancelling by back press or an outside touch is handed to DialogUtil.stopImitateMenuDialog.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.R;

/**
 * 右上角的模拟菜单弹框
 */
public class ImitateMenuDialog extends Dialog {
	private static ImitateMenuDialog imitateMenuDialog = null;
	public static TextView tvTop,tvBottom,tvAlterContent;

	public ImitateMenuDialog(Context context) {
		super(context);
	}

	public ImitateMenuDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * iden must be non-null because equals is called on it, and only the exact value "chat" shows
	 * the two icons. top is set as given, with no check.
	 */
	public static ImitateMenuDialog createDialog(final Context context,String top,String bottom,String iden) {
		imitateMenuDialog = new ImitateMenuDialog(context,R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_imitate_menu,null);
		imitateMenuDialog.setContentView(view);
		imitateMenuDialog.setCanceledOnTouchOutside(true);
		imitateMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogUtil.stopImitateMenuDialog();
			}
		});
		Window win = imitateMenuDialog.getWindow();
		win.getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;

		tvTop = (TextView)imitateMenuDialog.findViewById(R.id.tv_menu_top_btn);
		tvBottom = (TextView)imitateMenuDialog.findViewById(R.id.tv_menu_bottom_btn);

		if (!iden.equals("chat")){
			imitateMenuDialog.findViewById(R.id.iv_icon_top).setVisibility(View.GONE);
			imitateMenuDialog.findViewById(R.id.iv_icon_bottom).setVisibility(View.GONE);
		}else{
			imitateMenuDialog.findViewById(R.id.iv_icon_top).setVisibility(View.VISIBLE);
			imitateMenuDialog.findViewById(R.id.iv_icon_bottom).setVisibility(View.VISIBLE);
		}

		tvTop.setText(top);
		// A null or empty bottom label halves the container height instead of setting text. This
		// only works when the layout gives the container a fixed pixel height, so a container of
		// 200 px becomes 100 px.
		if (bottom != null && !bottom.equals("")) {
			tvBottom.setText(bottom);
		}else{
			RelativeLayout rl = (RelativeLayout)imitateMenuDialog.findViewById(R.id.rl_imitate_container);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
			params.height = params.height / 2;
			rl.setLayoutParams(params);
		}


		return imitateMenuDialog;
	}
}

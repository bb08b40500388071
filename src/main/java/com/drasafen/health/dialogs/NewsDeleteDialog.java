/*
 * Builds a centred, content-sized prompt for deleting an item and exposes its delete row as the
 * static tvDel, so the caller can attach the click action. Each createDialog call replaces the
 * static dialog and view references. Cancelling by back press or outside touch is passed to
 * DialogUtil.stopNewsDeleteDialog.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.drasafen.health.R;

/**
 * 资讯删除提示框
 */
public class NewsDeleteDialog extends Dialog {
	private static NewsDeleteDialog newsDeleteDialog = null;
	public static RelativeLayout tvDel;
	public static View mLine1;

	public NewsDeleteDialog(Context context) {
		super(context);
	}

	public NewsDeleteDialog(Context context, int theme) {
		super(context, theme);
	}

	public static NewsDeleteDialog createDialog(final Context context) {
		newsDeleteDialog = new NewsDeleteDialog(context,R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_news_delete,null);
		newsDeleteDialog.setContentView(view);

		Window win = newsDeleteDialog.getWindow();

		newsDeleteDialog.setCanceledOnTouchOutside(true);
		newsDeleteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogUtil.stopNewsDeleteDialog();

			}
		});
		win.getAttributes().gravity = Gravity.CENTER;
		// Wrapping both width and height lets the window take the size of the inflated layout.
		win.getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// tvDel holds the RelativeLayout row rl_news_delete, not a TextView, so the caller must
		// treat it as a plain view.
		tvDel = (RelativeLayout) view.findViewById(R.id.rl_news_delete);

		return newsDeleteDialog;
	}
}

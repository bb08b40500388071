/*
 * Builds a full-width dialog anchored to the bottom of the screen from alter_dialog_cancle. It
 * exposes its title, two text views and a divider through public static fields so callers can set
 * text and listeners. setView hides the divider and the title, and it must run after createDialog,
 * which fills those fields.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drasafen.health.R;

public class CancelDialog extends Dialog {

    private static CancelDialog cancelDialog = null;
    public static TextView tvAlterTitle;
    public static TextView tvAlterCancel;
    public static TextView tvCancel;
    public static View mLine1;


    public CancelDialog(Context context) {
        super(context);
    }

    public CancelDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CancelDialog createDialog(Context context) {
        // Each call creates a new dialog and reassigns every static view field to it, so the
        // fields point at the most recently created dialog.
        cancelDialog = new CancelDialog(context, R.style.CustomAlterDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.alter_dialog_cancle, null);
        cancelDialog.setContentView(view);
        Window win = cancelDialog.getWindow();
        cancelDialog.setCanceledOnTouchOutside(true);
        win.getAttributes().gravity = Gravity.BOTTOM;
        // Width and height are written straight into the window's attributes, together with bottom
        // gravity, so the dialog spans the screen width and wraps its content height.
        win.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        win.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.dialogWindowAnim);

        mLine1 = cancelDialog.findViewById(R.id.line1);
        tvAlterTitle = (TextView) cancelDialog.findViewById(R.id.tv_alter_title);
        tvCancel = (TextView) cancelDialog.findViewById(R.id.tv_cancel);
        tvAlterCancel = (TextView) cancelDialog.findViewById(R.id.tv_alter_cancel);
        return cancelDialog;
    }

    /**
     * Works through the static fields, so it acts on the dialog from the latest createDialog call.
     */
    public static void setView(){
        mLine1.setVisibility(View.GONE);
        tvAlterTitle.setVisibility(View.GONE);
    }
}

/*
 * Builds a centered dialog from alter_dialog_cancel with a content text and left and right
 * buttons. These are published as public static fields so the caller can fill them in and add
 * listeners after createDialog.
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

public class CancelYuzhenDialog extends Dialog {

    /**
     * These stay null until createDialog runs.
     */
    public static Button btnLeft;
    public static Button btnRight;
    public static TextView tvAlterContent;

    private static CancelYuzhenDialog cancelYuzhenDialog = null;

    public CancelYuzhenDialog(Context context) {
        super(context);
    }

    public CancelYuzhenDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CancelYuzhenDialog createDialog(Context context) {
        // A new dialog is created on each call and the static fields are repointed into it, so
        // references taken from an earlier call still refer to the old dialog.
        cancelYuzhenDialog = new CancelYuzhenDialog(context, R.style.CustomAlterDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.alter_dialog_cancel, null);
        cancelYuzhenDialog.setContentView(view);
        Window win = cancelYuzhenDialog.getWindow();
        win.getAttributes().gravity = Gravity.CENTER;
        win.setWindowAnimations(R.style.dialogWindowAnimTop);

        tvAlterContent = (TextView) cancelYuzhenDialog.findViewById(R.id.tv_cancel_yuzhen_content);
        btnLeft = (Button) cancelYuzhenDialog.findViewById(R.id.btn_cancel_yuzhen_left);
        btnRight = (Button) cancelYuzhenDialog.findViewById(R.id.btn_cancel_yuzhen_right);
        return cancelYuzhenDialog;
    }

}

/*
 * Static wrapper around one centered dialog with a red background. createDialog builds it and
 * caches its text view, and setContent and show2sAfterClose then act on that cached dialog. Calls
 * must follow that order, because the static fields stay null until createDialog runs.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drasafen.health.R;

public class AddGoliToast extends Dialog {
    private static AddGoliToast toastDialog = null;
    private static TextView tvContent;

    private static int typeKey;

    public AddGoliToast(Context context, int theme) {
        super(context, theme);
    }

    public static AddGoliToast createDialog(Context context) {
        toastDialog = new AddGoliToast(context, R.style.CustomAlterDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.alter_dialog_bg_red, null);
        toastDialog.setContentView(view);
        Window win = toastDialog.getWindow();
        win.getAttributes().gravity = Gravity.CENTER;
        win.setWindowAnimations(R.style.dialogWindowAnimTop);

        // The text view is looked up only after setContentView, and it is kept static so
        // setContent can reach it without an instance.
        tvContent = (TextView) toastDialog.findViewById(R.id.tv_dialog_content);
        return toastDialog;
    }

    public static void setContent(String content) {
        tvContent.setText(content);
    }

    public static void setType(int type) {
        typeKey = type;
    }

    public static void show2sAfterClose() {
        toastDialog.show();
    }
}

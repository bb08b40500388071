/*
 * Builds a centered, animated dialog from the dialog_action_guide layout, which closes on a tap on
 * its content or outside it. Each createDialog call builds a new dialog and stores it in the
 * static field.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.drasafen.health.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ActionGuideDialog extends Dialog {

    private static ActionGuideDialog actionGuideDialog = null;

    public ActionGuideDialog(Context context) {
        super(context);
    }

    public ActionGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ActionGuideDialog createDialog(final Context context) {
        // A new dialog is created on each call and replaces any earlier one held in the static
        // field.
        actionGuideDialog = new ActionGuideDialog(context, R.style.CustomAlterDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_action_guide, null);
        actionGuideDialog.setContentView(view);
        Window win = actionGuideDialog.getWindow();
        // Gravity is written into the window's live attributes object before the dialog is shown.
        win.getAttributes().gravity = Gravity.CENTER;
        win.setWindowAnimations(R.style.dialogWindowAnimTop);
        actionGuideDialog.setCanceledOnTouchOutside(true);
        // A tap on the content is passed to DialogUtil.stopActionGuideDialog rather than calling
        // dismiss here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DialogUtil.stopActionGuideDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return actionGuideDialog;
    }
}

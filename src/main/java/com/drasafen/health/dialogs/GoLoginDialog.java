/*
 * Builds a centred login-prompt dialog whose commit button is exposed as a static field for the
 * caller to bind. Its cancel area closes the dialog through DialogUtil.stopGoLoginDialog, which
 * also clears DialogUtil's reference so a later startGoLoginDialog can build it again.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.drasafen.health.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

//未登录弹出框
public class GoLoginDialog extends Dialog {

    /**
     * Reassigned by each createDialog call, so it points at the button of the newest dialog.
     */
    public static Button btnCommit = null;
    private static GoLoginDialog goLoginDialog = null;

    public GoLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public static GoLoginDialog createDialog(Context context) {
        goLoginDialog = new GoLoginDialog(context, R.style.CustomAlterDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unlogin, null);
        goLoginDialog.setContentView(view);

        Window win = goLoginDialog.getWindow();
        win.getAttributes().gravity = Gravity.CENTER;
        win.setWindowAnimations(R.style.dialogWindowAnimTop);

        btnCommit = (Button) goLoginDialog.findViewById(R.id.btn_go_login);

        // Closing through DialogUtil rather than dismiss() alone nulls DialogUtil.goLoginDialog;
        // otherwise its null guard would block every later startGoLoginDialog.
        goLoginDialog.findViewById(R.id.rl_go_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DialogUtil.stopGoLoginDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return goLoginDialog;
    }

}

/*
 * Builds a centered coupon notice dialog with a close icon and a commit button. The close icon is
 * wired here to DialogUtil.stopCouponAlterDialog. btnCommit is published as a static field so the
 * caller can attach its own action after createDialog.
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

public class CouponAlterDialog extends Dialog {

    /**
     * Points at the button of the dialog from the latest createDialog call, and is null before the
     * first call.
     */
    public static Button btnCommit;

    private static CouponAlterDialog couponAlterDialog = null;

    public CouponAlterDialog(Context context) {
        super(context);
    }

    public CouponAlterDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CouponAlterDialog createDialog(Context context) {
        couponAlterDialog = new CouponAlterDialog(context, R.style.CustomAlterDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_coupon_alert, null);
        couponAlterDialog.setContentView(view);
        Window win = couponAlterDialog.getWindow();
        win.getAttributes().gravity = Gravity.CENTER;
        win.setWindowAnimations(R.style.dialogWindowAnimTop);
        btnCommit = (Button) couponAlterDialog.findViewById(R.id.btn_coupon_skip);
        // The icon is looked up after setContentView, because findViewById can only find it once
        // the content is set.
        couponAlterDialog.findViewById(R.id.iv_coupon_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DialogUtil.stopCouponAlterDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return couponAlterDialog;
    }
}

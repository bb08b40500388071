/*
 * Bottom sheet that lists coupons in a ListView backed by CouponAdapter. createDialog builds it,
 * hooks the caller's item-click listener to the list and publishes the submit text view.
 * updateSelState later rebinds a list to the same adapter and refreshes the rows. Cancelling, by
 * back press or an outside tap, goes through DialogUtil.stopCouponSelDialog.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.description.adapter.CouponAdapter;
import com.drasafen.health.description.entity.CouponEntity;

import java.util.List;

public class CouponSelDialog extends Dialog {
    private static CouponSelDialog couponSelDialog = null;
    /**
     * Submit view of the most recent dialog; callers attach their own action to it.
     */
    public static TextView tvSubmit;
    private static ListView lvCoupon;
    private static CouponAdapter adapter;


    public CouponSelDialog(Context context) {
        super(context);
    }

    public CouponSelDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CouponSelDialog createDialog(Context context, List<CouponEntity> data,
                                               AdapterView.OnItemClickListener itemClickListener) {
        couponSelDialog = new CouponSelDialog(context, R.style.CustomAlterDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_coupon_sel, null);
        couponSelDialog.setContentView(view);
        Window win = couponSelDialog.getWindow();
        couponSelDialog.setCanceledOnTouchOutside(true);
        couponSelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogUtil.stopCouponSelDialog();
            }
        });
        win.getAttributes().gravity = Gravity.BOTTOM;
        win.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        win.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.dialogWindowAnim);
        lvCoupon = (ListView) view.findViewById(R.id.lv_coupon);
        lvCoupon.setOnItemClickListener(itemClickListener);
        // The list reaches the adapter twice: the constructor stores it for getView, and bindData
        // hands it to the base class.
        adapter = new CouponAdapter(context, data);
        adapter.bindData(data);
        lvCoupon.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tvSubmit = (TextView) view.findViewById(R.id.tv_coupon_submit);
        return couponSelDialog;
    }

    /**
     * Requires createDialog to have run first, because the adapter is null until then; it acts on
     * the adapter from the latest call.
     */
    public static void updateSelState(List<CouponEntity> orders) {
        adapter.bindData(orders);
        adapter.notifyDataSetChanged();
    }
}

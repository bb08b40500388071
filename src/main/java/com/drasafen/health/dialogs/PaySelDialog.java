/*
 * Builds a full-width bottom sheet for choosing a payment method and shows the given price. The
 * two option rows, their selection marks, the close icon and the submit text are exposed as static
 * fields. The caller wires the selection and submit behaviour onto those views after createDialog,
 * because no click listeners are set here. Back presses and outside touches cancel the dialog and
 * pass control to DialogUtil.stopPaySelDialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.R;

/**
 * 支付方式选择弹框
 */
public class PaySelDialog extends Dialog {
	private static PaySelDialog paySelDialog = null;
	public static RelativeLayout rlAlipayContainer,rlWechatContainer;
	public static TextView tvSubmit,tvPayPrice;
	public static ImageView ivClose,ivAlipaySel,ivWechatSel;

	public PaySelDialog(Context context) {
		super(context);
	}

	public PaySelDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PaySelDialog createDialog(final Context context,String payPrice) {
		paySelDialog = new PaySelDialog(context,R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_sel,null);
		paySelDialog.setContentView(view);

		final Window win = paySelDialog.getWindow();
		paySelDialog.setCanceledOnTouchOutside(true);
		paySelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogUtil.stopPaySelDialog();
			}
		});

		// Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make the window span the
		// screen width and rise only as tall as its content.
		win.getAttributes().gravity = Gravity.BOTTOM;
		win.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		win.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;

		win.setWindowAnimations(R.style.dialogWindowAnim);  //设置弹出动画
		rlAlipayContainer = (RelativeLayout) view.findViewById(R.id.rl_alipay_container);
		rlWechatContainer = (RelativeLayout) view.findViewById(R.id.rl_wechat_container);
		tvSubmit = (TextView) view.findViewById(R.id.tv_pay_submit);
		ivClose = (ImageView) view.findViewById(R.id.iv_pay_close);
		ivAlipaySel = (ImageView)view.findViewById(R.id.iv_alipay_sel);
		ivWechatSel = (ImageView)view.findViewById(R.id.iv_wechat_sel);
		tvPayPrice = (TextView) view.findViewById(R.id.tv_pay_price);
		// payPrice is displayed exactly as passed in, with no formatting.
		tvPayPrice.setText(payPrice);
		return paySelDialog;
	}
}

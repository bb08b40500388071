/*
 * Shows a full-screen hint overlay with an image placed a fixed distance from the top and sized to
 * half the screen width. Tapping anywhere on the container hands dismissal to
 * DialogUtil.stopStepHintDialog. The window attributes are set to fill the screen before the
 * content view is added, and the private view fields are rebound on each call.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drasafen.health.R;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class StepHintDialog extends Dialog {
	private static StepHintDialog stepHintDialog = null;
	private static ImageView ivStepHintBody;
	private static RelativeLayout rlContainer;

	public StepHintDialog(Context context) {
		super(context);
	}

	public StepHintDialog(Context context, int theme) {
		super(context, theme);
	}

	public static StepHintDialog createDialog(final Context context,
			float yIndex) {
		stepHintDialog = new StepHintDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_step_hint, null);
		Window window = stepHintDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		stepHintDialog.setContentView(view);
		stepHintDialog.setCanceledOnTouchOutside(true);
		ivStepHintBody = (ImageView) view.findViewById(R.id.iv_hint_body);
		rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
		// 设置图片的位置和宽度，宽度为屏幕宽度的一半
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivStepHintBody
				.getLayoutParams();
		// The top margin is a fixed 342 dp, converted to pixels through AppUtil.dip2px.
		params.setMargins(0, AppUtil.dip2px(342.0F), 0, 0);
		// Integer division halves the screen width, so a 1080-pixel screen gives 540, and so does
		// a 1081-pixel one.
		params.width = ScreenUtils.getScreenWidth(context) / 2;
		ivStepHintBody.setLayoutParams(params);
		// The listener sits on the container rather than the image, so a tap anywhere on
		// rl_container closes the hint.
		rlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				DialogUtil.stopStepHintDialog();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return stepHintDialog;
	}
}

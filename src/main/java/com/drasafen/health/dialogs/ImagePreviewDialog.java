/*
 * Builds a centred, tap-to-close dialog that previews one image. A path containing "://" is
 * fetched through ImageLoader; any other path is decoded from a local file at a scale picked from
 * its byte size. createDialog replaces the static instance and the static ivPreview on each call,
 * so callers reach only the newest dialog's image view. A tap on the image hands dismissal to
 * DialogUtil.stopImagePreviewDialog, with the NBSEventTraceEngine enter and exit calls around it.
 */
package com.drasafen.health.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.drasafen.health.R;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.TestLogUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImagePreviewDialog extends Dialog {
	private static ImagePreviewDialog imagePreviewDialog = null;
	public static ImageView ivPreview;

	public ImagePreviewDialog(Context context) {
		super(context);
	}

	public ImagePreviewDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * imgPath must be non-null, since contains is called on it directly. The caller is the one
	 * that shows the returned dialog.
	 */
	public static ImagePreviewDialog createDialog(final Context context,
			String imgPath) {
		imagePreviewDialog = new ImagePreviewDialog(context,
				R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_img_preview, null);
		imagePreviewDialog.setContentView(view);
		Window win = imagePreviewDialog.getWindow();
		win.getAttributes().gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		
		imagePreviewDialog.setCanceledOnTouchOutside(true);
		ivPreview = (ImageView) view.findViewById(R.id.iv_img_preview);
		TestLogUtils.i("图片预览图片地址" + imgPath);

		// A path with a scheme separator, such as a web address, goes to ImageLoader. The options
		// come from AppUtil, built around the icon_health_not_data drawable.
		if (imgPath.contains("://")) {// 网络图片加载
			ImageLoader.getInstance().displayImage(imgPath, ivPreview,
					AppUtil.getImageOptions(R.drawable.icon_health_not_data));

		} else {// 本地图片的压缩
			BitmapFactory.Options options = new BitmapFactory.Options();

			// File.length returns 0 for a missing file, which falls into the first band.
			// decodeFile then returns null, and the image view is left blank.
			long len = new File(imgPath).length();

			// Bigger files decode with a bigger sample size to hold down memory use. For example,
			// a 250000-byte file lands in the 200000 to 300000 band and gets 3, and a 2000000-byte
			// file falls through to 7.
			if (len < 100000) {
				options.inSampleSize = 1;
			} else if (len >= 100000 && len < 200000) {
				options.inSampleSize = 2;
			} else if (len >= 200000 && len < 300000) {
				options.inSampleSize = 3;
			} else if (len >= 300000 && len < 500000) {
				options.inSampleSize = 4;
			} else if (len >= 500000 && len < 800000) {
				options.inSampleSize = 5;
			} else if (len >= 800000 && len < 1200000) {
				options.inSampleSize = 6;
			} else {
				options.inSampleSize = 7;
			}

			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imgPath, options);
			ivPreview.setImageBitmap(bitmap);
		}

		ivPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				DialogUtil.stopImagePreviewDialog();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return imagePreviewDialog;
	}

}

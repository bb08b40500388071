/*
 * Converts dp to pixels and shrinks a picture into a new JPEG under Constant.IMAG_DIR. It reads
 * only the bounds first, to pick a power-of-two sample size before the real decode.
 */
package com.drasafen.health.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageUtils {
	private static final int MAX_SIDE = 1280;

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 把图片缩到长边不超过 1280 像素、压成 JPEG 另存，返回新文件路径（失败时返回原路径）。
	 */
	public static String saveBitmap2file(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the long side fits, e.g. a 4000x3000 picture tries 4000, then
		// 2000, then 1000, so the sample is 4. An unreadable file leaves the bounds at -1, so the
		// sample stays 1 and the decode below returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		File dir = new File(Constant.IMAG_DIR);
		dir.mkdirs();
		// A random name means an existing file is never overwritten.
		File out = new File(dir, UUID.randomUUID() + ".jpg");
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
			return out.getPath();
		} catch (IOException e) {
			return path;
		}
	}
}

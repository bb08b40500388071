/*
 * Turns an image Uri into a file path. A file Uri gives its path directly, and any other Uri is
 * looked up through the content resolver's image data column.
 */
package com.drasafen.health.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImagePathUtils {
	/** 相册返回的 Uri 转成文件路径 */
	public static String getAbsolutePath(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor, or one with no rows, leaves the result null. The cursor is closed
		// whenever one was returned.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}

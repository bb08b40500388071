/*
 * Thin wrappers over android.util.Log at each level. The one-argument forms log under a fixed tag
 * in a single call. The two-argument forms take a caller's tag and split messages longer than len
 * characters into consecutive pieces, so each piece fits in one log entry.
 */
package com.drasafen.health.utils;

import android.util.Log;

public class LogUtil {
	public final static int VERBOSE = 1;
	public final static int DEBUG = 2;
	public final static int INFO = 3;
	public final static int WARN = 4;
	public final static int ERROR = 5;
	public final static int NOTHING = 6;
	private static final String TAG = "aquarius";
	public final static int LEVEL = VERBOSE;
	/**
	 * Maximum number of characters per log call in the tag-taking methods.
	 */
	private static final int len = 3000;

	public static void v(String msg) {
			Log.v(TAG, msg);

	}

	public static void d(String msg) {

			Log.d(TAG, msg);

	}
	public static void i(String msg) {
			Log.i(TAG, msg);
	}

	public static void w(String msg) {
			Log.w(TAG, msg);
	}


	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void v(String tag, String msg) {
		// msg must be non-null. Example: a 7000-character message gives fullChunks = 2, so the
		// loop runs three times and logs characters 0–3000, 3000–6000 and 6000–7000, with the last
		// end clamped to the length.
		if (msg.length() > len) {
			int fullChunks = msg.length() / len;
			for (int i = 0; i < fullChunks + 1; i++) {
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String chunk = msg.substring(start, end);
				Log.v(tag, chunk);
			}
		} else {
			Log.v(tag, msg);
		}

	}

	/**
	 * Same chunking as v(String, String), logged at debug level.
	 */
	public static void d(String tag, String msg) {
		if (msg.length() > len) {
			int fullChunks = msg.length() / len;
			for (int i = 0; i < fullChunks + 1; i++) {
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String chunk = msg.substring(start, end);
				Log.d(tag, chunk);
			}
		} else {
			Log.d(tag, msg);
		}

	}

	/**
	 * Same chunking, logged at info level.
	 */
	public static void i(String tag, String msg) {
		if (msg.length() > len) {
			int fullChunks = msg.length() / len;
			for (int i = 0; i < fullChunks + 1; i++) {
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String chunk = msg.substring(start, end);
				Log.i(tag, chunk);
			}
		} else {
			Log.i(tag, msg);
		}
	}

	/**
	 * Same chunking, logged at warning level.
	 */
	public static void w(String tag, String msg) {
		if (msg.length() > len) {
			int fullChunks = msg.length() / len;
			for (int i = 0; i < fullChunks + 1; i++) {
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String chunk = msg.substring(start, end);
				Log.w(tag, chunk);
			}
		} else {
			Log.w(tag, msg);
		}
	}

	/**
	 * Same chunking, logged at error level.
	 */
	public static void e(String tag, String msg) {
		if (msg.length() > len) {
			int fullChunks = msg.length() / len;
			for (int i = 0; i < fullChunks + 1; i++) {
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String chunk = msg.substring(start, end);
				Log.e(tag, chunk);
			}
		} else {
			Log.e(tag, msg);
		}
	}

}

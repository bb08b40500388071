/*
 * Forwards strings to Android's Log at four levels, all under the tag TEST_TAG.
 */
package com.drasafen.health.utils;

import android.util.Log;

public class TestLogUtils {
	/**
	 * This field is public and non-final, so reassigning it changes the tag for all later calls.
	 */
	public static String TEST_TAG = "版本测试：";

	public static void i(String str) {

		Log.i(TEST_TAG, str);
	}

	public static void v(String str) {

		Log.v(TEST_TAG, str);
	}

	public static void d(String str) {

		Log.d(TEST_TAG, str);
	}

	public static void e(String str) {

		Log.e(TEST_TAG, str);
	}
}

/* Stand-in for Umeng push (not available here): handler of notification clicks. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	/**
	 * Opens no activity here, unlike Umeng.
	 */
	public void openActivity(Context context, UMessage msg) {
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}

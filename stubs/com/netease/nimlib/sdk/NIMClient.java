/* Stand-in for the NetEase NIM SDK (not available here): entry point; the state lives in NimHub. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
	static volatile SDKOptions options;

	/** Keeps the options; a non-null info logs in at once. */
	public static void init(Context context, LoginInfo info, SDKOptions options) {
		NIMClient.options = options != null ? options : new SDKOptions();
		if (info != null) NimHub.login(info);
	}

	public static StatusCode getStatus() {
		return NimHub.status();
	}

	/** AuthService, AuthServiceObserver, MsgService or MsgServiceObserve. */
	public static <T> T getService(Class<T> clazz) {
		return NimHub.service(clazz);
	}
}

/* Stand-in for the NetEase NIM SDK (not available here): login against the hub's registered tokens. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
	InvocationFuture<LoginInfo> login(LoginInfo info);

	void logout();
}

/* Stand-in for the NetEase NIM SDK (not available here): login status. */
package com.netease.nimlib.sdk;

public enum StatusCode {
	UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT
}

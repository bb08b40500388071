/* Stand-in for the NetEase NIM SDK (not available here): message direction seen from the logged-in account. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
	Out, In
}

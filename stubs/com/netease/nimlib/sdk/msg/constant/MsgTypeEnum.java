/* Stand-in for the NetEase NIM SDK (not available here): message types. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
	text, image, audio, custom
}

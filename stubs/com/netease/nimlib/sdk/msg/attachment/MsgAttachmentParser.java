/* Stand-in for the NetEase NIM SDK (not available here): turns a custom message's JSON into its attachment. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
	MsgAttachment parse(String attach);
}

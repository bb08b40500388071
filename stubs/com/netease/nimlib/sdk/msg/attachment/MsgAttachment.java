/* Stand-in for the NetEase NIM SDK (not available here): a message attachment. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
	String toJson(boolean send);
}

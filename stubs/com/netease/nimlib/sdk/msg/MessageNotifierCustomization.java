/* Stand-in for the NetEase NIM SDK (not available here): texts for the notification of an incoming message. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
	String makeNotifyContent(String nick, IMMessage message);

	String makeTicker(String nick, IMMessage message);
}

/* Stand-in for the NetEase NIM SDK (not available here): sending and querying messages through the in-process hub. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {
	InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

	void registerCustomAttachmentParser(MsgAttachmentParser parser);

	void sendMessageReceipt(String sessionId, IMMessage message);

	/** The logged-in account's conversation with account, oldest first: the last limit messages with time <= toTime (0 = now). */
	InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum type, long toTime, int limit);

	void clearUnreadCount(String account, SessionTypeEnum type);
}

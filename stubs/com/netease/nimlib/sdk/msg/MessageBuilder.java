/* Stand-in for the NetEase NIM SDK (not available here): builds outgoing messages of the logged-in account. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimHub;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
	public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
		return NimHub.outgoing(sessionId, type, MsgTypeEnum.text, text, null);
	}

	public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
		String path = file == null ? null : file.getAbsolutePath();
		String name = displayName != null ? displayName : file == null ? null : file.getName();
		return NimHub.outgoing(sessionId, type, MsgTypeEnum.image, "", new ImageAttachment(path, null, name));
	}
}

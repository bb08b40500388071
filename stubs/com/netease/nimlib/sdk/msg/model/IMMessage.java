/* Stand-in for the NetEase NIM SDK (not available here): a message kept by the in-process hub. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
	String getUuid();

	String getSessionId();

	SessionTypeEnum getSessionType();

	String getFromAccount();

	MsgDirectionEnum getDirect();

	MsgTypeEnum getMsgType();

	String getContent();

	MsgAttachment getAttachment();

	MsgStatusEnum getStatus();

	long getTime();

	void setConfig(CustomMessageConfig config);

	CustomMessageConfig getConfig();
}

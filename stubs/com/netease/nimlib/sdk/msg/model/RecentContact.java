/* Stand-in for the NetEase NIM SDK (not available here): the state of one conversation of the logged-in account. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class RecentContact implements Serializable {
	private final String contactId;
	private final int unreadCount;
	private final String recentMessageId;
	private final long time;
	private final String content;

	public RecentContact(String contactId, int unreadCount, String recentMessageId, long time, String content) {
		this.contactId = contactId;
		this.unreadCount = unreadCount;
		this.recentMessageId = recentMessageId;
		this.time = time;
		this.content = content;
	}

	public String getContactId() {
		return contactId;
	}

	/** The peer of the conversation. */
	public String getFromAccount() {
		return contactId;
	}

	public SessionTypeEnum getSessionType() {
		// Always P2P in this stub, whereas NIM SDK recent contacts can also be team sessions.
		return SessionTypeEnum.P2P;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public String getRecentMessageId() {
		return recentMessageId;
	}

	public long getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}

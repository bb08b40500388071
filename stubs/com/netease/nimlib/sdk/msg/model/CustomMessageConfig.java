/* Stand-in for the NetEase NIM SDK (not available here): per-message switches (only enableUnreadCount has an effect). */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
	public boolean enableRoaming = true;
	public boolean enablePush = true;
	public boolean enableHistory = true;
	public boolean enableUnreadCount = true;
	public boolean enableSelfSync = true;
}

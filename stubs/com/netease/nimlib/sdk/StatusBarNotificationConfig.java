/* Stand-in for the NetEase NIM SDK (not available here): status bar notification settings (kept, not used). */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
	public Class<?> notificationEntrance;
	public boolean ring = true;
	public boolean vibrate = true;
}

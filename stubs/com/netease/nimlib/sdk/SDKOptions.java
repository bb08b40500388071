/* Stand-in for the NetEase NIM SDK (not available here): options given to NIMClient.init. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;

public class SDKOptions {
	public MessageNotifierCustomization messageNotifierCustomization;
	public StatusBarNotificationConfig statusBarNotificationConfig;
	public String sdkStorageRootPath;
	public String databaseEncryptKey;
	public boolean preloadAttach = true;
}

/*
 * Stores the user's phone number and avatar URL as strings in the login_info ACache, which
 * getInstance opens once and then reuses.
 */
package com.drasafen.health.utils.http.util;

import com.drasafen.health.MyApplication;
import com.drasafen.health.utils.ACache;

public class LoginInfo {
	public static final String CACHE_NAME = "login_info";
	private static ACache UserCache;

	/**
	 * The cache is opened lazily on the first call, and later calls return the same instance.
	 */
	public static ACache getInstance() {
		if (UserCache == null) {
			// 只能是在application的context 传下来
			UserCache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		}
		return UserCache;
	}
	
	public static void setUserPhone(String phone) {
		getInstance().put("user_phone", phone);

	}
	
	public static String getUserPhone() {
		return getInstance().getAsString("user_phone");

	}

	/**
	 * 登录信息里的用户头像地址
	 * 
	 * @param url
	 */
	public static void setUserIconUrl(String url) {
		// Stored under the key "headpath", which getUserIconUrl reads back.
		getInstance().put("headpath", url);

	}

	public static String getUserIconUrl() {
		return getInstance().getAsString("headpath");

	}
}

/*
 * Static accessors for the signed-in user, each field a string key in one private
 * SharedPreferences file reached through MyApplication's instance. Reads never return null,
 * because a missing key and a written null both read back as an empty string. clearUserInfo wipes
 * the whole file in one step.
 */
package com.drasafen.health.utils.http.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.drasafen.health.MyApplication;

/**
 * 当前登录用户。保存在 SharedPreferences 里，重启后仍在；会话为空即游客。
 */
public class UserCenterInfo {
	private static final String PREFS = "user_center_info";
	private static Bitmap icon_bmp;

	private static SharedPreferences prefs() {
		// Fetched on every call, so MyApplication.getInstance must already return the application
		// before any accessor runs.
		return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		return prefs().getString(key, "");
	}

	private static void set(String key, String value) {
		// apply writes to disk in the background, but the next read sees the new value at once.
		prefs().edit().putString(key, value == null ? "" : value).apply();
	}

	/** 用户 id（与 getUserid 相同） */
	public static String getUserId() {
		return get("userid");
	}

	public static String getUserid() {
		return getUserId();
	}

	public static void setUserId(String userId) {
		set("userid", userId);
	}

	public static String getSession() {
		return get("session");
	}

	public static void setSession(String session) {
		set("session", session);
	}

	public static String getAccounttype() {
		return get("accounttype");
	}

	public static void setAccounttype(String accounttype) {
		set("accounttype", accounttype);
	}

	public static String getNIMUserId() {
		return get("nim_userid");
	}

	public static void setNIMUserId(String nimUserId) {
		set("nim_userid", nimUserId);
	}

	public static String getNIMToken() {
		return get("nim_token");
	}

	/**
	 * Uses the same key as getNIMToken, despite the different spelling.
	 */
	public static void setNimtoken(String token) {
		set("nim_token", token);
	}

	public static String getNickName() {
		return get("nickname");
	}

	public static void setNickName(String nickName) {
		set("nickname", nickName);
	}

	public static String getPhone() {
		return get("phone");
	}

	public static void setPhone(String phone) {
		set("phone", phone);
	}

	/** 头像地址 */
	public static String getIc_icon() {
		return get("ic_icon");
	}

	public static void setIc_icon(String icon) {
		set("ic_icon", icon);
	}

	public static Bitmap getIcon_bmp() {
		return icon_bmp;
	}

	/** 退出登录：清空用户信息 */
	public static void clearUserInfo() {
		// clear removes every key in this file, not just the keys named in this class.
		prefs().edit().clear().apply();
		icon_bmp = null;
	}
}

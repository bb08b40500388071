/*
 * Pairs two public strings, a user-info value and a type, in a serializable holder; because the
 * fields are public, callers can read and write them without the accessors.
 */
package com.drasafen.health.bean;

import java.io.Serializable;

public class UserInfoItem implements Serializable {

	public String userinfo;
	public String type;

	public UserInfoItem() {
	}

	public UserInfoItem(String user_info,String type) {
		this.userinfo = user_info;
		this.type = type;
	}

	public String getuserinfo() {
		return userinfo;
	}

	public void setuesrinfo(String user_info) {
		this.userinfo = user_info;
	}

	public String getusertype() {
		return type;
	}

	public void setuesrtype(String type) {
		this.type = type;
	}

}

/*
 * Holds one user-info entry as a value string and a type string, both public and both null after
 * the no-argument constructor.
 */
package com.drasafen.health.entity;

import java.io.Serializable;

/**
 *
 * 用户信息条目
 *
 */
public class UserInfoItem  implements Serializable
{
	public String userinfo;//用户信息
	public String type;//信息类型

	public UserInfoItem(){}
	public UserInfoItem(String user_info,String type)
	{
		userinfo=user_info;
		this.type=type;
	}

	public String getuserinfo() {
		return userinfo;
	}

	public void setuesrinfo(String user_info) {
		 userinfo= user_info;
	}

	/**
	 * Returns the type field; it is written by setuesrtype or the constructor.
	 */
	public String getusertype() {
		return type;
	}
	public void setuesrtype(String type) {
		this.type= type;
	}

}

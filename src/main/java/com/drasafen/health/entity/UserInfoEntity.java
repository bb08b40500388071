/*
 * Pairs a user id with a user-info string and two reserve strings, all public and all null after
 * the no-argument constructor. The four-argument constructor stores them in the order id, info,
 * reserve1, reserve2.
 */
package com.drasafen.health.entity;

import java.io.Serializable;

/**
 *
 * 用户信息类
 *
 */
public class UserInfoEntity  implements Serializable
{
	public String userid;//用户id
	public String userinfo;//用户信息
	public String reserve1;
	public String reserve2;
	public UserInfoEntity(){}
	public UserInfoEntity(String user_id,String user_info,String _reserve1,String _reserve2)
	{
		userid=user_id;
		userinfo=user_info;
		reserve1=_reserve1;
		reserve2=_reserve2;
	}
	public String getUserid() {
		return userid;
	}
	public String getuserinfo() {
		return userinfo;
	}
	public String getReserve1() {
		return reserve1;
	}

	public String getReserve2() {
		return reserve2;
	}
	public void setUserid(String user_id) {
		 userid= user_id;
	}
	/**
	 * This setter is spelled setuesrinfo, while the matching getter is getuserinfo; callers that
	 * look up accessors by name must use these exact spellings.
	 */
	public void setuesrinfo(String user_info) {
		 userinfo= user_info;
	}
	public void setReserve1(String  _reserve1) {
		 reserve1=_reserve1;
	}
	public void setReserve2(String  _reserve2) {
		 reserve2=_reserve2;
	}
}

/*
 * Serializable base giving entities a user id and a timestamp; both start as empty strings rather
 * than null, and the timestamp has only a setter.
 */
package com.drasafen.health.parents;

import java.io.Serializable;

/**
 * 实体基类：所属用户与时间戳。
 */
public class BaseEntity implements Serializable {
	private String userId = "";
	private String timeStamp = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}

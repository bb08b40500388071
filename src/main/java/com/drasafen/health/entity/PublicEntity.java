/*
 * Holds the owning user id, empty by default, for serializable entities that extend it.
 */
package com.drasafen.health.entity;

import java.io.Serializable;

/**
 * 实体基类：所属用户。
 */
public class PublicEntity implements Serializable {
	private String userId = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

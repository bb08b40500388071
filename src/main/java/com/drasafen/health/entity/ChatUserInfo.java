/*
 * Serializable holder for eleven string fields describing a kf chat contact and its session. Every
 * field starts as an empty string, and the plain setters store values unchanged.
 */
package com.drasafen.health.entity;

import java.io.Serializable;

public class ChatUserInfo implements Serializable {

	private String kfAccount;
	private String kfName;
	private String kfIcon;
	/**
	 * Times are kept as raw strings; nothing here parses or orders them.
	 */
	private String startTime;
	private String endTime;
	private String level;
	private String code;
	private String isHoliday;
	/**
	 * Stored as text, so a caller needing a number must parse it and handle "" or non-numeric
	 * values.
	 */
	private String waitCount;
	private String newId;
	private String decodeType;

	/**
	 * Starting every field at "" means getters return "" rather than null until set; a setter can
	 * still store null afterwards.
	 */
	public ChatUserInfo() {
		kfAccount = "";
		kfName = "";
		kfIcon = "";
		startTime = "";
		endTime = "";
		level = "";
		code = "";
		isHoliday = "";
		waitCount = "";
		newId="";
		decodeType = "";
	}

	/**
	 * decodeType has accessors like the rest but is the one field left out of toString.
	 */
	public String getDecodeType() {
		return decodeType;
	}

	public void setDecodeType(String decodeType) {
		this.decodeType = decodeType;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getWaitCount() {
		return waitCount;
	}

	public void setWaitCount(String waitCount) {
		this.waitCount = waitCount;
	}

	public String getIsHoliday() {
		return isHoliday;
	}

	public void setIsHoliday(String isHoliday) {
		this.isHoliday = isHoliday;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getKfAccount() {
		return kfAccount;
	}

	public String getKfName() {
		return kfName;
	}

	public void setKfName(String kfName) {
		this.kfName = kfName;
	}

	public void setKfAccount(String kfAccount) {
		this.kfAccount = kfAccount;
	}

	public String getKfIcon() {
		return kfIcon;
	}

	public void setKfIcon(String kfIcon) {
		this.kfIcon = kfIcon;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Prints ten fields in declaration order, omitting decodeType, so two objects that differ only
	 * in decodeType print the same.
	 */
	@Override
	public String toString() {
		return "ChatUserInfo{" +
				"kfAccount='" + kfAccount + '\'' +
				", kfName='" + kfName + '\'' +
				", kfIcon='" + kfIcon + '\'' +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", level='" + level + '\'' +
				", code='" + code + '\'' +
				", isHoliday='" + isHoliday + '\'' +
				", waitCount='" + waitCount + '\'' +
				", newId='" + newId + '\'' +
				'}';
	}
}

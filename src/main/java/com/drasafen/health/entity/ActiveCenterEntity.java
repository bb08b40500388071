/*
 * Serializable data holder for one activity-center message, adding sixteen string fields to
 * PublicEntity: activity details, message flags and sender kf details. Every field is read and
 * written through a matching getter and setter with no checks or conversion, and toString prints
 * all sixteen but none inherited from PublicEntity.
 */
package com.drasafen.health.entity;

import java.io.Serializable;

public class ActiveCenterEntity extends PublicEntity implements Serializable {
	/**
	 * No constructor assigns these fields, so each getter returns null until its setter has run.
	 */
	private String activeId;
	private String activeType;
	private String activeTitle;
	private String activeContent;
	private String activeImgUrl;
	private String activeSkipUrl;
	/**
	 * Kept separate from activtDate below; both are untyped strings, and nothing here parses or
	 * compares them.
	 */
	private String activeTimeStemp;

	private String activtDate;	// 发送时间
	private String isnews;		// 是否是资讯消息
	private String iden;		// 是否是消息分隔标识
	private String msgBusSource;// 消息类型

	/**
	 * Sender fields, set independently of the activity fields above; any of them can be null while
	 * the others are filled.
	 */
	private String kfAccount;
	private String kfName;
	private String kfHeadUrl;
	private String kfLevel;
	private String msgTagName;

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public String getActiveType() {
		return activeType;
	}

	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}

	public String getActiveTitle() {
		return activeTitle;
	}

	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}

	public String getActiveContent() {
		return activeContent;
	}

	public void setActiveContent(String activeContent) {
		this.activeContent = activeContent;
	}

	public String getActiveImgUrl() {
		return activeImgUrl;
	}

	public void setActiveImgUrl(String activeImgUrl) {
		this.activeImgUrl = activeImgUrl;
	}

	public String getActiveSkipUrl() {
		return activeSkipUrl;
	}

	public void setActiveSkipUrl(String activeSkipUrl) {
		this.activeSkipUrl = activeSkipUrl;
	}

	public String getActiveTimeStemp() {
		return activeTimeStemp;
	}

	public void setActiveTimeStemp(String activeTimeStemp) {
		this.activeTimeStemp = activeTimeStemp;
	}

	public String getActivtDate() {
		return activtDate;
	}

	public void setActivtDate(String activtDate) {
		this.activtDate = activtDate;
	}

	public String getIden() {
		return iden;
	}

	public void setIden(String iden) {
		this.iden = iden;
	}

	/**
	 * isnews and iden are strings rather than booleans, so any value passes through unchanged and
	 * callers must agree on the text they compare against.
	 */
	public String getIsnews() {
		return isnews;
	}

	public void setIsnews(String isnews) {
		this.isnews = isnews;
	}

	public String getMsgBusSource() {
		return msgBusSource;
	}

	public void setMsgBusSource(String msgBusSource) {
		this.msgBusSource = msgBusSource;
	}

	public String getKfAccount() {
		return kfAccount;
	}

	public void setKfAccount(String kfAccount) {
		this.kfAccount = kfAccount;
	}

	public String getKfName() {
		return kfName;
	}

	public void setKfName(String kfName) {
		this.kfName = kfName;
	}

	public String getKfHeadUrl() {
		return kfHeadUrl;
	}

	public void setKfHeadUrl(String kfHeadUrl) {
		this.kfHeadUrl = kfHeadUrl;
	}

	public String getKfLevel() {
		return kfLevel;
	}

	public void setKfLevel(String kfLevel) {
		this.kfLevel = kfLevel;
	}

	public String getMsgTagName() {
		return msgTagName;
	}

	public void setMsgTagName(String msgTagName) {
		this.msgTagName = msgTagName;
	}

	/**
	 * Concatenation turns a null field into the text null inside the quotes, so an unset field and
	 * the literal string "null" print alike.
	 */
	@Override
	public String toString() {
		return "ActiveCenterEntity{" +
				"activeId='" + activeId + '\'' +
				", activeType='" + activeType + '\'' +
				", activeTitle='" + activeTitle + '\'' +
				", activeContent='" + activeContent + '\'' +
				", activeImgUrl='" + activeImgUrl + '\'' +
				", activeSkipUrl='" + activeSkipUrl + '\'' +
				", activeTimeStemp='" + activeTimeStemp + '\'' +
				", activtDate='" + activtDate + '\'' +
				", isnews='" + isnews + '\'' +
				", iden='" + iden + '\'' +
				", msgBusSource='" + msgBusSource + '\'' +
				", kfAccount='" + kfAccount + '\'' +
				", kfName='" + kfName + '\'' +
				", kfHeadUrl='" + kfHeadUrl + '\'' +
				", kfLevel='" + kfLevel + '\'' +
				", msgTagName='" + msgTagName + '\'' +
				'}';
	}
}

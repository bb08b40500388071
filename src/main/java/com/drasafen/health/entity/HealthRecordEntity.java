/*
 * Holder for one doctor-advice record, extending BaseEntity with eleven string fields for the
 * advice, its question, the kf who gave it and several status flags. It does not declare
 * Serializable itself, so whether it can be serialized depends on BaseEntity. Accessors store and
 * return values unchanged.
 */
package com.drasafen.health.entity;

import com.drasafen.health.parents.BaseEntity;

/**
 * 医生建议记录的实体类
 */
public class HealthRecordEntity extends BaseEntity {
	/**
	 * No constructor assigns fields, so each is null until its setter runs.
	 */
	private String adviseId;
	private String kfUsername;
	private String kfHeadurl;
	private String kfName;
	/**
	 * praiseFlag and the other flags below are plain strings; nothing here limits their values or
	 * turns them into booleans.
	 */
	private String praiseFlag;
	private String question;
	private String advise;
	/**
	 * Kept as a raw string; nothing here parses, formats or orders it.
	 */
	private String createTime;
	private String evalStatus;// 是否评价过
	private String deleteFlag;// 是否删除过
	/**
	 * showFlag's accessors sit directly below it, ahead of those for the fields declared earlier.
	 */
	private String showFlag;
	public String getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(String showFlag) {
		this.showFlag = showFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getAdviseId() {
		return adviseId;
	}

	public void setAdviseId(String adviseId) {
		this.adviseId = adviseId;
	}

	public String getKfUsername() {
		return kfUsername;
	}

	public void setKfUsername(String kfUsername) {
		this.kfUsername = kfUsername;
	}

	public String getKfHeadurl() {
		return kfHeadurl;
	}

	public void setKfHeadurl(String kfHeadurl) {
		this.kfHeadurl = kfHeadurl;
	}

	public String getKfName() {
		return kfName;
	}

	public void setKfName(String kfName) {
		this.kfName = kfName;
	}

	public String getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(String praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAdvise() {
		return advise;
	}

	public void setAdvise(String advise) {
		this.advise = advise;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEvalStatus() {
		return evalStatus;
	}

	public void setEvalStatus(String evalStatus) {
		this.evalStatus = evalStatus;
	}

	/**
	 * Prints all eleven fields in declaration order; a null shows as the text null inside quotes.
	 */
	@Override
	public String toString() {
		return "HealthRecordEntity{" +
				"adviseId='" + adviseId + '\'' +
				", kfUsername='" + kfUsername + '\'' +
				", kfHeadurl='" + kfHeadurl + '\'' +
				", kfName='" + kfName + '\'' +
				", praiseFlag='" + praiseFlag + '\'' +
				", question='" + question + '\'' +
				", advise='" + advise + '\'' +
				", createTime='" + createTime + '\'' +
				", evalStatus='" + evalStatus + '\'' +
				", deleteFlag='" + deleteFlag + '\'' +
				", showFlag='" + showFlag + '\'' +
				'}';
	}
}

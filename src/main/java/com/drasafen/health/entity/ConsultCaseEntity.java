/*
 * Read-only row data for a consultation detail: doctor name and head image, question and advice,
 * each an empty string rather than null by default.
 */
package com.drasafen.health.entity;

import java.io.Serializable;

/**
 * 专家问诊详情的一条：回答医生、询问、回答（ConsultCaseDetailsAdapter 的行）。
 */
public class ConsultCaseEntity implements Serializable {
	private String kfName = "";
	private String kfHead = "";
	private String question = "";
	private String advise = "";

	public String getKfName() {
		return kfName;
	}

	public String getKfHead() {
		return kfHead;
	}

	public String getQuestion() {
		return question;
	}

	public String getAdvise() {
		return advise;
	}
}

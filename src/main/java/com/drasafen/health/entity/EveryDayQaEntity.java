/*
 * Serializable holder for one option of a daily quiz question: an option label, its text, and two
 * string flags for whether it is the answer and whether it was selected. The constructor sets
 * every field to "".
 */
package com.drasafen.health.entity;

import java.io.Serializable;

public class EveryDayQaEntity implements Serializable {
	private String option;
	private String content;
	/**
	 * Flags are strings, so callers compare text, and the constructor's "" means not yet set.
	 */
	private String isAnwser;	// 是不是答案

	public String getIsSel() {
		return isSel;
	}

	public void setIsSel(String isSel) {
		this.isSel = isSel;
	}

	/**
	 * Declared after its accessors, but the constructor still initialises it to "" like the other
	 * fields.
	 */
	private String isSel;	// 是不是选择的答案

	public EveryDayQaEntity() {
		option = "";
		content = "";
		isSel = "";
		this.isAnwser = "";
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsAnwser() {
		return isAnwser;
	}

	public void setIsAnwser(String isAnswer) {
		this.isAnwser = isAnswer;
	}

	@Override
	public String toString() {
		return "EveryDayQaEntity{" +
				"option='" + option + '\'' +
				", content='" + content + '\'' +
				", isAnwser='" + isAnwser + '\'' +
				", isSel='" + isSel + '\'' +
				'}';
	}
}

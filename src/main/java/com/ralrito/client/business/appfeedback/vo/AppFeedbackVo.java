/*
 * One feedback entry: a plain serializable holder for the sender's account id, account type and
 * name, the feedback text, and its handling state.
 */
package com.ralrito.client.business.appfeedback.vo;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class AppFeedbackVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 反馈人帐号id */
	private Integer accountId;
	/** 帐号类型 */
	private String accountType;
	/** 反馈人姓名 */
	private String name;
	/** 反馈内容 */
	private String advice;
	/** 处理状态（0未处理） */
	private String handleType;

	/**
	 * Leaves every field null, including accountId, which is a nullable Integer rather than an
	 * int, so an unset id stays distinguishable from 0.
	 */
	public AppFeedbackVo() {
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getHandleType() {
		return handleType;
	}

	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}
}

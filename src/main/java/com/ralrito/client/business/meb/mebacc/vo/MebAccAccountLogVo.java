/*
 * One change in an account's points, holding the account type, a remark, the change amount and its
 * time as text; the same class also serves as the filter for the paged query.
 */
package com.ralrito.client.business.meb.mebacc.vo;

import java.io.Serializable;

/**
 * 积分变动记录；查询时作条件
 */
public class MebAccAccountLogVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 帐号类型 */
	private String accountType;
	/** 变动说明 */
	private String remark;
	/** 变动积分 */
	private Integer score;
	/** 变动时间 */
	private String createDatetimeStr;

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getScore() {
		return score;
	}

	/**
	 * score is a nullable Integer, so a record without a change value reads as null, not 0.
	 */
	public void setScore(Integer score) {
		this.score = score;
	}

	public String getCreateDatetimeStr() {
		return createDatetimeStr;
	}

	public void setCreateDatetimeStr(String createDatetimeStr) {
		this.createDatetimeStr = createDatetimeStr;
	}
}

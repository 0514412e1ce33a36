/*
 * Holds a member's points, balance and grade name; it is reached through MebAccVo.
 */
package com.ralrito.client.business.meb.mebacc.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员帐户：积分、余额、等级
 */
public class MebAccAccountVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 积分 */
	private Integer accountScore;
	/** 余额 */
	private BigDecimal accountBalance;
	/** 等级名称 */
	private String accountGradeName;

	public Integer getAccountScore() {
		return accountScore;
	}

	/**
	 * Points are a nullable Integer and stay null until set.
	 */
	public void setAccountScore(Integer accountScore) {
		this.accountScore = accountScore;
	}

	public BigDecimal getAccountBalance() {
		return accountBalance;
	}

	/**
	 * The balance is a BigDecimal, so amounts keep exact decimal digits; compare balances with
	 * compareTo, because equals also checks scale (2.0 is not equal to 2.00).
	 */
	public void setAccountBalance(BigDecimal accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getAccountGradeName() {
		return accountGradeName;
	}

	public void setAccountGradeName(String accountGradeName) {
		this.accountGradeName = accountGradeName;
	}
}

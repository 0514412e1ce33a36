/*
 * Carries the fields that every request shares: client type, login token, push token and account.
 * Each concrete request extends it and adds its own parameters.
 */
package com.ralrito.client.base;

import java.io.Serializable;

/**
 * 所有请求的公共部分：客户端类型、登录令牌、推送令牌、帐号
 */
public abstract class AbstractRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 客户端类型（司机端为11） */
	private int clientType;
	private String loginToken;
	private String umengToken;
	private String account;

	/**
	 * Leaves clientType at 0 and the three strings null until the setters are called.
	 */
	public AbstractRequest() {
	}

	/**
	 * Stores the four values exactly as given, with no checks, so nulls pass through. Subclasses
	 * forward their own four-argument constructors to this one.
	 */
	public AbstractRequest(int clientType, String loginToken, String umengToken, String account) {
		this.clientType = clientType;
		this.loginToken = loginToken;
		this.umengToken = umengToken;
		this.account = account;
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getUmengToken() {
		return umengToken;
	}

	public void setUmengToken(String umengToken) {
		this.umengToken = umengToken;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}

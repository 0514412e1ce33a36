/*
 * Request to check that a real name matches an identity card number for an account. The strings
 * are sent as given; IdcardReturncode defines the codes for a bad format and for a name mismatch.
 */
package com.ralrito.client.business.sys.idcard.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 身份证校验
 */
public class IdcardCheckRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer accountId;
	/** 姓名 */
	private String realName;
	/** 身份证号 */
	private String idcardNumber;

	public IdcardCheckRequest() {
	}

	public IdcardCheckRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdcardNumber() {
		return idcardNumber;
	}

	/**
	 * No format check happens here, so an ill-formed number is stored exactly as passed.
	 */
	public void setIdcardNumber(String idcardNumber) {
		this.idcardNumber = idcardNumber;
	}
}

/*
 * Request to query the frequently used addresses of one account, narrowed by an address type. Per
 * the field's note, "1" means start point and "2" means end point; both fields are boxed or
 * reference types and stay null until set.
 */
package com.ralrito.client.business.meb.mebaddress.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询常用地址
 */
public class FindMebAddressRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer accountId;
	/** 1起点 2终点 */
	private String addressType;

	public FindMebAddressRequest() {
	}

	public FindMebAddressRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getAddressType() {
		return addressType;
	}

	/**
	 * Stored as given; nothing here checks that the value is "1" or "2".
	 */
	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}
}

/*
 * Request to delete one frequently used address, identified by the address id together with the
 * owning account id. Both ids are boxed and stay null until set.
 */
package com.ralrito.client.business.meb.mebaddress.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 删除常用地址
 */
public class RemoveMebAddressRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer accountId;
	/** 地址id */
	private Integer mebAddressId;

	public RemoveMebAddressRequest() {
	}

	public RemoveMebAddressRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public Integer getMebAddressId() {
		return mebAddressId;
	}

	/**
	 * MebAddressCode defines ADDRESS_NOT_EXIST for an address that cannot be found.
	 */
	public void setMebAddressId(Integer mebAddressId) {
		this.mebAddressId = mebAddressId;
	}
}

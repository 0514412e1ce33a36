/*
 * Request to add one frequently used address. It wraps a single MebAddressVo, and the
 * four-argument constructor passes the client type, tokens and account to AbstractRequest.
 */
package com.ralrito.client.business.meb.mebaddress.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;

/**
 * 新增常用地址
 */
public class AddMebAddressRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private MebAddressVo mebAddressVo;

	/**
	 * Passes no client type, tokens or account to AbstractRequest; use the four-argument form to
	 * supply them.
	 */
	public AddMebAddressRequest() {
	}

	public AddMebAddressRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public MebAddressVo getMebAddressVo() {
		return mebAddressVo;
	}

	public void setMebAddressVo(MebAddressVo mebAddressVo) {
		this.mebAddressVo = mebAddressVo;
	}
}

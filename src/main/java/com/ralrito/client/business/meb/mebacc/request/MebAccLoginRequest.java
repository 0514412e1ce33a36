/*
 * Login request carrying the account and password in a MebAccVo alongside the session values from
 * AbstractRequest.
 */
package com.ralrito.client.business.meb.mebacc.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;

/**
 * 登录请求
 */
public class MebAccLoginRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the same MebAccVo type used by the check and account requests, so one instance can
	 * be passed to any of them.
	 */
	private MebAccVo mebAccVo;

	public MebAccLoginRequest() {
	}

	public MebAccLoginRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public MebAccVo getMebAccVo() {
		return mebAccVo;
	}

	public void setMebAccVo(MebAccVo mebAccVo) {
		this.mebAccVo = mebAccVo;
	}
}

/*
 * Request asking whether an account is already registered; it carries the account in a MebAccVo on
 * top of the session values.
 */
package com.ralrito.client.business.meb.mebacc.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;

/**
 * 检查帐号是否已注册
 */
public class MebAccCheckAccountRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private MebAccVo mebAccVo;

	public MebAccCheckAccountRequest() {
	}

	public MebAccCheckAccountRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public MebAccVo getMebAccVo() {
		return mebAccVo;
	}

	/**
	 * Only the account data travels here, and the matching reply has no fields of its own beyond
	 * AbstractReply.
	 */
	public void setMebAccVo(MebAccVo mebAccVo) {
		this.mebAccVo = mebAccVo;
	}
}

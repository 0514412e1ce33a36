package com.ralrito.client.business.meb.mebacc.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询常跑路线
 */
public class MebRunLineRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	public MebRunLineRequest() {
	}

	public MebRunLineRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}
}

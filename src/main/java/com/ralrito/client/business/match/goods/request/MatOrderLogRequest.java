/*
 * Request for an order's state log, wrapping a single MatOrderLogVo as its query value;
 * MatOrderLogReply carries a list of the same type.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.match.goods.vo.MatOrderLogVo;

/**
 * 查询订单状态记录请求
 */
public class MatOrderLogRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private MatOrderLogVo matOrderLogVo;

	public MatOrderLogRequest() {
	}

	public MatOrderLogRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public MatOrderLogVo getMatOrderLogVo() {
		return matOrderLogVo;
	}

	public void setMatOrderLogVo(MatOrderLogVo matOrderLogVo) {
		this.matOrderLogVo = matOrderLogVo;
	}
}

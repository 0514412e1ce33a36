/*
 * Request for a driver's order counters; it adds no fields, so everything it sends comes from
 * AbstractRequest.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询订单数量请求
 */
public class FindOrderNumRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	public FindOrderNumRequest() {
	}

	public FindOrderNumRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}
}

/*
 * Request for the home-page carousel; it sends only the shared request fields, with no paging or
 * filter.
 */
package com.ralrito.client.business.appmanage.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询首页轮播图请求
 */
public class CarouselRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	public CarouselRequest() {
	}

	public CarouselRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}
}

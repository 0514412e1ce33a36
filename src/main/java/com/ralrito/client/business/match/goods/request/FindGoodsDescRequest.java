/*
 * Request for one goods item's details, keyed only by the goods id; a null id is not rejected
 * here.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询货源详情请求
 */
public class FindGoodsDescRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 货物id */
	private Long goodsId;

	public FindGoodsDescRequest() {
	}

	public FindGoodsDescRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}
}

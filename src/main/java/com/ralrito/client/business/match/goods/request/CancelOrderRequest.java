/*
 * Request carrying a driver's response to a shipper cancellation: the goods id, the account id and
 * a state code chosen by the driver.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 货主取消后司机的选择请求
 */
public class CancelOrderRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 货物id */
	private Long goodsId;
	/** 帐号id */
	private Integer accountId;
	/** 司机的选择（"9"或"10"） */
	private String state;

	public CancelOrderRequest() {
	}

	public CancelOrderRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getState() {
		return state;
	}

	/**
	 * The setter accepts any string; nothing here limits it to the two codes in the field comment.
	 */
	public void setState(String state) {
		this.state = state;
	}
}

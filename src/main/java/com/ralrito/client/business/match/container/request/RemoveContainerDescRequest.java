/*
 * Request to remove one item of goods from a loading list. It identifies the account, the list
 * entry, the goods and the list, and carries the list's order count.
 */
package com.ralrito.client.business.match.container.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 从装车单删除货物请求
 */
public class RemoveContainerDescRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer mebAccId;
	/** 装车单货物id */
	private Long id;
	/** 货物id */
	private Long goodsId;
	/** 装车单id */
	private Long orderContainerId;
	/** 装车单订单数量 */
	private Integer orderCount;

	/**
	 * Every field stays null until set; all are boxed types, so unset values are null rather than
	 * 0.
	 */
	public RemoveContainerDescRequest() {
	}

	public RemoveContainerDescRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getMebAccId() {
		return mebAccId;
	}

	public void setMebAccId(Integer mebAccId) {
		this.mebAccId = mebAccId;
	}

	/**
	 * This is the id of the entry on the loading list, which is different from goodsId, the id of
	 * the goods themselves; mixing the two up would target the wrong record.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public Long getOrderContainerId() {
		return orderContainerId;
	}

	public void setOrderContainerId(Long orderContainerId) {
		this.orderContainerId = orderContainerId;
	}

	/**
	 * An Integer that may be null; unboxing it while it is unset throws a NullPointerException.
	 */
	public Integer getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}
}

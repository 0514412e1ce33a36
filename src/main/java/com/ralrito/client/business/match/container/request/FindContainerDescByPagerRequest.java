/*
 * Request for one page of the goods on a single loading list, chosen by list id, page number and
 * page size.
 */
package com.ralrito.client.business.match.container.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 分页查询装车单货物请求
 */
public class FindContainerDescByPagerRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 装车单id */
	private Long orderContainerId;
	/** 当前页（从1开始） */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;

	/**
	 * orderContainerId stays null and the paging ints stay 0 until set, below the 1-based page
	 * numbering.
	 */
	public FindContainerDescByPagerRequest() {
	}

	public FindContainerDescByPagerRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	/**
	 * A Long that may be null; unboxing it to long while it is unset throws a
	 * NullPointerException.
	 */
	public Long getOrderContainerId() {
		return orderContainerId;
	}

	public void setOrderContainerId(Long orderContainerId) {
		this.orderContainerId = orderContainerId;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageDataCount() {
		return pageDataCount;
	}

	public void setPageDataCount(int pageDataCount) {
		this.pageDataCount = pageDataCount;
	}
}

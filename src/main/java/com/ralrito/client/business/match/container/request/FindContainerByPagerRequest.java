/*
 * Request for one page of an account's loading lists, chosen by account id, page number and page
 * size.
 */
package com.ralrito.client.business.match.container.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 分页查询装车单请求
 */
public class FindContainerByPagerRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer mebAccId;
	/** 当前页（从1开始） */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;

	/**
	 * mebAccId stays null and the paging ints stay 0 until set, below the 1-based page numbering.
	 */
	public FindContainerByPagerRequest() {
	}

	public FindContainerByPagerRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	/**
	 * An Integer, so an unset id is null rather than 0, and unboxing it would throw.
	 */
	public Integer getMebAccId() {
		return mebAccId;
	}

	public void setMebAccId(Integer mebAccId) {
		this.mebAccId = mebAccId;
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

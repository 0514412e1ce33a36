/*
 * Request for one page of help entries, chosen by page number and page size.
 */
package com.ralrito.client.business.appmanage.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询使用帮助请求
 */
public class AppHelpRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 当前页（从1开始） */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;

	/**
	 * Both paging fields start at 0 with this constructor, below the 1-based page numbering, so
	 * set them before sending.
	 */
	public AppHelpRequest() {
	}

	public AppHelpRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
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

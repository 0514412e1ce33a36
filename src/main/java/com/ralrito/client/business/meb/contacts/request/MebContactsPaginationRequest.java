/*
 * Request for one page of an account's contacts, filtered by a search string, with the page number
 * and page size as plain ints.
 */
package com.ralrito.client.business.meb.contacts.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 分页查询联系人
 */
public class MebContactsPaginationRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 帐号id */
	private Integer id;
	/** 搜索条件 */
	private String conParam;
	/** 当前页 */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;

	public MebContactsPaginationRequest() {
	}

	public MebContactsPaginationRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getConParam() {
		return conParam;
	}

	public void setConParam(String conParam) {
		this.conParam = conParam;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Stored as given with no range check, so 0 or a negative page number reaches the receiver
	 * unchanged.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageDataCount() {
		return pageDataCount;
	}

	/**
	 * Page size is unchecked too, and as an int it is 0 when never set rather than null.
	 */
	public void setPageDataCount(int pageDataCount) {
		this.pageDataCount = pageDataCount;
	}
}

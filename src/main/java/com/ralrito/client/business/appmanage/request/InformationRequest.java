/*
 * Request for one page of news entries of a given type, chosen by page number and page size.
 */
package com.ralrito.client.business.appmanage.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询资讯请求
 */
public class InformationRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 资讯类型：1行业 2车讯 */
	private String informationType;
	/** 当前页（从1开始） */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;

	/**
	 * informationType is a String, so the type values go as text such as "1"; currentPage and
	 * pageDataCount stay 0 until set, below the 1-based page numbering.
	 */
	public InformationRequest() {
	}

	public InformationRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public String getInformationType() {
		return informationType;
	}

	public void setInformationType(String informationType) {
		this.informationType = informationType;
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

/*
 * Request for one page of the evaluations made by one account, given the page number, page size
 * and the evaluator's id.
 */
package com.ralrito.client.business.meb.evaluation.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 分页查询评价历史
 */
public class EvaluationManagementPaginationRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 当前页 */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;
	/** 评价人帐号id */
	private Integer evalId;

	public EvaluationManagementPaginationRequest() {
	}

	public EvaluationManagementPaginationRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Page number and page size are ints that default to 0 and are not checked here.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageDataCount() {
		return pageDataCount;
	}

	public void setPageDataCount(int pageDataCount) {
		this.pageDataCount = pageDataCount;
	}

	public Integer getEvalId() {
		return evalId;
	}

	/**
	 * Unlike the page fields, evalId is an Integer, so it can be null when unset.
	 */
	public void setEvalId(Integer evalId) {
		this.evalId = evalId;
	}
}

/*
 * Paged query for a driver's orders, filtered by an array of state codes and two extra strings.
 * The array is stored by reference, so if the caller changes it afterwards, the request shows
 * those changes.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询司机的订单请求
 */
public class FindMatGoodsRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 订单状态 */
	private String[] stateArr;
	/**
	 * An extra filter string sent as-is; nothing in this class interprets it.
	 */
	private String stateExtend;
	private String dateExtend;
	/** 当前页（从1开始） */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;

	public FindMatGoodsRequest() {
	}

	public FindMatGoodsRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public String[] getStateArr() {
		return stateArr;
	}

	/**
	 * The array is kept, not copied, and null or empty arrays are accepted.
	 */
	public void setStateArr(String[] stateArr) {
		this.stateArr = stateArr;
	}

	public String getStateExtend() {
		return stateExtend;
	}

	public void setStateExtend(String stateExtend) {
		this.stateExtend = stateExtend;
	}

	public String getDateExtend() {
		return dateExtend;
	}

	public void setDateExtend(String dateExtend) {
		this.dateExtend = dateExtend;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Pages are 1-based, and an unset value is 0.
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
}

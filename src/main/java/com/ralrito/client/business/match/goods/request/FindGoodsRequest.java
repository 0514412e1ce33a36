/*
 * Route search request: start and end province and city, car type, a sort code from
 * FindGoodsConstant, a BoundsVo for position and range, and 1-based paging. For sort "5" the
 * BoundsVo from the previous FindGoodsReply is sent back, so the next page continues in that
 * range. No field is checked, and the Integer account id defaults to null, not to the 0 used when
 * no one is logged in.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.match.goods.vo.BoundsVo;

/**
 * 按路线找货请求
 */
public class FindGoodsRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 帐号id（未登录为0） */
	private Integer accountId;
	/** 起点省 */
	private String startProvice;
	/** 起点市 */
	private String startCity;
	/** 终点省 */
	private String endProvice;
	/** 终点市 */
	private String endCity;
	/** 车型 */
	private String carType;
	/** 排序（FindGoodsConstant） */
	private String orderbyStr;
	/** 位置与范围 */
	private BoundsVo boundsVo;
	/** 当前页（从1开始） */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;

	public FindGoodsRequest() {
	}

	public FindGoodsRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getAccountId() {
		return accountId;
	}

	/**
	 * Set 0 explicitly for a user who is not logged in, because leaving it unset sends null.
	 */
	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getStartProvice() {
		return startProvice;
	}

	public void setStartProvice(String startProvice) {
		this.startProvice = startProvice;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getEndProvice() {
		return endProvice;
	}

	public void setEndProvice(String endProvice) {
		this.endProvice = endProvice;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getOrderbyStr() {
		return orderbyStr;
	}

	/**
	 * Expected values are ORDERBY_1 to ORDERBY_5 ("1" to "5"); any other string passes through
	 * unchecked.
	 */
	public void setOrderbyStr(String orderbyStr) {
		this.orderbyStr = orderbyStr;
	}

	public BoundsVo getBoundsVo() {
		return boundsVo;
	}

	/**
	 * On the first distance-sorted page this carries the position; on later pages it carries the
	 * range the reply returned.
	 */
	public void setBoundsVo(BoundsVo boundsVo) {
		this.boundsVo = boundsVo;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * This is 0 when unset, which is below the 1-based first page.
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

/*
 * Request for goods pushed to a driver, giving the driver account, a query type, a position as
 * latitude and longitude strings, and paging values. The paging fields are primitive ints, so an
 * unset page reads as 0, below the 1-based first page; callers set both before sending.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询推送货源请求
 */
public class FindDayGoodspushRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 司机帐号id */
	private Integer carrierAccountId;
	/** 1开始接单 2接单中按位置查询 */
	private String type;
	/** 纬度 */
	private String lat;
	/** 经度 */
	private String lng;
	/** 当前页（从1开始） */
	private int currentPage;
	/** 每页条数 */
	private int pageDataCount;

	public FindDayGoodspushRequest() {
	}

	public FindDayGoodspushRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getCarrierAccountId() {
		return carrierAccountId;
	}

	public void setCarrierAccountId(Integer carrierAccountId) {
		this.carrierAccountId = carrierAccountId;
	}

	public String getType() {
		return type;
	}

	/**
	 * Takes "1" or "2" per the field comment; the setter performs no check.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Latitude and longitude are plain strings, with no range or number check here.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Pages start at 1, and 0 is the value when this is never set.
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

/*
 * Request to confirm arrival of goods, sending the goods id with the driver's current latitude and
 * longitude as strings.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 确认已到货请求
 */
public class UpdateArrivalGoodsConfirmRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 货物id */
	private Long goodsId;
	/** 当前纬度 */
	private String nowLat;
	/** 当前经度 */
	private String nowLng;

	public UpdateArrivalGoodsConfirmRequest() {
	}

	public UpdateArrivalGoodsConfirmRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getNowLat() {
		return nowLat;
	}

	/**
	 * Coordinates are strings, and no parsing or range check happens here.
	 */
	public void setNowLat(String nowLat) {
		this.nowLat = nowLat;
	}

	public String getNowLng() {
		return nowLng;
	}

	public void setNowLng(String nowLng) {
		this.nowLng = nowLng;
	}
}

/*
 * One route-search result row: start and end area, weight, car time, shipper name and phone, all
 * as unchecked strings. FindGoodsReply.items are untyped, so callers convert them into this type.
 */
package com.ralrito.client.business.match.goods.vo;

import java.io.Serializable;

/**
 * 找货结果
 */
public class FindGoodsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 起点地区 */
	private String startAreaName;
	/** 终点地区 */
	private String endAreaName;
	/** 货重（吨） */
	private String goodsWeight;
	/** 用车时间 */
	private String needCarTime;
	/** 货主 */
	private String shopName;
	/** 货主电话 */
	private String phone;

	public FindGoodsVo() {
	}

	public String getStartAreaName() {
		return startAreaName;
	}

	public void setStartAreaName(String startAreaName) {
		this.startAreaName = startAreaName;
	}

	public String getEndAreaName() {
		return endAreaName;
	}

	public void setEndAreaName(String endAreaName) {
		this.endAreaName = endAreaName;
	}

	public String getGoodsWeight() {
		return goodsWeight;
	}

	/**
	 * Weight is text in tonnes; it is not parsed, so any format passes.
	 */
	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public String getNeedCarTime() {
		return needCarTime;
	}

	public void setNeedCarTime(String needCarTime) {
		this.needCarTime = needCarTime;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * The phone is stored as given, with no format check.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
}

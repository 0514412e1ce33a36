/*
 * Serializable value object for one goods item pushed to a driver. It holds the goods id and
 * number, the shipper account id and name, the car time, the start and end area and address, a
 * distance to the driver, a remark and a state. Each field has a plain getter and setter with no
 * checks, and all fields start null.
 */
package com.ralrito.client.business.match.goods.vo;

import java.io.Serializable;

/**
 * 推送给司机的货源
 */
public class AppDayGoodspushVo implements Serializable {

	/**
	 * Fixed version id; keep it unchanged so that instances already serialized still load after
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;

	/** 货物id */
	private Long goodsId;
	/** 货源编号 */
	private String goodsNo;
	/** 发货人帐号id */
	private Integer accountId;
	/** 发货方 */
	private String shopName;
	/** 用车时间 */
	private String needCarTime;
	/** 起点地区 */
	private String startAreaName;
	/** 起点 */
	private String startAddress;
	/** 终点地区 */
	private String endAreaName;
	/** 终点 */
	private String endAddress;
	/** 离司机的距离（千米） */
	private String distance;
	/** 货源说明 */
	private String goodsRemark;
	/** 状态：未抢、已抢、已成交 */
	private String state;

	public AppDayGoodspushVo() {
	}

	public Long getGoodsId() {
		return goodsId;
	}

	/**
	 * goodsId is the numeric key and goodsNo the display number; the two are stored independently.
	 */
	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getNeedCarTime() {
		return needCarTime;
	}

	public void setNeedCarTime(String needCarTime) {
		this.needCarTime = needCarTime;
	}

	public String getStartAreaName() {
		return startAreaName;
	}

	public void setStartAreaName(String startAreaName) {
		this.startAreaName = startAreaName;
	}

	public String getStartAddress() {
		return startAddress;
	}

	/**
	 * Start and end each come in two parts, an area name and an address, which are set separately.
	 */
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAreaName() {
		return endAreaName;
	}

	public void setEndAreaName(String endAreaName) {
		this.endAreaName = endAreaName;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Distance is a String here, while GoodsVo stores the same kind of value as a Double, so
	 * convert when moving between them.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getGoodsRemark() {
		return goodsRemark;
	}

	public void setGoodsRemark(String goodsRemark) {
		this.goodsRemark = goodsRemark;
	}

	public String getState() {
		return state;
	}

	/**
	 * The state text is stored as given; the three states named in the field comment are not
	 * enforced.
	 */
	public void setState(String state) {
		this.state = state;
	}
}

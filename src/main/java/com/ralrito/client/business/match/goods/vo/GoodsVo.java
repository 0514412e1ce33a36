/*
 * Full detail of one goods item, as returned inside FindGoodsDescReply. It holds ids, the shipper
 * name and label, release and car times, a state name, start and end addresses at three levels of
 * detail, the distance to the driver, remarks, the receiver's phone and a cancel reason. Each
 * field has a plain getter and setter with no validation, and every field starts null. Unlike
 * AppDayGoodspushVo, the distance here is a Double.
 */
package com.ralrito.client.business.match.goods.vo;

import java.io.Serializable;

/**
 * 货源
 */
public class GoodsVo implements Serializable {

	/**
	 * Fixed version id; changing it makes older serialized forms fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/** 货物id */
	private Long goodsId;
	/** 货源编号 */
	private String goodsNo;
	/** 发货人帐号id */
	private Integer accountId;
	/** 发货方名称 */
	private String shopName;
	/** 发货方 */
	private String conLabel;
	/** 发布时间 */
	private String releaseTime;
	/** 用车时间 */
	private String needCarTime;
	/** 状态名 */
	private String stateName;
	/** 起点地区 */
	private String startAreaName;
	/** 起点 */
	private String startAddress;
	/** 起点详细地址 */
	private String startAddressDetail;
	/** 终点地区 */
	private String endAreaName;
	/** 终点 */
	private String endAddress;
	/** 终点详细地址 */
	private String endAddressDetail;
	/** 离司机的距离（千米） */
	private Double distanceDriver;
	/** 备注 */
	private String needDesc;
	/** 收货人电话 */
	private String receiptPhone;
	/** 取消原因 */
	private String deleteReason;

	public GoodsVo() {
	}

	public Long getGoodsId() {
		return goodsId;
	}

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

	/**
	 * The shipper account id is an Integer, so a missing value is null rather than 0.
	 */
	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getConLabel() {
		return conLabel;
	}

	/**
	 * conLabel and shopName are separate fields, and setting one does not change the other.
	 */
	public void setConLabel(String conLabel) {
		this.conLabel = conLabel;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	/**
	 * Release and car times are strings that are neither parsed nor compared here.
	 */
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getNeedCarTime() {
		return needCarTime;
	}

	public void setNeedCarTime(String needCarTime) {
		this.needCarTime = needCarTime;
	}

	public String getStateName() {
		return stateName;
	}

	/**
	 * Only the state name travels, not a state code, so callers cannot branch on a code from this
	 * object.
	 */
	public void setStateName(String stateName) {
		this.stateName = stateName;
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

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getStartAddressDetail() {
		return startAddressDetail;
	}

	/**
	 * Each end has an area name, an address and a detailed address, kept as three independent
	 * strings.
	 */
	public void setStartAddressDetail(String startAddressDetail) {
		this.startAddressDetail = startAddressDetail;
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

	public String getEndAddressDetail() {
		return endAddressDetail;
	}

	public void setEndAddressDetail(String endAddressDetail) {
		this.endAddressDetail = endAddressDetail;
	}

	public Double getDistanceDriver() {
		return distanceDriver;
	}

	/**
	 * The Double may be null when unset, and unboxing it into a double without a check throws
	 * NullPointerException.
	 */
	public void setDistanceDriver(Double distanceDriver) {
		this.distanceDriver = distanceDriver;
	}

	public String getNeedDesc() {
		return needDesc;
	}

	public void setNeedDesc(String needDesc) {
		this.needDesc = needDesc;
	}

	public String getReceiptPhone() {
		return receiptPhone;
	}

	public void setReceiptPhone(String receiptPhone) {
		this.receiptPhone = receiptPhone;
	}

	public String getDeleteReason() {
		return deleteReason;
	}

	/**
	 * The cancel reason is just a string; nothing here ties it to the state name.
	 */
	public void setDeleteReason(String deleteReason) {
		this.deleteReason = deleteReason;
	}
}

/*
 * One item of goods on a loading list or in the list of loadable orders. It holds the entry and
 * goods ids, the order number, the required car time, the goods kind and size, the vehicle type
 * and length, the route, a note, the shipper's name and phone, and a verification flag. Every
 * value except the two ids is text.
 */
package com.ralrito.client.business.match.container.vo;

import java.io.Serializable;

/**
 * 装车单中的一单货物
 */
public class MatOrderContainerDescVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of this entry on the loading list. goodsId below identifies the goods themselves, and
	 * removal requests send both.
	 */
	private Long id;
	/** 货物id */
	private Long goodsId;
	/** 订单编号 */
	private String goodsNo;
	/** 用车时间 */
	private String needCarTime;
	/** 物品名称 */
	private String goodsSpeciesName;
	/** 规格 */
	private String goodsSizeName;
	/** 车型 */
	private String carTypeName;
	/** 车长（米） */
	private String carLengthName;
	/** 起点 */
	private String startAddress;
	/** 终点 */
	private String endAddress;
	/** 备注 */
	private String needDesc;
	/** 发货方 */
	private String releaseName;
	/** 发货方电话 */
	private String releaseTelphone;
	/** 发货方已认证为 "1" */
	private String checkFlag;

	/**
	 * Every field starts null.
	 */
	public MatOrderContainerDescVo() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	/**
	 * Kept as text; nothing here parses or checks it, so its format is whatever the sender
	 * supplies.
	 */
	public String getNeedCarTime() {
		return needCarTime;
	}

	public void setNeedCarTime(String needCarTime) {
		this.needCarTime = needCarTime;
	}

	public String getGoodsSpeciesName() {
		return goodsSpeciesName;
	}

	public void setGoodsSpeciesName(String goodsSpeciesName) {
		this.goodsSpeciesName = goodsSpeciesName;
	}

	public String getGoodsSizeName() {
		return goodsSizeName;
	}

	public void setGoodsSizeName(String goodsSizeName) {
		this.goodsSizeName = goodsSizeName;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	/**
	 * Kept as text, not a number, so comparing lengths needs parsing first, and code must handle a
	 * null or non-numeric value.
	 */
	public String getCarLengthName() {
		return carLengthName;
	}

	public void setCarLengthName(String carLengthName) {
		this.carLengthName = carLengthName;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getNeedDesc() {
		return needDesc;
	}

	public void setNeedDesc(String needDesc) {
		this.needDesc = needDesc;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	/**
	 * Kept as text, so leading zeros or symbols survive unchanged.
	 */
	public String getReleaseTelphone() {
		return releaseTelphone;
	}

	public void setReleaseTelphone(String releaseTelphone) {
		this.releaseTelphone = releaseTelphone;
	}

	/**
	 * A String flag, so checks must compare text: "1".equals(checkFlag) is true only for a
	 * verified shipper, and a null flag counts as not verified.
	 */
	public String getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}
}

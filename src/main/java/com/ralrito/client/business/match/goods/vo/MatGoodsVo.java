/*
 * Serializable value object for one of a driver's orders: goods id and number, a state code, car
 * time, start and end area and address, the receiver's phone, and the shipper's account as a
 * nested MebAccVo. FindMatGoodsReply and FindOrderNumReply carry lists of it. No field is checked,
 * and all fields start null.
 */
package com.ralrito.client.business.match.goods.vo;

import java.io.Serializable;

import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;

/**
 * 司机的订单
 */
public class MatGoodsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 货物id */
	private Long id;
	/** 货源编号 */
	private String goodsNo;
	/** 状态（5待取货 6运输中） */
	private String state;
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
	/** 收货人电话 */
	private String receiptPhone;
	/** 发货方帐号 */
	private MebAccVo mebAccSendVo;

	public MatGoodsVo() {
	}

	public Long getId() {
		return id;
	}

	/**
	 * Here the goods id field is named id, where the other goods types call it goodsId.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public String getState() {
		return state;
	}

	/**
	 * Codes "5" and "6" are documented, but the setter accepts any string.
	 */
	public void setState(String state) {
		this.state = state;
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

	public String getReceiptPhone() {
		return receiptPhone;
	}

	public void setReceiptPhone(String receiptPhone) {
		this.receiptPhone = receiptPhone;
	}

	public MebAccVo getMebAccSendVo() {
		return mebAccSendVo;
	}

	/**
	 * The nested account object is stored by reference, not copied.
	 */
	public void setMebAccSendVo(MebAccVo mebAccSendVo) {
		this.mebAccSendVo = mebAccSendVo;
	}
}

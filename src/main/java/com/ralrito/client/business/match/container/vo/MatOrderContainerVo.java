/*
 * Serializable value object for one 装车单 record: its id, number, owning account id, order count, a
 * full flag and the last modification time. Each field has a plain getter and setter with no
 * checks, and every field starts null.
 */
package com.ralrito.client.business.match.container.vo;

import java.io.Serializable;

/**
 * 装车单
 */
public class MatOrderContainerVo implements Serializable {

	/**
	 * Fixed version id; keeping it unchanged lets instances serialized before a field is added or
	 * removed still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	/** 装车单号 */
	private String orderNo;
	/** 帐号id */
	private Integer mebAccId;
	/** 订单数量 */
	private Integer orderCount;
	/** 是否装满（1是 0否） */
	private String isFull;
	/** 最后修改时间 */
	private String lastModifyDatetime;

	public MatOrderContainerVo() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getMebAccId() {
		return mebAccId;
	}

	public void setMebAccId(Integer mebAccId) {
		this.mebAccId = mebAccId;
	}

	public Integer getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}

	public String getIsFull() {
		return isFull;
	}

	/**
	 * The flag is a String, so the setter accepts any text; nothing here limits it to "1" or "0".
	 */
	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

	public String getLastModifyDatetime() {
		return lastModifyDatetime;
	}

	/**
	 * The time travels as a String; no date parsing or format check happens here.
	 */
	public void setLastModifyDatetime(String lastModifyDatetime) {
		this.lastModifyDatetime = lastModifyDatetime;
	}
}

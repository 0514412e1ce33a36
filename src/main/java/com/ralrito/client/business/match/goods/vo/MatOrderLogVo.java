/*
 * One entry in an order's state log: the goods id, the state name, a remark, the time as text and
 * a flag marking the current state. MatOrderLogReply returns a list of these, and
 * MatOrderLogRequest sends one as its query value.
 */
package com.ralrito.client.business.match.goods.vo;

import java.io.Serializable;

/**
 * 订单状态记录
 */
public class MatOrderLogVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 货物id */
	private Long goodsId;
	/** 状态名 */
	private String sysCodeName;
	/** 说明 */
	private String actionRemark;
	/** 时间 */
	private String actionDatetimeStr;
	/** 当前状态为 "1" */
	private String showFlag;

	public MatOrderLogVo() {
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getSysCodeName() {
		return sysCodeName;
	}

	public void setSysCodeName(String sysCodeName) {
		this.sysCodeName = sysCodeName;
	}

	public String getActionRemark() {
		return actionRemark;
	}

	public void setActionRemark(String actionRemark) {
		this.actionRemark = actionRemark;
	}

	public String getActionDatetimeStr() {
		return actionDatetimeStr;
	}

	/**
	 * The time is a preformatted string; nothing here parses it or sorts entries by it.
	 */
	public void setActionDatetimeStr(String actionDatetimeStr) {
		this.actionDatetimeStr = actionDatetimeStr;
	}

	public String getShowFlag() {
		return showFlag;
	}

	/**
	 * Only "1" has a stated meaning; any other value is stored as given.
	 */
	public void setShowFlag(String showFlag) {
		this.showFlag = showFlag;
	}
}

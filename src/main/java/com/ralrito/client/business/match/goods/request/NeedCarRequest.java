/*
 * Request to confirm pickup, naming the goods by id and number, the driver's name, and the
 * shipper's account and account type as strings. All values pass through setters unchecked and
 * default to null.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 确认已取货请求
 */
public class NeedCarRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 货物id */
	private Long goodsId;
	/** 货源编号 */
	private String goodsNo;
	/** 司机姓名 */
	private String logisticsName;
	/** 发货方帐号 */
	private String consignerAccount;
	/** 发货方帐号类型 */
	private String consignerAccountType;

	public NeedCarRequest() {
	}

	public NeedCarRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Long getGoodsId() {
		return goodsId;
	}

	/**
	 * goodsId and goodsNo both refer to the goods; nothing here checks that they agree.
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

	public String getLogisticsName() {
		return logisticsName;
	}

	public void setLogisticsName(String logisticsName) {
		this.logisticsName = logisticsName;
	}

	public String getConsignerAccount() {
		return consignerAccount;
	}

	/**
	 * Here the shipper account is a String, whereas AddRobRequest identifies the shipper by an
	 * Integer id.
	 */
	public void setConsignerAccount(String consignerAccount) {
		this.consignerAccount = consignerAccount;
	}

	public String getConsignerAccountType() {
		return consignerAccountType;
	}

	public void setConsignerAccountType(String consignerAccountType) {
		this.consignerAccountType = consignerAccountType;
	}
}

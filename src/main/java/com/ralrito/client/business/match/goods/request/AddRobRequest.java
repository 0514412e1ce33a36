/*
 * Request to 抢单 that names both sides: the grabbing account by id, type and phone, and the shipper
 * by account id. It also carries the goods id, goods number and car time. Every field starts null
 * and is filled through setters, which do not check it.
 */
package com.ralrito.client.business.match.goods.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 抢单请求
 */
public class AddRobRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 抢单人帐号id */
	private Integer robAccountId;
	/** 抢单人帐号类型 */
	private String robAccountType;
	/** 抢单人电话 */
	private String phone;
	/** 发货人帐号id */
	private Integer accountId;
	/** 货物id */
	private Long goodsId;
	/** 货源编号 */
	private String goodsNo;
	/** 用车时间 */
	private String needCarTime;

	/**
	 * The no-arg form sets nothing itself, so the inherited fields keep whatever AbstractRequest
	 * gives them.
	 */
	public AddRobRequest() {
	}

	/**
	 * Passes the client type, tokens and account straight to AbstractRequest; this class adds
	 * nothing to them.
	 */
	public AddRobRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getRobAccountId() {
		return robAccountId;
	}

	/**
	 * This is the grabbing account, while setAccountId below takes the shipper's account, so
	 * swapping the two sends the wrong party.
	 */
	public void setRobAccountId(Integer robAccountId) {
		this.robAccountId = robAccountId;
	}

	public String getRobAccountType() {
		return robAccountType;
	}

	public void setRobAccountType(String robAccountType) {
		this.robAccountType = robAccountType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	/**
	 * Both goodsId and goodsNo identify the goods; the class does not check that they match.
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

	public String getNeedCarTime() {
		return needCarTime;
	}

	public void setNeedCarTime(String needCarTime) {
		this.needCarTime = needCarTime;
	}
}

/*
 * Serializable filter for blacklist page queries: the blocker's account id and the blocked party's
 * client type, using the codes listed on MebDefriendVo's beDefriendClientType. A field left null
 * is passed on as null.
 */
package com.ralrito.client.business.meb.mebdefriend.vo;

import java.io.Serializable;

/**
 * 黑名单查询条件
 */
public class MebDefriendQueryVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 拉黑人帐号id */
	private Integer defriendAccountId;
	/** 被拉黑人类型 */
	private String beDefriendClientType;

	public Integer getDefriendAccountId() {
		return defriendAccountId;
	}

	public void setDefriendAccountId(Integer defriendAccountId) {
		this.defriendAccountId = defriendAccountId;
	}

	public String getBeDefriendClientType() {
		return beDefriendClientType;
	}

	public void setBeDefriendClientType(String beDefriendClientType) {
		this.beDefriendClientType = beDefriendClientType;
	}
}

/*
 * Request to remove a blacklist entry, naming it by the record id that MebDefriendVo.getId holds.
 * The id is boxed and stays null until set.
 */
package com.ralrito.client.business.meb.mebdefriend.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 移出黑名单
 */
public class MebDefriendMoveRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 记录id */
	private Integer id;

	public MebDefriendMoveRequest() {
	}

	public MebDefriendMoveRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}

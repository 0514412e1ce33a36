/*
 * Request to fetch one blacklist record by its record id. This is the same id that
 * MebDefriendVo.getId holds and that MebDefriendMoveRequest uses for removal.
 */
package com.ralrito.client.business.meb.mebdefriend.request;

import com.ralrito.client.base.AbstractRequest;

/**
 * 查询一条黑名单记录
 */
public class MebDefriendOneInfoRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	/** 记录id */
	private Integer id;

	public MebDefriendOneInfoRequest() {
	}

	public MebDefriendOneInfoRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}

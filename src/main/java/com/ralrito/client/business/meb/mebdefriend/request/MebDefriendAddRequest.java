/*
 * Request to add a blacklist entry. It carries one MebDefriendVo with the blocker, the blocked
 * account and the reason, and the four-argument constructor fills the AbstractRequest fields.
 */
package com.ralrito.client.business.meb.mebdefriend.request;

import com.ralrito.client.base.AbstractRequest;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;

/**
 * 加入黑名单
 */
public class MebDefriendAddRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private MebDefriendVo mebDefriendVo;

	/**
	 * Leaves the base fields to AbstractRequest's own no-argument constructor.
	 */
	public MebDefriendAddRequest() {
	}

	public MebDefriendAddRequest(int clientType, String loginToken, String umengToken, String account) {
		super(clientType, loginToken, umengToken, account);
	}

	public MebDefriendVo getMebDefriendVo() {
		return mebDefriendVo;
	}

	public void setMebDefriendVo(MebDefriendVo mebDefriendVo) {
		this.mebDefriendVo = mebDefriendVo;
	}
}

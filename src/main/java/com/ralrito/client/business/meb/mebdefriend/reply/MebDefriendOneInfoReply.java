/*
 * Reply carrying a single blacklist record as a MebDefriendVo, held by reference and null until
 * setVo is called.
 */
package com.ralrito.client.business.meb.mebdefriend.reply;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;

/**
 * 一条黑名单记录的应答
 */
public class MebDefriendOneInfoReply extends AbstractReply {

	private static final long serialVersionUID = 1L;

	private MebDefriendVo vo;

	public MebDefriendVo getVo() {
		return vo;
	}

	public void setVo(MebDefriendVo vo) {
		this.vo = vo;
	}
}

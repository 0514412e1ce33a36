/*
 * Reply to removing someone from the blacklist; it declares nothing beyond AbstractReply.
 */
package com.ralrito.client.business.meb.mebdefriend.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 移出黑名单应答
 */
public class MebDefriendMoveReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}

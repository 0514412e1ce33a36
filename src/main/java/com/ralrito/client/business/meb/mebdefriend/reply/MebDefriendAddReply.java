/*
 * Reply to adding someone to the blacklist; it has no fields beyond AbstractReply.
 */
package com.ralrito.client.business.meb.mebdefriend.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 加入黑名单应答
 */
public class MebDefriendAddReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}

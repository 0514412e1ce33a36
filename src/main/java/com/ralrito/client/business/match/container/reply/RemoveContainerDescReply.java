/*
 * Reply to removing goods from a loading list, holding only the shared return code and message.
 */
package com.ralrito.client.business.match.container.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 从装车单删除货物应答
 */
public class RemoveContainerDescReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}

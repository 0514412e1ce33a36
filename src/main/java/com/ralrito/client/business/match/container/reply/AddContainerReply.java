/*
 * Reply to creating a loading list, holding only the shared return code and message.
 */
package com.ralrito.client.business.match.container.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 生成装车单应答
 */
public class AddContainerReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}

/*
 * Reply to a loading-list change, holding only the shared return code and message.
 */
package com.ralrito.client.business.match.container.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 修改装车单应答
 */
public class ModifyContainerReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}

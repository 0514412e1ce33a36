/*
 * Reply for a 抢单 call; it carries nothing beyond what AbstractReply defines.
 */
package com.ralrito.client.business.match.goods.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 抢单应答
 */
public class AddRobReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}

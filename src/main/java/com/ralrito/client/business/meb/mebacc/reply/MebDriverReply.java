/*
 * Reply to a driver location report; it adds no fields to AbstractReply.
 */
package com.ralrito.client.business.meb.mebacc.reply;

import com.ralrito.client.base.AbstractReply;

/**
 * 上报司机位置应答
 */
public class MebDriverReply extends AbstractReply {

	private static final long serialVersionUID = 1L;
}
